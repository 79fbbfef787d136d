/*
 * The PTZ settings of a camera (0 speed uses the default).
 */
package art.library.model.devices.cctv.camera.information;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

@JsonRootName("Camera information PTZ")
public class CameraInformationPTZ {

    @JsonProperty("Pan speed")
    public int panSpeed	= 0;

    public CameraInformationPTZ() {
    }

}
