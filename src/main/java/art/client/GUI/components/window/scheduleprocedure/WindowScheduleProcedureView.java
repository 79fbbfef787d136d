package art.client.GUI.components.window.scheduleprocedure;

import art.client.GUI.components.window.ArticWindow;
import art.client.models.Shared;

/**
 * Window of the permission group "Schedule tasks"; the session store names it by its class
 */
public class WindowScheduleProcedureView extends ArticWindow {

    public WindowScheduleProcedureView() {
        super(Shared.configuration.getLocale());
        setTitle(Shared.getMessage("Scheduled procedures"));
    }

    @Override
    public void help() {
    }

    @Override
    public void edit(boolean value) {
    }
}
