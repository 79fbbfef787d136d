/*
 * Starts the client through Main against a TransactionsServer and eight device server processes on
 * free local ports, then drives the client's outward-facing jobs and checks what reached the other
 * side. The checks read the text logs that external programs append under logs/, the HTTP
 * listener's answers, windows found on the Swing event queue, and SVG attributes of synoptic
 * runtimes. All tests share the one client, the static server list and the HTTP port set in start.
 * A server stopped by one test (pvv, etd) therefore stays stopped for any test that runs after it,
 * and stop tears everything down once at the end.
 */
package art.client;

import static art.client.DeviceServerProcess.freePort;
import static art.client.DeviceServerProcess.waitUntil;
import static art.library.gui.FlatTesting.findAll;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import art.client.GUI.components.window.GuiManager;
import art.client.GUI.components.window.map.MapWindow;
import art.client.configuration.Configuration;
import art.client.configuration.ConfigurationListenerHttp;
import art.client.configuration.ConfigurationSos;
import art.client.invokes.InvokesAlarm;
import art.client.invokes.InvokesSignalsBoard;
import art.client.maps.WindowSynoptic;
import art.client.models.ModelVideoViewer;
import art.client.models.Shared;
import art.client.utils.EtdHistoricalWrapper;
import art.library.gui.FlatTesting;
import art.library.gui.flat.FlatButton;
import art.library.gui.flat.FlatDialog;
import art.library.gui.flat.FlatTabbedPane;
import art.library.gui.flat.FlatWindow;
import art.library.interop.InteropParameters;
import art.library.interop.InteropResponse;
import art.library.model.devices.Device;
import art.library.model.devices.DeviceGraphicsRuntime;
import art.library.model.devices.cctv.camera.information.CameraInformationSequence;
import art.library.model.devices.cctv.camera.information.CameraInformationSequenceCamera;
import art.library.model.devices.etd.status.EtdStatusAggregation;
import art.library.model.transactions.alarms.Alarm;
import art.library.model.transactions.alarms.DeviceAlarmCommands;
import art.library.model.transactions.client.ParametersWindow;
import art.library.tutor.gui.executor.WindowProcedureExecutor;

import com.kitfox.svg.SVGElement;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.io.File;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Calendar;
import java.util.List;
import java.util.Scanner;
import java.util.stream.Collectors;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import transactions.TransactionsServer;

/**
 * The client's jobs that reach outside it, as art.client.Main starts them against the transactions
 * stand-in and device servers on free ports of 127.0.0.1: the external programs it runs (the stand-ins
 * of stubs/programs must come first on the PATH; they record what they are asked in logs/), its HTTP
 * listener, the manual procedures, alarm actions, synoptics, the ETD export and the signals-board maps
 */
public class OutsideJobsTest {
	/**
	 * Created before start and deleted after stop; it holds the copied transactions data, one
	 * folder per device server and the written client configuration.
	 */
	@ClassRule
	public static TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Resolved against the working directory; records and the pid file check read from here.
	 */
	private static final File RECORDS = new File("logs");
	private static TransactionsServer transactions;
	/**
	 * One process per service in start order; server(service) looks them up by service name.
	 */
	private static final List<DeviceServerProcess> lserver = new ArrayList<>();
	/**
	 * Set once in start and read by http to build every request URL.
	 */
	private static int portHttp;

