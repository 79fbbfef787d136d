/*
 * A banner sign.
 */
package art.library.model.devices.vms.banner;

import art.library.model.devices.Device;
import art.library.model.devices.DeviceAlarms;
import art.library.model.devices.DeviceStatus;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonRootName;

@JsonRootName("Banner")
public class Banner extends Device {

    public Banner() {
    }

    /**
     * Creates information and configuration as Banner subclasses because the getters below cast to
     * them; status stays a plain DeviceStatus, and the identifier is set before the timestamps.
     */
    public Banner(String identifier) {
	information		= new BannerInformation();
	status			= new DeviceStatus();
	configuration	= new BannerConfiguration();
	alarms			= new DeviceAlarms();
	information.setIdentifier(identifier);
	setLastTimestampsUpdate();
    }

    @Override
    @JsonIgnore
    public BannerInformation getDeviceInformation() {
	// Throws ClassCastException if information was replaced by another DeviceInformation type.
	return (BannerInformation) information;
    }

    @Override
    @JsonIgnore
    public BannerConfiguration getDeviceConfiguration() {
	return (BannerConfiguration) configuration;
    }

}
