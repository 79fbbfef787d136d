/*
 * Lets the user pick users from two linked tables: the left one lists group names, the right one
 * lists user identifications, and selecting groups reloads the right table with those groups'
 * users. Both lists come from the transactions controller held by the shared model. Accept passes
 * the selected user rows to the registered RecordListener and Cancel passes it null. The
 * constructor builds the layout, then fills each side's panel with its table, then loads data;
 * each step uses what the previous one created.
 */
package art.client.GUI.components.window.permissions.management;

import art.client.GUI.components.window.ArticWindow;
import art.client.GUI.listener.RecordListener;
import art.client.configuration.Configuration;
import art.client.controllers.ControllerTransactions;
import art.client.models.Shared;
import art.library.gui.FlatGUI;
import art.library.gui.flat.FlatButton;
import art.library.gui.flat.FlatLabel;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatSplitPane;
import art.library.gui.flat.FlatWindow;
import art.library.gui.flat.table.FlatTableListener;
import art.library.gui.flat.table.FlatTableVerticalFilter;
import art.library.gui.flat.table.Model.TableDataColumn;
import art.library.model.devices.user.UserIdentification;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.KeyEvent;
import java.util.Arrays;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JSplitPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;

public class PanelUserSelection extends FlatPanel {

    // --------------------------------------------------------------------------------------------------
    PanelUserSelection me;
    private FlatSplitPane splitH1 = new FlatSplitPane(JSplitPane.HORIZONTAL_SPLIT);
    private FlatPanel panelTableUserGroups = null;
    private FlatPanel panelTableUsers = null;
    private FlatTableVerticalFilter tableUserGroups;
    private FlatTableVerticalFilter tableUsers;
    private RecordListener listener;

    public PanelUserSelection(ArticWindow window) {
        me = this;
        initialise();
        initialiseTableUserGroups();
        initialiseTableUsers();
        reload();
    }

    /**
     * This method initializes this.
     */
    public void initialise() {

        this.setLayout(new BorderLayout());

        // HEADER
        FlatLabel header = new FlatLabel(Shared.getMessage("User selection"));
        header.getLook().horizontalAlignment = SwingConstants.CENTER;
        header.revalidate();
        FlatPanel panelHeader = new FlatPanel();
        panelHeader.setLayout(new BorderLayout());
        panelHeader.setPreferredSize(new Dimension(28, 28));
        panelHeader.setMatteBorder(0, 0, 1, 0);
        panelHeader.add(header, BorderLayout.CENTER);
        this.add(panelHeader, BorderLayout.NORTH);

        //------------------------------------------------------------------------------------------------
        panelTableUserGroups = new FlatPanel();
        panelTableUsers = new FlatPanel();

        // vertical
        splitH1.setOneTouchExpandable();
        splitH1.setDividerLocation(0.48);
        splitH1.setLeftComponent(panelTableUserGroups);
        splitH1.setRightComponent(panelTableUsers);

        // Mínimo de los paneles
        panelTableUserGroups.setPreferredSize(new Dimension(0, 0));
        panelTableUsers.setPreferredSize(new Dimension(0, 0));

        // Añadimos el contenido
        this.add(splitH1, BorderLayout.CENTER);

        //botones--------------------------------------------------------------------------------
        FlatPanel panelAcceptCancel = new FlatPanel();
        panelAcceptCancel.setLayout(new GridLayout(1, 2));
        panelAcceptCancel.setMatteBorder(1, 0, 0, 0);
        panelAcceptCancel.setPreferredSize(new Dimension(0, 36));
        FlatPanel panelAccept = new FlatPanel();
        panelAccept.setLayout(new BorderLayout());
        panelAccept.setMatteBorder(0, 0, 0, 1);
        FlatButton buttonAccept = new FlatButton("&Accept");

        buttonAccept.getLook().focus = false;
        buttonAccept.getLook().margin = new java.awt.Insets(0, 0, 0, 0);
        buttonAccept.getLook().horizontalAlignment = SwingConstants.CENTER;
        buttonAccept.revalidate();

        buttonAccept.setBounds(460, 87, 72, 72);

        // Only a non-empty selection reaches the listener; any exception from reading the
        // selection or from the listener is logged at INFO level and the panel stays as it is.
        buttonAccept.addActionListener(event -> {
            try {
                Object[] selectedRows = tableUsers.getSelectedData();
                if (selectedRows != null && selectedRows.length > 0) {
                    listener.record(selectedRows);
                }
            } catch (Exception ex) {
                Logger.getLogger(PanelUserSelection.class.getName()).log(Level.INFO, "", ex);
            }
        });

        panelAccept.add(buttonAccept);
        panelAcceptCancel.add(panelAccept);

        FlatPanel panelCancel = new FlatPanel();
        panelCancel.setLayout(new BorderLayout());
        panelCancel.setMatteBorder(0, 0, 0, 0);
        FlatButton buttonCancel = new FlatButton("&Cancel");

        buttonCancel.getLook().focus = false;
        buttonCancel.getLook().margin = new java.awt.Insets(0, 0, 0, 0);
        buttonCancel.getLook().horizontalAlignment = SwingConstants.CENTER;
        buttonCancel.revalidate();

        buttonCancel.setBounds(460, 87, 72, 72);
        // Sends null instead of rows; unlike Accept, a missing listener is skipped here.
        buttonCancel.addActionListener(e -> {
            if (listener != null) {
                listener.record(null);
            }
        });
        panelCancel.add(buttonCancel);
        panelCancel.setPreferredSize(new Dimension(0, 28));
        panelAcceptCancel.add(panelCancel);

        this.add(panelAcceptCancel, BorderLayout.SOUTH);
    }

