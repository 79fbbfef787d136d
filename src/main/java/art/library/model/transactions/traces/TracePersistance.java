/*
 * The value stored for a trace in the traces table of the historical database.
 */
package art.library.model.transactions.traces;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

@JsonRootName("Trace persistance")
public class TracePersistance {

    @JsonProperty("Trace")
    public Trace trace	= null;

    public TracePersistance() {
    }

}
