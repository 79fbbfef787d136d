package art.client.GUI.components.devices.window.parking.information;

import art.client.GUI.components.devices.window.Abstract.AutomationPanels.PanelDeviceDataUtil;
import art.client.GUI.components.devices.window.Abstract.Information.AbstractPanelDeviceInformation;
import art.library.model.devices.parking.Parking;

/**
 * The information of a car park: the general information beside the table of its information
 * fields, and its documents.
 */
public class PanelParkingInformation extends AbstractPanelDeviceInformation {

	public PanelParkingInformation(Parking parking) {
		super(parking, getPanelDetail(parking));
	}

	private static PanelDeviceDataUtil getPanelDetail(Parking parking) {
		PanelDeviceDataUtil panel = new PanelDeviceDataUtil(parking);
		panel.createGenericInformationTable();
		return panel;
	}
}
