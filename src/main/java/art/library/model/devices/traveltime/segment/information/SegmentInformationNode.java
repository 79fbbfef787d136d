/*
 * A node of a travel-time segment.
 */
package art.library.model.devices.traveltime.segment.information;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

/**
 * Coordinates are doubles defaulting to 0, so an unset node reads as longitude 0, latitude 0; the
 * road position is split into a kilometre count and a metre count, both ints.
 */
@JsonRootName("Segment information node")
public class SegmentInformationNode {

    @JsonProperty("Identifier")
    public String identifier	= null;
    @JsonProperty("Name")
    public String name			= null;
    @JsonProperty("Description")
    public String description	= null;
    @JsonProperty("Longitude")
    public double longitude		= 0;
    @JsonProperty("Latitude")
    public double latitude		= 0;
    @JsonProperty("Road")
    public String road			= null;
    @JsonProperty("Road kilometer")
    public int roadKilometer	= 0;
    @JsonProperty("Road meters")
    public int roadMeters		= 0;

    public SegmentInformationNode() {
    }

}
