package art.client.GUI.components.devices.window.barrier.status;

import art.client.GUI.components.devices.window.PanelDeviceStatus;
import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.model.devices.barrier.Barrier;

import java.awt.BorderLayout;

/**
 * The status of a barrier: its general status in a tab.
 */
public class PanelBarrierStatus extends PanelDeviceStatus {

	private PanelBarrierStatusGeneral panelBarrierStatusGeneral = null;

	public PanelBarrierStatus(Barrier device) {
		super(device);
		initialise();
	}

	@Override
	public void timer() {
		if (panelBarrierStatusGeneral != null) {
			panelBarrierStatusGeneral.timer();
		}
	}

	@Override
	public void edit(boolean value) {
		if (panelBarrierStatusGeneral != null) {
			panelBarrierStatusGeneral.edit(value);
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
		if (panelBarrierStatusGeneral != null) {
			panelBarrierStatusGeneral.reload();
		}
	}

	@Override
	protected void initialise() {
		super.initialise();
		panelBarrierStatusGeneral = new PanelBarrierStatusGeneral((Barrier) device);
		flatTabbedPane.addTab(Shared.getMessage("General"), panelBarrierStatusGeneral);
		setLayout(new BorderLayout());
		add(flatTabbedPane, BorderLayout.CENTER);
		panelSelected = (FlatPanel) flatTabbedPane.getSelectedComponent();
	}
}
