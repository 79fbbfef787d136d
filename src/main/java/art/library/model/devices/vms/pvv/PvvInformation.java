/*
 * The information of a Pvv sign.
 */
package art.library.model.devices.vms.pvv;

import art.library.model.devices.DeviceInformation;

import com.fasterxml.jackson.annotation.JsonRootName;

@JsonRootName("Pvv information")
public class PvvInformation extends DeviceInformation {

    public PvvInformation() {
    }

}
