/*
 * A subcontroller of an M controller.
 */
package art.library.model.devices.colors.controller.M;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

/**
 * A subcontroller is described only by its number.
 */
@JsonRootName("M subcontroller configuration")
public class M_SubcontrollerConfiguration {

    /**
     * Zero until loaded. Nothing here checks that numbers are unique.
     */
    @JsonProperty("Number")
    public int number	= 0;

    /**
     * No-argument constructor for Jackson.
     */
    public M_SubcontrollerConfiguration() {
    }

}
