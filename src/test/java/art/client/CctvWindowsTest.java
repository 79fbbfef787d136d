/*
 * Starts a transactions server on a free port and five device server processes, each in its own
 * temporary folder. It then starts the client with a configuration written for them and waits
 * until one device of each server is in the client model. All tests share these servers and the
 * client, so a change made by one test, such as a renamed camera, stays for the others. Each test
 * acts on Swing components on the event thread through invokeAndWait, then polls the client model
 * or the servers with waitUntil until the effect shows. Component lookups walk the container tree
 * depth-first in component order.
 */
package art.client;

import static art.client.DeviceServerProcess.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import art.client.GUI.components.PanelTreeDevices;
import art.client.GUI.components.devices.management.WindowDeviceManagement;
import art.client.GUI.components.devices.management.camera.PanelCameras;
import art.client.GUI.components.devices.window.DeviceWindow;
import art.client.GUI.components.devices.window.camera.PanelCameraConfigurationTours;
import art.client.GUI.components.devices.window.camera.PanelCameraInformationGeneral1;
import art.client.GUI.components.devices.window.camera.WindowCamera;
import art.client.GUI.components.devices.window.cctv.mura.configuration.PanelMuraConfiguration;
import art.client.GUI.components.devices.window.colors.junction.configuration.PanelJunctionConfiguration;
import art.client.GUI.components.window.GuiManager;
import art.client.GUI.components.window.map.MapWindow;
import art.client.configuration.Configuration;
import art.client.controllers.ControllerDevice;
import art.client.invokes.InvokesCamera;
import art.client.models.Shared;
import art.library.gui.flat.FlatMenuItem;
import art.library.gui.flat.FlatTableInput;
import art.library.gui.flat.FlatWindow;
import art.library.gui.flat.table.FlatTable;
import art.library.model.devices.Device;
import art.library.model.devices.cctv.camera.CameraConfiguration;
import art.library.model.devices.cctv.transcoding.VideoTranscoderStatus;
import art.library.model.devices.colors.controller.M.M_ControllerConfiguration;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JTabbedPane;
import javax.swing.text.JTextComponent;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import transactions.TransactionsServer;

/**
 * The windows of the cameras, transcoder, video wall, junction controllers and signs, opened as the
 * client opens them, and the cameras management reached from the main window, on the shipped device
 * servers (camera, transcoder, mura, colors, vms) on free ports of 127.0.0.1
 */
public class CctvWindowsTest {
	/**
	 * Gives each device server its own working directory, removed after the class.
	 */
	@ClassRule
	public static TemporaryFolder folder = new TemporaryFolder();

	private static TransactionsServer transactions;
	private static List<DeviceServerProcess> lserver = new ArrayList<>();

	@BeforeClass
	public static void start() throws Exception {
		// This port goes into the client configuration as the transactions server's.
		int port = DeviceServerProcess.freePort();
		transactions = new TransactionsServer(new File("stubs/transactions/data"), port, "supervisor");
		transactions.start();
		for (String service : Arrays.asList("camera", "transcoder", "mura", "colors", "vms")) {
			DeviceServerProcess server = new DeviceServerProcess(folder.newFolder(service), service);
			server.start();
			lserver.add(server);
		}
		// The client configuration is written from the transactions port and the started servers.
		Main.start(DeviceServerProcess.writeClientConfiguration(folder, port, lserver));
		// The tests assume these five identifiers, one per server, exist before any test runs.
		waitUntil(() -> Arrays.asList("camera-1", "transcoder-1", "mura-1", "controller-1", "vms-1").stream().allMatch(id -> Shared.model.modelDevices.getDevice(id) != null));
	}

	@AfterClass
	public static void stop() throws Exception {
		// Windows are disposed on the event thread before the servers are stopped.
		EventQueue.invokeAndWait(() -> GuiManager.getWindows().forEach(FlatWindow::dispose));
		for (DeviceServerProcess server : lserver)
			server.stop();
		transactions.close();
	}

