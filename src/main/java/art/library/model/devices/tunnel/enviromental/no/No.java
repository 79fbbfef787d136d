/*
 * A nitrogen oxide sensor.
 */
package art.library.model.devices.tunnel.enviromental.no;

import art.library.model.devices.Device;
import art.library.model.devices.DeviceAlarms;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonRootName;

@JsonRootName("No")
public class No extends Device {

    public No() {
    }

    /**
     * Builds information, status and alarms only; no realtime or configuration part is assigned
     * and neither getter is overridden, so the measured value lives only in NoStatus.
     */
    public No(String identifier) {
	information	= new NoInformation();
	status		= new NoStatus();
	alarms		= new DeviceAlarms();
	information.setIdentifier(identifier);
	setLastTimestampsUpdate();
    }

    @Override
    @JsonIgnore
    public NoInformation getDeviceInformation() {
	return (NoInformation) information;
    }

    @Override
    @JsonIgnore
    public NoStatus getDeviceStatus() {
	return (NoStatus) status;
    }

    /**
     * Returns commands for this sensor with all three parts null, stamped with its identifier.
     */
    @Override
    @JsonIgnore
    public NoCommands getDeviceCommandsEmpty() {
	NoCommands commands			= new NoCommands();
	commands.deviceIdentifier	= getIdentifier();
	return commands;
    }

}
