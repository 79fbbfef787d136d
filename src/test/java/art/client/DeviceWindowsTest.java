/*
 * Drives the client's device windows end to end against real device server processes and a
 * TransactionsServer, all on 127.0.0.1. The class setup starts every server, launches the client
 * with a configuration that points at them, and waits until the sample devices have arrived in the
 * shared model. Each test opens a window, works its Swing components on the event thread through
 * the helpers at the bottom (find, click, setField, save), and then polls the model with waitUntil
 * until the server's answer comes back. Windows are disposed after every test, while the servers
 * and the client live for the whole class.
 */
package art.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import art.client.GUI.components.devices.window.DeviceActionBean;
import art.client.GUI.components.devices.window.DeviceWindow;
import art.client.GUI.components.devices.window.PanelDeviceInformationGeneral;
import art.client.GUI.components.devices.window.colors.area.configuration.PanelAreaConfigurationJunction;
import art.client.GUI.components.window.GuiManager;
import art.client.controllers.ControllerDevice;
import art.client.configuration.Configuration;
import art.client.models.Shared;
import art.library.gui.FlatTesting;
import art.library.gui.flat.FlatTabbedPane;
import art.library.gui.flat.FlatTableInput;
import art.library.gui.flat.FlatTextArea;
import art.library.gui.flat.FlatToggleButton;
import art.library.gui.flat.FlatWindow;
import art.library.gui.flat.table.FlatTable;
import art.library.gui.flat.table.FlatTableVerticalFilter;
import art.library.interop.serialization.Serialization;
import art.library.model.devices.Device;
import art.library.model.devices.audio.PA.PaInformation;
import art.library.model.devices.audio.PA.PaRealtime;
import art.library.model.devices.colors.area.Area;
import art.library.model.devices.colors.area.configuration.AreaConfigurationArea;
import art.library.model.devices.colors.area.configuration.AreaConfigurationJunction;
import art.library.model.devices.colors.controller.M.M_Controller;
import art.library.model.devices.colors.controller.M.M_ControllerConfiguration;
import art.library.model.devices.colors.controller.M.M_SubcontrollerConfiguration;
import art.library.model.devices.signalsboard.SignalsBoardStatus;
import art.library.model.devices.sos.SosInformation;
import art.library.model.devices.sos.SosStatus;
import art.library.model.devices.tunnel.enviromental.opacimeter.OpacimeterCommands;
import art.library.model.devices.tunnel.enviromental.opacimeter.commands.OpacimeterCommandsSimulation;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JTabbedPane;
import javax.swing.text.JTextComponent;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import transactions.TransactionsServer;

/**
 * The device windows of the client (art.client.Main) on the sample devices of the shipped device
 * servers (art.servers.Main), started on free ports of 127.0.0.1, and the transactions stand-in
 */
public class DeviceWindowsTest {
	@ClassRule
	public static TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Each service here must expose a device named "<service>-1", because start waits for exactly
	 * those identifiers before any test runs.
	 */
	private static final String[] SERVICES = {"co", "no", "opacimeter", "anemometer", "pa", "sos", "parking", "route", "segment",
			"barrier", "banner", "ups", "signalsboard", "aid", "customs", "area", "etd", "vms"};

	/**
	 * Shared by all tests and closed in stop; it is also the server the client's configuration
	 * entry "transactions" is pointed at.
	 */
	private static TransactionsServer transactions;
	/**
	 * Filled in start with one process per entry of SERVICES plus "colors"; stop walks the same
	 * list.
	 */
	private static final List<DeviceServerProcess> lserver = new ArrayList<>();

	@BeforeClass
	public static void start() throws Exception {
		// The TransactionsServer's port is also written into the client configuration at 190, so
		// both sides must use this same value.
		int port = DeviceServerProcess.freePort();
		// The folder of stub data and the string argument are passed through unchanged; the server
		// is built here but accepts nothing until start is called.
		transactions = new TransactionsServer(new File("stubs/transactions/data"), port, "supervisor");
		transactions.start();
		for (String service : SERVICES)
			lserver.add(new DeviceServerProcess(folder.newFolder(service), service));
		// "colors" is started like the others but left out of SERVICES, so start does not wait for
		// a "colors-1" device; the area test waits for "controller-1" on its own.
		lserver.add(new DeviceServerProcess(folder.newFolder("colors"), "colors"));
		// Servers start concurrently; the lambda cannot throw the checked exception of start, so
		// it is wrapped, and any failure aborts the whole class setup.
		lserver.parallelStream().forEach(server -> {
			try {
				server.start();
			} catch (Exception exception) {
				throw new RuntimeException(exception);
			}
		});

		// The client reads the configuration from the returned path, which lists the
		// TransactionsServer on this port and one polled entry per device server.
		Main.start(DeviceServerProcess.writeClientConfiguration(folder, port, lserver));
		// Uses this class's own waitUntil, so the model is read on the event thread; the
		// anemometer realtime check also makes sure realtime data has arrived once, not just the
		// device lists.
		waitUntil(() -> Arrays.stream(SERVICES).allMatch(service -> Shared.model.modelDevices.getDevice(service + "-1") != null)
				&& Shared.model.modelDevices.getDevice("anemometer-1").realtime != null);
	}

