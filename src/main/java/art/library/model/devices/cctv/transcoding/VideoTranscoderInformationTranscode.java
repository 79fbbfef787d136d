/*
 * The transcoding settings of a video transcoder.
 */
package art.library.model.devices.cctv.transcoding;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

/**
 * Encoding settings, each defaulting to 0, false or null until loaded.
 */
@JsonRootName("Video transcoder information transcode")
public class VideoTranscoderInformationTranscode {

    @JsonProperty("Video codec")
    public String videoCodec	= null;
    @JsonProperty("Video encoder")
    public String videoEncoder	= null;
    @JsonProperty("Key interval")
    public int keyInterval		= 0;
    @JsonProperty("Video bitrate")
    public int videoBitrate		= 0;
    /**
     * Fps and scale are floats; the other numeric settings are ints.
     */
    @JsonProperty("Fps")
    public float fps			= 0;
    @JsonProperty("Scale")
    public float scale			= 0;
    @JsonProperty("Width")
    public int width			= 0;
    @JsonProperty("Height")
    public int height			= 0;
    /**
     * False by default.
     */
    @JsonProperty("Hurry up")
    public boolean hurryUp		= false;

    public VideoTranscoderInformationTranscode() {
    }

}
