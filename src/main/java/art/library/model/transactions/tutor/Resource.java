/*
 * A resource a procedure step can point to, listed by folder, name and type.
 */
package art.library.model.transactions.tutor;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

@JsonRootName("Resource")
public class Resource {

    @JsonProperty("Folder")
    public String folder	= null;
    @JsonProperty("Name")
    public String name		= null;
    @JsonProperty("Type")
    public String type		= null;

    public Resource() {
    }

}
