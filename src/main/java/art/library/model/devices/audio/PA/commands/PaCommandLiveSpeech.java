/*
 * Orders for the live speech of a public-address system (1 to do it) and the zones it reaches.
 */
package art.library.model.devices.audio.PA.commands;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

import java.util.List;

@JsonRootName("Pa command live speech")
public class PaCommandLiveSpeech {

    @JsonProperty("Start live speech")
    public int startLiveSpeech	= 0;
    @JsonProperty("Pause live speech")
    public int pauseLiveSpeech	= 0;
    @JsonProperty("Resume live speech")
    public int resumeLiveSpeech	= 0;
    @JsonProperty("Stop live speech")
    public int stopLiveSpeech	= 0;
    @JsonProperty("Zones")
    public List<String> zones	= null;

    public PaCommandLiveSpeech() {
    }

}
