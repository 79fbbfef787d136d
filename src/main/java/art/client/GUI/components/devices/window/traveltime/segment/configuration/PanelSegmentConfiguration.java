package art.client.GUI.components.devices.window.traveltime.segment.configuration;

import art.client.GUI.components.ArticPanel;
import art.client.models.Shared;
import art.library.gui.flat.FlatTableInput;
import art.library.model.devices.DeviceConfiguration;

import java.awt.BorderLayout;

/**
 * The configuration of a travel-time segment (and of a route, PanelRouteConfiguration). The configuration
 * of the family holds no settings of its own yet, so the table holds only its title.
 */
public class PanelSegmentConfiguration extends ArticPanel {
	private DeviceConfiguration configuration = null;
	private FlatTableInput tableConfiguration = null;

	public PanelSegmentConfiguration(DeviceConfiguration configuration) {
		this.configuration = configuration;
		tableConfiguration = new FlatTableInput(200);
		tableConfiguration.addTitle(Shared.getMessage("Configuration"), Shared.model.modelGui.TABLE_TITLE_HEIGTH);
		tableConfiguration.setEditable(false);
		tableConfiguration.revalidate();
		setLayout(new BorderLayout());
		add(tableConfiguration.getScrollPane(), BorderLayout.CENTER);
	}

	public void reload(DeviceConfiguration configuration) {
		this.configuration = configuration;
	}

	@Override
	public void reload() {
	}

	@Override
	public void grants() {
	}

	@Override
	public void timer() {
	}

	@Override
	public void print() {
	}

	@Override
	public void edit(boolean value) {
		tableConfiguration.setEditable(value);
	}

	@Override
	public void selection() {
	}

	@Override
	public void deselection() {
	}
}
