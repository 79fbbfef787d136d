/*
 * Enables or disables a carbon monoxide sensor.
 */
package art.library.model.devices.tunnel.enviromental.co.commands;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

/**
 * Defaults to false, so a body with no Enable key deserializes as a disable request.
 */
@JsonRootName("Co commands enabled")
public class CoCommandsEnabled {

    @JsonProperty("Enable")
    public boolean enable	= false;

    public CoCommandsEnabled() {
    }

}
