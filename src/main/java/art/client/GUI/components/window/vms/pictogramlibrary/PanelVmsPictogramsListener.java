package art.client.GUI.components.window.vms.pictogramlibrary;

import art.library.model.devices.vms.general.commands.VmsGeneralCommandsPictogram;

/**
 * Receives the pictogram accepted in the library for a VMS
 */
public abstract class PanelVmsPictogramsListener {

    public abstract void acceptVmsPictograms(VmsGeneralCommandsPictogram vmsGeneralCommandsPictogram);
}
