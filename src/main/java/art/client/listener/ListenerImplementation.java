package art.client.listener;

import art.client.GUI.components.window.GuiManager;
import art.client.GUI.components.window.map.MapWindow;
import art.library.gui.flat.FlatWindow;
import art.library.model.transactions.client.ParametersWindow;

import java.awt.EventQueue;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * What the client does when it is driven from outside (ControllerListenerHttp): map windows shown and
 * hidden by identifier, the windows restarted, the client closed
 */
public class ListenerImplementation {

    /**
     * Shows the map window with the identifier (a new one when there is none) at the bounds, centre,
     * zoom and device layers given
     */
    public Boolean showWindow(ParametersWindow parameters) throws Exception {
        EventQueue.invokeAndWait(() -> {
            MapWindow window = MapWindow.getWindow(parameters.identifier);
            boolean isNew = window == null;
            if (isNew)
                window = new MapWindow(parameters.identifier);
            window.setBounds(parameters.x, parameters.y, parameters.w, parameters.h);
            window.map.setZoom(parameters.zoom);
            window.map.setCenter(parameters.latitude, parameters.longitude);
            window.map.ldeviceLayer = parameters.deviceLayers;
            if (isNew)
                GuiManager.show(window);
            else
                window.toFront();
        });
        return true;
    }

    public Boolean hideWindow(String identifier) throws Exception {
        AtomicBoolean hidden = new AtomicBoolean(false);
        EventQueue.invokeAndWait(() -> {
            MapWindow window = MapWindow.getWindow(identifier);
            if (window != null) {
                window.dispose();
                hidden.set(true);
            }
        });
        return hidden.get();
    }

    public Boolean hideWindows() throws Exception {
        EventQueue.invokeAndWait(() -> GuiManager.getWindows().forEach(FlatWindow::dispose));
        return true;
    }

    /**
     * Closes every window and opens the map again
     */
    public Boolean restart() throws Exception {
        hideWindows();
        EventQueue.invokeAndWait(() -> GuiManager.show(new MapWindow()));
        return true;
    }

    /**
     * Ends the client a moment later, once the caller has its answer
     */
    public void close() {
        new Thread(() -> {
            try {
                Thread.sleep(500);
            } catch (InterruptedException exception) {
            }
            System.exit(0);
        }).start();
    }
}
