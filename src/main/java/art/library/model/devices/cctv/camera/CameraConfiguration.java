/*
 * The configuration of a camera: its video profiles.
 */
package art.library.model.devices.cctv.camera;

import art.library.model.devices.DeviceConfiguration;
import art.library.model.devices.cctv.camera.configuration.CameraConfigurationProfile;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

import java.util.ArrayList;
import java.util.List;

@JsonRootName("Camera configuration")
public class CameraConfiguration extends DeviceConfiguration {

    @JsonProperty("Profiles")
    public List<CameraConfigurationProfile> lprofile	= new ArrayList<>();

    public CameraConfiguration() {
    }

}
