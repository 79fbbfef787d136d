/*
 * The alarms of a barrier: semaphore lamps, barrier movement, loops and controller.
 */
package art.library.model.devices.barrier;

import art.library.model.devices.DeviceAlarms;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

@JsonRootName("Barrier alarms")
public class BarrierAlarms extends DeviceAlarms {

    /**
     * Lamp alarms: blown for each of green, yellow and red, damaged only for green and red.
     */
    @JsonProperty("Alarm blown green")
    public long alarm_blown_green		= 0;
    @JsonProperty("Alarm blown yellow")
    public long alarm_blown_yellow		= 0;
    @JsonProperty("Alarm blown red")
    public long alarm_blown_red			= 0;
    @JsonProperty("Alarm damaged green")
    public long alarm_damaged_green		= 0;
    @JsonProperty("Alarm damaged red")
    public long alarm_damaged_red		= 0;
    /**
     * Movement alarms of the barrier arm, then its manual mode.
     */
    @JsonProperty("Alarm opening")
    public long alarm_opening			= 0;
    @JsonProperty("Alarm closing")
    public long alarm_closing			= 0;
    @JsonProperty("Alarm closed")
    public long alarm_closed			= 0;
    @JsonProperty("Alarm broken")
    public long alarm_broken			= 0;
    @JsonProperty("Alarm manual")
    public long alarm_manual			= 0;
    /**
     * Alarms for the detection loops, on the input and output side.
     */
    @JsonProperty("Alarm error loop input")
    public long alarm_error_loop_input	= 0;
    @JsonProperty("Alarm loop input active")
    public long alarm_loop_input_active	= 0;
    @JsonProperty("Alarm error loop output")
    public long alarm_error_loop_output	= 0;
    /**
     * The controller's own fault.
     */
    @JsonProperty("Alarm internal error")
    public long alarm_internal_error	= 0;

    /**
     * Every alarm starts at 0 until set or read from JSON.
     */
    public BarrierAlarms() {
    }

}
