/*
 * Enables or disables an anemometer.
 */
package art.library.model.devices.tunnel.enviromental.anemometer.commands;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

/**
 * Holds one flag defaulting to false, so a body that omits the Enable key deserializes as a
 * disable request.
 */
@JsonRootName("Anemometer commands enabled")
public class AnemometerCommandsEnabled {

    @JsonProperty("Enable")
    public boolean enable	= false;

    public AnemometerCommandsEnabled() {
    }

}
