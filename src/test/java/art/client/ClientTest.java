/*
 * Runs the client end to end against a TransactionsServer and three DeviceServerProcess instances
 * (aid, co and no), each started on a free port of 127.0.0.1. The class setup points the client at
 * these servers through a written configuration, shows a MapWindow, and waits until the model
 * holds aid-1, co-2 and no-2. Every test then shares that one client, its model in Shared.model
 * and the window, so changes persist from one test to the next: one test renames no-1 and leaves
 * the no server stopped, and another adds aid-2. Teardown disposes the windows before it stops the
 * servers.
 */
package art.client;

import static art.client.DeviceServerProcess.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import art.client.GUI.components.window.GuiManager;
import art.client.GUI.components.window.map.MapWindow;
import art.client.GUI.components.window.map.view.maps.MapTileGeneral;
import art.client.controllers.ControllerDevice;
import art.client.models.Shared;
import art.client.utils.interfaces.ISessionPermissionsDevice;
import art.library.gui.FlatTesting;
import art.library.gui.flat.FlatButton;
import art.library.gui.flat.FlatMenu;
import art.library.gui.flat.FlatMenuItem;
import art.library.gui.flat.FlatPopupMenu;
import art.library.gui.flat.FlatWindow;
import art.library.interop.serialization.Serialization;
import art.library.model.devices.Device;
import art.library.model.devices.DeviceInformation;
import art.library.model.devices.aid.AidInformation;

import java.awt.EventQueue;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import transactions.TransactionsServer;

/**
 * The client as art.client.Main starts it, against the transactions stand-in and device servers
 * (art.servers.Main of the shipped configurations) on free ports of 127.0.0.1
 */
public class ClientTest {
	/**
	 * As a class rule it is created before start and removed after stop, so the servers' working
	 * folders inside it last exactly as long as the shared client.
	 */
	@ClassRule
	public static TemporaryFolder folder = new TemporaryFolder();

	/**
	 * These are static because start and stop are static, and every test works against these same
	 * servers and the same window.
	 */
	private static TransactionsServer transactions;
	private static DeviceServerProcess serverAid, serverCo, serverNo;
	private static MapWindow window;

	@BeforeClass
	public static void start() throws Exception {
		// The same port goes to the transactions server and, through the written configuration, to
		// the client, so the client reaches this server.
		int port = DeviceServerProcess.freePort();
		transactions = new TransactionsServer(new File("stubs/transactions/data"), port, "supervisor");
		transactions.start();
		// Each device server gets its own new subfolder of the rule's folder, named after its
		// service.
		serverAid = new DeviceServerProcess(folder.newFolder("aid"), "aid");
		serverCo = new DeviceServerProcess(folder.newFolder("co"), "co");
		serverNo = new DeviceServerProcess(folder.newFolder("no"), "no");
		for (DeviceServerProcess server : Arrays.asList(serverAid, serverCo, serverNo))
			server.start();

		// The client starts after all servers are up, with a configuration naming the transactions
		// port and the three device servers.
		Main.start(DeviceServerProcess.writeClientConfiguration(folder, port, Arrays.asList(serverAid, serverCo, serverNo)));
		// The window is built and shown on the event thread; the assignment inside the lambda
		// stores it in the static field the tests use.
		EventQueue.invokeAndWait(() -> GuiManager.show(window = new MapWindow()));
		// Blocks until one device of each server is in the model; the tests look these identifiers
		// up directly and would hit a null otherwise.
		waitUntil(() -> Shared.model.modelDevices.getDevice("aid-1") != null && Shared.model.modelDevices.getDevice("co-2") != null && Shared.model.modelDevices.getDevice("no-2") != null);
	}

	@AfterClass
	public static void stop() throws Exception {
		// The windows are disposed on the event thread before the servers they talk to are
		// stopped.
		EventQueue.invokeAndWait(() -> GuiManager.getWindows().forEach(FlatWindow::dispose));
		for (DeviceServerProcess server : Arrays.asList(serverAid, serverCo, serverNo))
			server.stop();
		transactions.close();
	}

