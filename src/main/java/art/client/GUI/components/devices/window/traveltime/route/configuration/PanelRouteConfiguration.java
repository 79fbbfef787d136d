package art.client.GUI.components.devices.window.traveltime.route.configuration;

import art.client.GUI.components.ArticPanel;
import art.client.models.Shared;
import art.library.gui.flat.FlatTableInput;
import art.library.model.devices.traveltime.route.RouteConfiguration;

import java.awt.BorderLayout;

/**
 * The configuration of a travel-time route. The configuration of the family holds no settings of its
 * own yet, so the table holds only its title.
 */
public class PanelRouteConfiguration extends ArticPanel {
	private RouteConfiguration configuration = null;
	private FlatTableInput tableConfiguration = null;

	public PanelRouteConfiguration(RouteConfiguration configuration) {
		this.configuration = configuration;
		tableConfiguration = new FlatTableInput(200);
		tableConfiguration.addTitle(Shared.getMessage("Configuration"), Shared.model.modelGui.TABLE_TITLE_HEIGTH);
		tableConfiguration.setEditable(false);
		tableConfiguration.revalidate();
		setLayout(new BorderLayout());
		add(tableConfiguration.getScrollPane(), BorderLayout.CENTER);
	}

	public void reload(RouteConfiguration configuration) {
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
