/*
 * The commands of a carbon monoxide sensor: enable it, simulate a value, set its thresholds.
 */
package art.library.model.devices.tunnel.enviromental.co;

import art.library.model.devices.DeviceCommands;
import art.library.model.devices.tunnel.enviromental.co.commands.CoCommandsEnabled;
import art.library.model.devices.tunnel.enviromental.co.commands.CoCommandsSimulation;
import art.library.model.devices.tunnel.enviromental.co.commands.CoCommandsThresholds;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

/**
 * Three optional parts, each null by default, so a caller sets only the ones it means to send; the
 * layout matches the No and Opacimeter commands field for field.
 */
@JsonRootName("Co commands")
public class CoCommands extends DeviceCommands {

    @JsonProperty("Enabled")
    public CoCommandsEnabled enabled		= null;
    @JsonProperty("Simulation")
    public CoCommandsSimulation simulation	= null;
    /**
     * Thresholds appear only in commands; CoInformation declares no fields to keep them.
     */
    @JsonProperty("Thresholds")
    public CoCommandsThresholds thresholds	= null;

    public CoCommands() {
    }

}
