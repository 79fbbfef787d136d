/*
 * A zone of a public-address system.
 */
package art.library.model.devices.audio.PA.information;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

@JsonRootName("Pa information zone")
public class PaInformationZone {

    /**
     * The zone's only field; null until read.
     */
    @JsonProperty("Name")
    public String name	= null;

    public PaInformationZone() {
    }

}
