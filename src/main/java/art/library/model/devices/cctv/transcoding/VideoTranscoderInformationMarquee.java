/*
 * An on-screen text of a video transcoder.
 */
package art.library.model.devices.cctv.transcoding;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

/**
 * Describes one text overlay: its place, size, color and opacity.
 */
@JsonRootName("Video transcoder information marquee")
public class VideoTranscoderInformationMarquee {

    @JsonProperty("Enabled")
    public boolean enabled			= false;
    @JsonProperty("X")
    public int x					= 0;
    @JsonProperty("Y")
    public int y					= 0;
    /**
     * A position string is kept next to the numeric x and y.
     */
    @JsonProperty("Position")
    public String position			= null;
    @JsonProperty("Size")
    public int size					= 0;
    @JsonProperty("Foreground color")
    public String foregroundColor	= null;
    /**
     * A float that defaults to 0.
     */
    @JsonProperty("Foreground opacity")
    public float foregroundOpacity	= 0;
    /**
     * Zero until loaded.
     */
    @JsonProperty("Timeout")
    public int timeout				= 0;

    public VideoTranscoderInformationMarquee() {
    }

}
