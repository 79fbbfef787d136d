/*
 * The audio of an emergency post (0 off, 1 on) and its volume.
 */
package art.library.model.devices.sos.musatel.status;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

@JsonRootName("Sos status musatel audio")
public class SosStatusMusatelAudio {

    @JsonProperty("Audio")
    public int audio	= 0;
    @JsonProperty("Tone")
    public int tone		= 0;
    @JsonProperty("Volume")
    public int volume	= 0;
    @JsonProperty("Message")
    public int message	= 0;

    public SosStatusMusatelAudio() {
    }

}
