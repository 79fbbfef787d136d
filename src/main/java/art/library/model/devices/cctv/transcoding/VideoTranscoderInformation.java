/*
 * The information of a video transcoder: camera sources, outputs, the on-screen text and logo, and
 * the transcoding settings.
 */
package art.library.model.devices.cctv.transcoding;

import art.library.model.devices.DeviceInformation;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects the transcoder's sources, outputs and shared overlay and encoding settings. The two
 * lists start empty; the three single objects start null.
 */
@JsonRootName("Video transcoder information")
public class VideoTranscoderInformation extends DeviceInformation {

    /**
     * Each source pairs a camera identifier with its own marquee and its stream address.
     */
    @JsonProperty("Video sources")
    public List<VideoTranscoderInformationSource> lvideoSource	= new ArrayList<>();
    /**
     * Outputs are identified by number.
     */
    @JsonProperty("Outputs")
    public List<VideoTranscoderInformationOutput> loutput		= new ArrayList<>();
    /**
     * The transcoder-wide marquee. Each source can also carry its own.
     */
    @JsonProperty("Marquee")
    public VideoTranscoderInformationMarquee marquee			= null;
    @JsonProperty("Logo")
    public VideoTranscoderInformationLogo logo					= null;
    /**
     * Null until loaded, so readers must check it before using codec or size settings.
     */
    @JsonProperty("Transcode")
    public VideoTranscoderInformationTranscode transcode		= null;

    public VideoTranscoderInformation() {
    }

}
