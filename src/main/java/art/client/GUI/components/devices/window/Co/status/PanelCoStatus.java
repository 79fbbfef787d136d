package art.client.GUI.components.devices.window.Co.status;

import art.client.GUI.components.devices.window.PanelDeviceStatus;
import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.model.devices.tunnel.enviromental.co.Co;

import java.awt.BorderLayout;

/**
 * The status of a carbon monoxide sensor: its general status in a tab.
 */
public class PanelCoStatus extends PanelDeviceStatus {

	private PanelCoStatusGeneral panelCoStatusGeneral = null;

	public PanelCoStatus(Co device) {
		super(device);
		initialise();
	}

	@Override
	public void timer() {
		if (panelCoStatusGeneral != null) {
			panelCoStatusGeneral.timer();
		}
	}

	@Override
	public void edit(boolean value) {
		if (panelCoStatusGeneral != null) {
			panelCoStatusGeneral.edit(value);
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
		if (panelCoStatusGeneral != null) {
			panelCoStatusGeneral.reload();
		}
	}

	@Override
	protected void initialise() {
		super.initialise();
		panelCoStatusGeneral = new PanelCoStatusGeneral((Co) device);
		flatTabbedPane.addTab(Shared.getMessage("General"), panelCoStatusGeneral);
		setLayout(new BorderLayout());
		add(flatTabbedPane, BorderLayout.CENTER);
		panelSelected = (FlatPanel) flatTabbedPane.getSelectedComponent();
	}
}