	@AfterClass
	public static void stop() throws Exception {
		// Servers are stopped before the TransactionsServer is closed; the client started by Main
		// is left running.
		for (DeviceServerProcess server : lserver)
			server.stop();
		transactions.close();
	}

	@After
	public void closeWindows() throws Exception {
		// Runs on the event thread and waits, so the next test starts with no device windows open,
		// and find cannot pick up a component from a stale one.
		EventQueue.invokeAndWait(() -> GuiManager.getWindows().forEach(FlatWindow::dispose));
	}

	@Test
	public void eachFamilyOpensItsWindowWithItsTabs() throws Exception {
		// Insertion order is kept, so the windows open and fail in the same order on every run.
		Map<String, String> mtab = new LinkedHashMap<>();
		String common = "Information, Status, History, Effective view";
		for (String identifier : new String[]{"co-1", "no-1", "opacimeter-1", "signalsboard-1", "aid-1", "parking-2"})
			mtab.put(identifier, common + ", Actions");
		for (String identifier : new String[]{"parking-1", "barrier-1", "banner-1", "ups-1", "etd-1"})
			mtab.put(identifier, common);
		mtab.put("anemometer-1", "Information, Status, Realtime, History, Effective view, Actions");
		mtab.put("pa-1", common + ", Actions, Live audio");
		mtab.put("sos-1", common + ", Actions, Call");
		mtab.put("route-1", "Information, Configuration, Status, Effective view, History");
		mtab.put("segment-1", "Information, Configuration, Status, History, Effective view");
		mtab.put("customs-1", "Information, Time to leave LPR, Time to leave VMS, Status, History, Effective view");
		mtab.put("area-1", "Information, Status, Configuration, History, Effective view");

		for (Map.Entry<String, String> entry : mtab.entrySet()) {
			DeviceWindow window = open(entry.getKey());
			EventQueue.invokeAndWait(() -> {
				// The first showing FlatTabbedPane in depth-first order is taken as the window's
				// main tab strip.
				JTabbedPane tabs = find(window, FlatTabbedPane.class, pane -> true);
				List<String> ltitle = new ArrayList<>();
				for (int i = 0; i < tabs.getTabCount(); i++) {
					ltitle.add(tabs.getTitleAt(i));
					// a panel that failed as it was built stays empty
					assertTrue(entry.getKey() + " " + tabs.getTitleAt(i), ((Container) tabs.getComponentAt(i)).getComponentCount() > 0);
				}
				// Joining the titles with ", " makes the expected strings above match both the tab
				// order and the tab count, so an extra or missing tab fails too.
				assertEquals(entry.getKey(), entry.getValue(), String.join(", ", ltitle));
				// Disposed inside the same event-thread call, so the next window opened in the
				// loop is never hidden behind this one.
				window.dispose();
			});
		}
	}

	@Test
	public void editedInformationIsSavedOnTheServerAndComesBackOnThePoll() throws Exception {
		// Edit switches the information table into input mode, so the name cell becomes a text
		// component that can be set directly.
		DeviceWindow window = open("no-2");
		click(window, "Edit");
		EventQueue.invokeAndWait(() -> {
			FlatTableInput table = find(window, PanelDeviceInformationGeneral.class, panel -> true).getGeneralInformationTable();
			((JTextComponent) table.getComponentValue(Shared.getMessage("Name"))).setText("NO tunnel renamed");
		});
		// Save shows a dialog, so save clicks it with invokeLater and then closes the dialog; see
		// save below.
		save(window);

		// The second condition requires the model to hold an object other than the one the window
		// shows, so the name is read from a device that replaced the window's instance rather than
		// from the instance the window edited.
		waitUntil(() -> Shared.model.modelDevices.getDevice("no-2").getDeviceInformation().name.equals("NO tunnel renamed")
				&& Shared.model.modelDevices.getDevice("no-2") != window.getDevice());
	}

	@Test
	public void connectionsOfSosAndPaShowAndTheirEditsAreSaved() throws Exception {
		DeviceWindow sos = open("sos-1");
		// The timeout is shown formatted with two decimals, so the expected text is "5000.00" and
		// not the raw number.
		assertEquals("5000.00", getValue(sos, "Timeout"));
		click(sos, "Edit");
		setField(sos, "Address", "localhost");
		save(sos);
		// The edited address is read back from the nested musatel connection of the model's
		// device, which changes only after the server has stored it and the poll has brought it
		// back.
		waitUntil(() -> ((SosInformation) Shared.model.modelDevices.getDevice("sos-1").getDeviceInformation()).musatel.connection.address.equals("localhost"));

		DeviceWindow pa = open("pa-1");
		click(pa, "Edit");
		// The field takes text, and the saved value arrives as the integer 3 in
		// barix.privateChannel.
		setField(pa, "Private channel", "3");
		save(pa);
		waitUntil(() -> ((PaInformation) Shared.model.modelDevices.getDevice("pa-1").getDeviceInformation()).barix.privateChannel == 3);
	}

