/*
 * A stop of a PTZ tour: the preset and the seconds spent there.
 */
package art.library.model.devices.cctv.camera.configuration;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

@JsonRootName("Camera configuration tour preset")
public class CameraConfigurationTourPreset {

    @JsonProperty("Name")
    public String name	= null;
    @JsonProperty("Time")
    public int time		= 0;

    public CameraConfigurationTourPreset() {
    }

}
