/*
 * The alarms of a Pvv sign (the common ones).
 */
package art.library.model.devices.vms.pvv;

import art.library.model.devices.DeviceAlarms;

import com.fasterxml.jackson.annotation.JsonRootName;

@JsonRootName("Pvv alarms")
public class PvvAlarms extends DeviceAlarms {

    public PvvAlarms() {
    }

}
