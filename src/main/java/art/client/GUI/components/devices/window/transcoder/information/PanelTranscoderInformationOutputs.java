/*
 * Shows a transcoder's outputs in a read-only table beside a PanelTranscoderInformationOutputsEdit
 * panel, and changes that list in place. The constructor builds the New, Accept and Delete buttons
 * before the layout, but their listeners only reach the table and edit panel when clicked, after
 * initialise has created both. Picking a row loads the first selected output into the edit panel.
 * Accept adds the edit panel's record to loutput, Delete removes the selected rows, and both then
 * reload the table from that list. edit sets the flag that selection checks before placing the
 * buttons in the enclosing FlatWindow's menu, and deselection takes them out again.
 */
package art.client.GUI.components.devices.window.transcoder.information;

import art.client.GUI.components.devices.window.DeviceWindow;
import art.client.models.Shared;
import art.library.gui.flat.FlatButton;
import art.library.gui.flat.FlatLabel;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatSplitPane;
import art.library.gui.flat.FlatWindow;
import art.library.gui.flat.table.FlatTableListener;
import art.library.gui.flat.table.FlatTableVerticalFilter;
import art.library.gui.flat.table.Model.TableDataColumn;
import art.library.model.devices.cctv.transcoding.VideoTranscoderInformation;
import art.library.model.devices.cctv.transcoding.VideoTranscoderInformationOutput;
import art.library.utils.resources.Resources;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JSplitPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

public class PanelTranscoderInformationOutputs extends FlatPanel {

    private FlatButton buttonNew = null;
    private FlatButton buttonAccept = null;
    private FlatButton buttonDelete = null;
    private FlatSplitPane flatSplitPane1 = null;
    /**
     * The record whose loutput list the Accept and Delete listeners change directly; reload
     * replaces it.
     */
    private VideoTranscoderInformation transcoderInformation;
    private FlatTableVerticalFilter table;
    private PanelTranscoderInformationOutputsEdit panelTranscoderInformationOutputsEdit;

    /**
     * Set only through edit; while false, selection adds no buttons to the window menu.
     */
    boolean editable = false;

    public PanelTranscoderInformationOutputs(VideoTranscoderInformation transcoderInformation) {
        this.transcoderInformation = transcoderInformation;
        initialiseButtons();
        initialise();
    }

