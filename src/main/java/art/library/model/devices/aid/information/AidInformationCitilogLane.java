/*
 * A lane watched by an incident detector.
 */
package art.library.model.devices.aid.information;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

/**
 * The JSON keys come from the JsonProperty names, so renaming a Java field does not change stored
 * data.
 */
@JsonRootName("Aid information citilog lane")
public class AidInformationCitilogLane {

    @JsonProperty("Name")
    public String name	= null;
    @JsonProperty("Number")
    public int number	= 0;

    public AidInformationCitilogLane() {
    }

}
