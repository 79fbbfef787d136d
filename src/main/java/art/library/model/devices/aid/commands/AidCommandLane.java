/*
 * An order for one lane of an incident detector: the lane number and the value to set.
 */
package art.library.model.devices.aid.commands;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

@JsonRootName("Aid command lane")
public class AidCommandLane {

    @JsonProperty("Number")
    public int number	= 0;
    @JsonProperty("Value")
    public int value	= 0;

    public AidCommandLane() {
    }

}
