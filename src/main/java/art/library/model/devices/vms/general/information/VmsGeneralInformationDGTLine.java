/*
 * A text line of a sign: its length in characters and the colours (RGB) it can show.
 */
package art.library.model.devices.vms.general.information;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

@JsonRootName("Vms general information dgtline")
public class VmsGeneralInformationDGTLine {

    @JsonProperty("Length")
    public int length						= 0;
    @JsonProperty("Foreground colors")
    public List<Integer> lforegroundColor	= new ArrayList<>();
    @JsonProperty("Background colors")
    public List<Integer> lbackgroundColor	= new ArrayList<>();

    public VmsGeneralInformationDGTLine() {
    }

    @JsonIgnore
    public Color[] getForegroundColors() {
	// Each Integer becomes a Color through Color(int rgb): bits 16-23 red, 8-15 green, 0-7 blue,
	// full opacity; for example 16711680 gives (255,0,0). Order is kept, an empty list gives an
	// empty array, and a null element throws on unboxing.
	return lforegroundColor.stream().map(Color::new).toArray(Color[]::new);
    }

    @JsonIgnore
    public Color[] getBackgroundColors() {
	// The same conversion, for the background colours.
	return lbackgroundColor.stream().map(Color::new).toArray(Color[]::new);
    }

}
