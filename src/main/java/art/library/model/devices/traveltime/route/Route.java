/*
 * A travel-time route made of segments.
 */
package art.library.model.devices.traveltime.route;

import art.library.model.devices.Device;
import art.library.model.devices.DeviceAlarms;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonRootName;

@JsonRootName("Route")
public class Route extends Device {

    public Route() {
    }

    /**
     * Creates the route subtypes for information, status and configuration, so the three typed
     * getters below succeed on objects made here. Alarms stay the base type.
     */
    public Route(String identifier) {
	information		= new RouteInformation();
	status			= new RouteStatus();
	configuration	= new RouteConfiguration();
	alarms			= new DeviceAlarms();
	information.setIdentifier(identifier);
	setLastTimestampsUpdate();
    }

    /**
     * Like the other getters, it is hidden from Jackson. It throws ClassCastException if the field
     * holds another type.
     */
    @Override
    @JsonIgnore
    public RouteInformation getDeviceInformation() {
	return (RouteInformation) information;
    }

    @Override
    @JsonIgnore
    public RouteStatus getDeviceStatus() {
	return (RouteStatus) status;
    }

    /**
     * The route configuration adds no fields beyond the base type.
     */
    @Override
    @JsonIgnore
    public RouteConfiguration getDeviceConfiguration() {
	return (RouteConfiguration) configuration;
    }

    /**
     * Returns a new commands object on each call, holding only the route identifier.
     */
    @Override
    @JsonIgnore
    public RouteCommands getDeviceCommandsEmpty() {
	RouteCommands commands		= new RouteCommands();
	commands.deviceIdentifier	= getIdentifier();
	return commands;
    }

}
