/*
 * Edits users and the grants of their group. Picking a user in the selection panel calls
 * reloadUser, which fetches the full user from the transactions controller. It then calls
 * reloadGrants, which builds one row for every feature, readable device class and writable device
 * class that any group has, checked where the user's group has it. Checking or unchecking a row
 * changes its MyGrant directly through MyGrantsListener. save writes the user back, and writes the
 * checked rows as the group's permissions only if the grants were read and the group is unchanged;
 * the user and grantsRead fields carry what the reloads found into save.
 */
package art.client.GUI.components.window.permissions.management;

import art.client.GUI.components.ArticPanel;
import art.client.GUI.components.window.ArticWindow;
import art.client.GUI.components.window.users.PanelDataUserInformation;
import art.client.GUI.listener.RecordListener;
import art.client.controllers.ControllerTransactions;
import art.client.models.Session;
import art.client.models.Shared;
import art.library.gui.flat.FlatButton;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatSplitPane;
import art.library.gui.flat.FlatTitle;
import art.library.gui.flat.FlatToast;
import art.library.gui.flat.combobox.FlatComboBox;
import art.library.gui.flat.table.FlatTableListener;
import art.library.gui.flat.table.FlatTableVerticalFilter;
import art.library.gui.flat.table.Model.TableDataColumn;
import art.library.model.devices.user.User;
import art.library.model.devices.user.UserIdentification;
import art.library.utils.resources.Resources;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;
import java.util.TreeSet;

import javax.swing.JSplitPane;
import javax.swing.SwingConstants;

/**
 * The users and what they are granted: a user chosen by group is edited in the middle, and the
 * grants of the user's group (features of each permission group, device classes seen and
 * commanded) are checked on the right. Saving sends both to the transactions server.
 */
public class PanelPermissionsManagement extends ArticPanel {

    /**
     * Names of two pseudo permission groups whose rows are device classes, not features; isGranted
     * and save route them to the read and write class lists of a Session.
     */
    private static final String DEVICES_READ = "Devices read";
    private static final String DEVICES_WRITE = "Devices write";

    private PanelUserSelection panelUserSelection;
    private PanelDataUserInformation panelDataUserInformation;
    private FlatTableVerticalFilter tableGrants;
    private FlatTitle titleGrants;
    private FlatButton buttonSave;
    private FlatToast toast = new FlatToast();
    /**
     * The user as last read from the server; null when nothing is chosen or the read failed, and
     * save compares its group with the edited record's.
     */
    private User user = null;
    /**
     * Set by edit; the Save button is added to the window only while this is true.
     */
    private boolean editable = false;
    /**
     * True only after a complete reloadGrants; save writes group permissions only then, so a
     * failed read cannot replace the group's grants with the table's contents.
     */
    private boolean grantsRead = false;

    public PanelPermissionsManagement(ArticWindow window) {
        super(window);
        initialise(window);
    }

    private void initialise(ArticWindow window) {
        panelUserSelection = new PanelUserSelection(window);
        panelUserSelection.setPreferredSize(new Dimension(420, 0));
        panelUserSelection.setListener(new RecordListener() {
            @Override
            public void record(Object[] records) {
                // No selection clears the panels; with several records selected, only the first is
                // shown.
                if (records == null || records.length == 0)
                    reloadUser(null);
                else
                    reloadUser((UserIdentification) records[0]);
            }
        });

        panelDataUserInformation = new PanelDataUserInformation(window);
        panelDataUserInformation.setPreferredSize(new Dimension(420, 0));

        tableGrants = new FlatTableVerticalFilter("table.grants");
        tableGrants.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Permission group"), "permissionGroup", 0.35F, false, true, SwingConstants.LEFT));
        tableGrants.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Feature"), "feature", 0.5F, false, true, SwingConstants.LEFT));
        tableGrants.tableData.addTableColumn(TableDataColumn.newTableDataColumnBoolean(Shared.getMessage("Granted"), "granted", 0.15F, true, true, SwingConstants.CENTER));
        tableGrants.initialise();
        // The grants start read-only; edit(true) makes them editable.
        tableGrants.setEditable(false);
        tableGrants.addFlatTableListener(new MyGrantsListener());

        titleGrants = new FlatTitle(Shared.getMessage("Grants"), 26);
        FlatPanel panelGrants = new FlatPanel();
        panelGrants.setLayout(new BorderLayout());
        panelGrants.add(titleGrants, BorderLayout.NORTH);
        panelGrants.add(tableGrants, BorderLayout.CENTER);

        FlatSplitPane splitUser = new FlatSplitPane(JSplitPane.HORIZONTAL_SPLIT);
        splitUser.setLeftComponent(panelDataUserInformation);
        splitUser.setRightComponent(panelGrants);
        splitUser.setDividerLocation(0.45);

        FlatSplitPane splitPane = new FlatSplitPane(JSplitPane.HORIZONTAL_SPLIT);
        splitPane.setOneTouchExpandable();
        splitPane.setLeftComponent(panelUserSelection);
        splitPane.setRightComponent(splitUser);
        // each part visible as the window opens
        splitPane.setDividerLocation(0.3);

        buttonSave = new FlatButton(Shared.getMessage("&Save"));
        buttonSave.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/disk3.png"));
        buttonSave.addActionListener(evt -> save());

        setLayout(new BorderLayout());
        add(splitPane, BorderLayout.CENTER);
        // The user form also starts read-only until edit(true).
        panelDataUserInformation.edit(false);
    }

