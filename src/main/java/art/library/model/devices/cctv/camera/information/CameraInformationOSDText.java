/*
 * A text shown over the video of a camera.
 */
package art.library.model.devices.cctv.camera.information;

import com.fasterxml.jackson.annotation.JsonRootName;

@JsonRootName("Camera information osdtext")
public class CameraInformationOSDText {

    public CameraInformationOSDText() {
    }

}
