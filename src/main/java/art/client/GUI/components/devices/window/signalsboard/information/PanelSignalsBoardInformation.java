package art.client.GUI.components.devices.window.signalsboard.information;

import art.client.GUI.components.devices.window.PanelDeviceInformationDetail;
import art.library.model.devices.signalsboard.SignalsBoard;

/**
 * The information of a signals board: the general information beside its own detail, and its documents.
 */
public class PanelSignalsBoardInformation extends PanelDeviceInformationDetail {

	public PanelSignalsBoardInformation(SignalsBoard device) {
		super(device, new PanelSignalsBoardInformationGeneralDetail(device));
	}
}
