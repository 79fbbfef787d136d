/*
 * The configuration of a travel-time route.
 */
package art.library.model.devices.traveltime.route;

import art.library.model.devices.DeviceConfiguration;

import com.fasterxml.jackson.annotation.JsonRootName;

/**
 * Adds no fields. It gives the route's configuration its own type for the typed getter and for
 * JSON.
 */
@JsonRootName("Route configuration")
public class RouteConfiguration extends DeviceConfiguration {

    public RouteConfiguration() {
    }

}
