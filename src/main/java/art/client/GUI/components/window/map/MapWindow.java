/*
 * Main window of the client: a split pane with the device tree on the left and a MapTileGeneral on
 * the right, a File menu, and a Reload button. The File menu holds the windows, the synoptics, the
 * dataset export and the languages. The constructor runs menuBar, menuButtons, content, events and
 * texts in that order, because texts sets the captions of the items and the button that the
 * earlier steps create. reload refreshes the tree and the map; it is called by timer whenever the
 * model's update timestamp changes, and by setLanguage. A static field remembers the map of the
 * map window last opened or activated.
 */
package art.client.GUI.components.window.map;

import art.client.GUI.components.PanelTreeDevices;
import art.client.GUI.components.window.ArticWindow;
import art.client.GUI.components.window.GuiManager;
import art.client.GUI.components.window.map.view.maps.MapTileGeneral;
import art.client.maps.WindowSynoptic;
import art.client.models.Shared;
import art.client.utils.ArticSwingUtils;
import art.client.utils.EtdHistoricalWrapper;
import art.client.utils.interfaces.SessionPermissionsStore;
import art.library.gui.FlatGUI;
import art.library.gui.flat.FlatButton;
import art.library.gui.flat.FlatMenu;
import art.library.gui.flat.FlatMenuItem;
import art.library.gui.flat.FlatMenuItemRadio;
import art.library.gui.flat.FlatSplitPane;
import art.library.gui.flat.FlatToast;
import art.library.gui.flat.FlatWindow;
import art.library.model.devices.Device;
import art.library.utils.resources.Resources;

import java.awt.Component;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.JSplitPane;

/**
 * The main window of the client: the tree of the devices by group beside the map that shows them at
 * their positions. Double click on a device opens its window; the right button gives its commands.
 * The window menu switches the language.
 */
public class MapWindow extends ArticWindow {

    /**
     * Shared by all map windows; the window listener sets it, and dispose clears it only while it
     * still points to this window's map.
     */
    private static MapTileGeneral lastSelectedMap = null;

    public MapTileGeneral map = null;
    public PanelTreeDevices panelTreeDevices = null;

    private final String identifier;
    /**
     * Model timestamp seen at the last reload; -1 means none yet, so the first timer call reloads
     * unless the model also reports -1.
     */
    private long timestampUpdate = -1;
    /**
     * Set once the map has been focused on the devices, so later reloads keep the user's view.
     */
    private boolean focused = false;
    private FlatMenuItem menuReload = null;
    private FlatMenuItem menuDeviceManagement = null;
    private FlatMenu menuWindows = null;
    private FlatMenu menuSynoptics = null;
    private FlatMenuItem menuEtdDataset = null;
    private FlatMenu menuLanguage = null;
    private FlatButton buttonReload = null;
    private FlatSplitPane splitPane = null;

    public MapWindow() {
        // The default identifier "map" is the one that leaves the title without a suffix.
        this("map");
    }

    /**
     * @param identifier the name the window is asked for from outside (ListenerImplementation)
     */
    public MapWindow(String identifier) {
        super(Shared.configuration.getLocale());
        this.identifier = identifier;
        setIcon(Resources.getResourceURL("data/art.client/icons/24x24/maps-and-flags.png"));
        menuBar();
        menuButtons();
        content();
        events();
        texts();
        setSize(1200, 800);
        setLocationRelativeTo(null);
    }

    /**
     * The map of the window last brought to the front, or null
     */
    public static MapTileGeneral getLastSelectedMap() {
        return lastSelectedMap;
    }

    /**
     * The open map window with the identifier, or null
     */
    public static MapWindow getWindow(String identifier) {
        // Returns the first window in GuiManager's list that is a MapWindow with an equal
        // identifier.
        for (FlatWindow window : GuiManager.getWindows()) {
            if (window instanceof MapWindow && ((MapWindow) window).identifier.equals(identifier))
                return (MapWindow) window;
        }
        return null;
    }

    public String getIdentifier() {
        return identifier;
    }