    /**
     * The single column shows each row object's toString, which for the group name strings is the
     * name itself; multiple-interval selection lets several groups filter the users at once.
     */
    private void initialiseTableUserGroups() {
        panelTableUserGroups.setLayout(new BorderLayout());
        tableUserGroups = new FlatTableVerticalFilter("table.usergroups");
        TableDataColumn data = new TableDataColumn();
        data.editable = false;
        data.maxWidth = 9999;
        data.minWidth = 0;
        data.name = Shared.getMessage("Group");
        data.tooltip = Shared.getMessage("Group");
        data.visibility = true;
        data.widht = 0.15f;
        data.renderType = TableDataColumn.CELL_RENDER_TEXT;
        data.editorType = TableDataColumn.CELL_EDITOR_TEXT;
        data.field = "toString";
        data.horizontalAlingment = 2;
        tableUserGroups.tableData.addTableColumn(data);
        tableUserGroups.initialise();
        tableUserGroups.setMinimumSize(new Dimension(0, 0));
        tableUserGroups.setEditable(false);
        tableUserGroups.allowEditing(false);
        tableUserGroups.setNewable(false);
        tableUserGroups.table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

        // Selecting groups filters the users table
        tableUserGroups.addFlatTableListener(new MyFlatTableUserGroupListener());

        panelTableUserGroups.add(tableUserGroups, BorderLayout.CENTER);
    }

    /**
     * Same setup as the group table, except the column reads the username field of each
     * UserIdentification row.
     */
    private void initialiseTableUsers() {
        panelTableUsers.setLayout(new BorderLayout());
        tableUsers = new FlatTableVerticalFilter("table.users");
        TableDataColumn data = new TableDataColumn();
        data.editable = false;
        data.maxWidth = 9999;
        data.minWidth = 0;
        data.name = Shared.getMessage("User");
        data.tooltip = Shared.getMessage("User");
        data.visibility = true;
        data.widht = 0.15f;
        data.renderType = TableDataColumn.CELL_RENDER_TEXT;
        data.editorType = TableDataColumn.CELL_EDITOR_TEXT;
        data.field = "username";
        data.horizontalAlingment = 2;
        tableUsers.tableData.addTableColumn(data);
        tableUsers.initialise();
        tableUsers.setMinimumSize(new Dimension(0, 0));
        tableUsers.setEditable(false);
        tableUsers.allowEditing(false);
        tableUsers.setNewable(false);
        tableUsers.table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        panelTableUsers.add(tableUsers, BorderLayout.CENTER);
    }

    /**
     * Users are requested for an empty group array, matching the empty selection that
     * reloadUserGroups leaves on the left.
     */
    public void reload() {
        reloadUserGroups();
        reloadUsers(new String[0]);
    }

    /**
     * Selection is cleared before the new data is set so no stale row stays selected; if the
     * controller call fails, the old rows are kept and nothing is logged.
     */
    private void reloadUserGroups() {
        try {
            String[] groups = ((ControllerTransactions) Shared.model.getController(ControllerTransactions.class.getName())).getGroups();
            // unselect
            this.tableUserGroups.table.clearSelection();
            // Refresh data
            this.tableUserGroups.tableData.setData(groups);
            this.tableUserGroups.repaint();
        } catch (Exception ex) {
            // Do nothing
        }
    }

    /**
     * On failure the table is emptied rather than left showing the previous groups' users, and the
     * error is logged.
     */
    private void reloadUsers(String[] lgroup) {
        try {
            UserIdentification[] users = ((ControllerTransactions) Shared.model.getController(ControllerTransactions.class.getName())).getUsersIdentification(lgroup);
            this.tableUsers.tableData.setData(users);
            this.tableUsers.repaint();
        } catch (Exception ex) {
            this.tableUsers.tableData.setData(new UserIdentification[0]);
            this.tableUsers.repaint();
            Logger.getLogger(PanelUserSelection.class.getName()).log(Level.INFO, "", ex);
        }
    }

    /**
     * Only selection changes are handled; the other callbacks do nothing.
     */
    private class MyFlatTableUserGroupListener extends FlatTableListener {

        @Override
        public void doubleClick(Object[] row) {
        }

        @Override
        public void selection(Object[] rows) {
            try {
                // A non-String element makes the copy throw ArrayStoreException, which is logged
                // and leaves the users table unchanged; an empty selection yields an empty array,
                // the same input reload uses.
                String[] selectedValues = Arrays.copyOf(rows, rows.length, String[].class);
                PanelUserSelection.this.reloadUsers(selectedValues);
            } catch(Exception ex) {
                Logger.getLogger(MyFlatTableUserGroupListener.class.getName()).log(Level.INFO, "", ex);
            }
        }

        @Override
        public void modified(Object row) {
        }

        @Override
        public void add(int row) {
        }

        @Override
        public void delete(Object[] row, KeyEvent key) {
        }

        @Override
        public void button(Object button, Object[] row) {
        }
    }

    public RecordListener getListener() {
        return listener;
    }

    /**
     * Replaces any earlier listener; both buttons read the field at click time.
     */
    public void setListener(RecordListener listener) {
        this.listener = listener;
    }
    
        /**
         * Standalone demo: it sets up a configuration and the flat GUI, then shows the panel in an
         * 800x600 window with a null window argument and no listener set.
         */
        public static void main(String[] args) throws Exception {
        Shared.configuration = new Configuration();
        FlatGUI.initialise();
        
        FlatWindow frame = new FlatWindow("FlatWindow Example");
        PanelUserSelection panelUsers = new PanelUserSelection(null);
        
        FlatPanel panel = new FlatPanel();
        panel.setLayout(new BorderLayout());
        panel.add(panelUsers, BorderLayout.CENTER);

        frame.setContent(panel);
        frame.setSize(800, 600);

        frame.setVisible(true);
    }
}
