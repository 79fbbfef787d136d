package art.client.GUI.components.devices.window.Opacimeter.status;

import art.client.GUI.components.devices.window.PanelDeviceStatus;
import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.model.devices.tunnel.enviromental.opacimeter.Opacimeter;

import java.awt.BorderLayout;

/**
 * The status of an opacimeter: its general status in a tab.
 */
public class PanelOpacimeterStatus extends PanelDeviceStatus {

	private PanelOpacimeterStatusGeneral panelOpacimeterStatusGeneral = null;

	public PanelOpacimeterStatus(Opacimeter device) {
		super(device);
		initialise();
	}

	@Override
	public void timer() {
		if (panelOpacimeterStatusGeneral != null) {
			panelOpacimeterStatusGeneral.timer();
		}
	}

	@Override
	public void edit(boolean value) {
		if (panelOpacimeterStatusGeneral != null) {
			panelOpacimeterStatusGeneral.edit(value);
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
		if (panelOpacimeterStatusGeneral != null) {
			panelOpacimeterStatusGeneral.reload();
		}
	}

	@Override
	protected void initialise() {
		super.initialise();
		panelOpacimeterStatusGeneral = new PanelOpacimeterStatusGeneral((Opacimeter) device);
		flatTabbedPane.addTab(Shared.getMessage("General"), panelOpacimeterStatusGeneral);
		setLayout(new BorderLayout());
		add(flatTabbedPane, BorderLayout.CENTER);
		panelSelected = (FlatPanel) flatTabbedPane.getSelectedComponent();
	}
}
