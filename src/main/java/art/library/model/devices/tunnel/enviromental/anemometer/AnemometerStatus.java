/*
 * The status of an anemometer: wind speed (m/s) and direction (1 direct, 2 reverse).
 */
package art.library.model.devices.tunnel.enviromental.anemometer;

import art.library.model.devices.DeviceStatus;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

@JsonRootName("Anemometer status")
public class AnemometerStatus extends DeviceStatus {

    @JsonProperty("Wind speed")
    public float windSpeed		= 0;
    @JsonProperty("Wind direction")
    public int windDirection	= 0;

    public AnemometerStatus() {
    }

}
