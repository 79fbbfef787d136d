/*
 * A running server or program, kept as a device so it is listed and stored like one.
 */
package art.library.model.devices.application;

import art.library.model.devices.Device;
import art.library.model.devices.DeviceAlarms;
import art.library.model.devices.DeviceInformation;
import art.library.model.devices.DeviceStatus;

import com.fasterxml.jackson.annotation.JsonRootName;

@JsonRootName("Application")
public class Application extends Device {

    public Application() {
    }

    public Application(String identifier) {
	information	= new DeviceInformation();
	status		= new DeviceStatus();
	alarms		= new DeviceAlarms();
	information.setIdentifier(identifier);
	setLastTimestampsUpdate();
    }

}
