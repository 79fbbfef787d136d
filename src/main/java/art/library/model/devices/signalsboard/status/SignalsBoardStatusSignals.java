/*
 * A group of signals of a signals board.
 */
package art.library.model.devices.signalsboard.status;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

import java.util.ArrayList;
import java.util.List;

@JsonRootName("Signals board status signals")
public class SignalsBoardStatusSignals {

    /**
     * Starts empty. getSignal in the board status skips a group only when this list is null, not
     * when it is empty.
     */
    @JsonProperty("Signals")
    public List<SignalStatus> signals	= new ArrayList<>();

    public SignalsBoardStatusSignals() {
    }

}
