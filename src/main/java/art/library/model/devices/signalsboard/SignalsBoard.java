/*
 * A board of input and output signals.
 */
package art.library.model.devices.signalsboard;

import art.library.model.devices.Device;
import art.library.model.devices.DeviceAlarms;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonRootName;

@JsonRootName("Signals board")
public class SignalsBoard extends Device {

    public SignalsBoard() {
    }

    /**
     * Information and status are board subtypes, matching the casts in the getters below. Alarms
     * stay the base type.
     */
    public SignalsBoard(String identifier) {
	information	= new SignalsBoardInformation();
	status		= new SignalsBoardStatus();
	alarms		= new DeviceAlarms();
	information.setIdentifier(identifier);
	setLastTimestampsUpdate();
    }

    @Override
    @JsonIgnore
    public SignalsBoardInformation getDeviceInformation() {
	return (SignalsBoardInformation) information;
    }

    /**
     * Gives typed access to the inputs, the outputs and getSignal. It is hidden from Jackson so
     * the status is not written twice.
     */
    @Override
    @JsonIgnore
    public SignalsBoardStatus getDeviceStatus() {
	return (SignalsBoardStatus) status;
    }

    /**
     * Returns a new object on each call, carrying only the identifier and an empty signal list.
     */
    @Override
    @JsonIgnore
    public SignalsBoardCommands getDeviceCommandsEmpty() {
	SignalsBoardCommands commands	= new SignalsBoardCommands();
	commands.deviceIdentifier		= getIdentifier();
	return commands;
    }

}
