/*
 * The commands of a Musatel emergency post: speaker volume (-1 for no order), a new call, and
 * pause, resume or end the call (1 to do it).
 */
package art.library.model.devices.sos.musatel.commands;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

@JsonRootName("Sos commands musatel")
public class SosCommandsMusatel {

    @JsonProperty("Speaker volume")
    public int speakerVolume	= -1;
    @JsonProperty("Call")
    public SosCommandCall call	= null;
    @JsonProperty("Pause call")
    public int pauseCall		= 0;
    @JsonProperty("Resume call")
    public int resumeCall		= 0;
    @JsonProperty("End call")
    public int endCall			= 0;

    public SosCommandsMusatel() {
    }

}
