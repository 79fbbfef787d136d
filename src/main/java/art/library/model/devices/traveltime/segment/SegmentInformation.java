/*
 * The information of a travel-time segment: type (0 none, 1 Inrix), length, period, thresholds,
 * nodes and service levels.
 */
package art.library.model.devices.traveltime.segment;

import art.library.model.devices.DeviceInformation;
import art.library.model.devices.traveltime.segment.information.SegmentInformationNode;
import art.library.model.devices.traveltime.segment.information.SegmentInformationServiceLevel;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

import java.util.ArrayList;
import java.util.List;

/**
 * Numeric fields default to zero and both lists start empty rather than null, so a new instance
 * has no nodes and no service levels.
 */
@JsonRootName("Segment information")
public class SegmentInformation extends DeviceInformation {

    @JsonProperty("Type")
    public int type										= 0;
    @JsonProperty("Length")
    public int length									= 0;
    @JsonProperty("Period")
    public int period									= 0;
    @JsonProperty("Base travel time")
    public int baseTravelTime							= 0;
    /**
     * Activation and deactivation values are stored separately for both the warning and the alarm
     * thresholds; nothing here checks their order or that they differ.
     */
    @JsonProperty("Percentage warning threshold activation")
    public float percentageWarningThresholdActivation	= 0;
    @JsonProperty("Percentage warning threshold deactivation")
    public float percentageWarningThresholdDeactivation	= 0;
    @JsonProperty("Percentage alarm threshold activation")
    public float percentageAlarmThresholdActivation		= 0;
    @JsonProperty("Percentage alarm threshold deactivation")
    public float percentageAlarmThresholdDeactivation	= 0;
    /**
     * Nodes are kept in list order; nothing here checks their count or ties them to length.
     */
    @JsonProperty("Nodes")
    public List<SegmentInformationNode> nodes			= new ArrayList<>();
    /**
     * Each entry pairs a level number with a name, a percentage and an int colour; no order or
     * uniqueness of levels is enforced here.
     */
    @JsonProperty("Levels")
    public List<SegmentInformationServiceLevel> levels	= new ArrayList<>();

    public SegmentInformation() {
    }

}
