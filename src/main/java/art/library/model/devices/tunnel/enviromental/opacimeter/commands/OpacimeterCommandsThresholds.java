/*
 * The warning and alarm thresholds of a opacimeter (km-1).
 */
package art.library.model.devices.tunnel.enviromental.opacimeter.commands;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

/**
 * Four independent floats defaulting to 0; no ordering between lower and upper or between warning
 * and alarm is checked here, and any key a body omits stays 0.
 */
@JsonRootName("Opacimeter commands thresholds")
public class OpacimeterCommandsThresholds {

    @JsonProperty("Warning lower threshold")
    public float warningLowerThreshold	= 0;
    @JsonProperty("Warning upper threshold")
    public float warningUpperThreshold	= 0;
    @JsonProperty("Alarm lower threshold")
    public float alarmLowerThreshold	= 0;
    @JsonProperty("Alarm upper threshold")
    public float alarmUpperThreshold	= 0;

    public OpacimeterCommandsThresholds() {
    }

}
