/*
 * The information of an anemometer: the names of its two directions and its thresholds.
 */
package art.library.model.devices.tunnel.enviromental.anemometer;

import art.library.model.devices.DeviceInformation;
import art.library.model.devices.tunnel.enviromental.anemometer.commands.AnemometerCommandsThresholds;
import art.library.model.devices.tunnel.enviromental.anemometer.information.AnemometerInformationDirections;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

/**
 * Both parts start null; thresholds reuses the command type AnemometerCommandsThresholds, so a
 * thresholds command body and this stored value have the same keys.
 */
@JsonRootName("Anemometer information")
public class AnemometerInformation extends DeviceInformation {

    /**
     * Holds only the two direction names; the direction in realtime and status is a plain int.
     */
    @JsonProperty("Directions")
    public AnemometerInformationDirections directions	= null;
    @JsonProperty("Thresholds")
    public AnemometerCommandsThresholds thresholds		= null;

    public AnemometerInformation() {
    }

}
