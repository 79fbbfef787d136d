/*
 * A video transcoder that puts cameras on its outputs.
 */
package art.library.model.devices.cctv.transcoding;

import art.library.model.devices.Device;
import art.library.model.devices.DeviceAlarms;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonRootName;

/**
 * Narrows the information and status getters but not the configuration one.
 */
@JsonRootName("Video transcoder")
public class VideoTranscoder extends Device {

    public VideoTranscoder() {
    }

    /**
     * Unlike the camera and the wall, this constructor assigns no configuration object. Only
     * information, status and alarms are created.
     */
    public VideoTranscoder(String identifier) {
	information	= new VideoTranscoderInformation();
	status		= new VideoTranscoderStatus();
	alarms		= new DeviceAlarms();
	information.setIdentifier(identifier);
	setLastTimestampsUpdate();
    }

    @Override
    @JsonIgnore
    public VideoTranscoderInformation getDeviceInformation() {
	// This cast matches the type stored by the identifier constructor.
	return (VideoTranscoderInformation) information;
    }

    @Override
    @JsonIgnore
    public VideoTranscoderStatus getDeviceStatus() {
	// This cast returns the status with its outputs and the list of cameras excluded from sharing.
	return (VideoTranscoderStatus) status;
    }

}
