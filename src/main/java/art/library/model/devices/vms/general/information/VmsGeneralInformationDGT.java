/*
 * The DGT layout of a sign: its text lines and pictograms.
 */
package art.library.model.devices.vms.general.information;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

import java.util.ArrayList;
import java.util.List;

/**
 * Both lists start empty, not null, so getPictogramDimension can call isEmpty and get(0) without a
 * null check; JSON that sets a list to null undoes that.
 */
@JsonRootName("Vms general information DGT")
public class VmsGeneralInformationDGT {

    @JsonProperty("Lines")
    public List<VmsGeneralInformationDGTLine> lline			= new ArrayList<>();
    @JsonProperty("Pictograms")
    public List<VmsGeneralInformationPictogram> lpictogram	= new ArrayList<>();

    public VmsGeneralInformationDGT() {
    }

}
