package art.client.GUI.components.devices.window.traveltime.route.status;

import art.client.GUI.components.devices.window.PanelDeviceStatus;
import art.library.model.devices.traveltime.route.Route;

/**
 * The status of a travel-time route: its general status in a tab.
 */
public class PanelRouteStatus extends PanelDeviceStatus {

	public PanelRouteStatus(Route device) {
		super(device, new PanelRouteStatusGeneral(device));
	}
}
