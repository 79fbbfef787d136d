/*
 * The information of a nitrogen oxide sensor.
 */
package art.library.model.devices.tunnel.enviromental.no;

import art.library.model.devices.DeviceInformation;

import com.fasterxml.jackson.annotation.JsonRootName;

@JsonRootName("No information")
public class NoInformation extends DeviceInformation {

    public NoInformation() {
    }

}
