/*
 * A rectangle of a sign face, in pixels: corner, width and height.
 */
package art.library.model.devices.vms.general.information;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

@JsonRootName("Vms general information insets")
public class VmsGeneralInformationInsets {

    @JsonProperty("X")
    public int x	= 0;
    @JsonProperty("Y")
    public int y	= 0;
    @JsonProperty("W")
    public int w	= 0;
    @JsonProperty("H")
    public int h	= 0;

    public VmsGeneralInformationInsets() {
    }

    /**
     * Stores the four values as given, with no check that width or height is positive;
     * getPictogramDimension builds its Dimension from w and h of the first pictogram's insets.
     */
    public VmsGeneralInformationInsets(int x, int y, int w, int h) {
	this.x	= x;
	this.y	= y;
	this.w	= w;
	this.h	= h;
    }

}
