/*
 * The commands of a lane signal: how long an order lasts (seconds).
 */
package art.library.model.devices.vms.asf;

import art.library.model.devices.DeviceCommands;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

@JsonRootName("Asf commands")
public class AsfCommands extends DeviceCommands {

    @JsonProperty("Timeout")
    public int timeout	= 0;

    public AsfCommands() {
    }

}
