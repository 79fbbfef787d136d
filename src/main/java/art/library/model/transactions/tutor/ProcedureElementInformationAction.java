/*
 * A step of a procedure that sends a device macro, named by its folder and name. The mode tells how
 * it runs: 0 automatic, 1 manual, 2 after validation.
 */
package art.library.model.transactions.tutor;

import art.library.model.devices.DeviceMacro;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

@JsonRootName("Procedure element information action")
public class ProcedureElementInformationAction {

    @JsonProperty("Name")
    public String name			= null;
    @JsonProperty("Description")
    public String description	= null;
    @JsonProperty("Comments")
    public String comments		= null;
    @JsonProperty("Mode")
    public int mode				= 0;
    @JsonProperty("Macro folder")
    public String macroFolder	= null;
    @JsonProperty("Macro name")
    public String macroName		= null;
    @JsonProperty("Macro")
    public DeviceMacro macro	= null;

    public ProcedureElementInformationAction() {
    }

}
