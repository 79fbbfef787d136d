/*
 * An opacimeter.
 */
package art.library.model.devices.tunnel.enviromental.opacimeter;

import art.library.model.devices.Device;
import art.library.model.devices.DeviceAlarms;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonRootName;

@JsonRootName("Opacimeter")
public class Opacimeter extends Device {

    public Opacimeter() {
    }

    /**
     * Builds information, status and alarms only; no realtime or configuration part is assigned
     * and neither getter is overridden, so the measured value lives only in OpacimeterStatus.
     */
    public Opacimeter(String identifier) {
	information	= new OpacimeterInformation();
	status		= new OpacimeterStatus();
	alarms		= new DeviceAlarms();
	information.setIdentifier(identifier);
	setLastTimestampsUpdate();
    }

    @Override
    @JsonIgnore
    public OpacimeterInformation getDeviceInformation() {
	return (OpacimeterInformation) information;
    }

    @Override
    @JsonIgnore
    public OpacimeterStatus getDeviceStatus() {
	return (OpacimeterStatus) status;
    }

    /**
     * Returns commands for this opacimeter with enabled, simulation and thresholds all null,
     * stamped with its identifier.
     */
    @Override
    @JsonIgnore
    public OpacimeterCommands getDeviceCommandsEmpty() {
	OpacimeterCommands commands	= new OpacimeterCommands();
	commands.deviceIdentifier	= getIdentifier();
	return commands;
    }

}