	@Test
	public void descriptionAloneIsSaved() throws Exception {
		DeviceWindow window = open("parking-1");
		// the timer reloads the information every second
		EventQueue.invokeAndWait(window::timer);
		click(window, "Edit");
		// A second tick after Edit runs the reload in edit mode too, before the description is
		// typed, so the typed text is not overwritten by a later tick.
		EventQueue.invokeAndWait(window::timer);
		// The description is the only FlatTextArea shown, so the first match is the one to edit.
		EventQueue.invokeAndWait(() -> find(window, FlatTextArea.class, area -> true).setText("Covered car park"));
		save(window);
		waitUntil(() -> "Covered car park".equals(Shared.model.modelDevices.getDevice("parking-1").getDeviceInformation().description)
				&& Shared.model.modelDevices.getDevice("parking-1") != window.getDevice());
	}

	@Test
	public void areaShowsItsJunctionsAndSavesTheirNames() throws Exception {
		// the area's junctions are saved to its server as the configuration window saves them
		Area area = Serialization.clone(Shared.model.modelDevices.getDevice("area-1"));
		// Each junction gets an identifier, the identifier of a controller device and a
		// subcontroller number; both reference controller-1 and controller-2 with subcontroller 1.
		area.getDeviceConfiguration().addJunction("00010", "controller-1", 1);
		area.getDeviceConfiguration().addJunction("00020", "controller-2", 1);
		((ControllerDevice) Shared.model.getController(area.information.serverAddress, area.information.serverPort)).addDevices("area", new Device[]{area});
		// Waits for the server to store the two junctions and for the poll to bring them back, so
		// the window opened later lists them.
		waitUntil(() -> ((Area) Shared.model.modelDevices.getDevice("area-1")).getDeviceConfiguration().ljunction.size() == 2);
		// the junction controller of the network has two
		waitUntil(() -> Shared.model.modelDevices.getDevice("controller-1") != null);
		M_Controller controller = Serialization.clone(Shared.model.modelDevices.getDevice("controller-1"));
		// A fresh configuration replaces whatever the clone carried, so the list of subcontrollers
		// starts empty before the loop adds numbers 1 and 2.
		controller.configuration = new M_ControllerConfiguration();
		for (int number = 1; number <= 2; number++) {
			M_SubcontrollerConfiguration subcontroller = new M_SubcontrollerConfiguration();
			subcontroller.number = number;
			controller.getDeviceConfiguration().lsubcontroller.add(subcontroller);
		}
		((ControllerDevice) Shared.model.getController(controller.information.serverAddress, controller.information.serverPort)).addDevices("colors", new Device[]{controller});
		// The subcontroller count comes back only after the colors server has stored the
		// controller and the client has polled it.
		waitUntil(() -> ((M_Controller) Shared.model.modelDevices.getDevice("controller-1")).getDeviceConfiguration().lsubcontroller.size() == 2);
		DeviceWindow window = open("area-1");
		EventQueue.invokeAndWait(() -> window.setSelectedTab("Configuration"));
		// The area's own junction table is the one with a "Junction" column; the network table is
		// told apart at 311 by having no "Name" column.
		Predicate<FlatTableVerticalFilter> junctions = table -> table.tableData.getTableDataColumn("Junction") != null;
		// Rows are compared in table order, so the junctions must come back in the order in which
		// they were added.
		assertEquals(Arrays.asList("00010", "00020"), Arrays.stream(find(window, FlatTableVerticalFilter.class, junctions).tableData.getData())
				.map(junction -> ((AreaConfigurationJunction) junction).identifier).collect(Collectors.toList()));

		click(window, "Edit");
		// choosing among the network's junctions keeps one set of the window's buttons
		Predicate<FlatTabbedPane> areaTabs = tabs -> tabs.indexOfTab("Network") >= 0;
		// Index 1 of the tab strip that has a "Network" tab is taken as the network view; index 0,
		// selected again at 317, is the area's own list.
		EventQueue.invokeAndWait(() -> find(window, FlatTabbedPane.class, areaTabs).setSelectedIndex(1));
		FlatTableVerticalFilter network = find(window, FlatTableVerticalFilter.class, table -> table.tableData.getTableDataColumn("Name") == null);
		EventQueue.invokeAndWait(() -> network.table.setRowSelectionInterval(0, 0));
		// Counted once after the first selection; switching to row 1 and back must leave the count
		// of button separators unchanged, so repeated selection does not add another set of
		// buttons.
		long separators = separators(window);
		EventQueue.invokeAndWait(() -> network.table.setRowSelectionInterval(1, 1));
		EventQueue.invokeAndWait(() -> network.table.setRowSelectionInterval(0, 0));
		assertEquals(separators, separators(window));
		EventQueue.invokeAndWait(() -> find(window, FlatTabbedPane.class, areaTabs).setSelectedIndex(0));
		// Selecting the first junction, "00010", fills the junction panel that the next line
		// edits.
		EventQueue.invokeAndWait(() -> find(window, FlatTableVerticalFilter.class, junctions).table.setRowSelectionInterval(0, 0));
		// the junction's own fields, beside the filter of the table
		setField(find(window, PanelAreaConfigurationJunction.class, panel -> true), "Name", "Junction renamed");
		save(window);
		// Only junction "00010" is checked, because row 0 was the one selected before the name was
		// set.
		waitUntil(() -> "Junction renamed".equals(((AreaConfigurationArea) Shared.model.modelDevices.getDevice("area-1").configuration).getJunction("00010").name));
	}

