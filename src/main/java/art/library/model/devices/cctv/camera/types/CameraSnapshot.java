/*
 * A still image taken from a camera (image file bytes).
 */
package art.library.model.devices.cctv.camera.types;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

@JsonRootName("Camera snapshot")
public class CameraSnapshot {

    @JsonProperty("Data")
    public byte[] data	= null;

    public CameraSnapshot() {
    }

}
