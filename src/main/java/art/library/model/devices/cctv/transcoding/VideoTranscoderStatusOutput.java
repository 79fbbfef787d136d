/*
 * The state of an output of a video transcoder (0 idle) and the camera it shows.
 */
package art.library.model.devices.cctv.transcoding;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

@JsonRootName("Video transcoder status output")
public class VideoTranscoderStatusOutput {

    @JsonProperty("Number")
    public int number		= 0;
    @JsonProperty("Status")
    public int status		= 0;
    @JsonProperty("Source")
    public String source	= null;

    public VideoTranscoderStatusOutput() {
    }

}
