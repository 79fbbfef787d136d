/*
 * The status of a barrier; itc is set when the controller reports its buttons.
 */
package art.library.model.devices.barrier;

import art.library.model.devices.DeviceStatus;
import art.library.model.devices.barrier.realtime.BarrierRealtimeITC;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

@JsonRootName("Barrier status")
public class BarrierStatus extends DeviceStatus {

    @JsonProperty("Itc")
    public BarrierRealtimeITC itc	= null;

    public BarrierStatus() {
    }

}
