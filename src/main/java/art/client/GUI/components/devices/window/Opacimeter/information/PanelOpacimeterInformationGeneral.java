package art.client.GUI.components.devices.window.Opacimeter.information;

import art.client.GUI.components.devices.window.PanelDeviceInformationGeneral;
import art.library.model.devices.tunnel.enviromental.opacimeter.Opacimeter;

/**
 * The general information of a opacimeter: its information has no fields beyond those every device has.
 */
public class PanelOpacimeterInformationGeneral extends PanelDeviceInformationGeneral {

	public PanelOpacimeterInformationGeneral(Opacimeter device) {
		super(device.getDeviceInformation(), device.getClassName());
	}
}