    private void menuBar() {
        menuReload = new FlatMenuItem();
        menuReload.addActionListener(e -> reload());

        menuLanguage = new FlatMenu();
        // One radio item per key of the configured messages, in sorted order; each lambda captures
        // its own loop value, so each item switches to its own language.
        for (String language : Shared.configuration.lmessage.keySet().stream().sorted().collect(Collectors.toList())) {
            FlatMenuItemRadio menuItem = new FlatMenuItemRadio(language);
            menuItem.setObject(language);
            menuItem.addActionListener(e -> setLanguage(language));
            menuLanguage.add(menuItem);
        }

        // the window of the devices' management, looked up by name as GuiManager does the device windows
        menuDeviceManagement = new FlatMenuItem();
        menuDeviceManagement.addActionListener(e -> openWindow("art.client.GUI.components.devices.management.WindowDeviceManagement"));

        // the other windows of the client, those the session may open: title, class, [permission group, feature]
        menuWindows = new FlatMenu();
        for (String[] window : WINDOWS) {
            // Permissions are checked once, while the menu is built; a window the session may not
            // open never gets an item.
            if (isPermitted(window)) {
                FlatMenuItem menuItem = new FlatMenuItem(Shared.getMessage(window[0]));
                // The untranslated title is kept as the action command so texts can translate it
                // again after a language switch.
                menuItem.setActionCommand(window[0]);
                menuItem.addActionListener(e -> openWindow(window[1]));
                menuWindows.add(menuItem);
            }
        }

        // the synoptics of art.client.maps, and the export of the traffic counters' data by day
        menuSynoptics = new FlatMenu();
        for (String synoptic : WindowSynoptic.SYNOPTICS) {
            // Synoptic names are shown as they are; texts does not translate them.
            FlatMenuItem menuItem = new FlatMenuItem(synoptic);
            menuItem.addActionListener(e -> openSynoptic(synoptic));
            menuSynoptics.add(menuItem);
        }
        menuEtdDataset = new FlatMenuItem();
        menuEtdDataset.addActionListener(e -> {
            EtdHistoricalWrapper.generateDataset();
            FlatToast.showToast(this, Shared.getMessage("The ETD dataset is being written to the folder dataset") + ". ", FlatToast.TOAST_INFORMATION);
        });

        menu.add(menuReload);
        menu.add(menuDeviceManagement);
        menu.add(menuWindows);
        menu.add(menuSynoptics);
        menu.add(menuEtdDataset);
        menu.add(menuLanguage);
        menu.addSeparator();
    }

    private void menuButtons() {
        buttonReload = new FlatButton(Shared.getMessage("&Reload"));
        buttonReload.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/arrows.png"));
        buttonReload.addActionListener(e -> reload());
        addButtonMenu(buttonReload);
    }

    private void content() {
        map = new MapTileGeneral();
        splitPane = new FlatSplitPane(JSplitPane.HORIZONTAL_SPLIT);
        splitPane.setRightComponent(map);
        // The tree is placed before the divider is set to 320, because treeDevices restores
        // whatever divider location the pane had before it.
        treeDevices();
        splitPane.setDividerLocation(320);
        setContent(splitPane);
    }

    /**
     * The tree of the devices beside the map, its title, labels and sort choices in the current language
     */
    private void treeDevices() {
        panelTreeDevices = new PanelTreeDevices(Shared.getMessage("Devices"), "");
        // Only the Device objects of a tree selection reach the map; a selection without any
        // devices leaves the map as it was.
        panelTreeDevices.treeFilter.addListener(ArticSwingUtils.getTreeListenerSelected(lselected -> {
            List<Device> ldevice = lselected.stream().filter(Device.class::isInstance).map(Device.class::cast).collect(Collectors.toList());
            if (!ldevice.isEmpty())
                map.selectDevices(ldevice);
        }));
        // A double click opens the properties window of a device; a double click on any other node
        // does nothing.
        panelTreeDevices.treeFilter.addListener(ArticSwingUtils.getTreeListenerDoubleClick(selected -> {
            if (selected instanceof Device)
                GuiManager.openDeviceWindowProperties((Device) selected);
        }));
        // treeDevices also runs on a language change, so the divider position is saved before the
        // left component is replaced and restored after.
        int location = splitPane.getDividerLocation();
        splitPane.setLeftComponent(panelTreeDevices);
        splitPane.setDividerLocation(location);
    }

