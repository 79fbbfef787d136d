/*
 * How a Musatel emergency post is reached.
 */
package art.library.model.devices.sos.musatel.information;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

@JsonRootName("Sos information musatel connection")
public class SosInformationMusatelConnection {

    /**
     * Address of the post, stored as text.
     */
    @JsonProperty("Address")
    public String address			= null;
    /**
     * Port on the post side.
     */
    @JsonProperty("Port sos")
    public int portSOS				= 0;
    /**
     * Port on the control-center side, kept separate from the post port.
     */
    @JsonProperty("Port control center")
    public int portControlCenter	= 0;
    /**
     * Timeout as an int with no unit stated in this class. Defaults to 0.
     */
    @JsonProperty("Timeout")
    public int timeout				= 0;

    public SosInformationMusatelConnection() {
    }

}
