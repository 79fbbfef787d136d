/*
 * Travel-time data of a segment at one time.
 */
package art.library.model.devices.traveltime.segment.status;

import art.library.model.devices.traveltime.segment.information.SegmentInformationServiceLevel;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

/**
 * Shares expired, timestamp, travel time, vehicles and service level with RouteStatusData, but has
 * intensity where that class has available length and travel percentage.
 */
@JsonRootName("Segment status data")
public class SegmentStatusData {

    @JsonProperty("Expired")
    public boolean expired								= false;
    @JsonProperty("Measurement timestamp")
    public long measurementTimestamp					= 0;
    @JsonProperty("Travel time")
    public int travelTime								= 0;
    @JsonProperty("Intensity")
    public int intensity								= 0;
    @JsonProperty("Vehicles")
    public int vehicles									= 0;
    /**
     * Null until set; a whole level object is stored, not an index into the levels list of
     * SegmentInformation.
     */
    @JsonProperty("Level service")
    public SegmentInformationServiceLevel levelService	= null;

    public SegmentStatusData() {
    }

}
