/*
 * Lets the user drive a PTZ camera's presets and tours from a window's menu buttons and keep the
 * result in the camera's configuration on its server. An input table at the top takes a preset
 * name, a tour name and a time; below it, a presets list and a tours list show
 * cameraConfiguration. Each action first gives the order to the camera through InvokesCamera.
 * Additions and removals then send the device with its changed configuration through save, which
 * on success makes that the panel's configuration and refills both lists. Each outcome is reported
 * by a toast.
 */
package art.client.GUI.components.devices.window.camera;

import art.client.controllers.ControllerDevice;
import art.client.invokes.InvokesCamera;
import art.client.models.Shared;
import art.library.gui.flat.FlatButton;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatSplitPane;
import art.library.gui.flat.FlatTableInput;
import art.library.gui.flat.FlatToast;
import art.library.gui.flat.FlatWindow;
import art.library.gui.flat.table.FlatTableVerticalFilter;
import art.library.gui.flat.table.Model.TableDataColumn;
import art.library.interop.serialization.Serialization;
import art.library.model.devices.Device;
import art.library.model.devices.DeviceInformation;
import art.library.model.devices.cctv.camera.CameraConfiguration;
import art.library.model.devices.cctv.camera.configuration.CameraConfigurationTour;
import art.library.model.devices.cctv.camera.configuration.CameraConfigurationTourPreset;
import art.library.utils.resources.Resources;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JSplitPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;

/**
 * The presets of a PTZ camera and the tours through them. The camera goes to a preset or runs a
 * tour; the position it has is saved as a preset, the selected presets make a tour, each kept for
 * the given time. What the camera takes is kept in its configuration on its server.
 */
public class PanelCameraConfigurationTours extends FlatPanel {

    /**
     * The configuration the lists show; reload replaces it from the device, and save replaces it
     * after a successful send.
     */
    private CameraConfiguration cameraConfiguration = null;
    private Device device = null;
    /**
     * May be null, in which case the window is found from the panel's root.
     */
    private WindowCamera window = null;

    private FlatTableInput tableInput = null;
    private FlatTableVerticalFilter tablePresets = null;
    private FlatTableVerticalFilter tableTours = null;
    private FlatButton buttonGotoPreset = null;
    private FlatButton buttonAddPreset = null;
    private FlatButton buttonRemovePreset = null;
    private FlatButton buttonGotoTour = null;
    private FlatButton buttonAddTour = null;
    private FlatButton buttonRemoveTour = null;

    public PanelCameraConfigurationTours(CameraConfiguration cameraConfiguration, Device device, WindowCamera window) {
        this.cameraConfiguration = cameraConfiguration;
        this.device = device;
        this.window = window;
        initialise();
        reload();
    }

    /**
     * The presets and tours of the camera's configuration as the window has it now
     */
    public void reload() {
        // Only a CameraConfiguration is taken from the device; otherwise the one last shown is
        // kept.
        if (device.configuration instanceof CameraConfiguration)
            cameraConfiguration = (CameraConfiguration) device.configuration;
        // Selections are read before the data are replaced and put back after, so a reload keeps
        // what the user picked.
        Object[] lpresetSelected = tablePresets.getSelectedData();
        Object[] ltourSelected = tableTours.getSelectedData();
        // New ArrayLists give the tables lists of their own rather than the configuration's.
        tablePresets.tableData.setData(new ArrayList<Object>(cameraConfiguration.lpreset));
        tableTours.tableData.setData(new ArrayList<Object>(cameraConfiguration.ltour));
        tablePresets.repaint();
        tableTours.repaint();
        tablePresets.setSelectedObjects(lpresetSelected);
        tableTours.setSelectedObjects(ltourSelected);
    }

    @Override
    public void selection() {
        // Removing the buttons first keeps them from being added twice when selection runs again
        // without a deselection.
        deselection();
        // Errors are ignored, as when the panel is not yet inside a FlatWindow and the root lookup
        // or the cast fails.
        try {
            FlatWindow flatWindow = getFlatWindow();
            flatWindow.addButtonSeparator();
            flatWindow.addButtonMenu(buttonGotoPreset, buttonAddPreset, buttonRemovePreset);
            flatWindow.addButtonSeparator();
            flatWindow.addButtonMenu(buttonGotoTour, buttonAddTour, buttonRemoveTour);
        } catch (Exception e) {
        }
    }

    @Override
    public void deselection() {
        try {
            getFlatWindow().removeComponentMenu(buttonGotoPreset, buttonAddPreset, buttonRemovePreset, buttonGotoTour, buttonAddTour, buttonRemoveTour);
        } catch (Exception e) {
        }
    }

    private FlatWindow getFlatWindow() {
        return (window != null) ? window : (FlatWindow) javax.swing.SwingUtilities.getRoot(this);
    }

