/*
 * Who an operator is: the identifier of the user record, the group and the user name.
 */
package art.library.model.devices.user;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

@JsonRootName("User identification")
public class UserIdentification {

    @JsonProperty("Identifier")
    public String identifier	= null;
    @JsonProperty("Group")
    public String group			= null;
    @JsonProperty("Username")
    public String username		= null;

    public UserIdentification() {
    }

    @JsonIgnore
    public String getIdentifier() {
	return identifier;
    }

}
