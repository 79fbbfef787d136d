/*
 * Enables or disables a opacimeter.
 */
package art.library.model.devices.tunnel.enviromental.opacimeter.commands;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

/**
 * Defaults to false, so a body with no Enable key deserializes as a disable request.
 */
@JsonRootName("Opacimeter commands enabled")
public class OpacimeterCommandsEnabled {

    @JsonProperty("Enable")
    public boolean enable	= false;

    public OpacimeterCommandsEnabled() {
    }

}