	@BeforeClass
	public static void start() throws Exception {
		File data = folder.newFolder("transactions");
		// listFiles returns null for a missing directory, so a missing stub data folder fails the
		// whole class with a NullPointerException here.
		for (File file : new File("stubs/transactions/data").listFiles())
			Files.copy(file.toPath(), new File(data, file.getName()).toPath());
		// Files.write truncates any copied file of the same name; "After seconds" 0 makes the
		// procedure due at once, which the scheduled-procedure test waits for.
		Files.write(new File(data, "scheduled-procedures.json").toPath(), "[{\"Name\": \"Maintenance now\", \"Procedure\": \"Tunnel maintenance\", \"After seconds\": 0}]".getBytes("UTF-8"));
		int port = freePort();
		transactions = new TransactionsServer(data, port, "supervisor");
		transactions.start();
		// Each service gets its own temporary folder; the signals-board test writes map files
		// straight into its folder.
		for (String service : Arrays.asList("camera", "sos", "signalsboard", "etd", "barrier", "asf", "vms", "pvv")) {
			DeviceServerProcess server = new DeviceServerProcess(folder.newFolder(service), service);
			server.start();
			lserver.add(server);
		}

		Configuration configuration = DeviceServerProcess.getClientConfiguration(port, lserver);
		configuration.listenerHttp = new ConfigurationListenerHttp();
		// portHttp is assigned in the same expression, so the static field and the configuration
		// always hold the same port.
		configuration.listenerHttp.port = portHttp = freePort();
		configuration.listenerHttp.readUser = "reader";
		configuration.listenerHttp.readPassword = "reader";
		configuration.listenerHttp.writeUser = "operator";
		// The HTTP test uses the operator pair for "set", the reader pair for "get", and a wrong
		// operator password to get 401.
		configuration.listenerHttp.writePassword = "operator";
		configuration.sos = new ConfigurationSos();
		configuration.sos.port = 6666;
		configuration.sos.param_1 = "first";
		configuration.sos.param_2 = "second";

		Main.start(DeviceServerProcess.writeClientConfiguration(folder, configuration));
		// Swing components are built on the event thread; invokeAndWait blocks until the map
		// window is shown.
		EventQueue.invokeAndWait(() -> GuiManager.show(new MapWindow()));
		// Setup ends only when all eight identifiers are in the model; barrier and pvv are looked
		// up as "-2", not "-1".
		waitUntil(() -> Arrays.asList("camera-1", "sos-1", "signalsboard-1", "etd-1", "barrier-2", "asf-1", "vms-1", "pvv-2").stream().allMatch(id -> Shared.model.modelDevices.getDevice(id) != null));
	}

	@AfterClass
	public static void stop() throws Exception {
		// Closes any video viewer still open, as the camera test only closes its own when it
		// reaches its end.
		Shared.model.modelVideoViewer.closeAllApplications();
		// Disposal runs on the event thread, like every other window change in this class.
		EventQueue.invokeAndWait(() -> GuiManager.getWindows().forEach(FlatWindow::dispose));
		for (DeviceServerProcess server : lserver)
			server.stop();
		transactions.close();
	}

	private static DeviceServerProcess server(String service) {
		// findAny().get() throws NoSuchElementException for a service that is not one of the eight
		// started.
		return lserver.stream().filter(server -> server.service.equals(service)).findAny().get();
	}

	/**
	 * The lines of the stand-in's record from the line given on
	 */
	private static List<String> records(String name, int from) {
		try {
			List<String> lline = Files.readAllLines(new File(RECORDS, name).toPath());
			return lline.subList(Math.min(from, lline.size()), lline.size());
		} catch (Exception exception) {
			return new ArrayList<>();
		}
	}

	private static FlatButton button(Container container, String text) {
		// text.equals rather than button.getText().equals, so buttons with no text are skipped
		// without a NullPointerException.
		return FlatTesting.find(container, FlatButton.class, button -> text.equals(button.getText()));
	}

