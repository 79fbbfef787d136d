/*
 * Starts one server whose configuration has a Database section and whose seed holds a single
 * device, co-1, in a group named with System.nanoTime(). start() sends that device one command,
 * then each test asks the listener through get() for the device history, the actions or the traces
 * between start and just after now. The server, client, start time, device and returned action are
 * set once per class and shared by all three tests, so every test depends on start() having run
 * the command first.
 */
package art.servers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import art.client.controllers.ControllerDevice;
import art.client.invokes.Invokes;
import art.library.interop.InteropParameter;
import art.library.interop.InteropResponse;
import art.library.model.devices.Device;
import art.library.model.devices.DeviceAction;
import art.library.model.devices.tunnel.enviromental.co.Co;
import art.library.model.devices.tunnel.enviromental.co.CoCommands;
import art.library.model.devices.tunnel.enviromental.co.commands.CoCommandsEnabled;
import art.library.model.transactions.traces.Trace;

import java.util.Arrays;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * A device server of the Co family with the PostgreSQL database of database/art.sql (art/art on
 * 127.0.0.1:5432): history, actions and traces, asked through its listener.
 */
public class ServerDatabaseTest {
	/**
	 * The class rule makes the folder before start() and deletes it after stop(), so co.json, the
	 * seed and server.log exist only while this class runs.
	 */
	@ClassRule
	public static TemporaryFolder folder=new TemporaryFolder();
	private static ServerProcess server=null;
	private static ControllerDevice client=null;
	/**
	 * Noted after the devices are read and before the command; every query below uses it as its
	 * lower bound.
	 */
	private static long start=0;
	private static Co co=null;
	private static DeviceAction action=null;

	// one command to a device of this run: its history, audit and trace are looked at below
	@BeforeClass
	public static void start() throws Exception {
		server=new ServerProcess(folder.getRoot());
		server.writeConfiguration(true);
		server.writeSeed("Tunnel "+System.nanoTime());
		server.start();
		client=ServerDevicesTest.getClient(server.port);

		// getDevices(0L) returns every device, and the seed has one device, so index 0 is co-1.
		co=(Co)client.getDevices(0L)[0];
		start=System.currentTimeMillis();
		// The pause puts some time on this machine's clock between start and the command.
		Thread.sleep(10);
		CoCommands commands=co.getDeviceCommandsEmpty();
		commands.enabled=new CoCommandsEnabled();
		commands.enabled.enable=false;
		// The first value returned is the action for co-1; actionsAudit compares its
		// requestTimestamp with the one stored.
		action=(DeviceAction)Invokes.sendCommands("unknown",co,commands).getValue()[0];
	}

	@AfterClass
	public static void stop() throws Exception {
		server.stop();
	}

	/**
	 * Pairs the strings as name, value, name, value. For example, ("from","5","to","9") gives two
	 * parameters; with an odd count the last name is dropped, because length/2 rounds down.
	 */
	private static Object[] get(String operation, String... lparameter) throws Exception {
		InteropParameter[] parameters=new InteropParameter[lparameter.length/2];
		for (int i=0; i<parameters.length; i++) parameters[i]=new InteropParameter(lparameter[2*i],lparameter[2*i+1]);
		return ((InteropResponse)client.invoke("get",Invokes.getParameters("co",operation,parameters))).getValue();
	}

	@Test
	public void deviceHistoryBetweenTwoTimes() throws Exception {
		Object[] ldevice=get("getDevicesHistory","identifier",co.getIdentifier(),"from",""+start,"to",""+(System.currentTimeMillis()+1));

		// the state before the command and the one it set, in the order they were
		assertEquals(2,ldevice.length);
		assertTrue(((Device)ldevice[0]).getLastTimestampUpdate()<start);
		// Status 1 before the command and 5 after it; ServerDevicesTest expects the same 5 from
		// the same command without a database.
		assertEquals(1,((Co)ldevice[0]).getDeviceStatus().status);
		assertEquals(5,((Co)ldevice[1]).getDeviceStatus().status);
	}

	@Test
	public void actionsAudit() throws Exception {
		Object[] laction=get("getActions","from",""+start,"to",""+(System.currentTimeMillis()+1));
		// The shared database can hold actions of other runs and devices, so the action is picked
		// by device identifier; findFirst().get() throws when none matches, which fails the test.
		DeviceAction audited=(DeviceAction)Arrays.stream(laction).filter(a -> ((DeviceAction)a).deviceInformation.getIdentifier().equals(co.getIdentifier())).findFirst().get();
		assertEquals(action.requestTimestamp,audited.requestTimestamp);
		assertEquals(1,audited.resultCode);
		// The stored action keeps the commands that were sent, including their enabled part.
		assertTrue(((CoCommands)audited.getAction()).enabled!=null);
	}

	@Test
	public void tracesStoredAndReadBack() throws Exception {
		Object[] ltrace=get("getTraces","from",""+start,"to",""+(System.currentTimeMillis()+1),"application",ServerProcess.APPLICATION);
		// Traces of other devices may fall inside the window, so the trace is picked by its
		// resource, the device identifier.
		Trace trace=(Trace)Arrays.stream(ltrace).filter(t -> co.getIdentifier().equals(((Trace)t).resource)).findFirst().get();
		assertEquals("sendCommands",trace.action);
		assertEquals(1,trace.type);

		// getTraceValues lists the values stored for the field given, here action, for this
		// application.
		assertTrue(Arrays.asList(get("getTraceValues","field","action","application",ServerProcess.APPLICATION)).contains("sendCommands"));
	}
}
