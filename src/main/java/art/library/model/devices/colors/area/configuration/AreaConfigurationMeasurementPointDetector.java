/*
 * A traffic counter lane feeding a measurement point: which counter and lane, its intensity limits
 * and how much it weighs in the point.
 */
package art.library.model.devices.colors.area.configuration;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

/**
 * One counter lane as it feeds a measurement point.
 */
@JsonRootName("Area configuration measurement point detector")
public class AreaConfigurationMeasurementPointDetector {

    @JsonProperty("Etd identifier")
    public String etdIdentifier									= null;
    @JsonProperty("Etd name")
    public String etdName										= null;
    /**
     * The lane number within the counter named by etdIdentifier.
     */
    @JsonProperty("Etd detector")
    public int etdDetector										= 0;
    /**
     * The lower and upper intensity limits are plain ints, and nothing here checks that the lower
     * one is below the upper one.
     */
    @JsonProperty("Intensitiy lower limit")
    public int intensitiyLowerLimit								= 0;
    @JsonProperty("Intensitiy upper limit")
    public int intensitiyUpperLimit								= 0;
    /**
     * The intensity and occupancy flags are separate, so a lane can feed one figure and not the
     * other. Both start false.
     */
    @JsonProperty("Used for measurement point intensity calculation")
    public boolean usedForMeasurementPointIntensityCalculation	= false;
    @JsonProperty("Used for measurement point occupancy calculation")
    public boolean usedForMeasurementPointOccupancyCalculation	= false;
    /**
     * Each weight is an int percentage paired with its flag above. Nothing here checks that the
     * weights of a point add up to 100.
     */
    @JsonProperty("Measurement point intensity calculation percentage")
    public int measurementPointIntensityCalculationPercentage	= 0;
    @JsonProperty("Measurement point occupancy calculation percentage")
    public int measurementPointOccupancyCalculationPercentage	= 0;

    /**
     * Jackson builds the object with this constructor. Every flag starts false and every number
     * starts 0.
     */
    public AreaConfigurationMeasurementPointDetector() {
    }

}