    public void gotoPreset() {
        // The loop returns after the first entry, so only the first selected preset is used; with
        // none selected nothing happens.
        for (Object preset : tablePresets.getSelectedData()) {
            toast(InvokesCamera.gotoPreset(device, (String) preset), "Camera at preset");
            return;
        }
    }

    /**
     * The current position of the camera becomes the preset with the name given
     */
    public void addPreset() {
        // The Preset field's text, trimmed; an empty name ends the call with no message.
        String name = String.valueOf(tableInput.getValue(Shared.getMessage("Preset"))).trim();
        if (name.isEmpty())
            return;
        // The camera must take the preset before the configuration changes; if it refuses, nothing
        // is saved.
        boolean done = InvokesCamera.addPreset(device, name);
        if (done) {
            // Changes are made on the result of Serialization.clone, and cameraConfiguration only
            // takes them inside save once sending succeeds.
            CameraConfiguration configuration = Serialization.clone(cameraConfiguration);
            // A name already listed is not added again, so the list keeps a single row for it.
            if (!configuration.lpreset.contains(name))
                configuration.lpreset.add(name);
            done = save(configuration);
        }
        toast(done, "Preset saved");
    }

    public void removePreset() {
        CameraConfiguration configuration = Serialization.clone(cameraConfiguration);
        // With nothing selected, done is false, && skips save, and the error toast shows.
        boolean done = tablePresets.getSelectedData().length > 0;
        for (Object preset : tablePresets.getSelectedData()) {
            // Each preset is removed from the camera and from the configuration in turn; the
            // outcome depends only on the selection and on save.
            InvokesCamera.removePreset(device, (String) preset);
            configuration.lpreset.remove(preset);
        }
        toast(done && save(configuration), "Preset removed");
    }

    public void gotoTour() {
        // As with presets, only the first selected tour is sent to the camera.
        for (Object tour : tableTours.getSelectedData()) {
            toast(InvokesCamera.gotoTour(device, ((CameraConfigurationTour) tour).name), "Camera on tour");
            return;
        }
    }

    /**
     * The selected presets, in their order, make the tour with the name given
     */
    public void addTour() {
        CameraConfigurationTour tour = new CameraConfigurationTour();
        tour.name = String.valueOf(tableInput.getValue(Shared.getMessage("Tour"))).trim();
        int time = 0;
        try {
            // Parsed as a double and cut to an int, so 12.7 becomes 12; text that does not parse
            // leaves 0, which fails the check below.
            time = (int) Double.parseDouble(String.valueOf(tableInput.getValue(Shared.getMessage("Time"))));
        } catch (Exception e) {
        }
        for (Object preset : tablePresets.getSelectedData()) {
            CameraConfigurationTourPreset tourPreset = new CameraConfigurationTourPreset();
            tourPreset.name = (String) preset;
            // Every preset of the tour gets the same time.
            tourPreset.time = time;
            tour.lpreset.add(tourPreset);
        }
        // Checked after the tour is built: a missing name, no selected preset, or a time of zero
        // or less gives a warning, and nothing is sent.
        if (tour.name.isEmpty() || tour.lpreset.isEmpty() || time <= 0) {
            FlatToast.showToast(getFlatWindow(), Shared.getMessage("Select the presets of the tour and give its name and time") + ". ", FlatToast.TOAST_WARNING);
            return;
        }
        boolean done = false;
        try {
            // An exception from the camera counts as a refusal.
            done = InvokesCamera.addTour(device, tour);
        } catch (Exception e) {
        }
        if (done) {
            CameraConfiguration configuration = Serialization.clone(cameraConfiguration);
            // A tour with the same name is replaced: the old one is removed and the new one goes
            // to the end of the list.
            configuration.ltour.removeIf(current -> current.name.equals(tour.name));
            configuration.ltour.add(tour);
            done = save(configuration);
        }
        toast(done, "Tour saved");
    }

    public void removeTour() {
        CameraConfiguration configuration = Serialization.clone(cameraConfiguration);
        // Tours allow only single selection, so at most one is removed, though the loop would take
        // any number.
        boolean done = tableTours.getSelectedData().length > 0;
        for (Object selected : tableTours.getSelectedData()) {
            CameraConfigurationTour tour = (CameraConfigurationTour) selected;
            InvokesCamera.removeTour(device, tour.name);
            // Matching by name removes every tour entry with that name.
            configuration.ltour.removeIf(current -> current.name.equals(tour.name));
        }
        toast(done && save(configuration), "Tour removed");
    }

