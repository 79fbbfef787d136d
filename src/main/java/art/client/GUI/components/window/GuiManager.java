/*
 * Opens device windows and the procedure window by reflection from class names, and keeps a list
 * of the client's open windows under the class lock. A device's class name picks its window: a
 * dedicated class from mdeviceWindow, built with the device (and the commands when given), or else
 * an AbstractDeviceWindow filled with the panels listed for its family in mdevicePanels. show
 * lists a window before calling its grants() and makes it visible only if it is still listed
 * afterwards; ArticWindow.dispose calls remove, so disposed windows leave the list. A window that
 * fails to open is reported in a toast on some open window, and null is returned.
 */
package art.client.GUI.components.window;

import art.client.GUI.components.devices.window.Abstract.AbstractDeviceWindow;
import art.client.GUI.components.devices.window.DeviceWindow;
import art.client.models.Shared;
import art.client.utils.interfaces.ISessionPermissionsDevice;
import art.library.gui.flat.FlatToast;
import art.library.gui.flat.FlatWindow;
import art.library.model.devices.Device;
import art.library.model.devices.DeviceCommands;
import art.library.model.devices.DeviceMacro;
import art.library.model.transactions.tutor.Procedure;

import java.awt.Frame;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Opens the client's windows and keeps those that are open
 */
public class GuiManager {

    /**
     * The window of each device family, by the family's device class; windows are looked up by name
     * so that the windows of the client build apart from this manager. A family that has no window
     * here opens in the generic device window when it has panels below, else it cannot open one.
     */
    private static final Map<String, String> mdeviceWindow = new HashMap<>();

    static {
        // Keys must equal Device.getClassName() exactly, and each window class needs a public
        // constructor taking Device, plus one taking Device and DeviceCommands for
        // newCommandsWindow; classes load only when a window opens, so a wrong name surfaces then
        // as the error toast.
        mdeviceWindow.put("art.library.model.devices.tunnel.enviromental.co.Co", "art.client.GUI.components.devices.window.Co.WindowCo");
        mdeviceWindow.put("art.library.model.devices.tunnel.enviromental.no.No", "art.client.GUI.components.devices.window.No.WindowNo");
        mdeviceWindow.put("art.library.model.devices.tunnel.enviromental.anemometer.Anemometer", "art.client.GUI.components.devices.window.anemometer.WindowAnemometer");
        mdeviceWindow.put("art.library.model.devices.audio.PA.Pa", "art.client.GUI.components.devices.window.pa.WindowPA");
        mdeviceWindow.put("art.library.model.devices.sos.Sos", "art.client.GUI.components.devices.window.vms.sos.WindowSos");
        mdeviceWindow.put("art.library.model.devices.parking.Parking", "art.client.GUI.components.devices.window.parking.WindowParking");
        mdeviceWindow.put("art.library.model.devices.traveltime.route.Route", "art.client.GUI.components.devices.window.traveltime.route.WindowRoute");
        mdeviceWindow.put("art.library.model.devices.traveltime.segment.Segment", "art.client.GUI.components.devices.window.traveltime.segment.WindowSegment");
        mdeviceWindow.put("art.library.model.devices.cctv.camera.Camera", "art.client.GUI.components.devices.window.camera.WindowCamera");
    }

    /**
     * The families with panels and no window of their own, by the family's device class: the icon of
     * the generic device window (AbstractDeviceWindow) and its tabs, in order, each the panel class
     * and the tab: INFORMATION, STATUS, CONFIGURATION or ACTION of AbstractDeviceWindow.TabPanel
     * (the panel goes into the frame of that tab; PanelDeviceDataUtil there shows the fields of the
     * information or status), else the title of a tab that holds the panel itself.
     */
    private static final Map<String, String> mdeviceIcon = new HashMap<>();
    private static final Map<String, String[][]> mdevicePanels = new HashMap<>();

