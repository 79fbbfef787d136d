package art.client.GUI.components.devices.window.Opacimeter.status;

import art.client.GUI.components.devices.window.PanelDeviceStatus;
import art.library.model.devices.tunnel.enviromental.opacimeter.Opacimeter;

/**
 * The status of an opacimeter: its general status in a tab.
 */
public class PanelOpacimeterStatus extends PanelDeviceStatus {

	public PanelOpacimeterStatus(Opacimeter device) {
		super(device, new PanelOpacimeterStatusGeneral(device));
	}
}
