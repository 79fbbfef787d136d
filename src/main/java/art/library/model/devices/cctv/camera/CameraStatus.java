/*
 * The status of a camera.
 */
package art.library.model.devices.cctv.camera;

import art.library.model.devices.DeviceStatus;

import com.fasterxml.jackson.annotation.JsonRootName;

/**
 * Adds no fields. It gives cameras their own status type, which Camera.getDeviceStatus casts to.
 */
@JsonRootName("Camera status")
public class CameraStatus extends DeviceStatus {

    public CameraStatus() {
    }

}
