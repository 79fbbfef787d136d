/*
 * A variable message sign.
 */
package art.library.model.devices.vms.general;

import art.library.model.devices.Device;
import art.library.model.devices.DeviceAlarms;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonRootName;

@JsonRootName("Vms general")
public class VmsGeneral extends Device {

    public VmsGeneral() {
    }

    /**
     * Sets information and status to the sign's own subclasses so the getters' casts succeed,
     * creates no configuration, gives empty alarms, then sets the identifier and stamps the update
     * times.
     */
    public VmsGeneral(String identifier) {
	information	= new VmsGeneralInformation();
	status		= new VmsGeneralStatus();
	alarms		= new DeviceAlarms();
	information.setIdentifier(identifier);
	setLastTimestampsUpdate();
    }

    @Override
    @JsonIgnore
    public VmsGeneralInformation getDeviceInformation() {
	return (VmsGeneralInformation) information;
    }

    @Override
    @JsonIgnore
    public VmsGeneralStatus getDeviceStatus() {
	return (VmsGeneralStatus) status;
    }

    @Override
    @JsonIgnore
    public VmsGeneralCommands getDeviceCommandsEmpty() {
	// Fresh commands addressed by this sign's identifier, with the message left null.
	VmsGeneralCommands commands	= new VmsGeneralCommands();
	commands.deviceIdentifier	= getIdentifier();
	return commands;
    }

}