	/**
	 * Returns the first match depth-first, nested containers included, or null when there is none.
	 */
	static <T extends Component> T find(Container container, Class<T> clazz) {
		for (Component component : container.getComponents()) {
			if (clazz.isInstance(component))
				return clazz.cast(component);
			if (component instanceof Container) {
				T found = find((Container) component, clazz);
				if (found != null)
					return found;
			}
		}
		return null;
	}

	/**
	 * Matches on the end of the class name, so a nested class such as Outer$OutputMonitor is found
	 * by its simple name.
	 */
	static Component find(Container container, String className) {
		for (Component component : container.getComponents()) {
			if (component.getClass().getName().endsWith(className))
				return component;
			if (component instanceof Container) {
				Component found = find((Container) component, className);
				if (found != null)
					return found;
			}
		}
		return null;
	}

	/**
	 * Only buttons that are showing and whose text matches exactly are clicked, so buttons on
	 * unselected tabs are skipped.
	 */
	static void click(Container container, String text) {
		for (Component component : container.getComponents()) {
			if (component instanceof AbstractButton && text.equals(((AbstractButton) component).getText()) && component.isShowing()) {
				((AbstractButton) component).doClick();
				return;
			}
			if (component instanceof Container)
				click((Container) component, text);
		}
	}

	static DeviceWindow open(String identifier) throws Exception {
		// The one-element array carries the window out of the event-thread lambda.
		DeviceWindow[] window = new DeviceWindow[1];
		EventQueue.invokeAndWait(() -> window[0] = (DeviceWindow) GuiManager.openDeviceWindowProperties(Shared.model.modelDevices.getDevice(identifier)));
		return window[0];
	}

	/**
	 * Titles in tab order, to compare with the expected lists.
	 */
	static List<String> getTabs(JTabbedPane tabs) {
		List<String> ltitle = new ArrayList<>();
		for (int i = 0; i < tabs.getTabCount(); i++)
			ltitle.add(tabs.getTitleAt(i));
		return ltitle;
	}

	static void selectTab(DeviceWindow window, String title) throws Exception {
		EventQueue.invokeAndWait(() -> window.setSelectedTab(title));
	}

	@Test
	public void cameraWindowMovesTheCameraKeepsPresetsAndToursAndTakesSnapshots() throws Exception {
		DeviceWindow window = open("camera-1");
		assertTrue(window instanceof WindowCamera);
		assertEquals(Arrays.asList("Information", "Status", "Configuration", "History", "Effective view"), getTabs(find(window, JTabbedPane.class)));
		Device camera = window.getDevice();

		// the PTZ keys move the camera while its picture has the focus
		selectTab(window, "Status");
		WindowCamera.PanelCameraImage image = find(window, WindowCamera.PanelCameraImage.class);
		// False before the key press. The wait below polls until it turns true, counting a failing
		// call as not yet.
		assertEquals(Boolean.FALSE, InvokesCamera.getPosition(camera));
		// The key press is dispatched straight to the picture on the event thread; the release
		// below ends the move.
		EventQueue.invokeAndWait(() -> image.dispatchEvent(new KeyEvent(image, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_RIGHT, KeyEvent.CHAR_UNDEFINED)));
		waitUntil(() -> {
			try {
				return InvokesCamera.getPosition(camera);
			} catch (Exception exception) {
				return false;
			}
		});
		EventQueue.invokeAndWait(() -> image.dispatchEvent(new KeyEvent(image, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_RIGHT, KeyEvent.CHAR_UNDEFINED)));

		// the snapshot is taken by the camera, which keeps it
		EventQueue.invokeAndWait(() -> image.snapshot());
		assertNotNull(image.getImage());
		assertEquals(1, InvokesCamera.getSnapshots(camera, 32, 24, 0, System.currentTimeMillis(), null).length);

		// a preset saved at the position, a tour through it: the camera takes them, the server keeps them
		selectTab(window, "Configuration");
		PanelCameraConfigurationTours tours = find(window, PanelCameraConfigurationTours.class);
		FlatTableInput input = find(tours, FlatTableInput.class);
		EventQueue.invokeAndWait(() -> {
			input.setValue("Preset", "Bridge");
			tours.addPreset();
		});
		// Waits on the window's device until the preset shows in its configuration.
		waitUntil(() -> ((CameraConfiguration) window.getDevice().configuration).lpreset.contains("Bridge"));
		Thread.sleep(1500);
		assertTrue(InvokesCamera.gotoPreset(camera, "Bridge"));

		EventQueue.invokeAndWait(() -> {
			input.setValue("Tour", "Round");
			input.setValue("Time", "5");
			// The tour is built from the selected first row, which is expected to be the "Bridge"
			// preset.
			find(tours, FlatTable.class).table.setRowSelectionInterval(0, 0);
			tours.addTour();
		});
		// Polls the client model, not the window, for the stored tour.
		waitUntil(() -> ((CameraConfiguration) Shared.model.modelDevices.getDevice("camera-1").configuration).ltour.size() == 1);
		assertEquals("Bridge", ((CameraConfiguration) Shared.model.modelDevices.getDevice("camera-1").configuration).ltour.get(0).lpreset.get(0).name);
		assertTrue(InvokesCamera.gotoTour(camera, "Round"));
		EventQueue.invokeAndWait(() -> window.dispose());
	}

