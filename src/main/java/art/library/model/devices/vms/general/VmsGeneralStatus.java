/*
 * The status of a variable message sign: the messages it shows in turn.
 */
package art.library.model.devices.vms.general;

import art.library.model.devices.DeviceStatus;
import art.library.model.devices.vms.general.status.VmsGeneralStatusMessage;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

import java.util.ArrayList;
import java.util.List;

@JsonRootName("Vms general status")
public class VmsGeneralStatus extends DeviceStatus {

    @JsonProperty("Messages")
    public List<VmsGeneralStatusMessage> lmessage	= new ArrayList<>();

    public VmsGeneralStatus() {
    }

}
