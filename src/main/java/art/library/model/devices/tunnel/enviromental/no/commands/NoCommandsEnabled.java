/*
 * Enables or disables a nitrogen oxide sensor.
 */
package art.library.model.devices.tunnel.enviromental.no.commands;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

/**
 * Defaults to false, so a body with no Enable key deserializes as a disable request.
 */
@JsonRootName("No commands enabled")
public class NoCommandsEnabled {

    @JsonProperty("Enable")
    public boolean enable	= false;

    public NoCommandsEnabled() {
    }

}
