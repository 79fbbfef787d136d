package art.client.GUI.components.devices.window.ups.information;

import art.client.GUI.components.devices.window.PanelDeviceInformationGeneral;
import art.library.model.devices.electricity.ups.Ups;
import art.library.model.devices.electricity.ups.UpsConfiguration;
import art.library.model.devices.electricity.ups.UpsInformation;

/**
 * The general information of a UPS: its information and configuration hold no fields beyond those
 * every device has.
 */
public class PanelUpsInformationGeneral extends PanelDeviceInformationGeneral {

	public PanelUpsInformationGeneral(Ups device) {
		super(device.getDeviceInformation(), device.getClassName());
	}

	public void reload(UpsInformation information, UpsConfiguration configuration) {
		reload(information);
	}
}