	@Test
	public void transcoderConnectsAndDisconnectsACameraToAnOutput() throws Exception {
		DeviceWindow window = open("transcoder-1");
		assertEquals(Arrays.asList("Information", "Status", "History", "Effective view", "Actions"), getTabs(find(window, JTabbedPane.class)));
		selectTab(window, "Actions");
		Device camera = Shared.model.modelDevices.getDevice("camera-2");

		// the camera picked in the tree goes to the output picked
		EventQueue.invokeAndWait(() -> {
			// Stands in for picking in the tree by calling the tree filter's listeners directly
			// with the camera.
			find(window, PanelTreeDevices.class).treeFilter.getListeners().forEach(listener -> listener.selected(new ArrayList<>(Arrays.asList(camera))));
			Component output = find(window, "OutputMonitor");
			// A press at (5,5) picks the output before Connect is clicked.
			output.dispatchEvent(new MouseEvent(output, MouseEvent.MOUSE_PRESSED, 0, 0, 5, 5, 1, false));
			click(window, "Connect");
		});
		waitUntil(() -> "camera-2".equals(((VideoTranscoderStatus) Shared.model.modelDevices.getDevice("transcoder-1").status).loutput.get(0).source));

		// the outputs shown again, the output picked is left without camera
		waitUntil(() -> ((VideoTranscoderStatus) window.getDevice().status).loutput.get(0).source != null);
		Thread.sleep(1500);
		EventQueue.invokeAndWait(() -> {
			Component output = find(window, "OutputMonitor");
			output.dispatchEvent(new MouseEvent(output, MouseEvent.MOUSE_PRESSED, 0, 0, 5, 5, 1, false));
			click(window, "Disconnect");
		});
		waitUntil(() -> ((VideoTranscoderStatus) Shared.model.modelDevices.getDevice("transcoder-1").status).loutput.get(0).source == null);
		// After the disconnect, the output's status reads 0.
		assertEquals(0, ((VideoTranscoderStatus) Shared.model.modelDevices.getDevice("transcoder-1").status).loutput.get(0).status);
		EventQueue.invokeAndWait(() -> window.dispose());
	}

