/*
 * A public-address system.
 */
package art.library.model.devices.audio.PA;

import art.library.model.devices.Device;
import art.library.model.devices.DeviceAlarms;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonRootName;

@JsonRootName("Pa")
public class Pa extends Device {

    public Pa() {
    }

    /**
     * PaStatus and PaRealtime are created so the casts in the getters below hold. No configuration
     * object is created.
     */
    public Pa(String identifier) {
	information	= new PaInformation();
	status		= new PaStatus();
	alarms		= new DeviceAlarms();
	realtime	= new PaRealtime();
	information.setIdentifier(identifier);
	// Realtime data travels apart from the device, so it carries the same identifier to be matched
	// back to it.
	realtime.identifier	= identifier;
	setLastTimestampsUpdate();
    }

    @Override
    @JsonIgnore
    public PaInformation getDeviceInformation() {
	return (PaInformation) information;
    }

    @Override
    @JsonIgnore
    public PaStatus getDeviceStatus() {
	return (PaStatus) status;
    }

    /**
     * Throws ClassCastException if realtime holds a class other than PaRealtime, or returns null
     * if it was never set.
     */
    @Override
    @JsonIgnore
    public PaRealtime getDeviceRealtime() {
	return (PaRealtime) realtime;
    }

    @Override
    @JsonIgnore
    public PaCommands getDeviceCommandsEmpty() {
	PaCommands commands			= new PaCommands();
	commands.deviceIdentifier	= getIdentifier();
	return commands;
    }

}
