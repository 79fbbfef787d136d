/*
 * A video wall.
 */
package art.library.model.devices.cctv.mura;

import art.library.model.devices.Device;
import art.library.model.devices.DeviceAlarms;
import art.library.model.devices.DeviceInformation;
import art.library.model.devices.DeviceStatus;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonRootName;

/**
 * Has no information or status subclass of its own. Only the configuration getter is narrowed.
 */
@JsonRootName("Mura")
public class Mura extends Device {

    public Mura() {
    }

    /**
     * Builds the generic information and status but the wall's own configuration type. Alarms are
     * created too, so no part is left null.
     */
    public Mura(String identifier) {
	information		= new DeviceInformation();
	status			= new DeviceStatus();
	configuration	= new MuraConfiguration();
	alarms			= new DeviceAlarms();
	// The identifier can only be set after information exists, which is why this comes after the
	// assignments.
	information.setIdentifier(identifier);
	// Called last, once every part has been created.
	setLastTimestampsUpdate();
    }

    @Override
    @JsonIgnore
    public MuraConfiguration getDeviceConfiguration() {
	// The cast holds for objects built by the identifier constructor, which always store a
	// MuraConfiguration.
	return (MuraConfiguration) configuration;
    }

}
