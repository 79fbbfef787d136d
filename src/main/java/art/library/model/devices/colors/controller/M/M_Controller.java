/*
 * An M traffic-light controller.
 */
package art.library.model.devices.colors.controller.M;

import art.library.model.devices.Device;
import art.library.model.devices.DeviceAlarms;
import art.library.model.devices.DeviceInformation;
import art.library.model.devices.DeviceStatus;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonRootName;

/**
 * Like the area and the wall, it uses the generic information and status with its own
 * configuration.
 */
@JsonRootName("M controller")
public class M_Controller extends Device {

    public M_Controller() {
    }

    /**
     * Every part is created first, then the identifier is set, then the timestamps are updated.
     */
    public M_Controller(String identifier) {
	information		= new DeviceInformation();
	status			= new DeviceStatus();
	configuration	= new M_ControllerConfiguration();
	alarms			= new DeviceAlarms();
	information.setIdentifier(identifier);
	setLastTimestampsUpdate();
    }

    @Override
    @JsonIgnore
    public M_ControllerConfiguration getDeviceConfiguration() {
	// The cast holds for controllers built by the identifier constructor.
	return (M_ControllerConfiguration) configuration;
    }

}
