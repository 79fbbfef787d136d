package art.client.GUI.components.devices.window.No.status;

import art.client.GUI.components.devices.window.PanelDeviceStatus;
import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.model.devices.tunnel.enviromental.no.No;

import java.awt.BorderLayout;

/**
 * The status of a nitrogen oxide sensor: its general status in a tab.
 */
public class PanelNoStatus extends PanelDeviceStatus {

	private PanelNoStatusGeneral panelNoStatusGeneral = null;

	public PanelNoStatus(No device) {
		super(device);
		initialise();
	}

	@Override
	public void timer() {
		if (panelNoStatusGeneral != null) {
			panelNoStatusGeneral.timer();
		}
	}

	@Override
	public void edit(boolean value) {
		if (panelNoStatusGeneral != null) {
			panelNoStatusGeneral.edit(value);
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
		if (panelNoStatusGeneral != null) {
			panelNoStatusGeneral.reload();
		}
	}

	@Override
	protected void initialise() {
		super.initialise();
		panelNoStatusGeneral = new PanelNoStatusGeneral((No) device);
		flatTabbedPane.addTab(Shared.getMessage("General"), panelNoStatusGeneral);
		setLayout(new BorderLayout());
		add(flatTabbedPane, BorderLayout.CENTER);
		panelSelected = (FlatPanel) flatTabbedPane.getSelectedComponent();
	}
}