    private void initialiseButtons() {
        buttonNew = new FlatButton(Shared.getMessage("&New"));
        buttonNew.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/add-alt-24.png"));
        buttonNew.setPreferredSize(new Dimension(buttonNew.getStringWidth(), 0));
        buttonNew.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                // Only empties the edit panel; loutput and the table stay as they are until Accept
                // is pressed.
                panelTranscoderInformationOutputsEdit.clearRecord();
            }
        });
        buttonAccept = new FlatButton(Shared.getMessage("&Accept"));
        buttonAccept.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/up-hand.png"));
        buttonAccept.setPreferredSize(new Dimension(buttonAccept.getStringWidth(), 0));
        buttonAccept.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                // Add the edited output unless it is already in the list
                VideoTranscoderInformationOutput record = panelTranscoderInformationOutputsEdit.getRecord();
                // List.contains compares with equals, so unless VideoTranscoderInformationOutput
                // overrides it, only the very same object counts as already present.
                if (!transcoderInformation.loutput.contains(record)) {
                    transcoderInformation.loutput.add(record);
                }
                // The table is rebuilt from the list even when nothing was added, so a record that
                // was already in loutput is redrawn with its current values.
                table.tableData.setData(transcoderInformation.loutput.toArray());
                table.revalidate();
                table.repaint();
            }
        });
        buttonDelete = new FlatButton(Shared.getMessage("&Delete"));
        buttonDelete.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/down-hand.png"));
        buttonDelete.setPreferredSize(new Dimension(buttonDelete.getStringWidth(), 0));
        buttonDelete.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                // The selected rows are the elements that setData received from loutput.toArray,
                // so remove finds them in loutput; with nothing selected the loop does nothing but
                // the table is still refreshed.
                for (Object selectedRow : table.getSelectedData()) {
                    VideoTranscoderInformationOutput videoTranscoderInformationOutput = (VideoTranscoderInformationOutput) selectedRow;
                    transcoderInformation.loutput.remove(videoTranscoderInformationOutput);
                }
                table.tableData.setData(transcoderInformation.loutput.toArray());
                table.revalidate();
                table.repaint();
            }
        });
    }

    /**
     * Swaps in another transcoder record and shows its outputs; with null the field is cleared and
     * the method returns early, so the table and edit panel keep the previous record's data.
     */
    public void reload(VideoTranscoderInformation transcoderInformation) {
        this.transcoderInformation = transcoderInformation;
        if (transcoderInformation == null) {
            return;
        }
        try {
            // Clearing first means no row of the old list stays selected when the data changes;
            // any failure here is logged at INFO and loading goes on.
            table.table.clearSelection();
        } catch (Exception e) {
            Logger.getLogger(PanelTranscoderInformationOutputs.class.getName()).log(Level.INFO, "", e);
        }
        table.tableData.setData(transcoderInformation.loutput.toArray());
        table.revalidate();
        table.repaint();
        // Also empties the edit panel so it no longer holds an output of the previous record.
        panelTranscoderInformationOutputsEdit.clearRecord();
    }

    /**
     * Leaving edit mode also takes the three buttons out of the window menu, but entering it does
     * not add them; that waits for the next selection call.
     */
    public void edit(boolean value) {
        editable = value;
        panelTranscoderInformationOutputsEdit.edit(editable);
        if (!editable) {
            deselection();
        }
    }

    @Override
    public void selection() {
        // Removing the buttons first keeps repeated selection calls from adding them twice;
        // exceptions are dropped, so a root that is missing or not a FlatWindow just adds nothing.
        if (editable) {
            deselection();
            try {
                FlatWindow window = (FlatWindow) SwingUtilities.getRoot(this);
                window.addButtonSeparator();
                window.addButtonMenu(buttonNew);
                window.addButtonMenu(buttonAccept);
                window.addButtonMenu(buttonDelete);
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void deselection() {
        try {

            // Exceptions are dropped silently, so calling this before the panel sits in a
            // FlatWindow has no effect.
            FlatWindow window = (FlatWindow) SwingUtilities.getRoot(this);
            window.removeComponentMenu(buttonNew);
            window.removeComponentMenu(buttonAccept);
            window.removeComponentMenu(buttonDelete);
        } catch (Exception e) {
        }
    }

    private void initialise() {

        setLayout(new BorderLayout());
        FlatLabel header = new FlatLabel(Shared.getMessage("Outputs"));
        header.getLook().horizontalAlignment = SwingConstants.CENTER;
        header.revalidate();
        FlatPanel panelHeader = new FlatPanel();
        panelHeader.setLayout(new BorderLayout());
        panelHeader.setPreferredSize(new Dimension(28, 28));
        panelHeader.setMatteBorder(0, 0, 1, 0);
        panelHeader.add(header, BorderLayout.CENTER);
        add(panelHeader, BorderLayout.NORTH);

        table = new FlatTableVerticalFilter("table.permissionsdevice");

        TableDataColumn numberColumn = new TableDataColumn();
        numberColumn.editable = false;
        numberColumn.maxWidth = 9999;
        numberColumn.minWidth = 0;
        numberColumn.name = Shared.getMessage("Number");
        numberColumn.tooltip = Shared.getMessage("Number");
        numberColumn.visibility = true;
        // The widht values 0.1 and 0.9 of the two columns add up to 1.
        numberColumn.widht = 0.1f;
        numberColumn.renderType = TableDataColumn.CELL_RENDER_TEXT;
        numberColumn.editorType = TableDataColumn.CELL_EDITOR_TEXT;
        numberColumn.field = "number";
        numberColumn.horizontalAlingment = SwingConstants.CENTER;
        table.tableData.addTableColumn(numberColumn);

        TableDataColumn parametersColumn = new TableDataColumn();
        parametersColumn.editable = false;
        parametersColumn.maxWidth = 9999;
        parametersColumn.minWidth = 0;
        parametersColumn.name = Shared.getMessage("Parameters");
        parametersColumn.tooltip = Shared.getMessage("Parameters");
        parametersColumn.visibility = true;
        parametersColumn.widht = 0.9f;
        parametersColumn.renderType = TableDataColumn.CELL_RENDER_TEXT;
        parametersColumn.editorType = TableDataColumn.CELL_EDITOR_TEXT;
        parametersColumn.field = "parameters";
        parametersColumn.horizontalAlingment = SwingConstants.LEFT;
        table.tableData.addTableColumn(parametersColumn);

        table.initialise();
        table.setMinimumSize(new Dimension(0, 0));
        table.setEditable(false);
        table.allowEditing(false);
        table.setDeletable(false);
        table.setNewable(false);
        // Several rows can be selected so Delete can remove many outputs at once, while the
        // selection listener loads only the first of them.
        table.table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        table.addFlatTableListener(new MyFlatTableSourceListener());

        flatSplitPane1 = new FlatSplitPane();
        flatSplitPane1.setOrientation(JSplitPane.HORIZONTAL_SPLIT);
        flatSplitPane1.setOneTouchExpandable();
        flatSplitPane1.changeDividerSize(16);
        flatSplitPane1.setPreferredSize(new Dimension(0, 0));
        // The edit panel sits right of the table with a preferred width of 400; both minimum sizes
        // are 0, so the divider can shrink either side completely.
        panelTranscoderInformationOutputsEdit = new PanelTranscoderInformationOutputsEdit();
        panelTranscoderInformationOutputsEdit.setPreferredSize(new Dimension(400, 0));
        panelTranscoderInformationOutputsEdit.setMinimumSize(new Dimension(0, 0));
        flatSplitPane1.setLeftComponent(table);
        flatSplitPane1.setRightComponent(panelTranscoderInformationOutputsEdit);
        add(flatSplitPane1, BorderLayout.CENTER);
    }

    private class MyFlatTableSourceListener extends FlatTableListener {

        @Override
        public void doubleClick(Object[] objects) {

        }

        @Override
        public void selection(Object[] objects) {

            // The cast is unguarded, so the panel must sit inside a DeviceWindow; its deselection
            // runs before the edit panel is loaded.
            DeviceWindow windowDevice = (DeviceWindow) SwingUtilities.getRoot(PanelTranscoderInformationOutputs.this);
            windowDevice.deselection();
            // A null or empty selection loads a new VideoTranscoderInformationOutput, so the edit
            // panel shows a blank record.
            if (objects != null && objects.length > 0) {
                VideoTranscoderInformationOutput videoTranscoderInformation = (VideoTranscoderInformationOutput) objects[0];
                panelTranscoderInformationOutputsEdit.reload(videoTranscoderInformation);
            } else {
                panelTranscoderInformationOutputsEdit.reload(new VideoTranscoderInformationOutput());
            }
        }

        @Override
        public void modified(Object object) {

        }

        @Override
        public void add(int index) {

        }

        @Override
        public void delete(Object[] objects, KeyEvent evt) {

        }

        @Override
        public void button(Object source, Object[] objects) {

        }
    }
}
