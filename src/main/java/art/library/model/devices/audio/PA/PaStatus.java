/*
 * The status of a public-address system: the state of the live speech.
 */
package art.library.model.devices.audio.PA;

import art.library.model.devices.DeviceStatus;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

@JsonRootName("Pa status")
public class PaStatus extends DeviceStatus {

    @JsonProperty("Live speech status")
    public int liveSpeechStatus	= 0;

    public PaStatus() {
    }

}
