/*
 * The client starts by reading a serialized configuration and building the shared model with one
 * controller per configured server. The transactions controller then supplies the messages and the
 * user session. After that the device controllers start and the optional HTTP listener and the
 * procedures controller follow. main runs this setup on the calling thread and only then queues
 * the map window on the Swing event thread.
 */
package art.client;

import art.client.GUI.components.window.GuiManager;
import art.client.GUI.components.window.map.MapWindow;
import art.client.configuration.Configuration;
import art.client.configuration.ConfigurationServer;
import art.client.controllers.ControllerDevice;
import art.client.controllers.ControllerGIS;
import art.client.controllers.ControllerListenerHttp;
import art.client.controllers.ControllerProcedures;
import art.client.controllers.ControllerTransactions;
import art.client.invokes.Invokes;
import art.client.models.Model;
import art.client.models.Shared;
import art.library.gui.FlatGUI;
import art.library.interop.serialization.Serialization;

import java.awt.EventQueue;
import java.io.File;

/**
 * Starts the client: reads its configuration (first argument, art.client.json by default), takes the
 * languages and the user's session from the transactions server, polls every device server and
 * opens the map of the devices.
 */
public class Main {

    public static void main(String[] args) throws Exception {
        // The first argument, if given, names the configuration file; otherwise art.client.json is
        // used.
        start(args.length > 0 ? args[0] : "art.client.json");
        // The map window is built on the event thread after start has returned, so the model and
        // session already exist.
        EventQueue.invokeLater(() -> GuiManager.show(new MapWindow()));
    }

    /**
     * Everything but the window: configuration, model, controllers and their polling
     */
    public static void start(String configurationFile) throws Exception {
        Shared.setApplicationName("art.client");
        Shared.configuration = (Configuration) Serialization.deserialize(Configuration.class, new File(configurationFile));
        // The look is set up once the configuration is loaded and before any component is created.
        FlatGUI.initialise();

        Shared.model = new Model();
        for (ConfigurationServer server : Shared.configuration.lserver) {
            // Service names are compared ignoring case; a server that is neither transactions nor
            // gis becomes a device controller stored under its own identifier.
            if (server.serverServiceName.equalsIgnoreCase("transactions"))
                Shared.model.addController(ControllerTransactions.class.getName(), new ControllerTransactions(server));
            else if (server.serverServiceName.equalsIgnoreCase("gis"))
                Shared.model.addController("gis", new ControllerGIS(server));
            else
                Shared.model.addController(server.identifier, new ControllerDevice(server));
        }

        // The language and session steps below need a server whose service name is transactions.
        ControllerTransactions controllerTransactions = (ControllerTransactions) Shared.model.getController(ControllerTransactions.class.getName());
        // The message table comes from language configuration 0 and is loaded before setLanguage
        // picks the configured language.
        Shared.configuration.lmessage = controllerTransactions.getConfigurationLanguage(0).messages;
        Shared.configuration.setLanguage(Shared.configuration.general.language);
        // The session is requested for this computer before any device controller starts.
        Shared.model.currentSession = controllerTransactions.getSession(Invokes.getComputer());

        // Only device controllers are started here; the transactions and gis controllers are built
        // but not started in this loop.
        for (Object controller : Shared.model.getControllers()) {
            if (controller instanceof ControllerDevice)
                ((ControllerDevice) controller).start();
        }

        if (Shared.configuration.listenerHttp != null)
            new ControllerListenerHttp(Shared.configuration.listenerHttp);
        // The procedures singleton starts last, after the model, session and device controllers
        // are in place.
        ControllerProcedures.getSingletonControllerProcedures().start();
    }
}