    /**
     * Sends the camera with the configuration to its server, and shows it
     */
    private boolean save(CameraConfiguration configuration) {
        try {
            // The configuration is set on the result of Serialization.clone of the device, and
            // that result is what gets sent.
            Device camera = Serialization.clone(device);
            camera.configuration = configuration;
            DeviceInformation information = camera.getDeviceInformation();
            ((ControllerDevice) Shared.model.getController(information.serverAddress, information.serverPort)).addDevices("unknown", new Device[]{camera});
            // Reached only after sending, so the lists show what the server was given.
            cameraConfiguration = configuration;
            // Both lists are refilled from the saved configuration, and the selection is not
            // restored here, unlike in reload.
            tablePresets.tableData.setData(new ArrayList<Object>(configuration.lpreset));
            tableTours.tableData.setData(new ArrayList<Object>(configuration.ltour));
            tablePresets.repaint();
            tableTours.repaint();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * A refusal always gets the same general message, whatever the action was.
     */
    private void toast(boolean done, String message) {
        if (done)
            FlatToast.showToast(getFlatWindow(), Shared.getMessage(message) + ". ", FlatToast.TOAST_INFORMATION);
        else
            FlatToast.showToast(getFlatWindow(), Shared.getMessage("The camera did not take the order") + ". ", FlatToast.TOAST_ERROR);
    }

    private FlatButton newButton(String text, String icon, Runnable action) {
        FlatButton button = new FlatButton(Shared.getMessage(text));
        // Icons are looked up by file name under the client's 24×24 icon folder.
        button.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/" + icon));
        // The preferred width is the width of the button's text.
        button.setPreferredSize(new Dimension(button.getStringWidth(), 0));
        // Action events arrive on the event thread, so each action runs there, including its calls
        // to the camera.
        button.addActionListener(e -> action.run());
        return button;
    }

    private void initialise() {
        buttonGotoPreset = newButton("&Go to preset", "execute.png", this::gotoPreset);
        buttonAddPreset = newButton("Save &preset", "add-alt-24.png", this::addPreset);
        buttonRemovePreset = newButton("Remove p&reset", "down-hand.png", this::removePreset);
        buttonGotoTour = newButton("Go to &tour", "execute.png", this::gotoTour);
        buttonAddTour = newButton("Save t&our", "add-alt-24.png", this::addTour);
        buttonRemoveTour = newButton("Remove to&ur", "down-hand.png", this::removeTour);

        tableInput = new FlatTableInput(200);
        tableInput.addTitle(Shared.getMessage("Presets and tours"), 26);
        tableInput.addTextField(Shared.getMessage("Preset"), 22);
        tableInput.addTextField(Shared.getMessage("Tour"), 22);
        // Time accepts values from 1 to 3600, shown in seconds.
        tableInput.addNumericTextField(Shared.getMessage("Time"), 1d, 3600d, 22);
        tableInput.setMeasurementUnits(Shared.getMessage("Time"), Shared.getMessage("seconds"), 75, 0);
        tableInput.setEditable(true);
        FlatPanel panelInput = new FlatPanel();
        panelInput.setLayout(new BorderLayout());
        // The input area's height follows the table's rows, so the split below gets the rest of
        // the space.
        panelInput.setPreferredSize(new Dimension(0, tableInput.getDimensionHeight() + 1));
        panelInput.add(tableInput.getScrollPane(), BorderLayout.CENTER);
        panelInput.setRaisedBorder(0, 0, 1, 0);

        tablePresets = new FlatTableVerticalFilter("Camera presets");
        // Preset rows are plain names, shown through toString.
        tablePresets.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Preset"), "toString", 1f, false, true, SwingConstants.LEFT));
        tablePresets.initialise();
        // Several presets may be selected, since addTour builds a tour from all the selected ones.
        tablePresets.table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        tablePresets.setMinimumSize(new Dimension(0, 0));
        tablePresets.setEditable(false);
        tablePresets.allowEditing(false);

        tableTours = new FlatTableVerticalFilter("Camera tours");
        tableTours.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Tour"), "name", 0.4f, false, true, SwingConstants.LEFT));
        // Shows how many presets each tour holds.
        tableTours.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Presets"), "lpreset.size", 0.2f, false, true, SwingConstants.CENTER));
        tableTours.initialise();
        // One tour at a time, for gotoTour and removeTour.
        tableTours.table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        tableTours.setMinimumSize(new Dimension(0, 0));
        tableTours.setEditable(false);
        tableTours.allowEditing(false);

        FlatSplitPane splitPane = new FlatSplitPane(JSplitPane.HORIZONTAL_SPLIT);
        splitPane.setOneTouchExpandable();
        // Extra width is shared equally between the two lists.
        splitPane.setResizeWeight(0.5);
        splitPane.setLeftComponent(tablePresets);
        splitPane.setRightComponent(tableTours);

        setLayout(new BorderLayout());
        add(panelInput, BorderLayout.NORTH);
        add(splitPane, BorderLayout.CENTER);
    }
}
