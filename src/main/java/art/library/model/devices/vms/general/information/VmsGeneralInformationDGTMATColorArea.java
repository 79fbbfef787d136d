/*
 * A rectangle of a matrix sign and how many yellow tones it shows (0 none).
 */
package art.library.model.devices.vms.general.information;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

@JsonRootName("Vms general information dgtmatcolor area")
public class VmsGeneralInformationDGTMATColorArea {

    @JsonProperty("Number colors yellow")
    public int numberColorsYellow	= 0;
    @JsonProperty("X1")
    public int x1					= 0;
    @JsonProperty("Y1")
    public int y1					= 0;
    @JsonProperty("X2")
    public int x2					= 0;
    @JsonProperty("Y2")
    public int y2					= 0;

    public VmsGeneralInformationDGTMATColorArea() {
    }

}
