/*
 * The information of a opacimeter.
 */
package art.library.model.devices.tunnel.enviromental.opacimeter;

import art.library.model.devices.DeviceInformation;

import com.fasterxml.jackson.annotation.JsonRootName;

/**
 * Adds no fields to DeviceInformation; unlike the anemometer's information, it stores no
 * thresholds.
 */
@JsonRootName("Opacimeter information")
public class OpacimeterInformation extends DeviceInformation {

    public OpacimeterInformation() {
    }

}
