/*
 * The commands of a opacimeter: enable it, simulate a value, set its thresholds.
 */
package art.library.model.devices.tunnel.enviromental.opacimeter;

import art.library.model.devices.DeviceCommands;
import art.library.model.devices.tunnel.enviromental.opacimeter.commands.OpacimeterCommandsEnabled;
import art.library.model.devices.tunnel.enviromental.opacimeter.commands.OpacimeterCommandsSimulation;
import art.library.model.devices.tunnel.enviromental.opacimeter.commands.OpacimeterCommandsThresholds;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

/**
 * Three optional parts, each null by default, so a caller sets only the ones it means to send; the
 * layout matches the Co and No commands field for field, with values in the opacimeter's own unit.
 */
@JsonRootName("Opacimeter commands")
public class OpacimeterCommands extends DeviceCommands {

    @JsonProperty("Enabled")
    public OpacimeterCommandsEnabled enabled		= null;
    @JsonProperty("Simulation")
    public OpacimeterCommandsSimulation simulation	= null;
    /**
     * Thresholds appear only in commands; OpacimeterInformation declares no fields to keep them.
     */
    @JsonProperty("Thresholds")
    public OpacimeterCommandsThresholds thresholds	= null;

    public OpacimeterCommands() {
    }

}