	@Test
	public void sensorCommandsAreSentAndTheirResultShows() throws Exception {
		// the window of the opacimeter opens on the actions with the commands of a macro
		OpacimeterCommands commands = new OpacimeterCommands();
		// The simulation command carries the value 5, sent as one macro through the commands
		// window that the next line opens.
		commands.simulation = new OpacimeterCommandsSimulation();
		commands.simulation.simulation = true;
		commands.simulation.value = 5;
		EventQueue.invokeAndWait(() -> GuiManager.newCommandsWindow(Shared.model.modelDevices.getDevice("opacimeter-1"), commands, null, true));
		// The commands window is found among GuiManager's windows by device identifier; get throws
		// if none matches.
		click(find(GuiManager.getWindows(), "opacimeter-1"), "Send");
		// The status code is compared with the numbers the servers report; the test only requires
		// that the given code arrives.
		waitUntil(() -> status("opacimeter-1") == 6);

		for (String identifier : new String[]{"no-1", "anemometer-1", "co-1"}) {
			DeviceWindow window = open(identifier);
			EventQueue.invokeAndWait(() -> window.setSelectedTab("Actions"));
			click(window, "Simulate value");
			// The anemometer's input field is named "WindSpeed"; the other sensors use "Value".
			setField(window, identifier.startsWith("anemometer") ? "WindSpeed" : "Value", "5");
			click(window, "Send");
			// Waits for both the new status and the first row of the result table, which getResult
			// reads even while it is not showing.
			waitUntil(() -> status(identifier) == 6 && getResult(window) != null);
			// Result code 1 is the value this test expects from a command the server accepted.
			assertEquals(1, getResult(window).getResultCode());
		}
		// The co-1 window is still open from the loop, so it is looked up instead of opened again.
		DeviceWindow window = find(GuiManager.getWindows(), "co-1");
		click(window, "Thresholds");
		setField(window, "Alarm upper threshold", "4");
		setField(window, "Warning upper threshold", "3");
		click(window, "Send");
		// Sending the threshold change alone must move co-1 to status 3 before the disable command
		// is sent.
		waitUntil(() -> status("co-1") == 3);
		click(window, "Disable device");
		click(window, "Send");
		waitUntil(() -> status("co-1") == 5);
	}

	@Test
	public void aidGeneralStateIsSent() throws Exception {
		DeviceWindow window = open("aid-1");
		EventQueue.invokeAndWait(() -> {
			window.setSelectedTab("Actions");
			// The table holding the "General" input is picked, and its value is set through the
			// table rather than by typing.
			find(window, FlatTableInput.class, table -> table.getComponentValue("General") != null).setValue("General", "Enabled");
		});
		click(window, "Send");
		// The result table is searched among hidden components too, so the check works whatever
		// tab is selected.
		waitUntil(() -> getResult(window) != null);
		assertEquals(1, getResult(window).getResultCode());
	}

	@Test
	public void paSpeechesAreSentAndQueuedOnesDeleted() throws Exception {
		DeviceWindow window = open("pa-2");
		EventQueue.invokeAndWait(() -> {
			window.setSelectedTab("Actions");
			find(window, FlatTextArea.class, area -> true).setText("Tunnel closed");
		});
		click(window, "Send");
		// The realtime list of pa-2 must hold exactly the one speech just sent, with its text,
		// before the delete step starts.
		waitUntil(() -> messages(window.getDevice()).size() == 1 && messages(window.getDevice()).get(0).speech.text.equals("Tunnel closed"));

		// This button switches the actions to deleting queued speeches, so the table of queued
		// messages, with one row, becomes the one found next.
		click(window, "Delete speechs");
		EventQueue.invokeAndWait(() -> {
			// The only showing table with exactly one row is taken as the queue, which the wait at
			// 376 made sure holds the speech.
			FlatTable table = find(window, FlatTable.class, t -> t.tableData.getData().length == 1);
			table.table.setRowSelectionInterval(0, 0);
			// A double click (click count 2) at (5,5) with the left button is dispatched straight
			// to the table, because selecting the row alone does not mark the speech for deletion.
			table.table.dispatchEvent(new MouseEvent(table.table, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, 5, 5, 2, false, MouseEvent.BUTTON1));
		});
		click(window, "Send");
		// Read from the model's current pa-2 device, not the window's, so the empty list is the
		// one from the latest poll.
		waitUntil(() -> messages(Shared.model.modelDevices.getDevice("pa-2")).isEmpty());
	}

