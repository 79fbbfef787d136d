/*
 * An output of a video transcoder.
 */
package art.library.model.devices.cctv.transcoding;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

/**
 * Each output is described only by a number and a parameters string.
 */
@JsonRootName("Video transcoder information output")
public class VideoTranscoderInformationOutput {

    /**
     * VideoTranscoderStatusOutput has its own number field that carries the runtime state.
     */
    @JsonProperty("Number")
    public int number			= 0;
    /**
     * Kept as one free-form string; it is not parsed here.
     */
    @JsonProperty("Parameters")
    public String parameters	= null;

    public VideoTranscoderInformationOutput() {
    }

}
