/*
 * The commands of a signals board: values to set on output signals.
 */
package art.library.model.devices.signalsboard;

import art.library.model.devices.DeviceCommands;
import art.library.model.devices.signalsboard.commands.SignalCommand;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

import java.util.ArrayList;
import java.util.List;

@JsonRootName("Signals board commands")
public class SignalsBoardCommands extends DeviceCommands {

    @JsonProperty("Signals")
    public List<SignalCommand> signals	= new ArrayList<>();

    public SignalsBoardCommands() {
    }

}
