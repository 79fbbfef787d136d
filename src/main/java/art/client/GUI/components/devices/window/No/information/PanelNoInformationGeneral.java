package art.client.GUI.components.devices.window.No.information;

import art.client.GUI.components.devices.window.PanelDeviceInformationGeneral;
import art.library.model.devices.tunnel.enviromental.no.No;

/**
 * The general information of a nitrogen oxide sensor: its information has no fields beyond those every device has.
 */
public class PanelNoInformationGeneral extends PanelDeviceInformationGeneral {

	public PanelNoInformationGeneral(No device) {
		super(device.getDeviceInformation(), device.getClassName());
	}
}
