/*
 * A step of a camera sequence: the camera identifier and the seconds it is shown.
 */
package art.library.model.devices.cctv.camera.information;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

@JsonRootName("Camera information sequence camera")
public class CameraInformationSequenceCamera {

    @JsonProperty("Source")
    public String source	= null;
    @JsonProperty("Seconds")
    public int seconds		= 0;

    public CameraInformationSequenceCamera() {
    }

}
