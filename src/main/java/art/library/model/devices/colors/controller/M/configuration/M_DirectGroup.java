/*
 * A direct group of an M controller.
 */
package art.library.model.devices.colors.controller.M.configuration;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

@JsonRootName("M direct group")
public class M_DirectGroup {

    @JsonProperty("Number")
    public int number	= 0;

    public M_DirectGroup() {
    }

}
