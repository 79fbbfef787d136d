/*
 * Starts (with the value to show) or stops a simulation on a opacimeter.
 */
package art.library.model.devices.tunnel.enviromental.opacimeter.commands;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

@JsonRootName("Opacimeter commands simulation")
public class OpacimeterCommandsSimulation {

    @JsonProperty("Simulation")
    public boolean simulation	= false;
    @JsonProperty("Value")
    public float value			= 0;

    public OpacimeterCommandsSimulation() {
    }

}
