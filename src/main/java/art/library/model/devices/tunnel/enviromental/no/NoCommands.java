/*
 * The commands of a nitrogen oxide sensor: enable it, simulate a value, set its thresholds.
 */
package art.library.model.devices.tunnel.enviromental.no;

import art.library.model.devices.DeviceCommands;
import art.library.model.devices.tunnel.enviromental.no.commands.NoCommandsEnabled;
import art.library.model.devices.tunnel.enviromental.no.commands.NoCommandsSimulation;
import art.library.model.devices.tunnel.enviromental.no.commands.NoCommandsThresholds;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

/**
 * Three optional parts, each null by default, so a caller sets only the ones it means to send; the
 * layout matches the Co and Opacimeter commands field for field.
 */
@JsonRootName("No commands")
public class NoCommands extends DeviceCommands {

    @JsonProperty("Enabled")
    public NoCommandsEnabled enabled		= null;
    @JsonProperty("Simulation")
    public NoCommandsSimulation simulation	= null;
    /**
     * Thresholds appear only in commands; NoInformation declares no fields to keep them.
     */
    @JsonProperty("Thresholds")
    public NoCommandsThresholds thresholds	= null;

    public NoCommands() {
    }

}
