package art.client.GUI.components.devices.window.traveltime.segment.status;

import art.client.GUI.components.devices.window.PanelDeviceStatus;
import art.library.model.devices.traveltime.segment.Segment;

/**
 * The status of a travel-time segment: its general status in a tab.
 */
public class PanelSegmentStatus extends PanelDeviceStatus {

	public PanelSegmentStatus(Segment device) {
		super(device, new PanelSegmentStatusGeneral(device));
	}
}
