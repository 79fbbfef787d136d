/*
 * The status of a signals board: its input and output signals.
 */
package art.library.model.devices.signalsboard;

import art.library.model.devices.DeviceStatus;
import art.library.model.devices.signalsboard.status.SignalStatus;
import art.library.model.devices.signalsboard.status.SignalsBoardStatusSignals;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@JsonRootName("Signals board status")
public class SignalsBoardStatus extends DeviceStatus {

    /**
     * Groups of input signals. getSignal searches these before any output group.
     */
    @JsonProperty("Inputs")
    public List<SignalsBoardStatusSignals> inputs	= new ArrayList<>();
    @JsonProperty("Outputs")
    public List<SignalsBoardStatusSignals> outputs	= new ArrayList<>();

    public SignalsBoardStatus() {
    }

    /** The input or output signal with the name, or null. */
    @JsonIgnore
    public SignalStatus getSignal(String name) {
	// Inputs are searched before outputs, so a name present in both resolves to the input. For
	// example, "door" in both an input group and an output group returns the input signal.
	for (List<SignalsBoardStatusSignals> lgroup : Arrays.asList(inputs, outputs)) {
	    for (SignalsBoardStatusSignals group : lgroup) {
		// A group with a null signal list is skipped instead of failing.
		if (group.signals == null) continue;
		for (SignalStatus signal : group.signals) {
		    // Each signal must have a non-null name, because equals is called on it. A null name
		    // argument matches nothing.
		    if (signal.name.equals(name)) return signal;
		}
	    }
	}
	// Also reached when both lists are empty.
	return null;
    }

}
