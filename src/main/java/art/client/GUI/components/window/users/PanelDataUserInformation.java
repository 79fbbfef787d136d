/*
 * Edit form for one user: a two-section table of account and personal rows bound to a private copy
 * of a User. setRecord clones the given user, binds the rows to fields of the clone and fills
 * them. clearRecord does the same with a blank user and runs at construction, so the form always
 * has a record. A caller reads the result with getRecord, which also captures the Confirm Password
 * text, and only after that can isPasswordConfirmed compare it with the record's password. edit
 * switches editability for every row except Creation Date, which is always read-only.
 */
package art.client.GUI.components.window.users;

import art.client.GUI.components.ArticPanel;
import art.client.GUI.components.window.ArticWindow;
import art.client.models.Shared;
import art.library.gui.flat.FlatLabel;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTableInput;
import art.library.interop.serialization.Serialization;
import art.library.model.devices.user.User;
import art.library.model.devices.user.UserInformation;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.text.SimpleDateFormat;

public class PanelDataUserInformation extends ArticPanel {
    /**
     * Used only by getCreationDate; it gives day/month/year followed by hours (0-23), minutes and
     * seconds.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");

    private FlatTableInput tableUserEdit = null;
    /**
     * Text of the Confirm Password row as read by the last getRecord call; it is null until then,
     * which makes isPasswordConfirmed return false.
     */
    private String confirmPassword = null;
    /**
     * Private clone of the user being edited; the table rows are bound to it.
     */
    private User record;

    public PanelDataUserInformation(ArticWindow window) {
        super(window);

        // panel
        initialise();
        initialisePanelUserEdit();
    }

    // panel
    private void initialise() {
        this.setLayout(new BorderLayout());
    }

    private void initialisePanelUserEdit() {
        FlatPanel panelHeader = new FlatPanel();
        panelHeader.setLayout(new BorderLayout());
        panelHeader.setPreferredSize(new Dimension(28, 28));
        panelHeader.setMatteBorder(0, 0, 1, 0);

        FlatLabel header = new FlatLabel(Shared.getMessage("Edit"));
        header.getLook().horizontalAlignment = 0;
        header.revalidate();
        panelHeader.add(header, BorderLayout.CENTER);

        tableUserEdit = new FlatTableInput(150);

        tableUserEdit.addTitle(Shared.getMessage("User"));

        tableUserEdit.addCheckBox(Shared.getMessage("Group manager"), Shared.getMessage("Yes"), Shared.getMessage("No"));
        tableUserEdit.addTextField(Shared.getMessage("Group"), (short) 256);
        tableUserEdit.addTextField(Shared.getMessage("User name"), (short) 256);
        tableUserEdit.addPasswordField(Shared.getMessage("Password"), (short) 1024);
        // Confirm Password gets no setField binding in setRecord; its text is only read back in
        // getRecord.
        tableUserEdit.addPasswordField(Shared.getMessage("Confirm Password"), (short) 1024);

        tableUserEdit.addTitle(Shared.getMessage("Information"));

        tableUserEdit.addTextField(Shared.getMessage("Name"), (short) 256);
        tableUserEdit.addTextField(Shared.getMessage("Surname"), (short) 256);
        tableUserEdit.addTextField(Shared.getMessage("Email"), (short) 256);
        tableUserEdit.addNumericTextField(Shared.getMessage("Phone"), 0.0, 0.0);
        tableUserEdit.addTextField(Shared.getMessage("Company"), (short) 256);
        tableUserEdit.addTextField(Shared.getMessage("Job title"), (short) 256);
        tableUserEdit.addTextField(Shared.getMessage("Address"), (short) 256);
        tableUserEdit.addTextField(Shared.getMessage("Description"));

        tableUserEdit.addCheckBox(Shared.getMessage("Enabled"), Shared.getMessage("Active"), Shared.getMessage("Inactive"));
        // Creation Date is for display only: setRecord fills it from the creation timestamp and
        // edit never makes it editable.
        tableUserEdit.addTextField(Shared.getMessage("Creation Date"));

        // Gives the new table a blank record, so every row is bound and filled before the panel is
        // shown.
        clearRecord();

        this.add(panelHeader, BorderLayout.NORTH);
        this.add(tableUserEdit.getScrollPane(), BorderLayout.CENTER);
    }

    // Record
    public void clearRecord() {

        // A user with an empty name and a new information object, so setRecord's clone starts with
        // information set.
        User user = new User("");
        user.information = new UserInformation();

        setRecord(user);
    }

