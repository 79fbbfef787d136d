package art.client.GUI.components.window.vms.pictogramlibrary;

import art.library.model.devices.vms.general.commands.VmsGeneralCommandsPictogram;

/**
 * Receives what happens to a pictogram of the library: it is selected, renamed or accepted
 */
public abstract class PanelVmsGraphicListenerPictogram {

    public abstract void selected(PanelVmsGraphicPictogram panelVmsGraphicPictogram);

    public abstract void name(VmsGeneralCommandsPictogram vmsGeneralCommandsPictogram, String name);

    public abstract void accepted(VmsGeneralCommandsPictogram vmsGeneralCommandsPictogram);
}
