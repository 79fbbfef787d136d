package art.servers.controller;

import art.library.model.devices.Device;
import art.servers.configuration.ConfigurationServer;

/**
 * Builds the controller of each device, of the class the configuration names.
 */
public class FactoryController {
	private Class<?> clazzController=null;

	public FactoryController(ConfigurationServer configuration) throws Exception {
		clazzController=Class.forName(configuration.deviceControllerClassName);
	}

	public ControllerDevice getControllerDevice(Device device) throws Exception {
		return (ControllerDevice)clazzController.getConstructor(Device.class).newInstance(device);
	}
}