	@Test
	public void cameraWindowPlaysTheCameraInTheVideoViewerStandInThenASequence() throws Exception {
		// A one-element array lets the event-thread lambda hand the window back, since captured
		// locals must be effectively final.
		FlatWindow[] window = new FlatWindow[1];
		EventQueue.invokeAndWait(() -> {
			window[0] = GuiManager.openDeviceWindowProperties(Shared.model.modelDevices.getDevice("camera-1"));
			// Index 1 is the second tab, where the "Video viewer" button is looked up.
			findAll(window[0].getContentPane(), FlatTabbedPane.class).get(0).setSelectedIndex(1);
		});
		FlatButton buttonVideoViewer = button(window[0].getContentPane(), "Video viewer");
		assertNotNull(buttonVideoViewer);

		// the first play starts the viewer on the camera; it is given the session once it answers
		EventQueue.invokeAndWait(buttonVideoViewer::doClick);
		ModelVideoViewer modelVideoViewer = Shared.model.modelVideoViewer;
		// The identifier of the viewer the first click started; every line it logs starts with it.
		String identifier = modelVideoViewer.getActiveVideoViewer();
		waitUntil(() -> records("videoviewer.log", 0).contains(identifier + " setSession supervisor"));
		assertTrue(records("videoviewer.log", 0).stream().anyMatch(line -> line.startsWith(identifier + " start ") && line.endsWith(" autoplay camera-1")));

		// then plays go to the active viewer
		int from = records("videoviewer.log", 0).size();
		EventQueue.invokeAndWait(buttonVideoViewer::doClick);
		waitUntil(() -> records("videoviewer.log", from).contains(identifier + " playCamera camera-1"));

		// Two steps of 5 seconds; the log joins their sources with a comma, as in "playSequence
		// North camera-1,camera-2".
		CameraInformationSequence sequence = new CameraInformationSequence();
		sequence.name = "North";
		for (String camera : Arrays.asList("camera-1", "camera-2")) {
			CameraInformationSequenceCamera step = new CameraInformationSequenceCamera();
			step.source = camera;
			step.seconds = 5;
			sequence.lcamera.add(step);
		}
		modelVideoViewer.playSequence(sequence);
		// Checked without waiting, so the line must already be logged when playSequence returns.
		assertTrue(records("videoviewer.log", from).contains(identifier + " playSequence North camera-1,camera-2"));

		ParametersWindow[] lmonitor = modelVideoViewer.getVideoViewerParameters();
		// Exactly one viewer is listed, the one the first click started, showing the second click
		// reused it.
		assertEquals(1, lmonitor.length);
		assertEquals(identifier, lmonitor[0].identifier);

		modelVideoViewer.closeAllApplications();
		waitUntil(() -> records("videoviewer.log", from).contains(identifier + " close "));
		EventQueue.invokeAndWait(() -> window[0].dispose());
	}

	@Test
	public void sosCallStartsAndStopsTheCallProgramWithTheConfiguredParametersAndTheDeviceAddress() throws Exception {
		FlatWindow[] window = new FlatWindow[1];
		EventQueue.invokeAndWait(() -> window[0] = GuiManager.openDeviceWindowProperties(Shared.model.modelDevices.getDevice("sos-1")));
		// Both buttons are found by component name rather than text and cast to AbstractButton for
		// doClick.
		Component buttonNew = findAll(window[0].getContentPane(), Component.class).stream().filter(c -> "BUTTON_CALL_NEW".equals(c.getName())).findAny().get();
		Component buttonStop = findAll(window[0].getContentPane(), Component.class).stream().filter(c -> "BUTTON_CALL_STOP".equals(c.getName())).findAny().get();
		// Its first line is read below as the decimal process id of the call program.
		File pids = new File(RECORDS, "sosdgt.exe.pids");

		int from = records("sosdgt.log", 0).size();
		EventQueue.invokeAndWait(((javax.swing.AbstractButton) buttonNew)::doClick);
		// Both conditions are needed: the log line proves the arguments, and the pid file gives
		// the process to watch.
		waitUntil(() -> records("sosdgt.log", from).contains("first second 6666 127.0.0.1") && pids.exists());
		long pid = Long.parseLong(Files.readAllLines(pids.toPath()).get(0).trim());
		assertTrue(ProcessHandle.of(pid).isPresent());

		// Marks the kill log so only the request made by the stop click is compared.
		int fromKill = records("taskkill.log", 0).size();
		// the post's call is active: it may be stopped
		waitUntil(buttonStop::isEnabled);
		EventQueue.invokeAndWait(((javax.swing.AbstractButton) buttonStop)::doClick);
		// Compared without waiting, so the single kill line must be logged by the time the click
		// returns.
		assertEquals(Arrays.asList("/F /IM sosdgt.exe"), records("taskkill.log", fromKill));
		// Passes once the process is gone from the table or no longer alive.
		waitUntil(() -> !ProcessHandle.of(pid).isPresent() || !ProcessHandle.of(pid).get().isAlive());
		EventQueue.invokeAndWait(() -> window[0].dispose());
	}

