package art.client.GUI.components.devices.window.Co.status;

import art.client.GUI.components.devices.window.PanelDeviceStatus;
import art.library.model.devices.tunnel.enviromental.co.Co;

/**
 * The status of a carbon monoxide sensor: its general status in a tab.
 */
public class PanelCoStatus extends PanelDeviceStatus {

	public PanelCoStatus(Co device) {
		super(device, new PanelCoStatusGeneral(device));
	}
}
