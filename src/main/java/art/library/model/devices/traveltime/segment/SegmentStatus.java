/*
 * The status of a travel-time segment: current and predicted data.
 */
package art.library.model.devices.traveltime.segment;

import art.library.model.devices.DeviceStatus;
import art.library.model.devices.traveltime.segment.status.SegmentStatusData;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

import java.util.ArrayList;
import java.util.List;

/**
 * Like RouteStatus but without base travel time or length: a period, one optional current sample
 * and a list of predicted samples.
 */
@JsonRootName("Segment status")
public class SegmentStatus extends DeviceStatus {

    @JsonProperty("Period")
    public int period								= 0;
    @JsonProperty("Current data")
    public SegmentStatusData currentData			= null;
    /**
     * Starts empty rather than null, whereas currentData stays null until set.
     */
    @JsonProperty("Prediction data")
    public List<SegmentStatusData> predictionData	= new ArrayList<>();

    public SegmentStatus() {
    }

}
