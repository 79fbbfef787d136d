package art.client.GUI.components.devices.window.anemometer.status;

import art.client.GUI.components.devices.window.PanelDeviceStatus;
import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.model.devices.tunnel.enviromental.anemometer.Anemometer;

import java.awt.BorderLayout;

/**
 * The status of an anemometer: its general status in a tab.
 */
public class PanelAnemometerStatus extends PanelDeviceStatus {

	private PanelAnemometerStatusGeneral panelAnemometerStatusGeneral = null;

	public PanelAnemometerStatus(Anemometer device) {
		super(device);
		initialise();
	}

	@Override
	public void timer() {
		if (panelAnemometerStatusGeneral != null) {
			panelAnemometerStatusGeneral.timer();
		}
	}

	@Override
	public void edit(boolean value) {
		if (panelAnemometerStatusGeneral != null) {
			panelAnemometerStatusGeneral.edit(value);
		}
	}

	@Override
	public void selection() {
		if (panelSelected != null) {
			panelSelected.selection();
		}
	}

	@Override
	public void deselection() {
		if (panelSelected != null) {
			panelSelected.deselection();
		}
	}

	@Override
	public void reload() {
		if (panelAnemometerStatusGeneral != null) {
			panelAnemometerStatusGeneral.reload();
		}
	}

	@Override
	protected void initialise() {
		super.initialise();
		panelAnemometerStatusGeneral = new PanelAnemometerStatusGeneral((Anemometer) device);
		flatTabbedPane.addTab(Shared.getMessage("General"), panelAnemometerStatusGeneral);
		setLayout(new BorderLayout());
		add(flatTabbedPane, BorderLayout.CENTER);
		panelSelected = (FlatPanel) flatTabbedPane.getSelectedComponent();
	}
}
