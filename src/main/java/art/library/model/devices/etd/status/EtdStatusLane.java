/*
 * The measures of one lane of a traffic counter: its number and its occupancy (%).
 */
package art.library.model.devices.etd.status;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

@JsonRootName("Etd status lane")
public class EtdStatusLane {

    @JsonProperty("Number")
    public int number		= 0;
    @JsonProperty("Occupancy")
    public float occupancy	= 0;

    public EtdStatusLane() {
    }

}