    private ControllerTransactions getController() {
        return (ControllerTransactions) Shared.model.getController(ControllerTransactions.class.getName());
    }

    /**
     * Shows the user and the grants of the user's group
     */
    private void reloadUser(UserIdentification identification) {
        // Cleared first, so a failed or empty read leaves no stale user and the form is cleared
        // below.
        user = null;
        try {
            if (identification != null) {
                // An empty answer leaves user null.
                User[] luser = getController().getUsers(new String[]{identification.getIdentifier()}, 0L);
                if (luser.length > 0)
                    user = luser[0];
            }
        } catch (Exception exception) {
            toast.show(getWindow(this), Shared.getMessage("The user could not be read") + ". " + exception.getMessage(), FlatToast.TOAST_ERROR);
        }
        if (user == null)
            panelDataUserInformation.clearRecord();
        else
            panelDataUserInformation.setRecord(user);
        reloadGrants();
    }

    /**
     * Every grant any group has, checked where the user's group has it
     */
    private void reloadGrants() {
        List<Object> lgrant = new ArrayList<>();
        String group = user == null ? null : user.getDeviceInformation().group;
        try {
            // TreeMap and TreeSet keep permission groups and features sorted and merge duplicates,
            // so a feature that several groups have gives one row.
            Map<String, TreeSet<String>> mfeature = new TreeMap<>();
            // The union over all groups: if group A has P/f1 and group B has P/f1 and P/f2, the
            // rows are P/f1 and P/f2, each checked according to the user's group only.
            for (String anyGroup : getController().getGroups()) {
                Session permissions = getController().getGroupPermissions(anyGroup);
                permissions.mfeature.forEach((permissionGroup, lfeature) -> mfeature.computeIfAbsent(permissionGroup, key -> new TreeSet<>()).addAll(lfeature));
                mfeature.computeIfAbsent(DEVICES_READ, key -> new TreeSet<>()).addAll(permissions.ldeviceClassRead);
                mfeature.computeIfAbsent(DEVICES_WRITE, key -> new TreeSet<>()).addAll(permissions.ldeviceClassWrite);
            }
            // With no user there are no permissions, so every row would be unchecked.
            Session permissions = group == null ? null : getController().getGroupPermissions(group);
            mfeature.forEach((permissionGroup, lfeature) -> lfeature.forEach(feature -> lgrant.add(new MyGrant(permissionGroup, feature, permissions != null && isGranted(permissions, permissionGroup, feature)))));
            // Reached only when every controller call above succeeded.
            grantsRead = true;
        } catch (Exception exception) {
            grantsRead = false;
            toast.show(getWindow(this), Shared.getMessage("The grants could not be read") + ". " + exception.getMessage(), FlatToast.TOAST_ERROR);
        }
        titleGrants.setText(Shared.getMessage("Grants") + (group == null ? "" : " - " + group));
        // With no user the table is emptied even though the rows were built.
        tableGrants.tableData.setData(group == null ? new ArrayList<>() : lgrant);
        tableGrants.repaint();
    }

    /**
     * The device pseudo groups are looked up in the class lists; every other group is a feature
     * lookup.
     */
    private static boolean isGranted(Session permissions, String permissionGroup, String feature) {
        if (permissionGroup.equals(DEVICES_READ))
            return permissions.ldeviceClassRead.contains(feature);
        if (permissionGroup.equals(DEVICES_WRITE))
            return permissions.ldeviceClassWrite.contains(feature);
        return permissions.getPermissionFeature(permissionGroup, feature);
    }

