/*
 * A named set of commands for several devices, kept in a folder; it holds at most one command set
 * per device.
 */
package art.library.model.devices;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

import java.util.ArrayList;
import java.util.List;

@JsonRootName("Device macro")
public class DeviceMacro {

    @JsonProperty("Name")
    public String name						= null;
    @JsonProperty("Folder")
    public String folder					= null;
    @JsonProperty("Commands")
    public List<DeviceCommands> lcommands	= new ArrayList<>();

    public DeviceMacro() {
    }

    @JsonIgnore
    public boolean hasDeviceCommand(String deviceIdentifier) {
	return getDeviceCommand(deviceIdentifier) != null;
    }

    /** The commands for the device, or null when the macro has none. */
    @JsonIgnore
    public DeviceCommands getDeviceCommand(String deviceIdentifier) {
	for (DeviceCommands commands : lcommands) {
	    if (commands.deviceIdentifier != null && commands.deviceIdentifier.equals(deviceIdentifier)) return commands;
	}
	return null;
    }

    /** Sets the commands for their device, in place of any it had. */
    @JsonIgnore
    public void setDeviceCommand(DeviceCommands commands) {
	DeviceCommands current		= getDeviceCommand(commands.deviceIdentifier);
	if (current != null) lcommands.set(lcommands.indexOf(current), commands);
	else lcommands.add(commands);
    }

    @JsonIgnore
    public void removeDeviceCommand(DeviceCommands commands) {
	lcommands.remove(commands);
    }

}
