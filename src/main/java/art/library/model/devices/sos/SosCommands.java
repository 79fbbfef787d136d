/*
 * The commands of an emergency post.
 */
package art.library.model.devices.sos;

import art.library.model.devices.DeviceCommands;
import art.library.model.devices.sos.musatel.commands.SosCommandsMusatel;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

@JsonRootName("Sos commands")
public class SosCommands extends DeviceCommands {

    /**
     * Null means no Musatel commands. When set, its defaults ask for nothing: volume -1 and flags
     * 0.
     */
    @JsonProperty("Musatel")
    public SosCommandsMusatel musatel	= null;

    /**
     * Used by Jackson and by getDeviceCommandsEmpty.
     */
    public SosCommands() {
    }

}
