/*
 * A PTZ tour of a camera: the presets it visits in order.
 */
package art.library.model.devices.cctv.camera.configuration;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

import java.util.ArrayList;
import java.util.List;

@JsonRootName("Camera configuration tour")
public class CameraConfigurationTour {

    @JsonProperty("Name")
    public String name									= null;
    @JsonProperty("Presets")
    public List<CameraConfigurationTourPreset> lpreset	= new ArrayList<>();

    public CameraConfigurationTour() {
    }

}
