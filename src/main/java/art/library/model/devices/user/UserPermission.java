/*
 * The permissions of an operator.
 */
package art.library.model.devices.user;

import com.fasterxml.jackson.annotation.JsonRootName;

@JsonRootName("User permission")
public class UserPermission {

    public UserPermission() {
    }

}
