package art.client.GUI.components.devices.window.vms.sos.status;

import art.client.GUI.components.devices.window.PanelDeviceStatus;
import art.library.model.devices.sos.Sos;

/**
 * The status of an SOS post: its general status in a tab.
 */
public class PanelSosStatus extends PanelDeviceStatus {

	public PanelSosStatus(Sos device) {
		super(device, new PanelSosStatusGeneral(device));
	}
}