	@Test
	public void paLiveSpeechReachesItsEncoderAndStops() throws Exception {
		DeviceWindow window = open("pa-1");
		EventQueue.invokeAndWait(() -> window.setSelectedTab("Live audio"));
		// The byte count before starting; the wait at 397 requires it to grow, so audio must
		// actually reach the encoder.
		long bytes = ((PaRealtime) window.getDevice().getDeviceRealtime()).liveAudioBytes;
		// the buttons of the live speech: start, pause, resume, stop
		List<AbstractButton> lbutton = new ArrayList<>();
		// The predicate adds each button and always returns false, because add on an ArrayList
		// returns true, so find walks every showing FlatToggleButton in depth-first order,
		// collects it, and returns null.
		EventQueue.invokeAndWait(() -> find(window, FlatToggleButton.class, button -> !lbutton.add(button)));
		EventQueue.invokeAndWait(() -> lbutton.get(0).doClick());
		// Also waits for the stop button, index 3, to become enabled, because clicking it earlier
		// would do nothing.
		waitUntil(() -> ((PaRealtime) window.getDevice().getDeviceRealtime()).liveAudioBytes > bytes
				&& getValue(window, "Live audio").startsWith("Arriving") && lbutton.get(3).isEnabled());
		EventQueue.invokeAndWait(() -> lbutton.get(3).doClick());
		// the audio stops: none arrives for the timeout of the encoder
		waitUntil(() -> "Disconnected".equals(getValue(window, "Status")) && getValue(window, "Live audio").startsWith("Not arriving"));
	}

	@Test
	public void sosStatusAndIntercomShow() throws Exception {
		DeviceWindow window = open("sos-2");
		EventQueue.invokeAndWait(() -> window.setSelectedTab("Status"));
		// The status tab shows the SOS state as text, "Idle" before any call.
		assertEquals("Idle", getValue(window, "State"));
		EventQueue.invokeAndWait(() -> window.setSelectedTab("Call"));
		// The call tab reads its own status asynchronously, so it is polled instead of asserted.
		waitUntil(() -> "Idle".equals(getValue(window, "Status")));
		// The call buttons have no text, so click matches them by component name.
		click(window, "BUTTON_CALL_NEW");
		// The musatel state of the model's device is compared with the number this test expects
		// for a call in progress.
		waitUntil(() -> ((SosStatus) Shared.model.modelDevices.getDevice("sos-2").getDeviceStatus()).musatel.state == 3);
		waitUntil(() -> "Active call".equals(getValue(window, "Status")));
		// the call ends, and the call program with it
		waitUntil(() -> find(window, AbstractButton.class, button -> "BUTTON_CALL_STOP".equals(button.getName())).isEnabled());
		// Stopping the call ends the test, so no window or call is left running when the window is
		// disposed.
		click(window, "BUTTON_CALL_STOP");
	}

	@Test
	public void signalsBoardOutputsAreSet() throws Exception {
		DeviceWindow window = open("signalsboard-1");
		EventQueue.invokeAndWait(() -> window.setSelectedTab("Actions"));
		// Output 2 starts at "0", so the check at 432 sees a change made by this test.
		assertEquals("0", getValue(window, "Output 2"));
		EventQueue.invokeAndWait(() -> {
			// The field is looked up through the table that holds "Output 2", so the edit goes to
			// that output alone.
			JTextComponent field = (JTextComponent) find(window, FlatTableInput.class, t -> t.getComponentValue("Output 2") != null).getComponentValue("Output 2");
			field.setText("7");
			// the key as the focused field gets it
			for (KeyListener listener : field.getKeyListeners())
				listener.keyReleased(new KeyEvent(field, KeyEvent.KEY_RELEASED, System.currentTimeMillis(), 0, KeyEvent.VK_7, '7'));
		});
		// Send reads the value that the key listener stored, not only the text of the field.
		click(window, "Send");
		// Output 2 is the second signal of the first output, index 1, so the first signal must
		// stay "0" as the next line checks.
		waitUntil(() -> ((SignalsBoardStatus) Shared.model.modelDevices.getDevice("signalsboard-1").getDeviceStatus()).outputs.get(0).signals.get(1).value.equals("7"));
		// Checks that sending one output left its neighbour untouched.
		assertEquals("0", ((SignalsBoardStatus) Shared.model.modelDevices.getDevice("signalsboard-1").getDeviceStatus()).outputs.get(0).signals.get(0).value);
	}

