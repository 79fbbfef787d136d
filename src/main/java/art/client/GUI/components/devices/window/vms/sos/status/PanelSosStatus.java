package art.client.GUI.components.devices.window.vms.sos.status;

import art.client.GUI.components.devices.window.PanelDeviceStatus;
import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.model.devices.sos.Sos;

import java.awt.BorderLayout;

/**
 * The status of an SOS post: its general status in a tab.
 */
public class PanelSosStatus extends PanelDeviceStatus {

	private PanelSosStatusGeneral panelSosStatusGeneral = null;

	public PanelSosStatus(Sos device) {
		super(device);
		initialise();
	}

	@Override
	public void timer() {
		if (panelSosStatusGeneral != null) {
			panelSosStatusGeneral.timer();
		}
	}

	@Override
	public void edit(boolean value) {
		if (panelSosStatusGeneral != null) {
			panelSosStatusGeneral.edit(value);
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
		if (panelSosStatusGeneral != null) {
			panelSosStatusGeneral.reload();
		}
	}

	@Override
	protected void initialise() {
		super.initialise();
		panelSosStatusGeneral = new PanelSosStatusGeneral((Sos) device);
		flatTabbedPane.addTab(Shared.getMessage("General"), panelSosStatusGeneral);
		setLayout(new BorderLayout());
		add(flatTabbedPane, BorderLayout.CENTER);
		panelSelected = (FlatPanel) flatTabbedPane.getSelectedComponent();
	}
}
