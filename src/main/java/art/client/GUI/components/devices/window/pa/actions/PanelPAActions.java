package art.client.GUI.components.devices.window.pa.actions;

import art.client.GUI.components.devices.window.Abstract.Actions.AbstractPanelDeviceActions;
import art.library.model.devices.audio.PA.Pa;
import art.library.model.devices.audio.PA.PaCommands;

/**
 * The actions of a public-address system (its commands and their results); closing it releases the
 * audio player of the commands.
 */
public class PanelPAActions extends AbstractPanelDeviceActions {

	public PanelPAActions(Pa pa, PaCommands commands) {
		super(pa, commands, PanelPACommands.class);
	}

	public void dispose() {
		if (panelDeviceCommands != null) {
			((PanelPACommands) panelDeviceCommands).dispose();
		}
	}
}
