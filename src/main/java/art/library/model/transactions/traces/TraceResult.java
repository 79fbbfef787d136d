/*
 * A page of traces: the query (time window, type with 0 for any, username, application and
 * service, offset and limit) and its answer (the total of matching traces and the traces of the
 * page).
 */
package art.library.model.transactions.traces;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

import java.util.ArrayList;
import java.util.List;

@JsonRootName("Trace result")
public class TraceResult {

    @JsonProperty("Timestamp from")
    public long timestampfrom	= 0;
    @JsonProperty("Timestamp to")
    public long timestampto		= 0;
    @JsonProperty("Type")
    public int type				= 0;
    @JsonProperty("Username")
    public String username		= null;
    @JsonProperty("Application")
    public String application	= null;
    @JsonProperty("Service")
    public String service		= null;
    @JsonProperty("Offset")
    public long offset			= 0;
    @JsonProperty("Limit")
    public long limit			= 0;
    @JsonProperty("Total")
    public long total			= 0;
    @JsonProperty("Traces")
    public List<Trace> traces	= new ArrayList<>();

    public TraceResult() {
    }

}
