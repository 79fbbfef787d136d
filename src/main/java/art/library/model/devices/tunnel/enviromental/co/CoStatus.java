/*
 * The status of a carbon monoxide sensor: the value it measures (ppm).
 */
package art.library.model.devices.tunnel.enviromental.co;

import art.library.model.devices.DeviceStatus;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

@JsonRootName("Co status")
public class CoStatus extends DeviceStatus {

    @JsonProperty("Value")
    public float value	= 0;

    public CoStatus() {
    }

}
