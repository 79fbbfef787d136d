/*
 * A step of a procedure that shows the operator a message and an image at a scale.
 */
package art.library.model.transactions.tutor;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

@JsonRootName("Procedure element information observation")
public class ProcedureElementInformationObservation {

    @JsonProperty("Message")
    public String message	= null;
    @JsonProperty("Scale")
    public int scale		= 0;
    @JsonProperty("Image")
    public byte[] image		= null;

    public ProcedureElementInformationObservation() {
    }

}
