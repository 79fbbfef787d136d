/*
 * Starts (with the value to show) or stops a simulation on a carbon monoxide sensor.
 */
package art.library.model.devices.tunnel.enviromental.co.commands;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

@JsonRootName("Co commands simulation")
public class CoCommandsSimulation {

    @JsonProperty("Simulation")
    public boolean simulation	= false;
    @JsonProperty("Value")
    public float value			= 0;

    public CoCommandsSimulation() {
    }

}
