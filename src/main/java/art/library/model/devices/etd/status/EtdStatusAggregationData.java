/*
 * The data of one lane over one period, stamped with its start.
 */
package art.library.model.devices.etd.status;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

@JsonRootName("Etd status aggregation data")
public class EtdStatusAggregationData {

    @JsonProperty("Timestamp")
    public long timestamp		= 0;
    @JsonProperty("Lane")
    public EtdStatusLane lane	= null;

    public EtdStatusAggregationData() {
    }

}
