/*
 * The names of the two wind directions of an anemometer.
 */
package art.library.model.devices.tunnel.enviromental.anemometer.information;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

@JsonRootName("Anemometer information directions")
public class AnemometerInformationDirections {

    @JsonProperty("Direct")
    public String direct	= null;
    @JsonProperty("Reverse")
    public String reverse	= null;

    public AnemometerInformationDirections() {
    }

}