    private void events() {
        // Both opening and activating make this window's map the last selected one.
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowActivated(WindowEvent e) {
                lastSelectedMap = map;
            }

            @Override
            public void windowOpened(WindowEvent e) {
                lastSelectedMap = map;
            }

            @Override
            public void windowClosing(WindowEvent e) {
                // the client ends with its last map window
                if (GuiManager.getWindows().stream().noneMatch(window -> window instanceof MapWindow && window != MapWindow.this))
                    System.exit(0);
            }
        });
    }

    /**
     * The texts of the window, in the language of the configuration
     */
    private void texts() {
        // Identifier "2" gives the translated "Map" followed by " 2"; identifier "map" gives "Map"
        // alone.
        setTitle(Shared.getMessage("Map") + (identifier.equals("map") ? "" : " " + identifier));
        menu.setText(FlatGUI.configuration.getMessage("&File"));
        menuReload.setText(Shared.getMessage("&Reload"));
        menuDeviceManagement.setText(Shared.getMessage("Device management"));
        menuWindows.setText(Shared.getMessage("Windows"));
        // Window items are translated again from their action commands, the keys their titles were
        // built from.
        for (Component component : menuWindows.getMenuComponents())
            ((FlatMenuItem) component).setText(Shared.getMessage(((FlatMenuItem) component).getActionCommand()));
        menuSynoptics.setText(Shared.getMessage("Synoptics"));
        menuEtdDataset.setText(Shared.getMessage("Export ETD dataset"));
        menuLanguage.setText(Shared.getMessage("Language"));
        // Selects the radio item whose language equals the configured one and clears the others.
        for (Component component : menuLanguage.getMenuComponents()) {
            if (component instanceof FlatMenuItemRadio)
                ((FlatMenuItemRadio) component).setSelected(((FlatMenuItemRadio) component).getObject().equals(Shared.configuration.general.language));
        }
        // the button takes the width of its text
        removeComponentMenu(buttonReload);
        buttonReload.setPreferredSize(null);
        buttonReload.setText(Shared.getMessage("&Reload"));
        addButtonMenu(buttonReload);
    }

    /**
     * Switches the language of the client and shows this window's texts in it
     */
    public void setLanguage(String language) {
        // If the configuration refuses the language, a toast says so, and the steps below still
        // run with whatever language it kept.
        try {
            Shared.configuration.setLanguage(language);
        } catch (Exception exception) {
            FlatToast.showToast(this, Shared.getMessage("Language not available") + ". ", FlatToast.TOAST_ERROR);
        }
        // The tree is rebuilt with its new labels first and the texts second; reload comes last so
        // that the new tree is filled.
        treeDevices();
        texts();
        reload();
    }

    /**
     * Each row holds the message key of the title and the class name of the window, and optionally
     * a permission group and a feature.
     */
    private static final String[][] WINDOWS = {
        {"Reports generator", "art.client.GUI.components.window.reports.WindowReports"},
        {"Sequence Management Window", "art.client.GUI.components.window.cctv.sequences.SequencesWindow"},
        {"Settings", "art.client.GUI.components.window.configuration.WindowTranslations", "General", "art.client.GUI.SettingsWindow"},
        {"Permissions manager", "art.client.GUI.components.window.permissions.management.WindowPermissionsManagement", "General", "art.client.GUI.PermissionsManagementWindow"},
        {"VMS Overview", "art.client.GUI.components.window.vms.overview.WindowVmsOverview"},
        {"VMS pictogram library", "art.client.GUI.components.window.vms.pictogramlibrary.WindowVmsPictogramLibrary"},
        {"Workspace Manager", "art.client.GUI.components.window.windowScenariosManager.WindowsWorkSpace"},
        {"Historical Meteos' Sensors Window", "art.client.GUI.components.window.meteo.historical.MeteosHistoricalWindow"},
        {"GIS manager", "art.client.GUI.components.window.gismanager.WindowGisManager"},
        {"Cards selector", "art.library.card.gui.WindowCardSelector"},
        {"Card edition", "art.client.GUI.components.window.card.edition.WindowCardEdition"},
        {"Procedure sender", "art.library.tutor.gui.executor.WindowProcedureExecutor"},
        {"Procedure editor", "art.library.tutor.gui.WindowProcedureEditor"}
    };

    /**
     * Any exception, such as a class that can't be found, counts as not permitted, so that entry
     * is left out of the menu.
     */
    private static boolean isPermitted(String[] window) {
        try {
            // Rows with four entries ask the session for the feature; shorter rows ask
            // SessionPermissionsStore for the visit permission of the class.
            if (window.length > 2)
                return Shared.model.currentSession.getPermissionFeature(window[2], window[3]);
            return SessionPermissionsStore.getVisitPermissionFor(Class.forName(window[1]));
        } catch (Exception exception) {
            return false;
        }
    }

    /**
     * Brings the window of the class to the front, or opens it
     */
    private void openWindow(String className) {
        try {
            // An open window whose class has exactly this name is brought to the front instead of
            // a second one being opened.
            for (FlatWindow window : GuiManager.getWindows()) {
                if (window.getClass().getName().equals(className)) {
                    window.toFront();
                    return;
                }
            }
            // The class is built by reflection through its public no-argument constructor and cast
            // to ArticWindow; any failure, from loading the class to the cast, ends in the error
            // toast.
            GuiManager.show((ArticWindow) Class.forName(className).getConstructor().newInstance());
        } catch (Exception exception) {
            FlatToast.showToast(this, Shared.getMessage("The window could not be opened") + ". ", FlatToast.TOAST_ERROR);
        }
    }

    private void openSynoptic(String name) {
        try {
            // Each choice opens a new synoptic window, even when one with that name is already
            // open.
            GuiManager.show(new WindowSynoptic(name));
        } catch (Exception exception) {
            FlatToast.showToast(this, Shared.getMessage("The window could not be opened") + ". ", FlatToast.TOAST_ERROR);
        }
    }

    @Override
    public void reload() {
        panelTreeDevices.reload();
        map.reload();
        // the map first shows every device when they arrive
        if (!focused && !map.getDevices().isEmpty()) {
            // The flag is set only once devices exist, so reloads that find none keep trying.
            focused = true;
            map.focus(map.getDevices());
        }
    }

    /**
     * Shows the devices again when the servers have sent changes
     */
    @Override
    public void timer() {
        long timestamp = Shared.model.modelDevices.getTimestampUpdate();
        // Reloads only when the model's update timestamp has changed since the last call, so ticks
        // without changes do no work.
        if (timestamp != timestampUpdate) {
            timestampUpdate = timestamp;
            reload();
        }
    }

    @Override
    public void help() {
    }

    @Override
    public void edit(boolean value) {
    }

    @Override
    public void dispose() {
        // Another window may have been activated since this one; in that case its map is left in
        // place.
        if (lastSelectedMap == map)
            lastSelectedMap = null;
        super.dispose();
    }
}
