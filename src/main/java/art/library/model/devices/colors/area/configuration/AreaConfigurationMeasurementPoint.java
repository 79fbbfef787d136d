/*
 * A traffic measurement point of an area.
 */
package art.library.model.devices.colors.area.configuration;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

@JsonRootName("Area configuration measurement point")
public class AreaConfigurationMeasurementPoint {

    @JsonProperty("Identifier")
    public String identifier	= null;
    @JsonProperty("Group")
    public String group			= null;
    @JsonProperty("Name")
    public String name			= null;

    public AreaConfigurationMeasurementPoint() {
    }

}
