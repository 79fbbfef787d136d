package art.client.GUI.components.devices.window.barrier.status;

import art.client.GUI.components.devices.window.PanelDeviceStatus;
import art.library.model.devices.barrier.Barrier;

/**
 * The status of a barrier: its general status in a tab.
 */
public class PanelBarrierStatus extends PanelDeviceStatus {

	public PanelBarrierStatus(Barrier device) {
		super(device, new PanelBarrierStatusGeneral(device));
	}
}
