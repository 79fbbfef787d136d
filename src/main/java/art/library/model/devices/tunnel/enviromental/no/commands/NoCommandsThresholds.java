/*
 * The warning and alarm thresholds of a nitrogen oxide sensor (ppm).
 */
package art.library.model.devices.tunnel.enviromental.no.commands;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

/**
 * Four independent floats defaulting to 0; no ordering between lower and upper or between warning
 * and alarm is checked here, and omitted keys stay 0.
 */
@JsonRootName("No commands thresholds")
public class NoCommandsThresholds {

    @JsonProperty("Warning lower threshold")
    public float warningLowerThreshold	= 0;
    @JsonProperty("Warning upper threshold")
    public float warningUpperThreshold	= 0;
    @JsonProperty("Alarm lower threshold")
    public float alarmLowerThreshold	= 0;
    @JsonProperty("Alarm upper threshold")
    public float alarmUpperThreshold	= 0;

    public NoCommandsThresholds() {
    }

}
