package art.client.GUI.components.devices.window.Co.information;

import art.client.GUI.components.devices.window.PanelDeviceInformationGeneral;
import art.library.model.devices.tunnel.enviromental.co.Co;

/**
 * The general information of a carbon monoxide sensor: its information has no fields beyond those every device has.
 */
public class PanelCoInformationGeneral extends PanelDeviceInformationGeneral {

	public PanelCoInformationGeneral(Co device) {
		super(device.getDeviceInformation(), device.getClassName());
	}
}