    /**
     * Clones the user so that changes made in the form do not reach the caller's object; the
     * bindings and values below all refer to the clone.
     */
    public void setRecord(User user) {
        // clone the record
        record = (User) Serialization.clone(user);
        // A user without information gets an empty one, so the later read of record.information in
        // getCreationDate has an object to work on.
        if(record.information == null) {
            record.information = new UserInformation();
        }

        // Class field <-> Component
        tableUserEdit.setField(Shared.getMessage("Group manager"), record.getDeviceInformation(), "groupManager");
        tableUserEdit.setField(Shared.getMessage("Group"), record.getDeviceInformation(), "group");
        tableUserEdit.setField(Shared.getMessage("User name"), record, "username");
        tableUserEdit.setField(Shared.getMessage("Password"), record.getDeviceInformation(), "password");
        tableUserEdit.setField(Shared.getMessage("Name"), record.getDeviceInformation(), "name");
        tableUserEdit.setField(Shared.getMessage("Surname"), record.getDeviceInformation(), "surname");
        tableUserEdit.setField(Shared.getMessage("Email"), record.getDeviceInformation(), "email");
        tableUserEdit.setField(Shared.getMessage("Phone"), record.getDeviceInformation(), "phone");
        tableUserEdit.setField(Shared.getMessage("Company"), record.getDeviceInformation(), "company");
        tableUserEdit.setField(Shared.getMessage("Job title"), record.getDeviceInformation(), "jobTitle");
        tableUserEdit.setField(Shared.getMessage("Address"), record.getDeviceInformation(), "address");
        tableUserEdit.setField(Shared.getMessage("Description"), record.getDeviceInformation(), "description");

        // Enabled is bound to a method name rather than a field; setUserEnabled turns the boolean
        // into the alarm_disabled alarm with the opposite sense.
        tableUserEdit.setField(Shared.getMessage("Enabled"), this, "setUserEnabled");

        // Class fields -> Components
        tableUserEdit.setValue(Shared.getMessage("Group manager"), record.getDeviceInformation().groupManager);
        tableUserEdit.setValue(Shared.getMessage("Group"), record.getDeviceInformation().group);
        tableUserEdit.setValue(Shared.getMessage("User name"), record.username);
        tableUserEdit.setValue(Shared.getMessage("Password"), record.getDeviceInformation().password);
        tableUserEdit.setValue(Shared.getMessage("Confirm Password"), record.getDeviceInformation().password);
        tableUserEdit.setValue(Shared.getMessage("Name"), record.getDeviceInformation().name);
        tableUserEdit.setValue(Shared.getMessage("Surname"), record.getDeviceInformation().surname);
        tableUserEdit.setValue(Shared.getMessage("Email"), record.getDeviceInformation().email);
        tableUserEdit.setValue(Shared.getMessage("Phone"), record.getDeviceInformation().phone);
        tableUserEdit.setValue(Shared.getMessage("Company"), record.getDeviceInformation().company);
        tableUserEdit.setValue(Shared.getMessage("Job title"), record.getDeviceInformation().jobTitle);
        tableUserEdit.setValue(Shared.getMessage("Address"), record.getDeviceInformation().address);
        tableUserEdit.setValue(Shared.getMessage("Description"), record.getDeviceInformation().description);

        // Enabled shows true when the user has no alarms object or alarm_disabled is 0; any other
        // value shows false.
        tableUserEdit.setValue(Shared.getMessage("Enabled"), record.alarms == null || record.alarms.alarm_disabled == 0);
        tableUserEdit.setValue(Shared.getMessage("Creation Date"), getCreationDate());
    }

    /**
     * Returns the clone held since the last setRecord, not a new copy.
     */
    public User getRecord() {
        User user = record;
        // This must run before isPasswordConfirmed, which compares the password against the text
        // captured here.
        confirmPassword = (String) tableUserEdit.getValue(Shared.getMessage("Confirm Password"));
        return user;
    }

    public boolean isPasswordConfirmed(User user) {
        // The check is an exact, case-sensitive match against the text captured by the last
        // getRecord; a null user or no captured text gives false.
        return user != null && user.getDeviceInformation().password.equals(confirmPassword);
    }

    // ------------------------------------------------------------------------
    // Panel
    // ------------------------------------------------------------------------
    @Override
    public void reload() {
    }

    @Override
    public void grants() {
    }

    @Override
    public void help() {
    }

    @Override
    public void timer() {
    }

    @Override
    public void print() {
    }

    @Override
    public void edit(boolean allowEdit) {
        tableUserEdit.setEditable(Shared.getMessage("Group manager"), allowEdit);
        tableUserEdit.setEditable(Shared.getMessage("Group"), allowEdit);
        tableUserEdit.setEditable(Shared.getMessage("User name"), allowEdit);
        tableUserEdit.setEditable(Shared.getMessage("Password"), allowEdit);
        tableUserEdit.setEditable(Shared.getMessage("Confirm Password"), allowEdit);
        tableUserEdit.setEditable(Shared.getMessage("Name"), allowEdit);
        tableUserEdit.setEditable(Shared.getMessage("Surname"), allowEdit);
        tableUserEdit.setEditable(Shared.getMessage("Email"), allowEdit);
        tableUserEdit.setEditable(Shared.getMessage("Phone"), allowEdit);
        tableUserEdit.setEditable(Shared.getMessage("Company"), allowEdit);
        tableUserEdit.setEditable(Shared.getMessage("Job title"), allowEdit);
        tableUserEdit.setEditable(Shared.getMessage("Address"), allowEdit);
        tableUserEdit.setEditable(Shared.getMessage("Description"), allowEdit);

        tableUserEdit.setEditable(Shared.getMessage("Enabled"), allowEdit);
        // Always read-only, whatever allowEdit is.
        tableUserEdit.setEditable(Shared.getMessage("Creation Date"), false);
    }

    @Override
    public void selection() {
    }

    @Override
    public void deselection() {
    }

    // ------------------------------------------------------------------------
    // SPECIFIC
    // ------------------------------------------------------------------------

    /**
     * Sets the user enabled status
     *
     * @param enable Status
     */
    private void setUserEnabled(boolean enable) {
        // Enabled true stores alarm_disabled as false, and false stores it as true.
        record.setAlarm("alarm_disabled", !enable);
    }

    private String getCreationDate() {
        try {
            // A zero or negative timestamp means none was recorded, and the cell shows empty.
            if(record.information.getCreationTimestamp() <= 0) {
                return "";
            }

            String date = sdf.format(record.information.getCreationTimestamp());

            return date;
        } catch (Exception ex) {
            // Any failure while reading or formatting also gives an empty cell, so setRecord can
            // still finish filling the table.
            return "";
        }
    }

}
