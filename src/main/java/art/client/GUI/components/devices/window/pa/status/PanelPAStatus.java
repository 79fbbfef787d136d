package art.client.GUI.components.devices.window.pa.status;

import art.client.GUI.components.devices.window.PanelDeviceStatus;
import art.library.model.devices.audio.PA.Pa;

/**
 * The status of a public-address system: its general status in a tab.
 */
public class PanelPAStatus extends PanelDeviceStatus {

	public PanelPAStatus(Pa device) {
		super(device, new PanelPAStatusGeneral(device));
	}

	/**
	 * The panel holds nothing to release
	 */
	public void dispose() {
	}
}
