/*
 * A text to speak on a public-address system: channel, repetitions (0 loops), mono, 8-bit,
 * priority (0 to 1024), delay, sample rate, volume, speed, language and zones.
 */
package art.library.model.devices.audio.PA.commands;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

import java.util.List;

@JsonRootName("Pa command speech")
public class PaCommandSpeech {

    @JsonProperty("Channel")
    public int channel			= 0;
    @JsonProperty("Loops")
    public int loops			= 0;
    @JsonProperty("Mono")
    public boolean mono			= false;
    @JsonProperty("Bit8")
    public boolean bit8			= false;
    @JsonProperty("Priority")
    public int priority			= 0;
    @JsonProperty("Text")
    public String text			= null;
    @JsonProperty("Delay")
    public int delay			= 0;
    @JsonProperty("Khz")
    public int khz				= 0;
    @JsonProperty("Volume")
    public int volume			= 0;
    @JsonProperty("Rate")
    public int rate				= 0;
    @JsonProperty("Language")
    public String language		= null;
    @JsonProperty("Zones")
    public List<String> zones	= null;

    public PaCommandSpeech() {
    }

}
