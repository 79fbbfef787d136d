/*
 * A procedure an operator follows, kept by name in a folder of the procedure tree.
 */
package art.library.model.transactions.tutor;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

@JsonRootName("Procedure")
public class Procedure {

    @JsonProperty("Name")
    public String name			= null;
    @JsonProperty("Folder")
    public String folder		= null;
    @JsonProperty("Description")
    public String description	= null;

    public Procedure() {
    }

}
