/*
 * A physical detector of an M controller, strategical or tactical: minutes of a loop on or off
 * before it is in error.
 */
package art.library.model.devices.colors.controller.M.configuration;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

@JsonRootName("M physical detector")
@JsonTypeInfo(
    include = JsonTypeInfo.As.WRAPPER_OBJECT,
    use = JsonTypeInfo.Id.NAME)
@JsonSubTypes({
    @JsonSubTypes.Type(value = M_PhysicalDetectorStrategical.class, name = "M physical detector strategical"),
    @JsonSubTypes.Type(value = M_PhysicalDetectorTactical.class, name = "M physical detector tactical")
})
public abstract class M_PhysicalDetector {

    @JsonProperty("Minutes on error")
    public int minutes_on_error		= 0;
    @JsonProperty("Minutes off error")
    public int minutes_off_error	= 0;

    public M_PhysicalDetector() {
    }

}
