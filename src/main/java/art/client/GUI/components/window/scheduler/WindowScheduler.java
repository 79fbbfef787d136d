package art.client.GUI.components.window.scheduler;

import art.client.GUI.components.window.ArticWindow;
import art.client.models.Shared;

/**
 * Window of the permission group "Schedule tasks"; the session store names it by its class
 */
public class WindowScheduler extends ArticWindow {

    public WindowScheduler() {
        super(Shared.configuration.getLocale());
        setTitle(Shared.getMessage("Scheduler"));
    }

    @Override
    public void help() {
    }

    @Override
    public void edit(boolean value) {
    }
}
