package art.client.GUI.components.devices.window.pa.information;

import art.client.GUI.components.devices.window.PanelDeviceInformationDetail;
import art.library.model.devices.audio.PA.Pa;

/**
 * The information of a public-address system: the general information beside its own detail, and its documents.
 */
public class PanelPAInformation extends PanelDeviceInformationDetail {

	public PanelPAInformation(Pa device) {
		super(device, new PanelPAInformationGeneralDetail(device));
	}
}
