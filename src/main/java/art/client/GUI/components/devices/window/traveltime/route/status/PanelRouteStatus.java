package art.client.GUI.components.devices.window.traveltime.route.status;

import art.client.GUI.components.devices.window.PanelDeviceStatus;
import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.model.devices.traveltime.route.Route;

import java.awt.BorderLayout;

/**
 * The status of a travel-time route: its general status in a tab.
 */
public class PanelRouteStatus extends PanelDeviceStatus {

	private PanelRouteStatusGeneral panelRouteStatusGeneral = null;

	public PanelRouteStatus(Route device) {
		super(device);
		initialise();
	}

	@Override
	public void timer() {
		if (panelRouteStatusGeneral != null) {
			panelRouteStatusGeneral.timer();
		}
	}

	@Override
	public void edit(boolean value) {
		if (panelRouteStatusGeneral != null) {
			panelRouteStatusGeneral.edit(value);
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
		if (panelRouteStatusGeneral != null) {
			panelRouteStatusGeneral.reload();
		}
	}

	@Override
	protected void initialise() {
		super.initialise();
		panelRouteStatusGeneral = new PanelRouteStatusGeneral((Route) device);
		flatTabbedPane.addTab(Shared.getMessage("General"), panelRouteStatusGeneral);
		setLayout(new BorderLayout());
		add(flatTabbedPane, BorderLayout.CENTER);
		panelSelected = (FlatPanel) flatTabbedPane.getSelectedComponent();
	}
}
