package art.client.GUI.components.devices.window.parking.status;

import art.client.GUI.components.devices.window.Abstract.AutomationPanels.PanelDeviceDataUtil;
import art.client.GUI.components.devices.window.Abstract.Status.AbstractPanelDeviceStatus;
import art.library.model.devices.parking.Parking;

/**
 * The status of a car park: general status, picture and alarms beside the table of its status fields.
 */
public class PanelParkingStatus extends AbstractPanelDeviceStatus {

	public PanelParkingStatus(Parking parking) {
		super(parking, getPanelDetail(parking));
	}

	private static PanelDeviceDataUtil getPanelDetail(Parking parking) {
		PanelDeviceDataUtil panel = new PanelDeviceDataUtil(parking);
		panel.createGenericStatusTable();
		return panel;
	}
}
