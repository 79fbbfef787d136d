/*
 * The state of a general barrier: position (1 open, 2 closed, 3 opening, 4 closing; 0 unknown) and
 * lock (1 locked, 2 unlocked).
 */
package art.library.model.devices.barrier.realtime;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

@JsonRootName("Barrier realtime general")
public class BarrierRealtimeGeneral {

    @JsonProperty("Position")
    public int position	= 0;
    @JsonProperty("Lock")
    public int lock		= 0;

    public BarrierRealtimeGeneral() {
    }

}
