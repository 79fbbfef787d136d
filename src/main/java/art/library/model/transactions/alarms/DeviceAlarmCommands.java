/*
 * The commands of an alarm action on one device, which the client sends to the transactions server
 * (addAlarmAction). Like each family's commands it is addressed by the device identifier.
 */
package art.library.model.transactions.alarms;

import art.library.model.devices.DeviceCommands;

import com.fasterxml.jackson.annotation.JsonRootName;
import com.fasterxml.jackson.annotation.JsonTypeName;

@JsonRootName("Device alarm commands")
@JsonTypeName("Device alarm commands")
public class DeviceAlarmCommands extends DeviceCommands {

    public DeviceAlarmCommands() {
    }

}
