/*
 * A message queued on a public-address system: its place, number, length, whether it plays, when
 * it last played and its speech.
 */
package art.library.model.devices.audio.PA.realtime;

import art.library.model.devices.audio.PA.commands.PaCommandSpeech;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

@JsonRootName("Pa realtime message")
public class PaRealtimeMessage {

    @JsonProperty("Order")
    public int order				= 0;
    @JsonProperty("Number")
    public long number				= 0;
    @JsonProperty("Seconds")
    public int seconds				= 0;
    @JsonProperty("Playing")
    public boolean playing			= false;
    @JsonProperty("Timestamp last play")
    public long timestampLastPlay	= 0;
    @JsonProperty("Speech")
    public PaCommandSpeech speech	= null;

    public PaRealtimeMessage() {
    }

}
