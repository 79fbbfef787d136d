/*
 * A camera a video transcoder can show: its identifier, its on-screen text and its stream.
 */
package art.library.model.devices.cctv.transcoding;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

@JsonRootName("Video transcoder information source")
public class VideoTranscoderInformationSource {

    @JsonProperty("Identifier")
    public String identifier							= null;
    @JsonProperty("Marquee")
    public VideoTranscoderInformationMarquee marquee	= null;
    @JsonProperty("Mrl")
    public String mrl									= null;

    public VideoTranscoderInformationSource() {
    }

}
