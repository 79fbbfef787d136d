/*
 * An emergency post.
 */
package art.library.model.devices.sos;

import art.library.model.devices.Device;
import art.library.model.devices.DeviceAlarms;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonRootName;

@JsonRootName("Sos")
public class Sos extends Device {

    public Sos() {
    }

    /**
     * Status is the emergency-post subtype, matching the cast in getDeviceStatus. Information is
     * created before setIdentifier needs it.
     */
    public Sos(String identifier) {
	information	= new SosInformation();
	status		= new SosStatus();
	alarms		= new DeviceAlarms();
	information.setIdentifier(identifier);
	setLastTimestampsUpdate();
    }

    @Override
    @JsonIgnore
    public SosInformation getDeviceInformation() {
	return (SosInformation) information;
    }

    /**
     * Casts the inherited status. Its Musatel part stays null until set.
     */
    @Override
    @JsonIgnore
    public SosStatus getDeviceStatus() {
	return (SosStatus) status;
    }

    /**
     * Returns a new object on each call, holding only the identifier. Its Musatel commands stay
     * null until a caller adds them.
     */
    @Override
    @JsonIgnore
    public SosCommands getDeviceCommandsEmpty() {
	SosCommands commands		= new SosCommands();
	commands.deviceIdentifier	= getIdentifier();
	return commands;
    }

}