    static {
        // Prefix shared by every panel class name below.
        String window = "art.client.GUI.components.devices.window.";
        String panelData = window + "Abstract.AutomationPanels.PanelDeviceDataUtil";
        // These two pairs are shared by every family; neither first element is a TabPanel name, so
        // both become tabs titled by the translated text.
        String[] panelHistory = {"History", window + "PanelDeviceHistory"};
        String[] panelEffectiveView = {"Effective view", window + "PanelEffectiveView"};
        // Matching against TabPanel names is exact and case-sensitive: "Information" gives a
        // titled tab holding the opacimeter's own panel, while "ACTION" puts the commands panel
        // into the action frame.
        addDevicePanels("art.library.model.devices.tunnel.enviromental.opacimeter.Opacimeter", "opacimeter.png",
                new String[]{"Information", window + "Opacimeter.information.PanelOpacimeterInformation"},
                new String[]{"Status", window + "Opacimeter.status.PanelOpacimeterStatus"},
                panelHistory, panelEffectiveView,
                new String[]{"ACTION", window + "Opacimeter.actions.PanelOpacimeterCommands"});
        addDevicePanels("art.library.model.devices.barrier.Barrier", "barrier.png",
                new String[]{"Information", window + "barrier.information.PanelBarrierInformation"},
                new String[]{"Status", window + "barrier.status.PanelBarrierStatus"},
                panelHistory, panelEffectiveView);
        // "STATUS" puts PanelDeviceDataUtil into the status frame while the banner's own
        // information panel gets a titled tab.
        addDevicePanels("art.library.model.devices.vms.banner.Banner", "banner.png",
                new String[]{"Information", window + "banner.information.PanelBannerInformation"},
                new String[]{"STATUS", panelData},
                panelHistory, panelEffectiveView);
        addDevicePanels("art.library.model.devices.signalsboard.SignalsBoard", "signals-board.png",
                new String[]{"Information", window + "signalsboard.information.PanelSignalsBoardInformation"},
                new String[]{"STATUS", panelData},
                panelHistory, panelEffectiveView,
                new String[]{"ACTION", window + "signalsboard.actions.PanelSignalsBoardCommands"});
        addDevicePanels("art.library.model.devices.electricity.ups.Ups", "merawex.png",
                new String[]{"INFORMATION", panelData},
                new String[]{"STATUS", panelData},
                panelHistory, panelEffectiveView);
        addDevicePanels("art.library.model.devices.aid.Aid", "aid.png",
                new String[]{"INFORMATION", panelData},
                new String[]{"STATUS", panelData},
                panelHistory, panelEffectiveView,
                new String[]{"ACTION", window + "aid.actions.PanelAidCommandsAlternative"});
        // Tab order follows the arguments, so the two time-to-leave tabs come between information
        // and status.
        addDevicePanels("art.library.model.devices.rzeszow.customs.Customs", "customs.png",
                new String[]{"INFORMATION", panelData},
                new String[]{"Time to leave LPR", window + "customs.information.PanelCustomsInformationTimeToLeaveLPR"},
                new String[]{"Time to leave VMS", window + "customs.information.PanelCustomsInformationTimeToLeaveVMS"},
                new String[]{"STATUS", panelData},
                panelHistory, panelEffectiveView);
        // "Actions" is no TabPanel name, so the transcoder's actions get a titled tab instead of
        // the action frame.
        addDevicePanels("art.library.model.devices.cctv.transcoding.VideoTranscoder", "monitor65.png",
                new String[]{"Information", window + "transcoder.information.PanelTranscoderInformation"},
                new String[]{"Status", window + "transcoder.status.PanelTranscoderStatus"},
                panelHistory, panelEffectiveView,
                new String[]{"Actions", window + "transcoder.actions.PanelTranscoderActions"});
        addDevicePanels("art.library.model.devices.cctv.mura.Mura", "window30.png",
                new String[]{"INFORMATION", panelData},
                new String[]{"STATUS", panelData},
                new String[]{"Configuration", window + "cctv.mura.configuration.PanelMuraConfiguration"},
                panelHistory, panelEffectiveView);
        addDevicePanels("art.library.model.devices.colors.controller.M.M_Controller", "traffic-light.png",
                new String[]{"INFORMATION", panelData},
                new String[]{"STATUS", panelData},
                new String[]{"Configuration", window + "colors.junction.configuration.PanelJunctionConfiguration"},
                panelHistory, panelEffectiveView);
        addDevicePanels("art.library.model.devices.etd.Etd", "car189.png",
                new String[]{"INFORMATION", panelData},
                new String[]{"STATUS", panelData},
                panelHistory, panelEffectiveView);
        addDevicePanels("art.library.model.devices.colors.area.Area", "traffic-light.png",
                new String[]{"INFORMATION", panelData},
                new String[]{"STATUS", panelData},
                new String[]{"Configuration", window + "colors.area.configuration.PanelAreaConfiguration"},
                panelHistory, panelEffectiveView);
        // Registers the same panels under two class names, one ending in asf.Asf and one in
        // pvv.Pvv.
        for (String vms : new String[]{"asf.Asf", "pvv.Pvv"})
            addDevicePanels("art.library.model.devices.vms." + vms, "vms.png",
                    new String[]{"INFORMATION", panelData},
                    new String[]{"STATUS", panelData},
                    panelHistory, panelEffectiveView);
        addDevicePanels("art.library.model.devices.vms.general.VmsGeneral", "vms.png",
                new String[]{"INFORMATION", panelData},
                new String[]{"STATUS", panelData},
                panelHistory, panelEffectiveView,
                new String[]{"ACTION", window + "vms.general.actions.messages.PanelVmsMessages"});
    }

