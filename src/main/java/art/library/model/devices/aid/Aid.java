/*
 * An incident detector.
 */
package art.library.model.devices.aid;

import art.library.model.devices.Device;
import art.library.model.devices.DeviceAlarms;
import art.library.model.devices.DeviceStatus;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonRootName;

@JsonRootName("Aid")
public class Aid extends Device {

    public Aid() {
    }

    /**
     * The information object must exist before setIdentifier is called. The status is a plain
     * DeviceStatus, and no realtime or configuration object is created.
     */
    public Aid(String identifier) {
	information	= new AidInformation();
	status		= new DeviceStatus();
	alarms		= new DeviceAlarms();
	information.setIdentifier(identifier);
	setLastTimestampsUpdate();
    }

    /**
     * The cast throws ClassCastException if information holds any other class.
     */
    @Override
    @JsonIgnore
    public AidInformation getDeviceInformation() {
	return (AidInformation) information;
    }

    /**
     * Tagged with this device's identifier so DeviceMacro.getDeviceCommand can match the commands
     * to it.
     */
    @Override
    @JsonIgnore
    public AidCommands getDeviceCommandsEmpty() {
	AidCommands commands		= new AidCommands();
	commands.deviceIdentifier	= getIdentifier();
	return commands;
    }

}
