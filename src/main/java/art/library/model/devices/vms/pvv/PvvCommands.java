/*
 * The commands of a Pvv sign.
 */
package art.library.model.devices.vms.pvv;

import art.library.model.devices.DeviceCommands;

import com.fasterxml.jackson.annotation.JsonRootName;

@JsonRootName("Pvv commands")
public class PvvCommands extends DeviceCommands {

    public PvvCommands() {
    }

}
