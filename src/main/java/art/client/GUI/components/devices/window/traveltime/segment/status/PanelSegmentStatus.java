package art.client.GUI.components.devices.window.traveltime.segment.status;

import art.client.GUI.components.devices.window.PanelDeviceStatus;
import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.model.devices.traveltime.segment.Segment;

import java.awt.BorderLayout;

/**
 * The status of a travel-time segment: its general status in a tab.
 */
public class PanelSegmentStatus extends PanelDeviceStatus {

	private PanelSegmentStatusGeneral panelSegmentStatusGeneral = null;

	public PanelSegmentStatus(Segment device) {
		super(device);
		initialise();
	}

	@Override
	public void timer() {
		if (panelSegmentStatusGeneral != null) {
			panelSegmentStatusGeneral.timer();
		}
	}

	@Override
	public void edit(boolean value) {
		if (panelSegmentStatusGeneral != null) {
			panelSegmentStatusGeneral.edit(value);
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
		if (panelSegmentStatusGeneral != null) {
			panelSegmentStatusGeneral.reload();
		}
	}

	@Override
	protected void initialise() {
		super.initialise();
		panelSegmentStatusGeneral = new PanelSegmentStatusGeneral((Segment) device);
		flatTabbedPane.addTab(Shared.getMessage("General"), panelSegmentStatusGeneral);
		setLayout(new BorderLayout());
		add(flatTabbedPane, BorderLayout.CENTER);
		panelSelected = (FlatPanel) flatTabbedPane.getSelectedComponent();
	}
}
