/*
 * The realtime data of a barrier, from a general or an ITC controller.
 */
package art.library.model.devices.barrier;

import art.library.model.devices.DeviceRealtime;
import art.library.model.devices.barrier.realtime.BarrierRealtimeGeneral;
import art.library.model.devices.barrier.realtime.BarrierRealtimeITC;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

@JsonRootName("Barrier realtime")
public class BarrierRealtime extends DeviceRealtime {

    @JsonProperty("General")
    public BarrierRealtimeGeneral general	= null;
    @JsonProperty("Itc")
    public BarrierRealtimeITC itc			= null;

    public BarrierRealtime() {
    }

}
