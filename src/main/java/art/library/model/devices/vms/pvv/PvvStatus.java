/*
 * The status of a Pvv sign: its state (0 dark), the speed it shows and whether it is locked.
 */
package art.library.model.devices.vms.pvv;

import art.library.model.devices.DeviceStatus;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

@JsonRootName("Pvv status")
public class PvvStatus extends DeviceStatus {

    @JsonProperty("State")
    public int state		= 0;
    @JsonProperty("Speed")
    public int speed		= 0;
    @JsonProperty("Locked")
    public boolean locked	= false;

    public PvvStatus() {
    }

    @JsonIgnore
    public boolean isLocked() {
	return locked;
    }

}
