/*
 * A strategical detector of an M controller: normal (type 0, one input) or speed (type 1, two
 * loops with their lengths and distance).
 */
package art.library.model.devices.colors.controller.M.configuration;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

@JsonRootName("M physical detector strategical")
public class M_PhysicalDetectorStrategical extends M_PhysicalDetector {

    @JsonProperty("Type")
    public int type				= 0;
    @JsonProperty("Input1")
    public int input1			= 0;
    @JsonProperty("Input2")
    public int input2			= 0;
    @JsonProperty("Loop 1 length")
    public int loop_1_length	= 0;
    @JsonProperty("Loop 2 length")
    public int loop_2_length	= 0;
    @JsonProperty("Loops distance")
    public int loops_distance	= 0;

    public M_PhysicalDetectorStrategical() {
    }

}
