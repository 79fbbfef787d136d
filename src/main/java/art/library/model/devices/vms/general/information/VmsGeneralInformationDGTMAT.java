/*
 * The colour areas of a DGT matrix sign.
 */
package art.library.model.devices.vms.general.information;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

import java.util.ArrayList;
import java.util.List;

/**
 * The colour areas list starts empty, so a sign with no areas reads as an empty list rather than
 * null.
 */
@JsonRootName("Vms general information DGTMAT")
public class VmsGeneralInformationDGTMAT {

    @JsonProperty("Color areas")
    public List<VmsGeneralInformationDGTMATColorArea> lcolorArea	= new ArrayList<>();

    public VmsGeneralInformationDGTMAT() {
    }

}
