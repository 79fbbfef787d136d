/*
 * The connection that holds the call of an emergency post: since when, who, from where.
 */
package art.library.model.devices.sos.musatel.status;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

@JsonRootName("Sos status musatel connection")
public class SosStatusMusatelConnection {

    @JsonProperty("Timestamp")
    public long timestamp	= 0;
    @JsonProperty("User")
    public String user		= null;
    @JsonProperty("Computer")
    public String computer	= null;
    @JsonProperty("Address")
    public String address	= null;
    @JsonProperty("Audio port")
    public int audioPort	= 0;

    public SosStatusMusatelConnection() {
    }

}
