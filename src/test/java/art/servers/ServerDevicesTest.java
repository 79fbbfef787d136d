/*
 * Runs one server with no database, seeded with co-1 in Tunnel A and co-2 in Tunnel B. All tests
 * share it through the client from getClient, which ServerDatabaseTest also uses. JUnit fixes no
 * order for the tests, so a test that adds a device removes it again, and the counts read by other
 * tests stay at two. restartRestoresDevicesFromSnapshot runs its own server in a second folder and
 * leaves the shared one alone.
 */
package art.servers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import art.client.configuration.ConfigurationServer;
import art.client.controllers.ControllerDevice;
import art.client.invokes.Invokes;
import art.library.interop.InteropParameter;
import art.library.interop.InteropParameters;
import art.library.interop.serialization.SerializationException;
import art.library.model.devices.Device;
import art.library.model.devices.DeviceAction;
import art.library.model.devices.tunnel.enviromental.co.Co;
import art.library.model.devices.tunnel.enviromental.co.CoCommands;
import art.library.model.devices.tunnel.enviromental.co.CoInformation;
import art.library.model.devices.tunnel.enviromental.co.commands.CoCommandsEnabled;

import java.io.File;
import java.nio.file.Files;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * A device server of the Co family on 127.0.0.1 with no database, reached with the client's own
 * ControllerDevice and Invokes.
 */
public class ServerDevicesTest {
	/**
	 * Each server takes folder.newFolder(), so the restart test can have a second folder from the
	 * same rule.
	 */
	@ClassRule
	public static TemporaryFolder folder=new TemporaryFolder();
	private static ServerProcess server=null;
	private static ControllerDevice client=null;

	@BeforeClass
	public static void start() throws Exception {
		server=new ServerProcess(folder.newFolder());
		server.writeConfiguration(false);
		server.writeSeed("Tunnel A","Tunnel B");
		server.start();
		client=getClient(server.port);
	}

	@AfterClass
	public static void stop() throws Exception {
		server.stop();
	}

	static ControllerDevice getClient(int port) {
		ConfigurationServer configuration=new ConfigurationServer();
		configuration.identifier="co";
		configuration.address="127.0.0.1";
		configuration.addressExternal="127.0.0.1";
		configuration.port=port;
		configuration.serverServiceName="co";
		return new ControllerDevice(configuration);
	}

	@Test
	public void devicesSinceTimestampAndByGroups() throws Exception {
		// Since 0, every seeded device counts.
		Device[] ldevice=client.getDevices(0L);
		assertEquals(2,ldevice.length);

		// Asking from the latest update of the two must give none, so only devices updated
		// strictly after the time given are returned.
		long last=Math.max(ldevice[0].getLastTimestampUpdate(),ldevice[1].getLastTimestampUpdate());
		assertEquals(0,client.getDevices(last).length);

		// Tunnel B is the second group passed to writeSeed, which numbers its devices from 1, so
		// its device is co-2.
		Device[] lgroup=client.getDevices(new String[]{"Tunnel B"});
		assertEquals(1,lgroup.length);
		assertEquals("co-2",lgroup[0].getIdentifier());
	}

	@Test
	public void addExistsAndDeleteDevices() throws Exception {
		CoInformation information=new CoInformation();
		information.setIdentifier("co-9");
		information.number=9;
		information.group="Tunnel C";

		client.addDevices("co",new CoInformation[]{information});
		assertTrue(client.existDevice("co-9"));

		// a whole device, as the device windows save it, changes the information of the one there
		Device device=client.getDevices(new String[]{"Tunnel C"})[0];
		// Tunnel C holds only co-9, so index 0 is the device just added.
		device.information.name="CO 9";
		client.addDevices("unknown",new Device[]{device});
		assertEquals("CO 9",client.getDevices(new String[]{"Tunnel C"})[0].information.name);

		// Deleting co-9 restores the two devices that devicesSinceTimestampAndByGroups expects,
		// whichever test runs first.
		client.deleteDevices(new String[]{"co-9"});
		assertFalse(client.existDevice("co-9"));
	}

	@Test
	public void commandComesBackAsActionAndChangesStatus() throws Exception {
		long since=0;
		// since becomes the latest update of all devices before the command. For example, with
		// updates at 100 and 120, getDevices(120) afterwards returns only what the command
		// changed.
		for (Device device:client.getDevices(0L)) since=Math.max(since,device.getLastTimestampUpdate());
		Co co=(Co)client.getDevices(new String[]{"Tunnel A"})[0];
		CoCommands commands=co.getDeviceCommandsEmpty();
		commands.enabled=new CoCommandsEnabled();
		commands.enabled.enable=false;

		DeviceAction action=(DeviceAction)Invokes.sendCommands("unknown",co,commands).getValue()[0];
		assertEquals(1,action.resultCode);
		assertEquals("co-1",action.deviceInformation.getIdentifier());

		Device[] lchanged=client.getDevices(since);
		// Only co-1 changed after since, and the disable command left its status at 5.
		assertEquals(1,lchanged.length);
		assertEquals(5,((Co)lchanged[0]).getDeviceStatus().status);
	}

	// a family operation goes by its name to the controller of the device the call is made on
	@Test
	public void familyOperationReachesItsDevice() throws Exception {
		Co co=(Co)client.getDevices(new String[]{"Tunnel B"})[0];
		InteropParameters parameters=Invokes.getParameters("co","getScalableVectorGraphics",new InteropParameter("language","en"));
		// The first value holds the SVG as bytes; decoded as UTF-8, it must open with <svg and
		// contain co-2's name.
		String svg=new String((byte[])co.invoke("get",parameters,5000,false).getValue()[0],"UTF-8");
		assertTrue(svg.startsWith("<svg") && svg.contains(co.information.name));

		try {
			// An operation the controller does not have comes back as a SerializationException;
			// reaching fail() means the call was answered.
			co.invoke("get",Invokes.getParameters("co","getNothing"),5000,false);
			fail();
		} catch (SerializationException exception) {
		}
	}

	@Test
	public void commandsToUnknownDeviceFail() throws Exception {
		Co co=(Co)client.getDevices(new String[]{"Tunnel A"})[0];
		// Only the copy the client read is renamed, so the command names a device the server does
		// not hold, while co-1 on the server is unchanged.
		co.information.setIdentifier("co-404");
		try {
			Invokes.sendCommands("unknown",co,co.getDeviceCommandsEmpty());
			fail();
		} catch (SerializationException exception) {
		}
	}

	@Test
	public void restartRestoresDevicesFromSnapshot() throws Exception {
		// A separate server in a new folder, so the shared one keeps its two devices; its first
		// start and stop run with three seeded groups.
		ServerProcess restarted=new ServerProcess(folder.newFolder());
		restarted.writeConfiguration(false);
		restarted.writeSeed("Tunnel A","Tunnel B","Tunnel C");
		restarted.start();
		restarted.stop();

		// the seed now holds no device: only the snapshot of the last start has them
		Files.write(new File(restarted.folder,ServerProcess.APPLICATION+".devices.json").toPath(),"[]".getBytes());
		// The restore flag goes after co.json on the server's command line; the check expects all
		// three devices of the first start although the seed is now empty.
		restarted.start("-restore");
		try {
			assertEquals(3,getClient(restarted.port).getDevices(0L).length);
		} finally {
			restarted.stop();
		}
	}
}
