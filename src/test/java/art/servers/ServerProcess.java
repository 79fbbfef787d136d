/*
 * Runs a device server as a child JVM with this test's class path, working in the given folder, so
 * its configuration, seed, snapshot and log are files there. The constructor fixes the port.
 * writeConfiguration and writeSeed write co.json and the seed before start, start returns once the
 * listener accepts a connection, and stop ends the process. Because stop sets process back to
 * null, start can run again on the same folder and port.
 */
package art.servers;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A device server (art.servers.Main) started as its own program in a folder of the test, on a free
 * port of 127.0.0.1: here with a configuration for the Co family and the seed file given.
 */
public class ServerProcess {
	/**
	 * Also the prefix of the seed file and the application name that ServerDatabaseTest filters
	 * traces by.
	 */
	public static final String APPLICATION="art.servers.co";
	public final File folder;
	public final String service;
	public final int port;
	private Process process=null;

	public ServerProcess(File folder) throws Exception {
		this(folder,"co");
	}

	// a server of the service, whose configuration <service>.json its folder holds
	protected ServerProcess(File folder, String service) throws Exception {
		this.folder=folder;
		this.service=service;
		// Picked once, so a restart and the written configuration use the same port.
		port=freePort();
	}

	/**
	 * Binding port 0 lets the system choose a free port; the socket is closed again before the
	 * server binds that port.
	 */
	public static int freePort() throws Exception {
		try (ServerSocket socket=new ServerSocket(0)) {
			return socket.getLocalPort();
		}
	}

	/**
	 * The same port serves as the listener port and the external port. With database true, the
	 * PostgreSQL section is added; with false, the configuration has none.
	 */
	public void writeConfiguration(boolean database) throws Exception {
		String text="{\"Server\":{\"Application\":\""+APPLICATION+"\",\"Server service name\":\"co\","
			+"\"Device class\":\"art.library.model.devices.tunnel.enviromental.co.Co\","
			+"\"Device information class\":\"art.library.model.devices.tunnel.enviromental.co.CoInformation\","
			+"\"Device controller class\":\"art.servers.fielddevices.ControllerEnvironmentalSensor\"},"
			+"\"Listener\":{\"Address\":\"127.0.0.1\",\"Port\":"+port+",\"Address external\":\"127.0.0.1\",\"Port external\":"+port+"}"
			+(database ? ",\"Database\":{\"Url\":\"jdbc:postgresql://127.0.0.1:5432/art\",\"User\":\"art\",\"Password\":\"art\"}" : "")
			+"}";
		Files.write(new File(folder,"co.json").toPath(),text.getBytes("UTF-8"));
	}

	// devices co-<n> in the groups given, one each
	public void writeSeed(String... lgroup) throws Exception {
		List<String> ldevice=new ArrayList<>();
		for (int i=0; i<lgroup.length; i++) {
			// For example, writeSeed("Tunnel A","Tunnel B") writes co-1 named CO 1 in Tunnel A and
			// co-2 named CO 2 in Tunnel B.
			ldevice.add("{\"Co information\":{\"Identifier\":\"co-"+(i+1)+"\",\"Number\":"+(i+1)+",\"Name\":\"CO "+(i+1)+"\",\"Group\":\""+lgroup[i]+"\"}}");
		}
		Files.write(new File(folder,APPLICATION+".devices.json").toPath(),("["+String.join(",",ldevice)+"]").getBytes("UTF-8"));
	}

	public void start(String... lflag) throws Exception {
		// Uses the java binary of the running JVM and its class path, headless so no window opens;
		// the flags follow the configuration name.
		List<String> command=new ArrayList<>(Arrays.asList(
			new File(System.getProperty("java.home"),"bin/java").getPath(),"-Djava.awt.headless=true",
			"-cp",System.getProperty("java.class.path"),"art.servers.Main",service+".json"));
		command.addAll(Arrays.asList(lflag));
		// Output and errors both go to server.log, which the exception below quotes when the start
		// fails.
		process=new ProcessBuilder(command).directory(folder).redirectErrorStream(true)
			.redirectOutput(new File(folder,"server.log")).start();

		// Tries to connect every 100 ms or so, each try with a 200 ms timeout, for up to 30 s, and
		// stops early if the process has ended.
		long end=System.currentTimeMillis()+30000;
		while (System.currentTimeMillis()<end && process.isAlive()) {
			try (Socket socket=new Socket()) {
				socket.connect(new InetSocketAddress("127.0.0.1",port),200);
				return;
			} catch (Exception exception) {
				Thread.sleep(100);
			}
		}
		// Reached on timeout or when the process died, with the server's log in the message.
		throw new Exception("The "+service+" server did not start: "+new String(Files.readAllBytes(new File(folder,"server.log").toPath())));
	}

	public void stop() throws Exception {
		if (process!=null) {
			process.destroy();
			// Waiting for the exit frees the port before a later start on the same port.
			process.waitFor();
			process=null;
		}
	}
}