	private static HttpURLConnection http(String context, String user, String password, String query) throws Exception {
		// The query is appended as given, so callers pass values that need no URL encoding, such
		// as the comma list of layers.
		HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:" + portHttp + "/" + context + "?" + query).openConnection();
		// Basic authentication: Base64 of "user:password", for example of "operator:operator".
		connection.setRequestProperty("Authorization", "Basic " + Base64.getEncoder().encodeToString((user + ":" + password).getBytes("UTF-8")));
		return connection;
	}

	private static String body(HttpURLConnection connection) throws Exception {
		try (Scanner scanner = new Scanner(connection.getInputStream(), "UTF-8")) {
			// The "\A" delimiter matches only at the start of input, so next() returns the whole
			// body as one token; getInputStream throws on error statuses, so body is used only
			// after a 200.
			return scanner.useDelimiter("\\A").next();
		}
	}

	@Test
	public void httpListenerShowsThenHidesAWindowAndRefusesAWrongPassword() throws Exception {
		// Connection failures count as false and are retried, so this also waits for the listener
		// to come up before checking for 401.
		waitUntil(() -> {
			try {
				return http("set", "operator", "wrong", "operation=hideWindows").getResponseCode() == 401;
			} catch (Exception exception) {
				return false;
			}
		});

		// Only the bounds and the layer list are checked below; zoom, latitude and longitude are
		// sent but not asserted.
		HttpURLConnection connection = http("set", "operator", "operator", "operation=showWindow&identifier=wall&x=40&y=30&w=700&h=500&zoom=12&latitude=40.58&longitude=-3.61&devicelayers=Camera,Sos");
		assertEquals(200, connection.getResponseCode());
		assertEquals("true", body(connection));
		MapWindow window = MapWindow.getWindow("wall");
		assertTrue(window.isVisible());
		assertEquals(new Rectangle(40, 30, 700, 500), window.getBounds());
		assertArrayEquals(new String[]{"Camera", "Sos"}, window.map.ldeviceLayer);
		// the read user may not hide it
		assertEquals(400, http("get", "reader", "reader", "operation=hideWindow&identifier=wall").getResponseCode());
		// The same instance is still registered, so the refused request changed nothing.
		assertSame(window, MapWindow.getWindow("wall"));

		connection = http("set", "operator", "operator", "operation=hideWindow&identifier=wall");
		assertEquals(200, connection.getResponseCode());
		assertEquals("true", body(connection));
		assertNull(MapWindow.getWindow("wall"));
		// Hiding both drops the window from the identifier registry and disposes it.
		assertFalse(window.isDisplayable());

		assertEquals(400, http("get", "reader", "reader", "operation=nothing").getResponseCode());
	}

	@Test
	public void manualScheduledProcedurePopsUpAndRunsInTheExecutor() throws Exception {
		// the stand-in queued "Maintenance now" (procedure "Tunnel maintenance") when it started
		waitUntil(() -> Arrays.stream(Window.getWindows()).anyMatch(w -> w instanceof FlatDialog && w.isVisible()));
		// Takes any visible FlatDialog, the same condition the wait above used.
		FlatDialog dialog = (FlatDialog) Arrays.stream(Window.getWindows()).filter(w -> w instanceof FlatDialog && w.isVisible()).findAny().get();
		assertTrue(findAll(dialog.getContentPane(), javax.swing.text.JTextComponent.class).stream().anyMatch(text -> text.getText().contains("\"Tunnel maintenance\"")));
		// other windows opened since: its buttons work once the operator brings it back to the front
		FlatButton accept = button(dialog.getContentPane(), "Accept");
		EventQueue.invokeAndWait(() -> {
			// The activation event and the click run in one event-thread task, so no other event
			// can come between them.
			dialog.dispatchEvent(new WindowEvent(dialog, WindowEvent.WINDOW_ACTIVATED));
			accept.doClick();
		});

		waitUntil(() -> GuiManager.getWindows().stream().anyMatch(w -> w instanceof WindowProcedureExecutor && w.isVisible()));
		// taken: it leaves the queue
		assertEquals(0, art.client.invokes.InvokesTransactions.getScheduledProceduresManual().length);
	}

