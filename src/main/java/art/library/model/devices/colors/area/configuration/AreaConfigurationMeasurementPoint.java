/*
 * A traffic measurement point of an area, measured by the lanes of traffic counters.
 */
package art.library.model.devices.colors.area.configuration;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

import java.util.ArrayList;
import java.util.List;

/**
 * A named point that combines the readings of several counter lanes.
 */
@JsonRootName("Area configuration measurement point")
public class AreaConfigurationMeasurementPoint {

    @JsonProperty("Identifier")
    public String identifier	= null;
    @JsonProperty("Group")
    public String group			= null;
    @JsonProperty("Name")
    public String name			= null;
    /**
     * Starts empty. Each entry names a counter and lane and says how much it counts toward the
     * point.
     */
    @JsonProperty("Detectors")
    public List<AreaConfigurationMeasurementPointDetector> ldetector	= new ArrayList<>();

    public AreaConfigurationMeasurementPoint() {
    }

}
