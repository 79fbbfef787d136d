/*
 * The status of a video transcoder: its outputs, and the cameras it may not take as sources.
 */
package art.library.model.devices.cctv.transcoding;

import art.library.model.devices.DeviceStatus;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

import java.util.ArrayList;
import java.util.List;

@JsonRootName("Video transcoder status")
public class VideoTranscoderStatus extends DeviceStatus {

    @JsonProperty("Outputs")
    public List<VideoTranscoderStatusOutput> loutput	= new ArrayList<>();
    @JsonProperty("Cameras share disabled")
    public List<String> lcameraShareDisabled			= new ArrayList<>();

    public VideoTranscoderStatus() {
    }

}