    /**
     * A later call for the same class replaces the earlier entry; the icon name gets the 24x24
     * directory prefix, and the pairs are kept in the order given, which becomes the tab order.
     */
    private static void addDevicePanels(String deviceClassName, String icon, String[]... lpanel) {
        mdeviceIcon.put(deviceClassName, "data/art.client/icons/24x24/" + icon);
        mdevicePanels.put(deviceClassName, lpanel);
    }

    /**
     * Loaded by name only when a procedure window opens.
     */
    private static final String WINDOW_PROCEDURE_EXECUTOR = "art.library.tutor.gui.executor.WindowProcedureExecutor";

    /**
     * Guarded by the GuiManager class lock, which getWindows and remove take as static
     * synchronized methods and show takes around its add.
     */
    private static final List<FlatWindow> lwindow = new ArrayList<>();

    public static synchronized Collection<FlatWindow> getWindows() {
        // A copy, so callers can loop over it while windows open or close.
        return new ArrayList<>(lwindow);
    }

    /**
     * Shows the window and keeps it while it is open
     */
    public static void show(ArticWindow window) {
        // Listing the window before grants() lets grants close it through
        // removeWindowFromPermissions, which the contains check below then sees.
        synchronized (GuiManager.class) {
            lwindow.add(window);
        }
        try {
            window.grants();
        } catch (RuntimeException exception) {
            // A window that could not be opened is not kept
            removeWindowFromPermissions(window);
            // Rethrown once the window is removed and disposed; newDeviceWindow catches it and
            // shows its toast.
            throw exception;
        }
        // Windows that don't size themselves get a default size, centred on the screen
        if (window.getWidth() < 200 || window.getHeight() < 150) {
            window.setSize(1000, 700);
            window.setLocationRelativeTo(null);
        }
        // A window that grants() removed from the list is never made visible.
        if (lwindow.contains(window))
            window.setVisible(true);
    }

    /**
     * The window is closed; it is no longer kept
     */
    public static synchronized void remove(FlatWindow window) {
        lwindow.remove(window);
    }

    /**
     * The session may not use the window: it closes
     */
    public static void removeWindowFromPermissions(ArticWindow window) {
        // ArticWindow.dispose calls remove again; that second removal finds nothing and changes
        // nothing.
        remove(window);
        window.dispose();
    }

    /**
     * Opens the device's window, or brings it to the front when it is open
     */
    public static ArticWindow openDeviceWindowProperties(Device device) {
        // Only windows implementing ISessionPermissionsDevice count, matched by device identifier;
        // the first match wins.
        for (FlatWindow window : getWindows()) {
            if (window instanceof ISessionPermissionsDevice && ((ISessionPermissionsDevice) window).getDevice().getIdentifier().equals(device.getIdentifier())) {
                // Clears only the ICONIFIED bit, so a minimised window that was maximised comes
                // back maximised: ICONIFIED plus MAXIMIZED_BOTH becomes MAXIMIZED_BOTH.
                window.setExtendedState(window.getExtendedState() & ~Frame.ICONIFIED);
                window.toFront();
                return (ArticWindow) window;
            }
        }
        return newDeviceWindow(device, new Class[]{Device.class}, new Object[]{device});
    }

