/*
 * The video settings of an operator: the camera sequences.
 */
package art.library.model.devices.user.configuration;

import art.library.model.devices.cctv.camera.information.CameraInformationSequence;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

import java.util.List;

@JsonRootName("User configuration video")
public class UserConfigurationVideo {

    /**
     * The list starts null rather than empty, so a configuration read without this key leaves it
     * null and callers must check before iterating.
     */
    @JsonProperty("Camera sequences")
    public List<CameraInformationSequence> lcameraSequence	= null;

    public UserConfigurationVideo() {
    }

}
