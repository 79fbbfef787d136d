package art.client.GUI.components.devices.window;

import art.client.GUI.components.ArticPanel;
import art.library.model.devices.Device;

import java.awt.BorderLayout;

/**
 * What the device effectively shows now: the picture its server draws of it, at the size of the tab.
 */
public class PanelEffectiveView extends ArticPanel {
	private PanelDeviceStatusGeneralSvg panelDeviceStatusGeneralSvg = null;

	public PanelEffectiveView(Device device) {
		panelDeviceStatusGeneralSvg = new PanelDeviceStatusGeneralSvg(device);
		setLayout(new BorderLayout());
		add(panelDeviceStatusGeneralSvg, BorderLayout.CENTER);
	}

	@Override
	public void reload() {
		panelDeviceStatusGeneralSvg.reload();
	}

	@Override
	public void reloadChanges() {
		panelDeviceStatusGeneralSvg.timer();
	}

	@Override
	public void grants() {
	}

	@Override
	public void timer() {
	}

	@Override
	public void print() {
	}

	@Override
	public void edit(boolean value) {
	}

	@Override
	public void selection() {
		reload();
	}

	@Override
	public void deselection() {
	}
}