	/**
	 * Checks both views of the model: each Device node sits two levels below its group node, the
	 * tree holds as many devices as the model, and painting the map puts each device's status
	 * colour at its point.
	 */
	@Test
	public void mainWindowShowsTheDevicesByGroupAndOnTheMap() throws Exception {
		EventQueue.invokeAndWait(() -> window.timer());
		EventQueue.invokeAndWait(() -> {
			DefaultMutableTreeNode root = (DefaultMutableTreeNode) window.panelTreeDevices.treeFilter.tree.getModel().getRoot();
			List<Object> ldevice = new ArrayList<>();
			// The walk is depth-first over the whole tree; only nodes whose user object is a
			// Device are collected, so group and type nodes are passed over.
			for (java.util.Enumeration<?> e = root.depthFirstEnumeration(); e.hasMoreElements(); ) {
				DefaultMutableTreeNode node = (DefaultMutableTreeNode) e.nextElement();
				if (node.getUserObject() instanceof Device) {
					ldevice.add(node.getUserObject());
					// group > type > device
					assertEquals(((Device) node.getUserObject()).getGroup(), ((DefaultMutableTreeNode) node.getParent().getParent()).getUserObject());
				}
			}
			// Equal sizes mean the tree holds as many device nodes as the model lists devices.
			assertEquals(Shared.model.modelDevices.getDevicesList().size(), ldevice.size());

			// each device drawn at its position in the colour of its status, the map centred on it
			assertEquals(Shared.model.modelDevices.getDevicesList().size(), window.map.getDevices().size());
			// The finally resets ldevice to null whatever an assertion does, so later paints and
			// tests see the map's full device list.
			try {
				for (Device device : window.map.getDevices()) {
					// Each pass limits the map to one device, so the pixel sampled below is drawn
					// by that device and not by a neighbour at the same spot.
					window.map.ldevice = Arrays.asList(device);
					// Centring the map on the device keeps its point inside the image, which has
					// the map's size.
					window.map.setLocation(device);
					BufferedImage image = new BufferedImage(window.map.getWidth(), window.map.getHeight(), BufferedImage.TYPE_INT_RGB);
					window.map.paint(image.getGraphics());
					Point point = window.map.getPoint(device);
					// Masking with 0xFFFFFF drops the alpha byte, which a TYPE_INT_RGB image
					// reports as 0xFF. For example, a status colour of 0xFF00C000 and a pixel of
					// 0xFF00C000 both compare as 0x00C000. The device identifier labels a failing
					// assertion.
					assertEquals(device.getIdentifier(), MapTileGeneral.getStatusColor(device).getRGB() & 0xFFFFFF, image.getRGB(point.x, point.y) & 0xFFFFFF);
				}
			} finally {
				window.map.ldevice = null;
			}
		});
	}
	/**
	 * Renames no-1 through the client's controller and waits for the model to show the new name.
	 * It then stops the no server, waits until both of its devices report status 0, and checks
	 * that co-1 on a running server keeps status 1. The no server stays stopped for the rest of
	 * the class.
	 */
	@Test
	public void pollTakesTheChangesOfAServerAndMarksItsDevicesUnknownWhenItStops() throws Exception {
		// a change made on the server through the client's own controller reaches the model on a poll
		Device device = Shared.model.modelDevices.getDevice("no-1");
		// Cloning keeps the model's own object from being renamed in place; without it the wait
		// below would pass before anything reached the server.
		DeviceInformation information = Serialization.clone(device.getDeviceInformation());
		information.name = "Renamed";
		((ControllerDevice) Shared.model.getController("127.0.0.1", serverNo.port)).addDevices("no", new DeviceInformation[]{information});
		waitUntil(() -> Shared.model.modelDevices.getDevice("no-1").getDeviceInformation().name.equals("Renamed"));
		// Status 1 before the stop is the baseline that the drop to 0 is measured against.
		assertEquals(1, Shared.model.modelDevices.getDevice("no-2").getDeviceStatus().status);

		serverNo.stop();
		waitUntil(() -> Shared.model.modelDevices.getDevice("no-1").getDeviceStatus().status == 0 && Shared.model.modelDevices.getDevice("no-2").getDeviceStatus().status == 0);
		// Only the stopped server's devices change; co-1 shows that devices on other servers keep
		// their status.
		assertEquals(1, Shared.model.modelDevices.getDevice("co-1").getDeviceStatus().status);
	}