	@Test
	public void videoWallJunctionAndSignWindowsOpenWithTheirTabs() throws Exception {
		DeviceWindow mura = open("mura-1");
		assertEquals(Arrays.asList("Information", "Status", "Configuration", "History", "Effective view"), getTabs(find(mura, JTabbedPane.class)));
		assertNotNull(find(mura, PanelMuraConfiguration.class));

		// a direct group added to the junction controller's configuration is saved to its server
		DeviceWindow junction = open("controller-1");
		assertEquals(Arrays.asList("Information", "Status", "Configuration", "History", "Effective view"), getTabs(find(junction, JTabbedPane.class)));
		PanelJunctionConfiguration configuration = find(junction, PanelJunctionConfiguration.class);
		selectTab(junction, "Configuration");
		EventQueue.invokeAndWait(() -> {
			// Editing is switched on before Add group is clicked.
			configuration.edit(true);
			click(junction, "Add group");
		});
		// Save tells in a dialog that the configuration is saved
		EventQueue.invokeLater(() -> click(junction, "Save"));
		waitUntil(() -> ((M_ControllerConfiguration) Shared.model.modelDevices.getDevice("controller-1").configuration).ldirectGroup.size() == 1);
		waitUntil(() -> Arrays.stream(Window.getWindows()).anyMatch(dialog -> dialog instanceof JDialog && dialog.isShowing()));
		EventQueue.invokeAndWait(() -> Arrays.stream(Window.getWindows()).filter(dialog -> dialog instanceof JDialog).forEach(Window::dispose));

		DeviceWindow sign = open("vms-1");
		assertEquals(Arrays.asList("Information", "Status", "History", "Effective view", "Actions"), getTabs(find(sign, JTabbedPane.class)));
		EventQueue.invokeAndWait(() -> Arrays.asList(mura, junction, sign).forEach(FlatWindow::dispose));
	}

	/**
	 * Collects tables depth-first and does not look inside a table, so in the cameras panel index
	 * 0 is the groups table and index 1 the cameras table.
	 */
	private static List<FlatTable> getTables(Container container, List<FlatTable> ltable) {
		for (Component component : container.getComponents()) {
			if (component instanceof FlatTable)
				ltable.add((FlatTable) component);
			else if (component instanceof Container)
				getTables((Container) component, ltable);
		}
		return ltable;
	}

	/**
	 * Selects the first row with any cell whose string form equals text, and fails with
	 * AssertionError when there is none.
	 */
	private static void selectRow(FlatTable table, String text) {
		for (int row = 0; row < table.table.getRowCount(); row++) {
			for (int column = 0; column < table.table.getColumnCount(); column++) {
				if (text.equals(String.valueOf(table.table.getValueAt(row, column)))) {
					table.table.setRowSelectionInterval(row, row);
					return;
				}
			}
		}
		throw new AssertionError(text + " is not in the table");
	}

	/**
	 * Deletes the row, once the table shows it, with shift+delete, without asking
	 */
	static void deleteRow(FlatTable table, String text) throws Exception {
		// invokeAndWait wraps selectRow's AssertionError in an exception, so the wait retries
		// until the table shows the row.
		waitUntil(() -> {
			try {
				EventQueue.invokeAndWait(() -> selectRow(table, text));
				return true;
			} catch (Exception exception) {
				return false;
			}
		});
		// Shift+Delete pressed on the inner JTable deletes the row without a confirmation.
		EventQueue.invokeAndWait(() -> table.table.dispatchEvent(new KeyEvent(table.table, KeyEvent.KEY_PRESSED, 0, InputEvent.SHIFT_DOWN_MASK, KeyEvent.VK_DELETE, KeyEvent.CHAR_UNDEFINED)));
	}

