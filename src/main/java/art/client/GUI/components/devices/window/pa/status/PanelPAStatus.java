package art.client.GUI.components.devices.window.pa.status;

import art.client.GUI.components.devices.window.PanelDeviceStatus;
import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.model.devices.audio.PA.Pa;

import java.awt.BorderLayout;

/**
 * The status of a public-address system: its general status in a tab.
 */
public class PanelPAStatus extends PanelDeviceStatus {

	private PanelPAStatusGeneral panelPAStatusGeneral = null;

	public PanelPAStatus(Pa device) {
		super(device);
		initialise();
	}

	@Override
	public void timer() {
		if (panelPAStatusGeneral != null) {
			panelPAStatusGeneral.timer();
		}
	}

	@Override
	public void edit(boolean value) {
		if (panelPAStatusGeneral != null) {
			panelPAStatusGeneral.edit(value);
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
		if (panelPAStatusGeneral != null) {
			panelPAStatusGeneral.reload();
		}
	}

	/**
	 * The panel holds nothing to release
	 */
	public void dispose() {
	}

	@Override
	protected void initialise() {
		super.initialise();
		panelPAStatusGeneral = new PanelPAStatusGeneral((Pa) device);
		flatTabbedPane.addTab(Shared.getMessage("General"), panelPAStatusGeneral);
		setLayout(new BorderLayout());
		add(flatTabbedPane, BorderLayout.CENTER);
		panelSelected = (FlatPanel) flatTabbedPane.getSelectedComponent();
	}
}
