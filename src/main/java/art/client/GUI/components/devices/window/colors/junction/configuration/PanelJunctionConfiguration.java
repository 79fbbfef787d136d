/*
 * Shows a traffic-light controller's configuration as two tabs, direct groups and logical
 * detectors, in the tabbed pane taken from PanelDeviceConfiguration. Each reload builds both tab
 * panels afresh on the configuration returned by getDeviceConfiguration and passes them the
 * editing state. Selection and deselection are forwarded to the tab currently shown.
 */
package art.client.GUI.components.devices.window.colors.junction.configuration;

import art.client.GUI.components.devices.window.PanelDeviceConfiguration;
import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.model.devices.colors.controller.M.M_Controller;
import art.library.model.devices.colors.controller.M.M_ControllerConfiguration;

import java.awt.BorderLayout;

/**
 * The configuration of a junction's traffic-light controller: its direct groups and its logical
 * detectors, edited and saved to its server
 */
public class PanelJunctionConfiguration extends PanelDeviceConfiguration {

	private PanelConfigurationControllerDirectGroups panelDirectGroups = null;
	private PanelConfigurationControllerLogicalsDetectors panelLogicalsDetectors = null;

	public PanelJunctionConfiguration(M_Controller controller) {
		super(controller);
		// initialise runs before reload so the tabbed pane is already in the layout when the tabs
		// are added.
		initialise();
		reload();
	}

	@Override
	public void selection() {
		super.selection();
		if (panelSelected != null)
			panelSelected.selection();
	}

	@Override
	public void deselection() {
		super.deselection();
		if (panelSelected != null)
			panelSelected.deselection();
	}

	/**
	 * The tabs again on the configuration shown now (the copy being edited, or the device's)
	 */
	@Override
	public void reload() {
		M_ControllerConfiguration configuration = (M_ControllerConfiguration) getDeviceConfiguration();
		// The selected tab is kept across the rebuild. Before any tab exists, as on the first
		// reload, the index is -1, and it becomes 0 so the first tab is chosen.
		int index = Math.max(flatTabbedPane.getSelectedIndex(), 0);
		// The old tab is deselected before it is removed, so its deselection runs while it is
		// still in the window.
		if (panelSelected != null)
			panelSelected.deselection();
		flatTabbedPane.removeAll();
		panelDirectGroups = new PanelConfigurationControllerDirectGroups(configuration);
		panelLogicalsDetectors = new PanelConfigurationControllerLogicalsDetectors(configuration);
		panelDirectGroups.editable(isEditing());
		panelLogicalsDetectors.editable(isEditing());
		flatTabbedPane.addTab(Shared.getMessage("Direct groups"), panelDirectGroups);
		flatTabbedPane.addTab(Shared.getMessage("Logical detectors"), panelLogicalsDetectors);
		flatTabbedPane.setSelectedIndex(index);
		panelSelected = (FlatPanel) flatTabbedPane.getSelectedComponent();
		// The new tab is selected at once only when this panel is on screen. Otherwise,
		// selection() selects it later.
		if (isShowing())
			panelSelected.selection();
	}

	@Override
	protected void initialise() {
		super.initialise();
		setLayout(new BorderLayout());
		add(flatTabbedPane, BorderLayout.CENTER);
	}
}
