/*
 * A point of interest on the map.
 */
package art.library.model.devices.poi;

import art.library.model.devices.Device;
import art.library.model.devices.DeviceAlarms;
import art.library.model.devices.DeviceInformation;
import art.library.model.devices.DeviceStatus;

import com.fasterxml.jackson.annotation.JsonRootName;

@JsonRootName("Poi")
public class Poi extends Device {

    public Poi() {
    }

    /**
     * Uses the plain base types for information, status and alarms, so a point of interest carries
     * no fields of its own and overrides no typed getters.
     */
    public Poi(String identifier) {
	information	= new DeviceInformation();
	status		= new DeviceStatus();
	alarms		= new DeviceAlarms();
	information.setIdentifier(identifier);
	setLastTimestampsUpdate();
    }

}
