package art.servers.controller;

import art.library.model.devices.Device;
import art.library.model.devices.DeviceAction;
import art.library.model.devices.DeviceCommands;

/**
 * Controller of one device of the server. Each concrete server extends it with the driver of its
 * field device; the listener hands it the commands and, by name, the family operations
 * (public InteropResponse operation(InteropParameters)).
 */
public abstract class ControllerDevice extends Controller {
	protected Device device=null;

	public ControllerDevice(Device device) {
		this.device=device;
	}

	public Device getDevice() {
		return device;
	}

	/**
	 * Sends the commands to the field device and answers how it went.
	 */
	public abstract DeviceAction sendCommands(DeviceCommands commands) throws Exception;
}
