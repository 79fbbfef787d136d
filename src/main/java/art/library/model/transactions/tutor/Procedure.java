/*
 * A procedure an operator follows, kept by name in a folder of the procedure tree: its steps, in
 * order, are actions (ProcedureElementInformationAction) and observations
 * (ProcedureElementInformationObservation), each travelling with its class name.
 */
package art.library.model.transactions.tutor;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import java.util.ArrayList;
import java.util.List;

@JsonRootName("Procedure")
public class Procedure {

    @JsonProperty("Name")
    public String name			= null;
    @JsonProperty("Folder")
    public String folder		= null;
    @JsonProperty("Description")
    public String description	= null;
    @JsonProperty("Elements")
    @JsonTypeInfo(use = JsonTypeInfo.Id.CLASS)
    public List<Object> lelement	= new ArrayList<>();

    public Procedure() {
    }

}
