/*
 * Starts a device server from the command line. Flags are stored in Shared, the JSON configuration
 * is read, then the database controller, status, factory, model, one controller per device and the
 * listener are created in that order, and a window is opened when a display exists. Any exception
 * during startup prints its trace and ends the process with status 1.
 */
package art.servers;

import art.library.gui.FlatGUI;
import art.library.interop.serialization.Serialization;
import art.library.model.devices.Device;
import art.servers.configuration.Configuration;
import art.servers.controller.ControllerDatabase;
import art.servers.controller.ControllerListener;
import art.servers.controller.ControllerListenerDebug;
import art.servers.controller.ControllerStatus;
import art.servers.controller.FactoryController;
import art.servers.gui.ArticWindow;

import java.awt.GraphicsEnvironment;
import java.io.File;

/**
 * Starts a device server: art.servers.Main <configuration file> [-debug] [-reload] [-restore].
 * -reload reads the devices from the seed file only, -restore from the snapshot file of the last start.
 */
public class Main {

	public static void main(String[] args) {
		if (args.length<1) {
			System.err.println("Usage: art.servers.Main <configuration file> [-debug] [-reload] [-restore]");
			System.exit(1);
		}

		// args[0] is always the configuration file, so flags are read from index 1 on; they are
		// matched ignoring case, and unknown ones are ignored.
		for (int i=1; i<args.length; i++) {
			if (args[i].equalsIgnoreCase("-debug")) Shared.debug=true;
			if (args[i].equalsIgnoreCase("-reload")) Shared.reloadDevices=true;
			if (args[i].equalsIgnoreCase("-restore")) Shared.restoreDevices=true;
		}

		try {
			Configuration configuration=Serialization.deserialize(Configuration.class,new File(args[0]));

			Shared.setApplicationName(configuration.server.application);
			Shared.configuration=configuration;
			Shared.controllerListenerDEBUG=new ControllerListenerDebug();
			Shared.printVersion(Shared.getApplicationName(),"version.properties");

			// A database controller exists only when the configuration has a Database section, and
			// it goes into the list before the device controllers.
			if (configuration.database!=null) {
				Shared.controllerDatabase=new ControllerDatabase(configuration.database);
				Shared.lcontroller.add(Shared.controllerDatabase);
			}

			Shared.controllerStatus=new ControllerStatus();
			Shared.factory=new FactoryController(configuration.server);
			// The model is created as an anonymous subclass, with the seed filename and class
			// names from the server section, then told the status controller's application.
			Shared.model=new Model(configuration,configuration.server.filename,configuration.server.deviceClassName,configuration.server.deviceInformationClassName) {};
			Shared.model.updateApplication(Shared.controllerStatus.getApplication());

			// The factory gives one controller for each device of the model, appended in device
			// order.
			for (Device device:Shared.model.getDevices()) {
				Shared.lcontroller.add(Shared.factory.getControllerDevice(device));
			}

			Shared.controllerListener=new ControllerListener(configuration.listener);
			// The listener is inserted at index 0, so it comes before the database and device
			// controllers in the list.
			Shared.lcontroller.add(0,Shared.controllerListener);

			// The GUI is built only when a display exists, so a headless machine runs the server
			// without a window.
			if (!GraphicsEnvironment.isHeadless()) {
				FlatGUI.initialise();
				Shared.window=new ArticWindow();
			}

			Shared.println(Shared.getMessage("Server"),Shared.getMessage("Listening on")+" "+configuration.listener.address+":"+configuration.listener.port+", "+Shared.model.getDevices().length+" "+Shared.getMessage("devices"));

		} catch (Exception exception) {
			exception.printStackTrace();
			System.exit(1);
		}
	}
}
