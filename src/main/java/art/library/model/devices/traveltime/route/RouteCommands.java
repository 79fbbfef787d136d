/*
 * The commands of a travel-time route.
 */
package art.library.model.devices.traveltime.route;

import art.library.model.devices.DeviceCommands;

import com.fasterxml.jackson.annotation.JsonRootName;

@JsonRootName("Route commands")
public class RouteCommands extends DeviceCommands {

    public RouteCommands() {
    }

}
