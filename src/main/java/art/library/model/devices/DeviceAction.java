/*
 * The outcome of commands sent to a device: what was asked, of which device, when it was asked and
 * answered, and the result (1 correct, 2 error with a message, 3 not sent; the client marks -1 for a
 * failed send, -3 while sending and -99 for a preview).
 */
package art.library.model.devices;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

@JsonRootName("Device action")
public class DeviceAction {

    @JsonProperty("Action name")
    public String actionName					= null;
    @JsonProperty("Action class type")
    public String actionClassType				= null;
    @JsonProperty("Device information")
    public DeviceInformation deviceInformation	= null;
    @JsonProperty("Action")
    public DeviceCommands action				= null;
    @JsonProperty("Request timestamp")
    public long requestTimestamp				= 0;
    @JsonProperty("Result timestamp")
    public long resultTimestamp					= 0;
    @JsonProperty("Result code")
    public byte resultCode						= 0;
    @JsonProperty("Result message")
    public String resultMessage					= null;

    public DeviceAction() {
    }

    /** The commands that were sent. */
    @JsonIgnore
    public DeviceCommands getAction() {
	return action;
    }

    /** Milliseconds from the request to its result. */
    @JsonIgnore
    public long getDuration() {
	return resultTimestamp - requestTimestamp;
    }

}
