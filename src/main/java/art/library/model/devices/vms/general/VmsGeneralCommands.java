/*
 * The commands of a variable message sign: the message it is to show.
 */
package art.library.model.devices.vms.general;

import art.library.model.devices.DeviceCommands;
import art.library.model.devices.vms.general.commands.VmsGeneralCommandsMessage;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

@JsonRootName("Vms general commands")
public class VmsGeneralCommands extends DeviceCommands {

    @JsonProperty("Message")
    public VmsGeneralCommandsMessage message	= null;

    public VmsGeneralCommands() {
    }

}