    /**
     * Opens the device's window on its actions, with the given commands
     */
    public static ArticWindow newCommandsWindow(Device device, DeviceCommands commands, DeviceMacro macro, boolean editing) {
        // No open window is looked for here, so a second window for the same device can open.
        ArticWindow window = newDeviceWindow(device, new Class[]{Device.class, DeviceCommands.class}, new Object[]{device, commands});
        // A null from a failed open is not a DeviceWindow, so null is returned without selecting a
        // tab.
        if (window instanceof DeviceWindow)
            ((DeviceWindow) window).setSelectedTab(Shared.getMessage("Actions"));
        return window;
    }

    private static ArticWindow newDeviceWindow(Device device, Class[] lparameterType, Object[] lparameter) {
        try {
            // A dedicated window takes precedence over a family's panel list.
            String windowClassName = mdeviceWindow.get(device.getClassName());
            ArticWindow window = null;
            // The constructor chosen by the parameter types must exist, else NoSuchMethodException
            // lands in the catch; the generic window gets commands only when a second parameter
            // was passed, and a class in neither map ends in ClassNotFoundException and the toast.
            if (windowClassName != null)
                window = (ArticWindow) Class.forName(windowClassName).getConstructor(lparameterType).newInstance(lparameter);
            else if (mdevicePanels.containsKey(device.getClassName()))
                window = newAbstractDeviceWindow(device, (lparameter.length > 1) ? (DeviceCommands) lparameter[1] : null);
            else
                throw new ClassNotFoundException(device.getClassName());
            show(window);
            return window;
        } catch (Exception exception) {
            // The toast needs a window to sit on, so with none open only null comes back; the
            // exception is not printed here.
            getWindows().stream().findAny().ifPresent(window -> FlatToast.showToast(window, Shared.getMessage("The device window could not be opened") + ". ", FlatToast.TOAST_ERROR));
            return null;
        }
    }

    /**
     * The generic device window with the panels of the device's family
     */
    private static ArticWindow newAbstractDeviceWindow(Device device, DeviceCommands commands) throws Exception {
        String icon = mdeviceIcon.get(device.getClassName());
        String[][] lpanel = mdevicePanels.get(device.getClassName());
        // The instance initialiser runs after AbstractDeviceWindow's constructor, so panels are
        // added once the device is set.
        return new AbstractDeviceWindow(device) {
            {
                // Null when opened through openDeviceWindowProperties.
                deviceCommands = commands;
                for (String[] panel : lpanel) {
                    // A panel class that cannot be loaded throws out of the initialiser, aborting
                    // the whole window; newDeviceWindow then shows its toast.
                    Class panelClass = Class.forName(panel[1]);
                    // No matching TabPanel name gives null, and the panel goes into a tab titled
                    // by the translated first element.
                    TabPanel tabPanel = Arrays.stream(TabPanel.values()).filter(tab -> tab.name().equals(panel[0])).findAny().orElse(null);
                    if (tabPanel != null)
                        setPanel(panelClass, tabPanel);
                    else
                        setPanel(panelClass, Shared.getMessage(panel[0]));
                }
            }

            @Override
            protected String getWindowIcon() {
                return icon;
            }

            @Override
            protected Class getDeviceClass() {
                // The device's runtime class, for a barrier its Barrier class.
                return device.getClass();
            }
        };
    }

    /**
     * Opens the window that runs the procedure
     */
    public static ArticWindow newTutorExecutorWindow(Procedure procedure) {
        try {
            // The executor class needs a public constructor taking a Procedure.
            ArticWindow window = (ArticWindow) Class.forName(WINDOW_PROCEDURE_EXECUTOR).getConstructor(Procedure.class).newInstance(procedure);
            show(window);
            return window;
        } catch (Exception exception) {
            // Unlike device windows, the failure is printed before the toast.
            exception.printStackTrace();
            getWindows().stream().findAny().ifPresent(window -> FlatToast.showToast(window, Shared.getMessage("The procedure window could not be opened") + ". ", FlatToast.TOAST_ERROR));
            return null;
        }
    }
}