	@Test
	public void camerasTabAddsEditsAndDeletesACamera() throws Exception {
		MapWindow map = new MapWindow();
		EventQueue.invokeAndWait(() -> {
			GuiManager.show(map);
			for (Component item : map.menu.getMenuComponents()) {
				if (item instanceof FlatMenuItem && "Device management".equals(((FlatMenuItem) item).getText()))
					((FlatMenuItem) item).doClick();
			}
		});
		// get fails the test if the menu click opened no management window.
		WindowDeviceManagement window = (WindowDeviceManagement) GuiManager.getWindows().stream().filter(WindowDeviceManagement.class::isInstance).findAny().get();
		PanelCameras panel = find(window, PanelCameras.class);
		List<FlatTable> ltable = getTables(panel, new ArrayList<>());
		FlatTable tableGroups = ltable.get(0);
		FlatTable tableCameras = ltable.get(1);
		FlatTableInput data = find(find(panel, PanelCameraInformationGeneral1.class), FlatTableInput.class);

		// edited: the camera's name
		EventQueue.invokeAndWait(() -> {
			// The group is selected first so that the cameras table lists its cameras.
			selectRow(tableGroups, "A-1 North");
			selectRow(tableCameras, "Camera km 14");
			window.edit(true);
			data.setValue("Name", "Camera km 14 bis");
			click(window, "Save");
		});
		waitUntil(() -> Shared.model.modelDevices.getDevice("camera-2").getDeviceInformation().name.equals("Camera km 14 bis"));

		// added: with the group chosen and no camera, the data are a new camera's, kept by the server chosen
		EventQueue.invokeAndWait(() -> {
			selectRow(tableGroups, "A-1 North");
			// With a group selected and no camera selected, the form holds a new camera and its
			// Identifier can be edited.
			assertTrue(((JTextComponent) data.getComponentValue("Identifier")).isEditable());
			data.setValue("Identifier", "camera-9");
			data.setValue("Name", "Camera km 20");
			data.setValue("Group", "A-1 North");
			data.setValue("Service name", "camera");
			click(window, "Save");
		});
		waitUntil(() -> Shared.model.modelDevices.getDevice("camera-9") != null);
		// The new camera is served by the same server as camera-1, shown by the same serverPort.
		assertEquals(Shared.model.modelDevices.getDevice("camera-1").getDeviceInformation().serverPort, Shared.model.modelDevices.getDevice("camera-9").getDeviceInformation().serverPort);
		assertEquals("Camera km 20", Shared.model.modelDevices.getDevice("camera-9").getDeviceInformation().name);

		// deleted with shift+delete on the table, without asking
		deleteRow(tableCameras, "Camera km 20");
		// Both the client's camera controller and the client model must no longer know camera-9.
		assertFalse(((ControllerDevice) Shared.model.getController("camera")).existDevice("camera-9"));
		assertTrue(Shared.model.modelDevices.getDevice("camera-9") == null);

		// added with no identifier: its window fails to open, and once it is deleted device windows open again
		EventQueue.invokeAndWait(() -> {
			selectRow(tableGroups, "A-1 North");
			// No identifier is set, so this camera is saved without one.
			data.setValue("Name", "Camera km 21");
			data.setValue("Group", "A-1 North");
			data.setValue("Service name", "camera");
			click(window, "Save");
		});
		waitUntil(() -> Shared.model.modelDevices.getDevicesListRead().stream().anyMatch(d -> "Camera km 21".equals(d.getDeviceInformation().name)));
		Device unnamed = Shared.model.modelDevices.getDevicesListRead().stream().filter(d -> "Camera km 21".equals(d.getDeviceInformation().name)).findAny().get();
		// The window of a device with no identifier does not open, so the call returns null.
		EventQueue.invokeAndWait(() -> assertTrue(GuiManager.openDeviceWindowProperties(unnamed) == null));
		deleteRow(tableCameras, "Camera km 21");
		waitUntil(() -> Shared.model.modelDevices.getDevicesListRead().stream().noneMatch(d -> "Camera km 21".equals(d.getDeviceInformation().name)));
		// Once that device is deleted, other device windows open again.
		assertNotNull(open("camera-2"));
	}
}