	@Test
	public void documentsOfADeviceAreListedAddedViewedAndDeleted() throws Exception {
		// The file is written with the bytes built by getPdf, so the viewer has a valid one-page
		// document to open.
		File pdf = folder.newFile("manual.pdf");
		Files.write(pdf.toPath(), getPdf());
		DeviceWindow window = open("co-2");
		EventQueue.invokeAndWait(() -> {
			// the first ticks reload the information (and clear the list of documents) once
			window.timer();
			// The second tick comes after the first reload, so the list of documents is not
			// cleared again once the document is attached.
			window.timer();
			// Index 1 of the tab strip that contains a "Documents" tab is selected so the
			// documents panel shows.
			find(window, JTabbedPane.class, tabs -> tabs.indexOfTab("Documents") >= 0).setSelectedIndex(1);
		});
		click(window, "Edit");
		// invokeLater because the button opens a modal file chooser, and doClick returns only
		// after it closes; invokeAndWait would block this thread, which is the one that has to
		// close it.
		EventQueue.invokeLater(() -> find(window, AbstractButton.class, button -> "Attach document".equals(button.getText())).doClick());
		AtomicReference<JFileChooser> chooser = new AtomicReference<>();
		// The modal chooser keeps the event thread running events, so the event-thread checks of
		// waitUntil still run while it is open.
		waitUntil(() -> {
			for (Window dialog : Window.getWindows())
				if (dialog instanceof JDialog && dialog.isShowing() && find(dialog, JFileChooser.class, c -> true) != null)
					chooser.set(find(dialog, JFileChooser.class, c -> true));
			return chooser.get() != null;
		});
		EventQueue.invokeAndWait(() -> {
			// Selecting the file and approving it closes the chooser, which lets the doClick
			// queued at 448 return.
			chooser.get().setSelectedFile(pdf);
			chooser.get().approveSelection();
		});

		// listed, and the PDF shows in the tab of the document
		waitUntil(() -> documentTabs(window) != null && documentTabs(window).getTabCount() == 1);
		EventQueue.invokeAndWait(() -> {
			assertEquals("manual.pdf", documentTabs(window).getTitleAt(0));
			assertTrue(((Container) documentTabs(window).getComponentAt(0)).getComponentCount() > 0);
		});
		// The controller is looked up by its class name, and the listing at 468 goes to the server
		// directly, not through the window.
		art.client.controllers.ControllerTransactions controller = (art.client.controllers.ControllerTransactions) Shared.model.getController(art.client.controllers.ControllerTransactions.class.getName());
		// Exactly one document, under its file name, must be stored for the device.
		assertEquals(Arrays.asList("manual.pdf"), Arrays.asList(controller.listDocuments(window.getDevice())));

		// a document with no extension, selected, shows no viewer and leaves the list
		controller.addDocument(window.getDevice(), "notes", new byte[]{1});
		// Listing again fetches "notes", which was added through the controller, so the inner
		// strip now has a second tab.
		click(window, "List documents");
		// Selecting the document with no extension must leave the strip of documents in place,
		// which the next call checks.
		EventQueue.invokeAndWait(() -> documentTabs(window).setSelectedIndex(1));
		EventQueue.invokeAndWait(() -> {
			assertNotNull("the list of documents", documentTabs(window));
			documentTabs(window).setSelectedIndex(0);
		});
		// Removed through the controller, so only manual.pdf is left for the detach step.
		controller.deleteDocument(window.getDevice(), "notes");

		// the button to detach shows as the tab of the documents is selected again
		EventQueue.invokeAndWait(() -> {
			// Selecting the other tab and then the documents tab again makes the window show the
			// detach button.
			JTabbedPane tabs = find(window, JTabbedPane.class, pane -> pane.indexOfTab("Documents") >= 0);
			tabs.setSelectedIndex(0);
			tabs.setSelectedIndex(1);
		});
		click(window, "Detach document");
		// After detaching, the strip of documents must still exist but hold no tabs.
		waitUntil(() -> documentTabs(window) != null && documentTabs(window).getTabCount() == 0);
	}

	@Test
	public void vmsMessageShowsInItsStatusAndTheOverviewAndTheEmptyMessageBlanksTheSign() throws Exception {
		DeviceWindow window = open("vms-1");
		EventQueue.invokeAndWait(() -> window.setSelectedTab("Actions"));
		setField(window, "Line 1", "ROAD WORKS");
		setField(window, "Line 2", "12 KM");
		click(window, "Send");
		// Waits for one message in the model's status and a result row in the window.
		waitUntil(() -> vmsMessages("vms-1").size() == 1 && getResult(window) != null);
		assertEquals(1, getResult(window).getResultCode());
		// Both lines must appear in the single message.
		assertTrue(vmsMessages("vms-1").get(0).containText("ROAD WORKS") && vmsMessages("vms-1").get(0).containText("12 KM"));

		// the tile of the sign in the overview draws the lines with the letters of the sign font
		AtomicReference<java.awt.image.BufferedImage> image = new AtomicReference<>();
		EventQueue.invokeAndWait(() -> {
			// A new overview window is created and shown, so its tiles are drawn from the current
			// model.
			art.client.GUI.components.window.vms.overview.WindowVmsOverview overview = new art.client.GUI.components.window.vms.overview.WindowVmsOverview();
			GuiManager.show(overview);
			// The tile is the container with exactly three components whose first is a label
			// reading "VMS km 9".
			Container tile = find(overview, Container.class, panel -> panel.getComponentCount() == 3 && panel.getComponent(0) instanceof javax.swing.JLabel
					&& ((javax.swing.JLabel) panel.getComponent(0)).getText().equals("VMS km 9"));
			try {
				// The drawn picture is held in a private field named "image", read through
				// reflection because the tile exposes no getter.
				java.lang.reflect.Field field = tile.getClass().getDeclaredField("image");
				field.setAccessible(true);
				image.set((java.awt.image.BufferedImage) field.get(tile));
			} catch (ReflectiveOperationException exception) {
				throw new AssertionError(exception);
			}
		});
		// The lengths passed match the texts: "ROAD WORKS" has 10 characters and "12 KM" has 5.
		assertEquals("ROAD WORKS", signText(image.get(), 0, 10));
		assertEquals("12 KM", signText(image.get(), 1, 5));

		// Sending both lines empty must clear the status messages of vms-1, as the wait at 522
		// checks.
		setField(window, "Line 1", "");
		setField(window, "Line 2", "");
		click(window, "Send");
		waitUntil(() -> vmsMessages("vms-1").isEmpty());
	}

