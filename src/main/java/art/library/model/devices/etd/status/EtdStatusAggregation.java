/*
 * Traffic data of a counter aggregated over periods.
 */
package art.library.model.devices.etd.status;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

import java.util.ArrayList;
import java.util.List;

@JsonRootName("Etd status aggregation")
public class EtdStatusAggregation {

    /**
     * Starts empty. Entries keep their JSON order, and nothing here merges two entries with the
     * same lane and timestamp.
     */
    @JsonProperty("Data")
    public List<EtdStatusAggregationData> ldata	= new ArrayList<>();

    /**
     * Used by Jackson.
     */
    public EtdStatusAggregation() {
    }

}
