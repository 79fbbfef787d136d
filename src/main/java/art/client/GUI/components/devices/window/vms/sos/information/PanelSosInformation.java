package art.client.GUI.components.devices.window.vms.sos.information;

import art.client.GUI.components.devices.window.PanelDeviceInformationDetail;
import art.library.model.devices.sos.Sos;

/**
 * The information of an SOS post: the general information beside its own detail, and its documents.
 */
public class PanelSosInformation extends PanelDeviceInformationDetail {

	public PanelSosInformation(Sos device) {
		super(device, new PanelSosInformationGeneralDetail(device));
	}
}
