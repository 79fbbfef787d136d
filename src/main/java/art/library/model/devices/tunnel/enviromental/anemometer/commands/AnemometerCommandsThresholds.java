/*
 * The warning and alarm thresholds of an anemometer (m/s).
 */
package art.library.model.devices.tunnel.enviromental.anemometer.commands;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

/**
 * Four independent floats defaulting to 0; nothing here enforces lower below upper or warning
 * inside alarm, so the bounds a body omits stay at 0.
 */
@JsonRootName("Anemometer commands thresholds")
public class AnemometerCommandsThresholds {

    @JsonProperty("Warning lower threshold")
    public float warningLowerThreshold	= 0;
    @JsonProperty("Warning upper threshold")
    public float warningUpperThreshold	= 0;
    @JsonProperty("Alarm lower threshold")
    public float alarmLowerThreshold	= 0;
    @JsonProperty("Alarm upper threshold")
    public float alarmUpperThreshold	= 0;

    public AnemometerCommandsThresholds() {
    }

}
