/*
 * The speaker range of a Musatel emergency post.
 */
package art.library.model.devices.sos.musatel.information;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

@JsonRootName("Sos information musatel audio")
public class SosInformationMusatelAudio {

    /**
     * Lower limit for speaker volume. Nothing here checks it against the maximum.
     */
    @JsonProperty("Minimum speaker volume")
    public int minimumSpeakerVolume	= 0;
    /**
     * Upper limit. Both limits default to 0.
     */
    @JsonProperty("Maximum speaker volume")
    public int maximumSpeakerVolume	= 0;

    public SosInformationMusatelAudio() {
    }

}
