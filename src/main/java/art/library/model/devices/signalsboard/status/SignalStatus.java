/*
 * A signal of a signals board: its value as text and its format (1 to 6: text, yes/no, date,
 * number, ...).
 */
package art.library.model.devices.signalsboard.status;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

@JsonRootName("Signal status")
public class SignalStatus {

    @JsonProperty("Name")
    public String name			= null;
    @JsonProperty("Value")
    public String value			= null;
    @JsonProperty("Format")
    public int format			= 0;
    @JsonProperty("Units")
    public String units			= null;
    @JsonProperty("Description")
    public String description	= null;

    public SignalStatus() {
    }

}
