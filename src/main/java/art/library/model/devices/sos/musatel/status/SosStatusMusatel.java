/*
 * The status of a Musatel emergency post: call state (0 idle, 1 pending user call, 2 pending
 * service call, 3 active call), the connection in use and the audio.
 */
package art.library.model.devices.sos.musatel.status;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

@JsonRootName("Sos status musatel")
public class SosStatusMusatel {

    @JsonProperty("State")
    public int state									= 0;
    @JsonProperty("Current connection")
    public SosStatusMusatelConnection currentConnection	= null;
    @JsonProperty("Audio")
    public SosStatusMusatelAudio audio					= null;

    public SosStatusMusatel() {
    }

}
