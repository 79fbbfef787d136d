/*
 * The information of a camera: hardware, connection and PTZ.
 */
package art.library.model.devices.cctv.camera;

import art.library.model.devices.DeviceInformation;
import art.library.model.devices.cctv.camera.information.CameraInformationConnection;
import art.library.model.devices.cctv.camera.information.CameraInformationPTZ;
import art.library.model.devices.cctv.camera.information.CameraInformationPTZFeatures;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

/**
 * Adds hardware, connection and PTZ parts to the inherited device information. Every part starts
 * null.
 */
@JsonRootName("Camera information")
public class CameraInformation extends DeviceInformation {

    @JsonProperty("Manufacturer")
    public String manufacturer						= null;
    @JsonProperty("Model")
    public String model								= null;
    @JsonProperty("Firmware version")
    public String firmwareVersion					= null;
    @JsonProperty("Serial number")
    public String serialNumber						= null;
    @JsonProperty("Hardware id")
    public String hardwareId						= null;
    /**
     * Camera.getMRL reads address, user and rtspPort from this object directly, so it must be set
     * before an address is built.
     */
    @JsonProperty("Connection")
    public CameraInformationConnection connection	= null;
    /**
     * Null until loaded. Holds the pan speed, where 0 means the default speed.
     */
    @JsonProperty("Ptz")
    public CameraInformationPTZ ptz					= null;
    /**
     * Null until loaded. Holds whether the camera supports presets.
     */
    @JsonProperty("Ptz features")
    public CameraInformationPTZFeatures ptzFeatures	= null;

    public CameraInformation() {
    }

    /**
     * Exposes the location field, which is inherited because this class does not declare it.
     * JsonIgnore stops Jackson from treating this getter as a property.
     */
    @JsonIgnore
    public String getLocation() {
	return location;
    }

}
