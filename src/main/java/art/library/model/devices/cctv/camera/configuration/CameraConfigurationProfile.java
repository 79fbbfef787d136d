/*
 * A video profile of a camera.
 */
package art.library.model.devices.cctv.camera.configuration;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

/**
 * Only a name is stored here.
 */
@JsonRootName("Camera configuration profile")
public class CameraConfigurationProfile {

    @JsonProperty("Name")
    public String name	= null;

    public CameraConfigurationProfile() {
    }

}
