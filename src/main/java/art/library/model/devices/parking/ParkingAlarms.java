/*
 * The alarms of a car park: full, almost full, data expired and signal failure.
 */
package art.library.model.devices.parking;

import art.library.model.devices.DeviceAlarms;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

@JsonRootName("Parking alarms")
public class ParkingAlarms extends DeviceAlarms {

    @JsonProperty("Alarm complete")
    public long alarm_complete			= 0;
    @JsonProperty("Alarm almost complete")
    public long alarm_almost_complete	= 0;
    @JsonProperty("Alarm expiration time")
    public long alarm_expiration_time	= 0;
    @JsonProperty("Alarm signal")
    public long alarm_signal			= 0;

    public ParkingAlarms() {
    }

}
