package art.client.GUI.components.devices.window.traveltime.route.configuration;

import art.client.GUI.components.devices.window.traveltime.segment.configuration.PanelSegmentConfiguration;
import art.library.model.devices.traveltime.route.RouteConfiguration;

/**
 * The configuration of a travel-time route: like a segment's, it holds no settings of its own yet.
 */
public class PanelRouteConfiguration extends PanelSegmentConfiguration {

	public PanelRouteConfiguration(RouteConfiguration configuration) {
		super(configuration);
	}
}
