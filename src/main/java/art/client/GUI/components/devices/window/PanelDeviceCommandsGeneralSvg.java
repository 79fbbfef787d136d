package art.client.GUI.components.devices.window;

import art.library.gui.flat.FlatPanel;
import art.library.model.devices.Device;
import art.library.model.devices.DeviceCommands;

import java.awt.BorderLayout;

/**
 * Beside the commands of a device: its general status and the picture of its status, which follow
 * the device as the commands reach it.
 */
public class PanelDeviceCommandsGeneralSvg extends FlatPanel {
	private PanelDeviceStatusGeneral panelDeviceStatusGeneral = null;
	private PanelDeviceStatusGeneralSvg panelDeviceStatusGeneralSvg = null;

	public PanelDeviceCommandsGeneralSvg(Device device, DeviceCommands deviceCommands) {
		panelDeviceStatusGeneral = new PanelDeviceStatusGeneral(device);
		panelDeviceStatusGeneral.setRaisedBorder(0, 0, 1, 0);
		panelDeviceStatusGeneralSvg = new PanelDeviceStatusGeneralSvg(device);
		setLayout(new BorderLayout());
		add(panelDeviceStatusGeneral, BorderLayout.NORTH);
		add(panelDeviceStatusGeneralSvg, BorderLayout.CENTER);
	}

	public void reload() {
		panelDeviceStatusGeneral.reload();
		panelDeviceStatusGeneralSvg.reload();
	}

	public void timer() {
		panelDeviceStatusGeneral.reload();
		panelDeviceStatusGeneralSvg.timer();
	}
}
