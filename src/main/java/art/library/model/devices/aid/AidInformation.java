/*
 * The information of an incident detector: its Citilog lanes.
 */
package art.library.model.devices.aid;

import art.library.model.devices.DeviceInformation;
import art.library.model.devices.aid.information.AidInformationCitilog;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

@JsonRootName("Aid information")
public class AidInformation extends DeviceInformation {

    /**
     * Null until set, so readers must check it before reading its lanes.
     */
    @JsonProperty("Citilog")
    public AidInformationCitilog citilog	= null;

    public AidInformation() {
    }

}
