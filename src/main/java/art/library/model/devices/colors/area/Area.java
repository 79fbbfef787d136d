/*
 * A traffic-light area: the junctions and the measurement points that its configuration groups.
 */
package art.library.model.devices.colors.area;

import art.library.model.devices.Device;
import art.library.model.devices.DeviceAlarms;
import art.library.model.devices.DeviceInformation;
import art.library.model.devices.DeviceStatus;
import art.library.model.devices.colors.area.configuration.AreaConfigurationArea;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonRootName;

/**
 * Uses the generic information and status but its own configuration. That configuration holds the
 * junction and measurement-point lists.
 */
@JsonRootName("Area")
public class Area extends Device {

    public Area() {
    }

    /**
     * Every part is created before the identifier is set.
     */
    public Area(String identifier) {
	information		= new DeviceInformation();
	status			= new DeviceStatus();
	// addJunction, getJunction and removeJunction live on this configuration object.
	configuration	= new AreaConfigurationArea();
	alarms			= new DeviceAlarms();
	information.setIdentifier(identifier);
	setLastTimestampsUpdate();
    }

    @Override
    @JsonIgnore
    public AreaConfigurationArea getDeviceConfiguration() {
	// The cast holds for areas built by the identifier constructor.
	return (AreaConfigurationArea) configuration;
    }

}
