/*
 * A logical detector of an M controller.
 */
package art.library.model.devices.colors.controller.M.configuration;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

/**
 * Name used as the wrapping key when root-value wrapping is turned on in the Jackson mapper.
 */
@JsonRootName("M logical detector")
public class M_LogicalDetector {

    @JsonProperty("Number")
    public int number	= 0;

    /**
     * Lets Jackson build an empty detector.
     */
    public M_LogicalDetector() {
    }

}
