/*
 * The configuration of a camera: its video profiles, and its presets and the tours through them.
 */
package art.library.model.devices.cctv.camera;

import art.library.model.devices.DeviceConfiguration;
import art.library.model.devices.cctv.camera.configuration.CameraConfigurationProfile;
import art.library.model.devices.cctv.camera.configuration.CameraConfigurationTour;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

import java.util.ArrayList;
import java.util.List;

/**
 * Each list starts empty rather than null, so callers can iterate or add without a null check.
 */
@JsonRootName("Camera configuration")
public class CameraConfiguration extends DeviceConfiguration {

    /**
     * Camera.getMRL indexes this list. A profile number below its size takes that entry's name as
     * the stream path; otherwise the number itself is used. With two profiles, index 1 gives the
     * second name and index 2 gives "2".
     */
    @JsonProperty("Profiles")
    public List<CameraConfigurationProfile> lprofile	= new ArrayList<>();
    /**
     * Presets are kept as plain strings.
     */
    @JsonProperty("Presets")
    public List<String> lpreset							= new ArrayList<>();
    /**
     * Each tour lists its stops in order.
     */
    @JsonProperty("Tours")
    public List<CameraConfigurationTour> ltour			= new ArrayList<>();

    public CameraConfiguration() {
    }

}
