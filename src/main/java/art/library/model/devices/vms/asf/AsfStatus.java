/*
 * The status of a lane signal: what it shows (1 arrow, 2 cross, 3 right, 4 left; 7 and 8 unknown).
 */
package art.library.model.devices.vms.asf;

import art.library.model.devices.DeviceStatus;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

@JsonRootName("Asf status")
public class AsfStatus extends DeviceStatus {

    @JsonProperty("State")
    public int state	= 0;

    public AsfStatus() {
    }

}
