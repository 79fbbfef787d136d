/*
 * An on-screen logo of a video transcoder.
 */
package art.library.model.devices.cctv.transcoding;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

import java.util.List;

/**
 * Describes one overlay image: where it sits, when it shows and how opaque it is.
 */
@JsonRootName("Video transcoder information logo")
public class VideoTranscoderInformationLogo {

    @JsonProperty("Enabled")
    public boolean enabled	= false;
    @JsonProperty("File")
    public String file		= null;
    @JsonProperty("X")
    public int x			= 0;
    @JsonProperty("Y")
    public int y			= 0;
    /**
     * A position string is kept next to the numeric x and y offsets.
     */
    @JsonProperty("Position")
    public String position	= null;
    @JsonProperty("Delay")
    public int delay		= 0;
    @JsonProperty("Repeat")
    public int repeat		= 0;
    /**
     * A float that defaults to 0.
     */
    @JsonProperty("Opacity")
    public float opacity		= 0;
    /**
     * Unlike the lists elsewhere, this one starts null, so callers must check for null before
     * iterating.
     */
    @JsonProperty("Filenames")
    public List<String> filenames	= null;

    public VideoTranscoderInformationLogo() {
    }

}
