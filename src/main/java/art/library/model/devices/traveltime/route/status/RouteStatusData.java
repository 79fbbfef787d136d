/*
 * Travel-time data of a route at one time.
 */
package art.library.model.devices.traveltime.route.status;

import art.library.model.devices.traveltime.segment.information.SegmentInformationServiceLevel;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

/**
 * Every field has a zero, false or null default, so a freshly built instance reads as not expired,
 * with timestamp 0 and no service level.
 */
@JsonRootName("Route status data")
public class RouteStatusData {

    @JsonProperty("Expired")
    public boolean expired								= false;
    @JsonProperty("Measurement timestamp")
    public long measurementTimestamp					= 0;
    @JsonProperty("Available length")
    public int availableLength							= 0;
    @JsonProperty("Travel time")
    public int travelTime								= 0;
    @JsonProperty("Travel percentage")
    public float travelPercentage						= 0;
    @JsonProperty("Vehicles")
    public int vehicles									= 0;
    /**
     * Holds a whole SegmentInformationServiceLevel object, the same type SegmentInformation keeps
     * in its levels list, rather than just a level number; it is null until set.
     */
    @JsonProperty("Level service")
    public SegmentInformationServiceLevel levelService	= null;

    public RouteStatusData() {
    }

}