	@Test
	public void alarmActionReachesTheTransactionsServer() throws Exception {
		DeviceAlarmCommands commands = new DeviceAlarmCommands();
		// Only the device identifier is set; the alarm is a default instance.
		commands.deviceIdentifier = "sos-1";
		InteropResponse response = InvokesAlarm.sendAlarm(commands, new Alarm());
		// The first response value must be Boolean true; assertEquals compares it with the boxed
		// true.
		assertEquals(true, response.getValue()[0]);
	}

	private static String attribute(DeviceGraphicsRuntime runtime, String device, String id, String name) throws Exception {
		// getDeclaredMethod finds the method whatever its access, and setAccessible lets invoke
		// call it from this class.
		Method method = DeviceGraphicsRuntime.class.getDeclaredMethod("getElementsContainingField", String.class);
		method.setAccessible(true);
		for (SVGElement element : (List<SVGElement>) method.invoke(runtime, "art.device")) {
			// Skips elements that carry another device's identifier.
			if (!device.equals(element.getPresAbsolute("art.device").getStringValue()))
				continue;
			// A null id checks the device's own element; otherwise the child whose "art.id"
			// matches.
			SVGElement part = id == null ? element : art.library.utils.ArticScalableVectorGraphics.getElement(element, "art.id", id);
			// A style attribute wins over a presentation attribute of the same name.
			return part.getStyleAbsolute(name) != null ? part.getStyleAbsolute(name).getStringValue() : part.getPresAbsolute(name).getStringValue();
		}
		// Null when no element in the runtime belongs to the device.
		return null;
	}

	@Test
	public void eachSynopticColoursItsElementsFromTheDevicesStates() throws Exception {
		List<DeviceGraphicsRuntime> lruntime = new ArrayList<>();
		EventQueue.invokeAndWait(() -> {
			try {
				// Each synoptic is built on the event thread; its checked exception is wrapped so
				// invokeAndWait rethrows it.
				for (String name : WindowSynoptic.SYNOPTICS)
					lruntime.add(new WindowSynoptic(name).getRuntime());
			} catch (Exception exception) {
				throw new RuntimeException(exception);
			}
		});
		// Relies on SYNOPTICS listing the three synoptics in this order.
		DeviceGraphicsRuntime nijar = lruntime.get(0), tunnel = lruntime.get(1), vigicat = lruntime.get(2);

		// online devices (status 1)
		assertEquals("#00FF00", attribute(nijar, "vms-1", "Alarm", "stroke"));
		assertEquals("#00FF00", attribute(nijar, "asf-1", "Border", "stroke"));
		assertEquals("#00FF00", attribute(nijar, "signalsboard-1", null, "fill"));
		// The tunnel synoptic shows grey for its barrier and camera, while the other two use green
		// for online devices.
		assertEquals("#808080", attribute(tunnel, "barrier-2", "Barrier.Background", "fill"));
		assertEquals("#808080", attribute(tunnel, "camera-1", null, "fill"));
		assertEquals("#00FF00", attribute(vigicat, "asf-1", "Background", "fill"));
		assertEquals("#00FF00", attribute(vigicat, "pvv-2", "Background", "fill"));

		// a device whose server stops is unknown
		server("pvv").stop();
		// Polls the model until pvv-2 reports status 0; the pvv server stays stopped for the rest
		// of the class.
		waitUntil(() -> Shared.model.modelDevices.getDevice("pvv-2").getDeviceStatus().status == 0);
		// Recolours the runtime from the current device states before the attribute is read again.
		vigicat.status();
		// Magenta is the colour for status 0.
		assertEquals("#FF00FF", attribute(vigicat, "pvv-2", "Background", "fill"));
	}

