package art.client.GUI.components.devices.window.anemometer.information;

import art.client.GUI.components.devices.window.PanelDeviceInformationDetail;
import art.library.model.devices.tunnel.enviromental.anemometer.Anemometer;

/**
 * The information of an anemometer: the general information beside its own detail, and its documents.
 */
public class PanelAnemometerInformation extends PanelDeviceInformationDetail {

	public PanelAnemometerInformation(Anemometer device) {
		super(device, new PanelAnemometerInformationGeneralDetail(device));
	}
}
