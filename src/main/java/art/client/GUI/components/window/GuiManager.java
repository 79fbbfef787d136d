package art.client.GUI.components.window;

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
     * here cannot open one.
     */
    private static final Map<String, String> mdeviceWindow = new HashMap<>();

    static {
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

    private static final String WINDOW_PROCEDURE_EXECUTOR = "art.library.tutor.gui.executor.WindowProcedureExecutor";

    private static final List<FlatWindow> lwindow = new ArrayList<>();

    public static synchronized Collection<FlatWindow> getWindows() {
        return new ArrayList<>(lwindow);
    }

    /**
     * Shows the window and keeps it while it is open
     */
    public static void show(ArticWindow window) {
        synchronized (GuiManager.class) {
            lwindow.add(window);
        }
        window.grants();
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
        remove(window);
        window.dispose();
    }

    /**
     * Opens the device's window, or brings it to the front when it is open
     */
    public static ArticWindow openDeviceWindowProperties(Device device) {
        for (FlatWindow window : getWindows()) {
            if (window instanceof ISessionPermissionsDevice && ((ISessionPermissionsDevice) window).getDevice().getIdentifier().equals(device.getIdentifier())) {
                window.setExtendedState(window.getExtendedState() & ~Frame.ICONIFIED);
                window.toFront();
                return (ArticWindow) window;
            }
        }
        return newDeviceWindow(device, new Class[]{Device.class}, new Object[]{device});
    }

    /**
     * Opens the device's window on the given commands
     */
    public static ArticWindow newCommandsWindow(Device device, DeviceCommands commands, DeviceMacro macro, boolean editing) {
        return newDeviceWindow(device, new Class[]{Device.class, DeviceCommands.class}, new Object[]{device, commands});
    }

    private static ArticWindow newDeviceWindow(Device device, Class[] lparameterType, Object[] lparameter) {
        try {
            String windowClassName = mdeviceWindow.get(device.getClassName());
            if (windowClassName == null)
                throw new ClassNotFoundException(device.getClassName());
            ArticWindow window = (ArticWindow) Class.forName(windowClassName).getConstructor(lparameterType).newInstance(lparameter);
            show(window);
            return window;
        } catch (Exception exception) {
            getWindows().stream().findAny().ifPresent(window -> FlatToast.showToast(window, Shared.getMessage("The device window could not be opened") + ". ", (byte) 2));
            return null;
        }
    }

    /**
     * Opens the window that runs the procedure
     */
    public static ArticWindow newTutorExecutorWindow(Procedure procedure) {
        try {
            ArticWindow window = (ArticWindow) Class.forName(WINDOW_PROCEDURE_EXECUTOR).getConstructor(Procedure.class).newInstance(procedure);
            show(window);
            return window;
        } catch (Exception exception) {
            return null;
        }
    }
}
