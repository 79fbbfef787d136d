/*
 * The commands of an anemometer: enable it, simulate a wind, set its thresholds.
 */
package art.library.model.devices.tunnel.enviromental.anemometer;

import art.library.model.devices.DeviceCommands;
import art.library.model.devices.tunnel.enviromental.anemometer.commands.AnemometerCommandsEnabled;
import art.library.model.devices.tunnel.enviromental.anemometer.commands.AnemometerCommandsSimulation;
import art.library.model.devices.tunnel.enviromental.anemometer.commands.AnemometerCommandsThresholds;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

/**
 * Groups three optional parts, each null by default, so one commands object can carry any mix of
 * enabling, simulation and threshold changes for the device named in deviceIdentifier.
 */
@JsonRootName("Anemometer commands")
public class AnemometerCommands extends DeviceCommands {

    @JsonProperty("Enabled")
    public AnemometerCommandsEnabled enabled		= null;
    @JsonProperty("Simulation")
    public AnemometerCommandsSimulation simulation	= null;
    /**
     * The same type AnemometerInformation uses for its thresholds, so the command and the stored
     * information share one JSON shape.
     */
    @JsonProperty("Thresholds")
    public AnemometerCommandsThresholds thresholds	= null;

    public AnemometerCommands() {
    }

}