	@Test
	public void vmsMessageShowsATabForEachMacroBeforeItIsSent() throws Exception {
		DeviceWindow window = open("vms-2");
		EventQueue.invokeAndWait(() -> window.setSelectedTab("Actions"));
		setField(window, "Line 1", "CITY %1 MIN");
		// Typing "%1" must show one tab titled "%1" before anything is sent, so the check runs
		// right after the field is set.
		EventQueue.invokeAndWait(() -> assertNotNull(find(window, JTabbedPane.class, tabs -> tabs.getTabCount() == 1 && tabs.getTitleAt(0).equals("%1"))));
	}

	private static List<art.library.model.devices.vms.general.status.VmsGeneralStatusMessage> vmsMessages(String identifier) {
		// The model's current device is read on each call, so callers that poll see the latest
		// status.
		return ((art.library.model.devices.vms.general.VmsGeneral) Shared.model.modelDevices.getDevice(identifier)).getDeviceStatus().lmessage;
	}

	// the letters centred in a line of the sign (lines of 7 rows, 9 apart), read back with the letters of the sign font
	private static String signText(java.awt.image.BufferedImage image, int line, int length) {
		// The images of the "Sign5x7" font, keyed by letter, are compared with the drawn tile
		// below.
		Map<String, java.awt.image.BufferedImage> mletter = art.library.vmsboard.configuration.Shared.configuration.propietaryFontsImages.get("Sign5x7");
		String text = "";
		for (int i = 0; i < length; i++) {
			// Letters are taken to be 6 pixels wide and centred, so for a tile 100 pixels wide and
			// length 10 the first letter starts at (100 - 60) / 2 = 20 and the second at 26.
			int left = (image.getWidth() - 6 * length) / 2 + 6 * i;
			text += mletter.keySet().stream().filter(letter -> java.util.stream.IntStream.range(0, 6 * 7).allMatch(p -> ((mletter.get(letter).getRGB(p % 6, p / 6) & 0xFFFFFF) != 0)
					== ((image.getRGB(left + p % 6, line * 9 + 1 + p / 6) & 0xFFFFFF) != 0))).findAny().orElse("");
		}
		return text;
	}

	// --------------------------------------------------------------------------------------------

	private static DeviceWindow open(String identifier) throws Exception {
		AtomicReference<DeviceWindow> window = new AtomicReference<>();
		// Opened on the event thread and cast to DeviceWindow; the assertion that follows fails if
		// the call returned no window.
		EventQueue.invokeAndWait(() -> window.set((DeviceWindow) GuiManager.openDeviceWindowProperties(Shared.model.modelDevices.getDevice(identifier))));
		assertNotNull(identifier, window.get());
		return window.get();
	}

	private static DeviceWindow find(Collection<FlatWindow> lwindow, String identifier) {
		// Every window is cast to DeviceWindow before its device identifier is compared; get
		// throws if no window matches.
		return lwindow.stream().map(DeviceWindow.class::cast).filter(window -> window.getDevice().getIdentifier().equals(identifier)).findAny().get();
	}

	private static void click(Container root, String text) throws Exception {
		// Matches the button text or its component name and clicks it on the event thread, waiting
		// for the click to finish, so it cannot be used for buttons that open a modal dialog.
		EventQueue.invokeAndWait(() -> find(root, AbstractButton.class, button -> text.equals(button.getText()) || text.equals(button.getName())).doClick());
	}

	private static void setField(Container root, String name, String value) throws Exception {
		// The input must be a text component; the cast fails on any other kind of field.
		EventQueue.invokeAndWait(() -> ((JTextComponent) find(root, FlatTableInput.class, table -> table.getComponentValue(name) != null).getComponentValue(name)).setText(value));
	}

	private static String getValue(Container root, String name) {
		FlatTableInput table = find(root, FlatTableInput.class, t -> t.getComponentValue(name) != null);
		// Returns null when no showing table has the field, and the string "null" when the table
		// has it with no value.
		return (table != null) ? String.valueOf(table.getValue(name)) : null;
	}

