/*
 * A carbon monoxide sensor.
 */
package art.library.model.devices.tunnel.enviromental.co;

import art.library.model.devices.Device;
import art.library.model.devices.DeviceAlarms;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonRootName;

@JsonRootName("Co")
public class Co extends Device {

    public Co() {
    }

    /**
     * Builds information, status and alarms only; no realtime or configuration part is assigned
     * and neither getter is overridden, so the measured value lives only in CoStatus.
     */
    public Co(String identifier) {
	information	= new CoInformation();
	status		= new CoStatus();
	alarms		= new DeviceAlarms();
	information.setIdentifier(identifier);
	setLastTimestampsUpdate();
    }

    @Override
    @JsonIgnore
    public CoInformation getDeviceInformation() {
	return (CoInformation) information;
    }

    @Override
    @JsonIgnore
    public CoStatus getDeviceStatus() {
	return (CoStatus) status;
    }

    /**
     * Returns commands for this sensor with all three parts null, stamped with its identifier.
     */
    @Override
    @JsonIgnore
    public CoCommands getDeviceCommandsEmpty() {
	CoCommands commands			= new CoCommands();
	commands.deviceIdentifier	= getIdentifier();
	return commands;
    }

}
