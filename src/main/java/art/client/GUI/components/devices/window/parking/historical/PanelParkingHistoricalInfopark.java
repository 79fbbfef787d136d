package art.client.GUI.components.devices.window.parking.historical;

import art.client.GUI.components.devices.window.PanelDeviceHistory;
import art.library.model.devices.parking.Parking;

/**
 * The history of an Infopark car park: the stored changes of the device.
 */
public class PanelParkingHistoricalInfopark extends PanelDeviceHistory {

	public PanelParkingHistoricalInfopark(Parking parking) {
		super(parking);
	}
}
