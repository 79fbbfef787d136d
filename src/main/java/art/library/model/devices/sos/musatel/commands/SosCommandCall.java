/*
 * A call to an emergency post: where its audio goes, its priority and volumes.
 */
package art.library.model.devices.sos.musatel.commands;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

@JsonRootName("Sos command call")
public class SosCommandCall {

    @JsonProperty("Audio destination ip")
    public String audioDestinationIp	= null;
    @JsonProperty("Audio destination port")
    public int audioDestinationPort		= 0;
    @JsonProperty("Priority")
    public int priority					= 0;
    @JsonProperty("Microphone volume")
    public int microphoneVolume			= 0;
    @JsonProperty("Speaker volume")
    public int speakerVolume			= 0;

    public SosCommandCall() {
    }

}
