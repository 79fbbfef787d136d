package art.client.models;

import art.client.controllers.ControllerDevice;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The client's model: the devices the servers serve, the command menus, the GUI sizes, the session of
 * the user and the controllers that reach each server (by key, or a device server by its address and port)
 */
public class Model {

    public ModelDevices modelDevices = new ModelDevices();
    public ModelCommands modelCommands = new ModelCommands();
    public ModelGui modelGui = new ModelGui();
    public ModelVideoViewer modelVideoViewer = new ModelVideoViewer();
    public Session currentSession = null;

    private final Map<String, Object> mcontroller = new LinkedHashMap<>();

    public synchronized void addController(String key, Object controller) {
        mcontroller.put(key, controller);
    }

    public synchronized Object getController(String key) {
        return mcontroller.get(key);
    }

    public synchronized Object getController(String serverAddress, int serverPort) {
        for (Object controller : mcontroller.values()) {
            if (controller instanceof ControllerDevice
                    && ((ControllerDevice) controller).getConfiguration().address.equals(serverAddress)
                    && ((ControllerDevice) controller).getConfiguration().port == serverPort)
                return controller;
        }
        return null;
    }

    public synchronized Object[] getControllers() {
        return mcontroller.values().toArray();
    }
}
