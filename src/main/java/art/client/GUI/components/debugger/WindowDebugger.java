package art.client.GUI.components.debugger;

import art.client.GUI.components.window.ArticWindow;
import art.client.models.Shared;

/**
 * Window of the permission group "Debug"; the session store names it by its class
 */
public class WindowDebugger extends ArticWindow {

    public WindowDebugger() {
        super(Shared.configuration.getLocale());
        setTitle(Shared.getMessage("Debugger"));
    }

    @Override
    public void help() {
    }

    @Override
    public void edit(boolean value) {
    }
}
