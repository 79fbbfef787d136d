/*
 * The progress of a report being built on the server: the report identifier, its state word and its
 * progress from 0 to 100.
 */
package art.library.model.report;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

@JsonRootName("Report task")
public class ReportTask {

    @JsonProperty("Identifier report")
    public String idReport	= null;
    @JsonProperty("State")
    public String state		= null;
    @JsonProperty("Progress")
    public float progress	= 0;

    public ReportTask() {
    }

}
