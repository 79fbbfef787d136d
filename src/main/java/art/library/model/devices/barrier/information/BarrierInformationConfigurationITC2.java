/*
 * The timings of an ITC2 barrier controller, in seconds.
 */
package art.library.model.devices.barrier.information;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

/**
 * Holds three plain timings with no logic of its own. Jackson reads and writes them under the
 * spaced keys below.
 */
@JsonRootName("Barrier information configuration ITC2")
public class BarrierInformationConfigurationITC2 {

    @JsonProperty("Semaphore yellow time")
    public int semaphoreYellowTime				= 0;
    @JsonProperty("Close barrier waiting time")
    public int closeBarrierWaitingTime			= 0;
    @JsonProperty("Turn green semaphore waiting time")
    public int turnGreenSemaphoreWaitingTime	= 0;

    /**
     * Jackson needs this constructor to build the object before filling it. Every timing stays 0
     * until loaded.
     */
    public BarrierInformationConfigurationITC2() {
    }

}
