/*
 * An operator, kept as a device: the user name, the information and the video configuration.
 */
package art.library.model.devices.user;

import art.library.model.devices.Device;
import art.library.model.devices.DeviceAlarms;
import art.library.model.devices.DeviceStatus;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

@JsonRootName("User")
public class User extends Device {

    @JsonProperty("Username")
    public String username	= null;

    public User() {
    }

    public User(String identifier) {
	information		= new UserInformation();
	status			= new DeviceStatus();
	configuration	= new UserConfiguration();
	alarms			= new DeviceAlarms();
	information.setIdentifier(identifier);
	setLastTimestampsUpdate();
    }

    @Override
    @JsonIgnore
    public UserInformation getDeviceInformation() {
	return (UserInformation) information;
    }

    @Override
    @JsonIgnore
    public UserConfiguration getDeviceConfiguration() {
	return (UserConfiguration) configuration;
    }

    /** Turns the named alarm on (stamped now) or off; disabling a user is its alarm_disabled. */
    @JsonIgnore
    public void setAlarm(String name, boolean on) {
	if (alarms == null) alarms = new DeviceAlarms();
	try {
	    alarms.getClass().getField(name).setLong(alarms, on ? System.currentTimeMillis() : 0);
	    setLastTimestampAlarmsUpdate(System.currentTimeMillis());
	} catch (Exception exception) {
	}
    }

}
