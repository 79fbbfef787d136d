/*
 * Starts (with the value to show) or stops a simulation on a nitrogen oxide sensor.
 */
package art.library.model.devices.tunnel.enviromental.no.commands;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

@JsonRootName("No commands simulation")
public class NoCommandsSimulation {

    @JsonProperty("Simulation")
    public boolean simulation	= false;
    @JsonProperty("Value")
    public float value			= 0;

    public NoCommandsSimulation() {
    }

}
