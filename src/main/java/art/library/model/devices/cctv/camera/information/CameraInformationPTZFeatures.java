/*
 * The PTZ features of a camera.
 */
package art.library.model.devices.cctv.camera.information;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

/**
 * Holds a single flag for PTZ capability.
 */
@JsonRootName("Camera information ptzfeatures")
public class CameraInformationPTZFeatures {

    /**
     * False by default, so the flag stays off until the loaded information sets it.
     */
    @JsonProperty("Presets")
    public boolean presets	= false;

    public CameraInformationPTZFeatures() {
    }

}
