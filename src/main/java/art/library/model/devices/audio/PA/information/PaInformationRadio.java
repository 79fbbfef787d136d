/*
 * The radio link of a public-address system.
 */
package art.library.model.devices.audio.PA.information;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

@JsonRootName("Pa information radio")
public class PaInformationRadio {

    /**
     * 0 by default.
     */
    @JsonProperty("Channel selection time")
    public int channelSelectionTime	= 0;
    /**
     * The radio's network endpoint. It stays null and 0 until the JSON supplies it.
     */
    @JsonProperty("Address")
    public String address			= null;
    @JsonProperty("Port")
    public int port					= 0;
    @JsonProperty("Timeout")
    public int timeout				= 0;

    public PaInformationRadio() {
    }

}
