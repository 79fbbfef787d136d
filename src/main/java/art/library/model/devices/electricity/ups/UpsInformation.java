/*
 * The information of an uninterruptible power supply.
 */
package art.library.model.devices.electricity.ups;

import art.library.model.devices.DeviceInformation;

import com.fasterxml.jackson.annotation.JsonRootName;

@JsonRootName("Ups information")
public class UpsInformation extends DeviceInformation {

    public UpsInformation() {
    }

}
