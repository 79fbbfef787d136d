/*
 * The realtime data of a public-address system: the state of the live speech, whether its audio
 * arrives at the encoder and how many bytes came, and the queued messages.
 */
package art.library.model.devices.audio.PA;

import art.library.model.devices.DeviceRealtime;
import art.library.model.devices.audio.PA.realtime.PaRealtimeMessage;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

import java.util.ArrayList;
import java.util.List;

@JsonRootName("Pa realtime")
public class PaRealtime extends DeviceRealtime {

    @JsonProperty("Live speech status")
    public int liveSpeechStatus				= 0;
    @JsonProperty("Live audio arriving")
    public boolean liveAudioArriving		= false;
    @JsonProperty("Live audio bytes")
    public long liveAudioBytes				= 0;
    @JsonProperty("Messages")
    public List<PaRealtimeMessage> lmessage	= new ArrayList<>();

    public PaRealtime() {
    }

}
