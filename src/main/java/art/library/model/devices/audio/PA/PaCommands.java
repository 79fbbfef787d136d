/*
 * The commands of a public-address system: clear the queue (1; -1 for no order), queue a speech,
 * drive the live speech, delete queued messages by number.
 */
package art.library.model.devices.audio.PA;

import art.library.model.devices.DeviceCommands;
import art.library.model.devices.audio.PA.commands.PaCommandLiveSpeech;
import art.library.model.devices.audio.PA.commands.PaCommandSpeech;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

import java.util.ArrayList;
import java.util.List;

@JsonRootName("Pa commands")
public class PaCommands extends DeviceCommands {

    @JsonProperty("Clear speechs")
    public int clearSpeechs					= -1;
    @JsonProperty("Speech")
    public PaCommandSpeech speech			= null;
    @JsonProperty("Live speech")
    public PaCommandLiveSpeech liveSpeech	= null;
    @JsonProperty("Delete speechs")
    public List<Long> deleteSpeechs			= new ArrayList<>();

    public PaCommands() {
    }

}