	@Test
	public void etdExportWritesACsvPerDayWithTheServedAggregationData() throws Exception {
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DAY_OF_MONTH, -3);
		// Months are zero-based in Calendar, hence the +1, and no part is zero-padded: month field
		// 2 and day 5 give the folder "YYYY-3-5".
		File csv = new File("dataset/" + day.get(Calendar.YEAR) + "-" + (day.get(Calendar.MONTH) + 1) + "-" + day.get(Calendar.DAY_OF_MONTH) + "/data.csv");
		try {
			// The export runs in the background, so the CSV is awaited rather than read at once.
			EtdHistoricalWrapper.generateDataset();
			waitUntil(csv::exists);

			// the rows of lane 1 of etd-1 are those its server gives for that day
			day.set(Calendar.HOUR_OF_DAY, 0);
			// With the fields above, this truncates the day to local midnight.
			day.set(Calendar.MINUTE, 0);
			day.set(Calendar.SECOND, 0);
			day.set(Calendar.MILLISECOND, 0);
			InteropParameters parameters = new InteropParameters();
			parameters.addParameter("service", "etd");
			parameters.addParameter("operation", "getAggregationData");
			parameters.addParameter("lane", "1");
			parameters.addParameter("from", String.valueOf(day.getTimeInMillis()));
			// 24 × 3600 × 1000 = 86,400,000 ms; minus 1 makes "to" the last millisecond of that
			// day.
			parameters.addParameter("to", String.valueOf(day.getTimeInMillis() + 24 * 3600 * 1000L - 1));
			parameters.addParameter("aggregationPeriod", "60");
			// A 30-second timeout; the first response value is cast to the aggregation type.
			EtdStatusAggregation aggregation = (EtdStatusAggregation) Shared.model.modelDevices.getDevice("etd-1").invoke("get", parameters, 30000, false).getValue()[0];

			List<String> lexpected = new ArrayList<>();
			Calendar time = Calendar.getInstance();
			aggregation.ldata.forEach(data -> {
				time.setTimeInMillis(data.timestamp);
				// Expected rows are "device;lane;day of week;hour;minute;occupancy" in local time,
				// with Calendar numbering Sunday as 1.
				lexpected.add("etd-1;1;" + time.get(Calendar.DAY_OF_WEEK) + ";" + time.get(Calendar.HOUR_OF_DAY) + ";" + time.get(Calendar.MINUTE) + ";" + data.lane.occupancy);
			});
			// Guards against a vacuous pass when the server returns no data for the day.
			assertFalse(lexpected.isEmpty());
			// The file may still be growing, so this waits for enough lane-1 rows before comparing
			// them all.
			waitUntil(() -> lines(csv, "etd-1;1;").size() >= lexpected.size());
			assertEquals(lexpected, lines(csv, "etd-1;1;"));
		} finally {
			// the export goes on one day at a time; without its server it ends at once
			server("etd").stop();
			// Waits until no thread has a frame from the wrapper or its nested classes, whose
			// names share that prefix, so nothing writes to the folder while it is deleted.
			waitUntil(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(thread -> Arrays.stream(thread.getStackTrace()).anyMatch(frame -> frame.getClassName().startsWith(EtdHistoricalWrapper.class.getName()))));
			delete(new File("dataset"));
		}
	}

	private static List<String> lines(File file, String prefix) {
		try {
			// Only rows with the prefix are kept; an unreadable or missing file gives an empty
			// list.
			return Files.readAllLines(file.toPath()).stream().filter(line -> line.startsWith(prefix)).collect(Collectors.toList());
		} catch (Exception exception) {
			return new ArrayList<>();
		}
	}

	private static void delete(File file) {
		// Children go first because File.delete fails on a non-empty directory; failed deletes are
		// ignored.
		if (file.isDirectory())
			for (File child : file.listFiles())
				delete(child);
		file.delete();
	}

	@Test
	public void signalsBoardMapsAreListedFetchedAndDeleted() throws Exception {
		// The map file is written directly into the device server's folder, under maps/ and the
		// device identifier.
		File maps = new File(server("signalsboard").folder, "maps/signalsboard-1");
		maps.mkdirs();
		Files.write(new File(maps, "tunnel.svg").toPath(), "<svg/>".getBytes("UTF-8"));
		Device board = Shared.model.modelDevices.getDevice("signalsboard-1");

		// The list names only the file written above, and getMap returns its exact bytes.
		assertArrayEquals(new String[]{"tunnel.svg"}, InvokesSignalsBoard.listMaps(board));
		assertArrayEquals("<svg/>".getBytes("UTF-8"), InvokesSignalsBoard.getMap(board, "tunnel.svg"));
		InvokesSignalsBoard.deleteMap(board, "tunnel.svg");
		// After deleteMap the same listing is empty.
		assertArrayEquals(new String[0], InvokesSignalsBoard.listMaps(board));
	}
}
