/*
 * The state of an ITC barrier: position (1 open, 2 closed, 3 opening, 4 closing), lock (1 locked,
 * 2 unlocked), traffic light (1 green, 2 yellow, 3 red), loops (1 active, 2 inactive) and buttons
 * (1 inactive, 2 active); 0 is unknown.
 */
package art.library.model.devices.barrier.realtime;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

@JsonRootName("Barrier realtime ITC")
public class BarrierRealtimeITC {

    @JsonProperty("Position")
    public int position				= 0;
    @JsonProperty("Lock")
    public int lock					= 0;
    @JsonProperty("Traffic light")
    public int trafficLight			= 0;
    @JsonProperty("Loop input")
    public int loopInput			= 0;
    @JsonProperty("Loop output")
    public int loopOutput			= 0;
    @JsonProperty("State button all red")
    public int stateButtonAllRed	= 0;
    @JsonProperty("State button all yellow")
    public int stateButtonAllYellow	= 0;

    public BarrierRealtimeITC() {
    }

}
