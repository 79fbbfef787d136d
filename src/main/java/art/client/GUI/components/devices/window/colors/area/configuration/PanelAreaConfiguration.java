package art.client.GUI.components.devices.window.colors.area.configuration;

import art.client.GUI.components.devices.window.PanelDeviceConfiguration;
import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.model.devices.colors.area.Area;
import art.library.model.devices.colors.area.configuration.AreaConfigurationArea;

import java.awt.BorderLayout;

/**
 * The configuration of a traffic-light area: its junctions, the network of junction controllers it
 * takes them from and its traffic meters, edited and saved to its server
 */
public class PanelAreaConfiguration extends PanelDeviceConfiguration {

	public PanelAreaConfiguration(Area area) {
		super(area);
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
		AreaConfigurationArea configuration = (AreaConfigurationArea) getDeviceConfiguration();
		int index = Math.max(flatTabbedPane.getSelectedIndex(), 0);
		if (panelSelected != null)
			panelSelected.deselection();
		flatTabbedPane.removeAll();
		flatTabbedPane.addTab(Shared.getMessage("Junctions"), new PanelAreaConfigurationJunctions(configuration, isEditing()));
		flatTabbedPane.addTab(Shared.getMessage("Network"), new PanelAreaConfigurationNetwork(configuration, isEditing()));
		flatTabbedPane.addTab(Shared.getMessage("Traffic meters"), new PanelAreaConfigurationTrafficMeters(configuration, isEditing()));
		flatTabbedPane.setSelectedIndex(index);
		panelSelected = (FlatPanel) flatTabbedPane.getSelectedComponent();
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
