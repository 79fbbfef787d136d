package art.servers.controller;

import art.library.model.devices.application.Application;
import art.servers.Shared;

/**
 * The server's own record, kept as an Application device: who it is, the service it gives and where
 * it listens.
 */
public class ControllerStatus extends Controller {
	private Application application=null;

	public ControllerStatus() {
		application=new Application(Shared.getApplicationName());
		application.information.name=Shared.getApplicationName();
		application.information.serverServiceName=Shared.configuration.server.serverServiceName;
		application.information.serverAddress=Shared.configuration.listener.address;
		application.information.serverPort=Shared.configuration.listener.port;
		application.information.serverAddressExternal=Shared.configuration.listener.addressExternal;
		application.information.serverPortExternal=Shared.configuration.listener.portExternal;
		application.status.status=1;
		application.status.measurementsTimestamp=System.currentTimeMillis();
	}

	public Application getApplication() {
		return application;
	}
}