	/**
	 * Adds a second aid device, clicks Disable in the Incident detection menu built for both
	 * devices, and waits until each of them has status 5.
	 */
	@Test
	public void commandMenuOfATypeSendsTheCommandToEachSelectedDevice() throws Exception {
		AidInformation information = Serialization.clone(Shared.model.modelDevices.getDevice("aid-1").getDeviceInformation());
		// A new identifier and number make the server hold this as a device of its own beside
		// aid-1; the shifted latitude gives it a separate position.
		information.setIdentifier("aid-2");
		information.number = 2;
		information.latitude += 0.01;
		((ControllerDevice) Shared.model.getController("127.0.0.1", serverAid.port)).addDevices("aid", new DeviceInformation[]{information});
		waitUntil(() -> Shared.model.modelDevices.getDevice("aid-2") != null);

		FlatPopupMenu popup = new FlatPopupMenu();
		// Both devices form the selection the menu is built for, and the wait below checks that
		// each one takes the command.
		List<Object> ldevice = new ArrayList<>(Arrays.asList(Shared.model.modelDevices.getDevice("aid-1"), Shared.model.modelDevices.getDevice("aid-2")));
		EventQueue.invokeAndWait(() -> {
			Shared.model.modelCommands.addDropdownCommands(popup, ldevice, window);
			// findAny().get() throws NoSuchElementException when the menu or the item is absent,
			// which fails the test at that step.
			FlatMenu menu = (FlatMenu) Arrays.stream(popup.getComponents()).filter(c -> c instanceof FlatMenu && ((FlatMenu) c).getText().equals("Incident detection")).findAny().get();
			FlatMenuItem item = (FlatMenuItem) Arrays.stream(menu.getMenuComponents()).filter(c -> ((FlatMenuItem) c).getText().equals("Disable")).findAny().get();
			item.doClick();
		});
		// status 5: disabled
		waitUntil(() -> Shared.model.modelDevices.getDevice("aid-1").getDeviceStatus().status == 5 && Shared.model.modelDevices.getDevice("aid-2").getDeviceStatus().status == 5);
	}

	/**
	 * Measures the Reload button in English, then switches to Spanish. It checks the window texts,
	 * a message, the locale, the device tree's labels and the wider button, then switches back.
	 */
	@Test
	public void languageSwitchChangesTheMessages() throws Exception {
		// Read on the event thread before the switch, as the reference width.
		int widthReload = FlatTesting.onEdt(() -> FlatTesting.find(window, FlatButton.class, button -> "Reload".equals(button.getText())).getPreferredSize().width);
		EventQueue.invokeAndWait(() -> window.setLanguage("es"));
		assertEquals("Mapa", window.getTitle());
		assertEquals("Archivo", window.menu.getText());
		assertEquals("Grupo", Shared.getMessage("Group"));
		assertEquals("es", Shared.configuration.getLocale().getLanguage());
		// the tree of the devices and the button of the window too, the button as wide as its text
		EventQueue.invokeAndWait(() -> {
			List<String> ltext = FlatTesting.findAll(window.panelTreeDevices, JLabel.class).stream().map(JLabel::getText).collect(Collectors.toList());
			assertTrue(ltext.toString(), ltext.containsAll(Arrays.asList("Dispositivos", "Ordenar", "Filtro")));
			assertEquals("Grupo > Tipo", FlatTesting.findAll(window.panelTreeDevices, JComboBox.class).get(0).getItemAt(0).toString());
			// Recargar has eight letters against six for Reload, so a button sized to its text has
			// a larger preferred width.
			assertTrue(FlatTesting.find(window, FlatButton.class, button -> "Recargar".equals(button.getText())).getPreferredSize().width > widthReload);
		});
		// Restoring English keeps the later tests in this shared client on the English texts they
		// look for.
		EventQueue.invokeAndWait(() -> window.setLanguage("en"));
		assertEquals("Map", window.getTitle());
	}

	@Test
	public void deviceWindowOpensFromTheMainWindow() throws Exception {
		// a double click on the map where a CO sensor stands opens the window of the device drawn there
		EventQueue.invokeAndWait(() -> window.map.setLocation(Shared.model.modelDevices.getDevice("co-1")));
		// The point is read after setLocation has run on the event thread, so it matches the
		// centred map.
		Point point = window.map.getPoint(Shared.model.modelDevices.getDevice("co-1"));
		// The device found at that point is the one the click has to open, and it can differ from
		// co-1 if another device is drawn there.
		Device device = window.map.getDevice(point);
		// A MOUSE_CLICKED event with a click count of 2 makes the double click, and it is
		// dispatched straight to the map on the event thread.
		EventQueue.invokeAndWait(() -> window.map.dispatchEvent(new MouseEvent(window.map, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), java.awt.event.InputEvent.BUTTON1_DOWN_MASK, point.x, point.y, 2, false, MouseEvent.BUTTON1)));
		// The device window is recognised by its ISessionPermissionsDevice interface; orElse(null)
		// lets assertNotNull report a missing window.
		FlatWindow deviceWindow = GuiManager.getWindows().stream().filter(w -> w instanceof ISessionPermissionsDevice).findAny().orElse(null);
		assertNotNull(deviceWindow);
		assertEquals(device.getIdentifier(), ((ISessionPermissionsDevice) deviceWindow).getDevice().getIdentifier());
		assertTrue(deviceWindow.isVisible());
	}
}
