/*
 * The information of a carbon monoxide sensor.
 */
package art.library.model.devices.tunnel.enviromental.co;

import art.library.model.devices.DeviceInformation;

import com.fasterxml.jackson.annotation.JsonRootName;

@JsonRootName("Co information")
public class CoInformation extends DeviceInformation {

    public CoInformation() {
    }

}
