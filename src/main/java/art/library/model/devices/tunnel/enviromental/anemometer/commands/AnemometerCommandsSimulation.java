/*
 * Starts (with the wind to show) or stops a simulation on an anemometer.
 */
package art.library.model.devices.tunnel.enviromental.anemometer.commands;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

@JsonRootName("Anemometer commands simulation")
public class AnemometerCommandsSimulation {

    @JsonProperty("Simulation")
    public boolean simulation	= false;
    @JsonProperty("Wind speed")
    public float windSpeed		= 0;
    @JsonProperty("Wind direction")
    public int windDirection	= 0;

    public AnemometerCommandsSimulation() {
    }

}
