/*
 * A value to set on a signal.
 */
package art.library.model.devices.signalsboard.commands;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

@JsonRootName("Signal command")
public class SignalCommand {

    /**
     * Name of the signal to set, as used in the status signals.
     */
    @JsonProperty("Name")
    public String name	= null;
    /**
     * Value sent as text, whatever the signal's format.
     */
    @JsonProperty("Value")
    public String value	= null;

    public SignalCommand() {
    }

}
