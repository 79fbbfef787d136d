/*
 * The information of a travel-time route: length, period, base travel time, thresholds and service levels.
 */
package art.library.model.devices.traveltime.route;

import art.library.model.devices.DeviceInformation;
import art.library.model.devices.traveltime.segment.information.SegmentInformationServiceLevel;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

import java.util.ArrayList;
import java.util.List;

@JsonRootName("Route information")
public class RouteInformation extends DeviceInformation {

    /**
     * Route length. Units are not given in this class.
     */
    @JsonProperty("Length")
    public int length									= 0;
    @JsonProperty("Period")
    public int period									= 0;
    @JsonProperty("Base travel time")
    public int baseTravelTime							= 0;
    @JsonProperty("Segments threshold alarm")
    public int segmentsThresholdAlarm					= 0;
    /**
     * Warning and alarm each have an activation percentage and a deactivation percentage. Nothing
     * here checks that one is above the other.
     */
    @JsonProperty("Percentage warning threshold activation")
    public float percentageWarningThresholdActivation	= 0;
    @JsonProperty("Percentage warning threshold deactivation")
    public float percentageWarningThresholdDeactivation	= 0;
    /**
     * Alarm pair, kept apart from the warning pair.
     */
    @JsonProperty("Percentage alarm threshold activation")
    public float percentageAlarmThresholdActivation		= 0;
    @JsonProperty("Percentage alarm threshold deactivation")
    public float percentageAlarmThresholdDeactivation	= 0;
    /**
     * Service levels use the segment service-level type. The list starts empty and keeps JSON
     * order.
     */
    @JsonProperty("Levels")
    public List<SegmentInformationServiceLevel> levels	= new ArrayList<>();

    /**
     * Jackson fills the fields. Numbers absent from the JSON stay 0.
     */
    public RouteInformation() {
    }

}
