package art.client.GUI.components.devices.window.No.status;

import art.client.GUI.components.devices.window.PanelDeviceStatus;
import art.library.model.devices.tunnel.enviromental.no.No;

/**
 * The status of a nitrogen oxide sensor: its general status in a tab.
 */
public class PanelNoStatus extends PanelDeviceStatus {

	public PanelNoStatus(No device) {
		super(device, new PanelNoStatusGeneral(device));
	}
}
