package art.client.GUI.components.devices.window.anemometer.status;

import art.client.GUI.components.devices.window.PanelDeviceStatus;
import art.library.model.devices.tunnel.enviromental.anemometer.Anemometer;

/**
 * The status of an anemometer: its general status in a tab.
 */
public class PanelAnemometerStatus extends PanelDeviceStatus {

	public PanelAnemometerStatus(Anemometer device) {
		super(device, new PanelAnemometerStatusGeneral(device));
	}
}
