/*
 * The status of a nitrogen oxide sensor: the value it measures (ppm).
 */
package art.library.model.devices.tunnel.enviromental.no;

import art.library.model.devices.DeviceStatus;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

@JsonRootName("No status")
public class NoStatus extends DeviceStatus {

    @JsonProperty("Value")
    public float value	= 0;

    public NoStatus() {
    }

}
