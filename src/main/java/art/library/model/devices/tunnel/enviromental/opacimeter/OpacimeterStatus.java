/*
 * The status of a opacimeter: the value it measures (km-1).
 */
package art.library.model.devices.tunnel.enviromental.opacimeter;

import art.library.model.devices.DeviceStatus;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

@JsonRootName("Opacimeter status")
public class OpacimeterStatus extends DeviceStatus {

    @JsonProperty("Value")
    public float value	= 0;

    public OpacimeterStatus() {
    }

}