	private static DeviceActionBean getResult(Container root) {
		// Searches hidden components too, so the result table is found even while its tab is not
		// selected; the first row is the one returned.
		FlatTableVerticalFilter table = find(root, FlatTableVerticalFilter.class, t -> t.tableData.getTableDataColumn("Result message") != null, false);
		return (table != null && table.tableData.getData().length > 0) ? (DeviceActionBean) table.tableData.getData()[0] : null;
	}

	private static JTabbedPane documentTabs(Container root) {
		// The inner strip is the only showing tabbed pane with none of the titles "Documents",
		// "General" and "Information".
		return find(root, JTabbedPane.class, tabs -> tabs.indexOfTab("Documents") < 0 && tabs.indexOfTab("General") < 0 && tabs.indexOfTab("Information") < 0);
	}

	// the separators between the window's buttons
	private static long separators(Container root) {
		// Separators are matched by simple class name, so labels of any other class are never
		// counted.
		return FlatTesting.findAll(root, JLabel.class).stream().filter(label -> label.getClass().getSimpleName().equals("ButtonSeparator")).count();
	}

	private static int status(String identifier) {
		// Read from the model at each call, so polling callers see the value of the latest poll.
		return Shared.model.modelDevices.getDevice(identifier).getDeviceStatus().status;
	}

	private static List<art.library.model.devices.audio.PA.realtime.PaRealtimeMessage> messages(Device device) {
		// The realtime list of queued speeches of the given object; passing the window's device
		// reads whatever object that window holds.
		return ((PaRealtime) device.getDeviceRealtime()).lmessage;
	}

	// saves as the Save button does and closes the dialog that tells of it
	private static void save(Container root) throws Exception {
		// Queued with invokeLater because Save opens a modal dialog, and the wait in closeDialog
		// needs this thread to go on running.
		EventQueue.invokeLater(() -> find(root, AbstractButton.class, button -> "Save".equals(button.getText())).doClick());
		closeDialog();
	}

	private static void closeDialog() throws Exception {
		// Waits until any showing dialog appears, then disposes every showing dialog, not only the
		// one Save opened.
		waitUntil(() -> Arrays.stream(Window.getWindows()).anyMatch(window -> window instanceof JDialog && window.isShowing()));
		EventQueue.invokeAndWait(() -> Arrays.stream(Window.getWindows()).filter(window -> window instanceof JDialog && window.isShowing()).forEach(Window::dispose));
	}

	private static <T extends Component> T find(Container root, Class<T> type, Predicate<T> condition) {
		// Only showing components are searched, so panels of tabs not selected are skipped.
		return find(root, type, condition, true);
	}

	// the first component of the type that meets the condition, among those shown or all
	private static <T extends Component> T find(Container root, Class<T> type, Predicate<T> condition, boolean showing) {
		// Depth-first and pre-order: a match on a container is returned before anything inside it,
		// and siblings are tried in component order.
		for (Component component : root.getComponents()) {
			if (type.isInstance(component) && (!showing || component.isShowing()) && condition.test(type.cast(component)))
				return type.cast(component);
			if (component instanceof Container) {
				T result = find((Container) component, type, condition, showing);
				if (result != null)
					return result;
			}
		}
		// Returns null when nothing matches, and callers that chain a call on the result then
		// throw.
		return null;
	}

	private static void waitUntil(BooleanSupplier condition) throws Exception {
		// Gives up after 20 seconds, checking every 100 ms.
		long end = System.currentTimeMillis() + 20000;
		while (true) {
			AtomicReference<Boolean> result = new AtomicReference<>(false);
			// The condition runs on the event thread, so Swing components and the model are read
			// between events; the AtomicReference carries the answer back to this thread.
			EventQueue.invokeAndWait(() -> result.set(condition.getAsBoolean()));
			if (result.get())
				return;
			// The deadline is checked only after a failed evaluation, so a condition already true
			// passes even when the time is up.
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(100);
		}
	}

	// a one-page PDF
	private static byte[] getPdf() throws Exception {
		// Three objects: the catalog, the page tree with one kid and the page; each refers to the
		// next by its object number.
		String[] lobject = {"<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
				"<< /Type /Page /Parent 2 0 R /MediaBox [0 0 200 200] >>"};
		StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
		List<Integer> loffset = new ArrayList<>();
		for (int i = 0; i < lobject.length; i++) {
			// The text is encoded as ISO-8859-1, one byte per character, so the character offset
			// here equals the byte offset the xref table needs; the first object starts at 9, just
			// after "%PDF-1.4\n".
			loffset.add(pdf.length());
			pdf.append(i + 1).append(" 0 obj\n").append(lobject[i]).append("\nendobj\n");
		}
		int xref = pdf.length();
		// Four entries: the free entry for object 0 and one for each object, each line exactly 20
		// bytes as the format requires.
		pdf.append("xref\n0 4\n0000000000 65535 f \n");
		for (int offset : loffset)
			pdf.append(String.format("%010d 00000 n \n", offset));
		// startxref gives the byte offset of the "xref" line, and /Size 4 matches the entry count.
		pdf.append("trailer\n<< /Size 4 /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
		return pdf.toString().getBytes("ISO-8859-1");
	}
}
