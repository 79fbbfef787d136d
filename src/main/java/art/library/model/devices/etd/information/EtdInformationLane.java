/*
 * A lane of a traffic counter.
 */
package art.library.model.devices.etd.information;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

@JsonRootName("Etd information lane")
public class EtdInformationLane {

    /**
     * Lane number, 0 until set. Status lanes use the same JSON key.
     */
    @JsonProperty("Number")
    public int number	= 0;

    /**
     * Needed by Jackson to create the lane.
     */
    public EtdInformationLane() {
    }

}
