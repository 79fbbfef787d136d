/*
 * The Barix audio encoder of a public-address system.
 */
package art.library.model.devices.audio.PA.information;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

@JsonRootName("Pa information barix")
public class PaInformationBarix {

    @JsonProperty("Transmission sleep")
    public int transmissionSleep	= 0;
    @JsonProperty("Public channel")
    public int publicChannel		= 0;
    @JsonProperty("Private channel")
    public int privateChannel		= 0;
    /**
     * The encoder's network endpoint. A null address and a port of 0 stand until the JSON supplies
     * values.
     */
    @JsonProperty("Address")
    public String address			= null;
    @JsonProperty("Port")
    public int port					= 0;
    /**
     * The units of this timeout and of the transmission sleep are set by the code that reads them.
     */
    @JsonProperty("Timeout")
    public int timeout				= 0;

    public PaInformationBarix() {
    }

}
