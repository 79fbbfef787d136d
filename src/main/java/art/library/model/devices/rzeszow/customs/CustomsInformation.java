/*
 * The information of a customs post: how its time to leave is measured.
 */
package art.library.model.devices.rzeszow.customs;

import art.library.model.devices.DeviceInformation;
import art.library.model.devices.rzeszow.customs.information.CustomsInformationTimeToLeave;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

@JsonRootName("Customs information")
public class CustomsInformation extends DeviceInformation {

    @JsonProperty("Ttl")
    public CustomsInformationTimeToLeave ttl	= null;

    public CustomsInformation() {
    }

}
