package art.client;

import static org.junit.Assert.assertTrue;

import art.client.configuration.Configuration;
import art.client.configuration.ConfigurationServer;
import art.library.interop.serialization.Serialization;
import art.servers.ServerProcess;

import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.rules.TemporaryFolder;

/**
 * A device server (art.servers.Main) of a shipped configuration, servers/<service>.json with its seed
 * file, run as its own program in a folder of the test on a free port of 127.0.0.1
 */
class DeviceServerProcess extends ServerProcess {

	DeviceServerProcess(File folder, String service) throws Exception {
		super(folder, service);
		ObjectNode configuration = (ObjectNode) Serialization.objectMapper.readTree(new File("servers/" + service + ".json"));
		((ObjectNode) configuration.get("Listener")).put("Port", port).put("Port external", port);
		Files.write(new File(folder, service + ".json").toPath(), Serialization.objectMapper.writeValueAsBytes(configuration));
		String seed = "art.servers." + service + ".devices.json";
		Files.copy(new File("servers/" + seed).toPath(), new File(folder, seed).toPath());
	}

	static String writeClientConfiguration(TemporaryFolder folder, int port, List<DeviceServerProcess> lserver) throws Exception {
		return writeClientConfiguration(folder, getClientConfiguration(port, lserver));
	}

	/**
	 * The shipped art.client.json with the transactions stand-in on the port given and these device
	 * servers, and no map graphics
	 */
	static Configuration getClientConfiguration(int port, List<DeviceServerProcess> lserver) throws Exception {
		Configuration configuration = Serialization.deserialize(Configuration.class, new File("art.client.json"));
		configuration.lserver.removeIf(server -> !server.serverServiceName.equals("transactions"));
		configuration.lserver.get(0).port = port;
		configuration.graphics = null;
		for (DeviceServerProcess server : lserver)
			configuration.lserver.add(server.getConfigurationServer());
		return configuration;
	}

	/**
	 * The client's configuration written in the folder (its path)
	 */
	static String writeClientConfiguration(TemporaryFolder folder, Configuration configuration) throws Exception {
		File file = folder.newFile("art.client.json");
		Files.write(file.toPath(), Serialization.toString(configuration).getBytes("UTF-8"));
		return file.getPath();
	}

	static void waitUntil(BooleanSupplier condition) throws Exception {
		long end = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(100);
		}
	}

	/**
	 * The entry of the client's configuration for this server, polled every second
	 */
	ConfigurationServer getConfigurationServer() {
		ConfigurationServer server = new ConfigurationServer();
		server.identifier = service;
		server.address = "127.0.0.1";
		server.addressExternal = "127.0.0.1";
		server.port = port;
		server.serverServiceName = service;
		server.polling = 1;
		server.timeout = 3000;
		return server;
	}
}
