/*
 * A service level of travel time: its number, name, percentage and colour (RGB).
 */
package art.library.model.devices.traveltime.segment.information;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

@JsonRootName("Segment information service level")
public class SegmentInformationServiceLevel {

    @JsonProperty("Level")
    public int level		= 0;
    @JsonProperty("Level name")
    public String levelName	= null;
    @JsonProperty("Percentage")
    public float percentage	= 0;
    @JsonProperty("Color")
    public int color		= 0;

    public SegmentInformationServiceLevel() {
    }

}
