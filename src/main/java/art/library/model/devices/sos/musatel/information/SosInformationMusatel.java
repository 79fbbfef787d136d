/*
 * The settings of a Musatel emergency post.
 */
package art.library.model.devices.sos.musatel.information;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

@JsonRootName("Sos information musatel")
public class SosInformationMusatel {

    /**
     * Speaker volume range. Null until set.
     */
    @JsonProperty("Audio")
    public SosInformationMusatelAudio audio				= null;
    /**
     * Address, ports and timeout for reaching the post. Null until set.
     */
    @JsonProperty("Connection")
    public SosInformationMusatelConnection connection	= null;

    /**
     * Used by Jackson.
     */
    public SosInformationMusatel() {
    }

}
