/*
 * A task the scheduler queued under a name; a manual task holds the procedure an operator is asked
 * to run.
 */
package art.library.model.transactions.scheduler;

import art.library.model.transactions.tutor.Procedure;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

@JsonRootName("Scheduled task")
public class ScheduledTask {

    @JsonProperty("Name")
    public String name						= null;
    @JsonProperty("Scheduled task")
    public ScheduledProcedure scheduledTask	= null;

    public ScheduledTask() {
    }

    /** What the task runs. */
    @JsonRootName("Scheduled procedure")
    public static class ScheduledProcedure {

	@JsonProperty("Procedure")
	public Procedure procedure	= null;

	public ScheduledProcedure() {
	}

    }

}
