/*
 * A pictogram of a sign: where it is and the colours (RGB) it can show.
 */
package art.library.model.devices.vms.general.information;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

@JsonRootName("Vms general information pictogram")
public class VmsGeneralInformationPictogram {

    @JsonProperty("Insets")
    public VmsGeneralInformationInsets insets	= null;
    @JsonProperty("Colors")
    public List<Integer> lcolor					= new ArrayList<>();

    public VmsGeneralInformationPictogram() {
    }

    @JsonIgnore
    public Color[] getColors() {
	return lcolor.stream().map(Color::new).toArray(Color[]::new);
    }

}