    /**
     * Saves the user and the grants of the user's group
     */
    public void save() {
        // The edited copy from the form, as opposed to user, which is what the server returned.
        User record = panelDataUserInformation.getRecord();
        // Nothing to save until a user has been read and the form holds a record.
        if (user == null || record == null)
            return;
        // an empty password field stands for a user with no password
        if (record.getDeviceInformation().password == null)
            record.getDeviceInformation().password = "";
        // Runs after the null password becomes "", so an empty password is compared as an empty
        // string.
        if (!panelDataUserInformation.isPasswordConfirmed(record)) {
            toast.show(getWindow(this), Shared.getMessage("The passwords do not match") + ".", FlatToast.TOAST_WARNING);
            return;
        }
        try {
            // A fresh Session with only the checked rows, so unchecked rows are removed from the
            // group rather than left as they were.
            Session permissions = new Session();
            for (Object object : tableGrants.getData()) {
                MyGrant grant = (MyGrant) object;
                if (!grant.granted)
                    continue;
                if (grant.permissionGroup.equals(DEVICES_READ))
                    permissions.ldeviceClassRead.add(grant.feature);
                else if (grant.permissionGroup.equals(DEVICES_WRITE))
                    permissions.ldeviceClassWrite.add(grant.feature);
                else
                    permissions.mfeature.computeIfAbsent(grant.permissionGroup, key -> new ArrayList<>()).add(grant.feature);
            }
            // The user is stored before the grants, so if writing the grants fails, the user
            // changes are already saved.
            getController().addUsers(new User[]{record});
            // The table's rows describe the group that was read; if the user was moved to another
            // group, they are not written onto the new one.
            if (grantsRead && Objects.equals(record.getDeviceInformation().group, user.getDeviceInformation().group))
                getController().setGroupPermissions(record.getDeviceInformation().group, permissions);
            toast.show(getWindow(this), Shared.getMessage("Changes succesfully saved"), FlatToast.TOAST_INFORMATION);
            UserIdentification identification = new UserIdentification();
            identification.identifier = record.getIdentifier();
            // Read again by identifier, so the form and grants show what was stored.
            reloadUser(identification);
            panelUserSelection.reload();
        } catch (Exception exception) {
            toast.show(getWindow(this), Shared.getMessage("The changes could not be saved") + ". " + exception.getMessage(), FlatToast.TOAST_ERROR);
        }
    }

    @Override
    public void reload() {
        // The grants are rebuilt for the user currently shown.
        panelUserSelection.reload();
        reloadGrants();
    }

    @Override
    public void grants() {
    }

    @Override
    public void timer() {
    }

    @Override
    public void print() {
    }

    @Override
    public void edit(boolean value) {
        // Kept so that a later selection knows whether to show the Save button.
        editable = value;
        panelDataUserInformation.edit(value);
        tableGrants.setEditable(value);
        if (value)
            selection();
        else
            deselection();
    }

    // the window's button bar lays itself out and repaints as buttons come and go
    @Override
    public void selection() {
        // Removing first means the Save button is never added twice.
        deselection();
        // getWindow can return null while the panel is not inside a window.
        if (editable && getWindow(this) != null)
            getWindow(this).addButtonMenu(buttonSave);
    }

    @Override
    public void deselection() {
        if (getWindow(this) != null)
            getWindow(this).removeComponentMenu(buttonSave);
    }

    /**
     * A grant checked or unchecked in the table (the table's yes/no editor tells it as a button)
     */
    private class MyGrantsListener extends FlatTableListener {

        @Override
        public void button(Object source, Object[] objects) {
            // The Granted column edits through a combo box holding a Boolean; the chosen value is
            // applied to every row passed in.
            if (source instanceof FlatComboBox && ((FlatComboBox) source).getSelectedItem() instanceof Boolean) {
                for (Object object : objects)
                    ((MyGrant) object).granted = (Boolean) ((FlatComboBox) source).getSelectedItem();
            }
        }

        @Override
        public void doubleClick(Object[] objects) {
        }

        @Override
        public void selection(Object[] objects) {
        }

        @Override
        public void modified(Object object) {
        }

        @Override
        public void add(int index) {
        }

        @Override
        public void delete(Object[] objects, KeyEvent event) {
        }
    }

    /**
     * A row of the grants: a feature of a permission group, or a device class seen or commanded
     */
    public static class MyGrant {

        /**
         * The grants table reads these fields by the names given to its columns, so renaming them
         * breaks the columns.
         */
        public String permissionGroup;
        public String feature;
        public boolean granted;

        public MyGrant(String permissionGroup, String feature, boolean granted) {
            this.permissionGroup = permissionGroup;
            this.feature = feature;
            this.granted = granted;
        }
    }
}
