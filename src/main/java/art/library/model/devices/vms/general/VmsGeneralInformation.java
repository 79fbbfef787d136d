/*
 * The information of a variable message sign: type ("DGT"), height, its DGT lines and pictograms,
 * and the colour areas of a DGT matrix.
 */
package art.library.model.devices.vms.general;

import art.library.model.devices.DeviceInformation;
import art.library.model.devices.vms.general.information.VmsGeneralInformationDGT;
import art.library.model.devices.vms.general.information.VmsGeneralInformationDGTMAT;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

import java.awt.Dimension;

@JsonRootName("Vms general information")
public class VmsGeneralInformation extends DeviceInformation {

    @JsonProperty("Type")
    public String type							= null;
    @JsonProperty("Height")
    public int height							= 0;
    @JsonProperty("Dgt")
    public VmsGeneralInformationDGT dgt			= null;
    @JsonProperty("Dgtmat")
    public VmsGeneralInformationDGTMAT dgtmat	= null;

    public VmsGeneralInformation() {
    }

    /** The size of the first pictogram of the sign, or null when it has none. */
    @JsonIgnore
    public Dimension getPictogramDimension() {
	if (dgt == null || dgt.lpictogram.isEmpty() || dgt.lpictogram.get(0).insets == null) return null;
	return new Dimension(dgt.lpictogram.get(0).insets.w, dgt.lpictogram.get(0).insets.h);
    }

}
