/*
 * A camera.
 */
package art.library.model.devices.cctv.camera;

import art.library.model.devices.Device;
import art.library.model.devices.DeviceAlarms;
import art.library.model.devices.cctv.camera.information.CameraInformationConnection;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonRootName;

@JsonRootName("Camera")
public class Camera extends Device {

    public Camera() {
    }

    public Camera(String identifier) {
	information		= new CameraInformation();
	status			= new CameraStatus();
	configuration	= new CameraConfiguration();
	alarms			= new DeviceAlarms();
	information.setIdentifier(identifier);
	setLastTimestampsUpdate();
    }

    @Override
    @JsonIgnore
    public CameraInformation getDeviceInformation() {
	return (CameraInformation) information;
    }

    @Override
    @JsonIgnore
    public CameraStatus getDeviceStatus() {
	return (CameraStatus) status;
    }

    @Override
    @JsonIgnore
    public CameraConfiguration getDeviceConfiguration() {
	return (CameraConfiguration) configuration;
    }

    /**
     * The RTSP address of a video profile (its index in the configuration, or the index itself when
     * the camera has no such profile), asking for multicast when told so. Cameras are reached at one
     * address from inside and outside.
     */
    @JsonIgnore
    public String getMRL(int profile, boolean multicast, boolean external) {
	CameraInformationConnection connection	= getDeviceInformation().connection;
	String stream	= String.valueOf(profile);
	if (getDeviceConfiguration() != null && profile < getDeviceConfiguration().lprofile.size()) stream = getDeviceConfiguration().lprofile.get(profile).name;
	String user		= (connection.user != null && connection.user.length() > 0) ? connection.user + "@" : "";
	return "rtsp://" + user + connection.address + ":" + connection.rtspPort + "/" + stream + (multicast ? "?multicast" : "");
    }

}
