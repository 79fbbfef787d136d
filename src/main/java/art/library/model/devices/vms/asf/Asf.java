/*
 * A lane signal (arrow or cross over a lane).
 */
package art.library.model.devices.vms.asf;

import art.library.model.devices.Device;
import art.library.model.devices.DeviceAlarms;
import art.library.model.devices.DeviceInformation;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonRootName;

@JsonRootName("Asf")
public class Asf extends Device {

    public Asf() {
    }

    /**
     * Builds a ready device with plain DeviceInformation, an AsfStatus that getDeviceStatus casts
     * back, and empty alarms; the identifier goes on the new information before the update
     * timestamps are stamped.
     */
    public Asf(String identifier) {
	information	= new DeviceInformation();
	status		= new AsfStatus();
	alarms		= new DeviceAlarms();
	information.setIdentifier(identifier);
	setLastTimestampsUpdate();
    }

    @Override
    @JsonIgnore
    public AsfStatus getDeviceStatus() {
	// The cast holds only while status is an AsfStatus, as the identifier constructor sets; any
	// other status throws ClassCastException.
	return (AsfStatus) status;
    }

    @Override
    @JsonIgnore
    public AsfCommands getDeviceCommandsEmpty() {
	// A fresh command set addressed to this device, with timeout still 0.
	AsfCommands commands		= new AsfCommands();
	commands.deviceIdentifier	= getIdentifier();
	return commands;
    }

}
