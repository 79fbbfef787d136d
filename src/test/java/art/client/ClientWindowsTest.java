package art.client;

import static art.client.DeviceServerProcess.waitUntil;
import static art.library.gui.FlatTesting.findAll;
import static art.library.gui.FlatTesting.onEdt;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import art.client.GUI.components.PanelTreeFolderObjects;
import art.client.GUI.components.PanelTreeFolders;
import art.client.GUI.components.window.ArticWindow;
import art.client.GUI.components.window.GuiManager;
import art.client.GUI.components.window.card.WindowCard;
import art.client.GUI.components.window.card.edition.WindowCardEdition;
import art.client.GUI.components.window.cctv.sequences.PanelTableSequences;
import art.client.GUI.components.window.cctv.sequences.SequencesWindow;
import art.client.GUI.components.window.cctv.sequences.edit.PanelSequenceOrder;
import art.client.GUI.components.window.cctv.sequences.sources.PanelSources;
import art.client.GUI.components.window.configuration.WindowTranslations;
import art.client.GUI.components.window.gismanager.WindowGisManager;
import art.client.GUI.components.window.meteo.historical.MeteosHistoricalWindow;
import art.client.GUI.components.window.meteo.historical.PanelMeteosHistorical;
import art.client.GUI.components.window.permissions.management.PanelPermissionsManagement;
import art.client.GUI.components.window.permissions.management.WindowPermissionsManagement;
import art.client.GUI.components.window.reports.PanelReports;
import art.client.GUI.components.window.reports.PanelReportsResult;
import art.client.GUI.components.window.reports.WindowReports;
import art.client.GUI.components.window.vms.overview.WindowVmsOverview;
import art.client.GUI.components.window.vms.pictogramlibrary.PanelVmsGraphicPictogram;
import art.client.GUI.components.window.vms.pictogramlibrary.PanelVmsPictograms;
import art.client.GUI.components.window.vms.pictogramlibrary.WindowVmsPictogramLibrary;
import art.client.GUI.components.window.windowScenariosManager.WindowsWorkSpace;
import art.client.controllers.ControllerTransactions;
import art.client.invokes.Invokes;
import art.client.invokes.InvokesTransactions;
import art.client.models.Shared;
import art.library.card.gui.PanelCardSelection;
import art.library.card.gui.WindowCardSelector;
import art.library.gui.flat.FlatButton;
import art.library.gui.flat.FlatDateTimePicker;
import art.library.gui.flat.FlatProgressBar;
import art.library.gui.flat.FlatTableInput;
import art.library.gui.flat.FlatTextField;
import art.library.gui.flat.FlatTreePicker;
import art.library.gui.flat.FlatWindow;
import art.library.gui.flat.combobox.FlatComboBox;
import art.library.gui.flat.table.FlatTableListener;
import art.library.gui.flat.table.FlatTableVerticalFilter;
import art.library.interop.InteropParameter;
import art.library.interop.InteropParameters;
import art.library.interop.serialization.Serialization;
import art.library.model.devices.DeviceAction;
import art.library.model.devices.cctv.camera.information.CameraInformationSequence;
import art.library.model.devices.tunnel.enviromental.co.Co;
import art.library.model.devices.tunnel.enviromental.co.CoCommands;
import art.library.model.devices.tunnel.enviromental.co.commands.CoCommandsEnabled;
import art.library.model.devices.user.User;
import art.library.model.devices.user.UserIdentification;
import art.library.model.transactions.client.ParametersWindow;
import art.library.model.transactions.tutor.Procedure;
import art.library.tutor.gui.PanelProcedureEditor;
import art.library.tutor.gui.WindowProcedureEditor;
import art.library.tutor.gui.components.PanelProcedureElementInformationProcedure;
import art.library.tutor.gui.executor.PanelActionResultInformation;
import art.library.tutor.gui.executor.PanelProcedureExecutor;

import com.fasterxml.jackson.databind.node.ObjectNode;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Window;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.stream.Collectors;

import javax.swing.JFileChooser;
import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import transactions.TransactionsServer;

/**
 * The client's windows as the main window opens them (art.client.Main against the transactions
 * stand-in and device servers on free ports of 127.0.0.1), worked through their own panels
 */
public class ClientWindowsTest {
	/**
	 * As a class rule it is created before start and removed after stop; it holds the servers'
	 * folders, the copied transactions data and the files the tests save.
	 */
	@ClassRule
	public static TemporaryFolder folder = new TemporaryFolder();

	private static TransactionsServer transactions;
	/**
	 * The list order fixes the indices used in start: 1 is the co server and 2 is the no server.
	 */
	private static List<DeviceServerProcess> lserver = new ArrayList<>();
	private static DeviceServerProcess serverNo;

	@BeforeClass
	public static void start() throws Exception {
		// The service order here is what makes lserver.get(1) the co server and lserver.get(2) the
		// no server.
		for (String service : Arrays.asList("etd", "co", "no", "camera", "vms"))
			lserver.add(new DeviceServerProcess(folder.newFolder(service), service));
		serverNo = lserver.get(2);
		// the air sensors keep their history in the database (database/art.sql)
		File co = new File(lserver.get(1).folder, "co.json");
		// The co server's configuration is read as a JSON tree, so only the Database entry changes
		// and every other setting stays as shipped.
		ObjectNode configuration = (ObjectNode) Serialization.objectMapper.readTree(co);
		// putObject sets a Database object with the connection URL and credentials, replacing any
		// existing one.
		configuration.putObject("Database").put("Url", "jdbc:postgresql://127.0.0.1:5432/art").put("User", "art").put("Password", "art");
		// The file is written back before the servers start, so the co server finds the database
		// settings when it launches.
		Files.write(co.toPath(), Serialization.objectMapper.writeValueAsBytes(configuration));
		for (DeviceServerProcess server : lserver)
			server.start();

		// the stand-in's data, its device servers those of this test
		File data = folder.newFolder("transactions");
		// listFiles returns null when the folder is missing, which makes this loop throw a
		// NullPointerException.
		for (File file : new File("stubs/transactions/data").listFiles())
			Files.copy(file.toPath(), new File(data, file.getName()).toPath());
		// Files.write truncates the copied servers.json and fills it with the UTF-8 JSON array of
		// each test server's getConfigurationServer entry. This happens before the transactions
		// server is created on the folder.
		Files.write(new File(data, "servers.json").toPath(), Serialization.toString(lserver.stream().map(DeviceServerProcess::getConfigurationServer).toArray()).getBytes("UTF-8"));
		int port = DeviceServerProcess.freePort();
		transactions = new TransactionsServer(data, port, "supervisor");
		transactions.start();

		// The client starts last, once the transactions server and all device servers are running.
		Main.start(DeviceServerProcess.writeClientConfiguration(folder, port, lserver));
		// Waits for one device from each of the five servers; the tests look these identifiers up
		// directly.
		waitUntil(() -> Arrays.asList("etd-1", "co-1", "no-1", "camera-3", "vms-2").stream().allMatch(id -> Shared.model.modelDevices.getDevice(id) != null));
	}

	@AfterClass
	public static void stop() throws Exception {
		// The windows are disposed on the event thread before the servers they talk to are
		// stopped.
		EventQueue.invokeAndWait(() -> GuiManager.getWindows().forEach(FlatWindow::dispose));
		for (DeviceServerProcess server : lserver)
			server.stop();
		transactions.close();
	}

	// ------------------------------------------------------------------------------------ helpers

	private static <T extends ArticWindow> T open(Callable<T> window) throws Exception {
		// Construction, sizing, showing and layout all run in one event-thread task, so the
		// window's panels already have their sizes when it returns.
		return onEdt(() -> {
			T opened = window.call();
			// The fixed 1200 by 800 size gives every window room to lay out its panels; the
			// workspace test looks for this width of 1200 in its table.
			opened.setSize(1200, 800);
			GuiManager.show(opened);
			opened.validate();
			return opened;
		});
	}

	@SuppressWarnings("unchecked")
	private static <T> T get(Object object, String name) throws Exception {
		// Walks from the runtime class up the superclass chain, so a private field declared on a
		// parent window or panel is found too; a field in a subclass wins over one of the same
		// name further up.
		for (Class<?> clazz = object.getClass(); clazz != null; clazz = clazz.getSuperclass()) {
			try {
				Field field = clazz.getDeclaredField(name);
				field.setAccessible(true);
				// The cast is unchecked, so a wrong expected type surfaces as a ClassCastException
				// where the caller assigns the result.
				return (T) field.get(object);
			} catch (NoSuchFieldException exception) {
			}
		}
		// Reached only when no class in the chain declares the name.
		throw new NoSuchFieldException(name);
	}

	// selects the row of the table that holds the object the test picks
	private static void select(FlatTableVerticalFilter table, java.util.function.Predicate<Object> row) throws Exception {
		onEdt(() -> {
			// Takes the first filtered element that matches, finds its index in dataFiltered, and
			// selects that single row. When nothing matches, get() throws NoSuchElementException.
			int index = ((List<?>) table.tableData.dataFiltered).indexOf(table.tableData.dataFiltered.stream().filter(row).findFirst().get());
			table.table.setRowSelectionInterval(index, index);
			return null;
		});
	}

	// the labels of the rows the tree shows, on the event thread
	private static List<String> rows(PanelTreeFolderObjects tree) {
		List<String> lname = new ArrayList<>();
		// getRowCount counts only visible rows, so the children of collapsed folders are left out
		// unless the caller expands the tree first.
		for (int row = 0; row < tree.tree.getRowCount(); row++)
			lname.add(tree.tree.getPathForRow(row).getLastPathComponent().toString());
		return lname;
	}

	// the file chooser the code opens is given the file and approved
	private static void chooseFile(File file) {
		// The thread must start before the call that opens the dialog: a modal chooser keeps that
		// event-thread call from returning until the chooser closes.
		Thread thread = new Thread(() -> {
			try {
				// Polls until some showing window contains a JFileChooser, whichever window class
				// hosts it.
				waitUntil(() -> Arrays.stream(Window.getWindows()).anyMatch(w -> w.isShowing() && !findAll(w, JFileChooser.class).isEmpty()));
				EventQueue.invokeAndWait(() -> {
					Window window = Arrays.stream(Window.getWindows()).filter(w -> w.isShowing() && !findAll(w, JFileChooser.class).isEmpty()).findFirst().get();
					JFileChooser chooser = findAll(window, JFileChooser.class).get(0);
					// The file is set both as the single and as the multiple selection, so the
					// chooser returns it in either selection mode.
					chooser.setSelectedFile(file);
					chooser.setSelectedFiles(new File[]{file});
					// approveSelection closes the dialog as if the file had been accepted, which
					// lets the blocked call continue.
					chooser.approveSelection();
				});
			} catch (Exception exception) {
			}
		});
		// As a daemon thread it cannot keep the JVM alive when no chooser ever appears. Any
		// exception is dropped, so that case shows up only in the test's own later checks.
		thread.setDaemon(true);
		thread.start();
	}

	private static ControllerTransactions getController() {
		return (ControllerTransactions) Shared.model.getController(ControllerTransactions.class.getName());
	}

	// ------------------------------------------------------------------------------------ reports

	private static PanelReportsResult generate(WindowReports window) throws Exception {
		// Clicks Get data on the event thread and takes the last PanelReportsResult in
		// panelSelected, where the new report is expected. It asserts one progress bar while the
		// request runs and waits until data is set.
		PanelReports panelReports = get(window, "panelReports");
		onEdt(() -> {
			((FlatButton) get(window, "buttonGetData")).doClick();
			return null;
		});
		List<PanelReportsResult> lresult = findAll(panelReports.panelSelected, PanelReportsResult.class);
		// The newest result is the last one, so a second report in the same window is picked up
		// rather than the first.
		PanelReportsResult result = lresult.get(lresult.size() - 1);
		// the progress shows while the server works
		assertEquals(1, findAll(result, FlatProgressBar.class).size());
		waitUntil(() -> result.data != null);
		return result;
	}

	/**
	 * Generates the default report, checks that it is a PDF shown in an icepdf component, and
	 * saves it byte for byte. It then switches the format to CSV, generates a second report, and
	 * saves it through the Save button.
	 */
	@Test
	public void alarmsReportShowsAsPdfAndIsSavedAsPdfAndCsv() throws Exception {
		WindowReports window = open(WindowReports::new);
		PanelReportsResult pdf = generate(window);
		// ISO-8859-1 maps each byte to one character, so the first four bytes compare exactly with
		// the PDF header "%PDF".
		assertEquals("%PDF", new String(pdf.data, 0, 4, "ISO-8859-1"));
		waitUntil(() -> findAll(pdf, Component.class).stream().anyMatch(component -> component.getClass().getName().startsWith("org.icepdf")));
		File filePdf = new File(folder.getRoot(), "alarms.pdf");
		// The chooser handler is armed before saveFileAs opens its dialog.
		chooseFile(filePdf);
		onEdt(() -> {
			pdf.saveFileAs("pdf", "PDF files");
			return null;
		});
		assertTrue(Arrays.equals(pdf.data, Files.readAllBytes(filePdf.toPath())));

		PanelReports panelReports = get(window, "panelReports");
		onEdt(() -> {
			((FlatTableInput) get(panelReports.panelSelected, "tableFilter")).setValue(Shared.getMessage("Format"), "CSV");
			return null;
		});
		// The second report is appended after the PDF one, and generate returns the last one,
		// which is the CSV.
		PanelReportsResult csv = generate(window);
		File fileCsv = new File(folder.getRoot(), "alarms.csv");
		chooseFile(fileCsv);
		onEdt(() -> {
			((FlatButton) get(csv, "buttonSaveFile")).doClick();
			return null;
		});
		List<String> lline = Files.readAllLines(fileCsv.toPath());
		assertEquals("Device,Group,Type,Alarm,State,Since", lline.get(0));
		// every alarm of every device of the servers, the type and alarm by their readable names
		assertTrue(lline.contains("Camera km 12,A-1 North,Camera,Offline,Inactive,"));
		assertTrue(lline.stream().anyMatch(line -> line.startsWith("CO tunnel north,Tunnel,CO sensor,Disabled,")));
	}

	/**
	 * Picks the traffic counter on the report panel's second tab and checks the PDF text for the
	 * report name, a 600-second period, occupancy and lanes 1 to 3. It then selects the counter's
	 * folder instead and checks that no second report appears.
	 */
	@Test
	public void trafficReportOfACounterFromItsServersData() throws Exception {
		WindowReports window = open(WindowReports::new);
		PanelReports panelReports = get(window, "panelReports");
		onEdt(() -> {
			((javax.swing.JTabbedPane) get(panelReports, "tabbedPane")).setSelectedIndex(1);
			PanelTreeFolderObjects tree = get(panelReports.panelSelected, "treeDevices");
			tree.tree.expandAll();
			for (int row = 0; row < tree.tree.getRowCount(); row++) {
				Object node = ((DefaultMutableTreeNode) tree.tree.getPathForRow(row).getLastPathComponent()).getUserObject();
				// The instanceof test passes over folder rows, so only the device node with that
				// label is selected.
				if (node instanceof PanelTreeFolderObjects.MyTreePathObject && node.toString().equals("Traffic counter km 15"))
					tree.tree.setSelectionRow(row);
			}
			return null;
		});
		PanelReportsResult result = generate(window);
		String text = new String(result.data, "ISO-8859-1");
		// one row per lane of the counter, its occupancy averaged by 10 minutes
		assertTrue(text.contains("(Traffic period counting)"));
		// PDF literal strings escape parentheses with a backslash, so the text shows as \(s\). 600
		// seconds is the 10-minute period from the comment above.
		assertTrue(text.contains("(Period \\(s\\): 600)"));
		assertTrue(text.contains("(Occupancy \\(%\\))"));
		for (int lane = 1; lane <= 3; lane++)
			assertTrue(text.contains("(" + lane + ") Tj ET"));

		// with its folder selected after it, no device is, and no report is made (the folder selected as a
		// click does, on the event thread, where the traffic panel's own listener fails on a folder)
		PanelTreeFolderObjects tree = get(panelReports.panelSelected, "treeDevices");
		// invokeLater keeps the panel listener's failure on the event thread; invokeAndWait would
		// rethrow it into the test. The onEdt task below is queued after this one, so the folder
		// is already selected when Get data is clicked.
		EventQueue.invokeLater(() -> tree.tree.setSelectionPath(tree.tree.getSelectionPath().getParentPath()));
		onEdt(() -> {
			((FlatButton) get(window, "buttonGetData")).doClick();
			return null;
		});
		// Still only the first result panel, so the click with a folder selected produced no
		// report.
		assertEquals(1, findAll(panelReports.panelSelected, PanelReportsResult.class).size());
	}

	// ------------------------------------------------------------------------------------ windows

	@Test
	public void cameraSequenceIsMadeOrderedSavedAndThereAfterAReload() throws Exception {
		SequencesWindow window = open(SequencesWindow::new);
		Object panel = get(window, "panelSequences");
		FlatTableVerticalFilter tableUsers = get(panel, "tableUsers");
		onEdt(() -> {
			// Edit mode comes first, so the new-sequence and save buttons act on the table.
			window.edit(true);
			return null;
		});
		select(tableUsers, user -> ((UserIdentification) user).username.equals("operator"));
		onEdt(() -> {
			((FlatButton) get(panel, "buttonNewSequence")).doClick();
			((FlatTableInput) get(panel, "tableSequenceSelected")).setValue("Name", "Tour");
			FlatTableVerticalFilter cameras = ((PanelSources) get(panel, "panelSources")).panelCameraSources.tableCameraSource;
			cameras.table.selectAll();
			((FlatButton) get(panel, "buttonAddSource")).doClick();
			return null;
		});
		FlatTableVerticalFilter tableOrder = ((PanelSequenceOrder) get(panel, "panelSequenceCameraOrder")).tableSequenceOrder;
		// The source of the first row is recorded before the move. With cameras A, B and C, moving
		// A down gives B, A, C, so A ends up at index 1.
		String first = onEdt(() -> ((PanelSequenceOrder.SequenceOrderBean) tableOrder.tableData.getData(0)).cameraInformationSequenceCamera.source);
		select(tableOrder, bean -> ((PanelSequenceOrder.SequenceOrderBean) bean).order == 1);
		onEdt(() -> {
			((FlatButton) get(panel, "buttonArrowDown")).doClick();
			((FlatButton) get(panel, "buttonSave")).doClick();
			// Reload reads the sequences back, so the assertions below see what was saved and not
			// the edited copy.
			window.reload();
			return null;
		});
		// The operator is selected again, because the table of sequences follows the selected
		// user.
		select(tableUsers, user -> ((UserIdentification) user).username.equals("operator"));
		Object[] lsequence = onEdt(() -> ((PanelTableSequences) get(panel, "panelTableSequences")).tableSequences.getData());
		assertEquals(1, lsequence.length);
		CameraInformationSequence sequence = (CameraInformationSequence) lsequence[0];
		assertEquals("Tour", sequence.name);
		// 3 is the number of cameras the camera server provides, all of which selectAll added.
		assertEquals(3, sequence.lcamera.size());
		// the first camera went one place down
		assertEquals(first, sequence.lcamera.get(1).source);
		// Reads the operator back from the transactions server, which shows the new order was
		// stored and not only displayed.
		User operator = getController().getUsers(new String[]{"operator"}, 0L)[0];
		assertEquals(first, operator.getDeviceConfiguration().video.lcameraSequence.get(0).lcamera.get(1).source);
	}

	@Test
	public void translationIsEditedSavedAndUsed() throws Exception {
		// Changes the English text of the Devices key and saves it, then checks that the client's
		// messages use the new text at once. It also checks that the server stores it for English
		// while the Spanish text stays unchanged.
		WindowTranslations window = open(WindowTranslations::new);
		Object panel = get(window, "panelSettings");
		onEdt(() -> {
			window.edit(true);
			return null;
		});
		// select finds the row whose key equals Devices in the table's filtered data.
		select(get(panel, "tableKeys"), key -> key.equals("Devices"));
		onEdt(() -> {
			FlatTableInput table = get(get(panel, "panelEditMessage"), "tableEditMessage");
			((FlatTextField) table.getComponentValue("en")).setText("Equipment");
			((FlatButton) get(panel, "buttonSave")).doClick();
			return null;
		});
		assertEquals("Equipment", Shared.getMessage("Devices"));
		assertEquals("Equipment", getController().getConfigurationLanguage(0).messages.get("en").messages.get("Devices"));
		assertEquals("Dispositivos", getController().getConfigurationLanguage(0).messages.get("es").messages.get("Devices"));
	}

	/**
	 * Looks the user up among the identifications of every group and feeds it to the user
	 * selection panel's listener as a picked record. It then enters edit mode, so the grants and
	 * user tables accept changes.
	 */
	private static PanelPermissionsManagement openUser(String username) throws Exception {
		WindowPermissionsManagement window = open(WindowPermissionsManagement::new);
		PanelPermissionsManagement panel = get(window, "panelGrantsManagement");
		onEdt(() -> {
			// get() throws NoSuchElementException when no group has a user of that name.
			UserIdentification user = Arrays.stream(getController().getUsersIdentification(getController().getGroups())).filter(u -> u.username.equals(username)).findAny().get();
			((art.client.GUI.components.window.permissions.management.PanelUserSelection) get(panel, "panelUserSelection")).getListener().record(new Object[]{user});
			window.edit(true);
			return null;
		});
		return panel;
	}

	/**
	 * Grants Edit on Procedures to the viewer's group and saves. Viewers then has Edit and Visit
	 * on Procedures, while Operators still lacks Edit, so the change reaches that group alone.
	 */
	@Test
	public void grantsOfAUsersGroupChange() throws Exception {
		PanelPermissionsManagement panel = openUser("viewer");
		FlatTableVerticalFilter tableGrants = get(panel, "tableGrants");
		onEdt(() -> {
			// the yes/no editor of the table tells its choice to the table's listeners
			FlatComboBox yes = new FlatComboBox();
			yes.setItems(new Boolean[]{true});
			// Only the rows whose feature is Edit and whose permission group is Procedures are
			// handed to the listeners.
			Object[] lrow = Arrays.stream(tableGrants.tableData.getData()).filter(grant -> ((PanelPermissionsManagement.MyGrant) grant).feature.equals("Edit") && ((PanelPermissionsManagement.MyGrant) grant).permissionGroup.equals("Procedures")).toArray();
			// Each listener gets the one-choice combo box and the rows, the same call the yes/no
			// editor makes when true is picked.
			for (FlatTableListener listener : tableGrants.listFlatTableListener)
				listener.button(yes, lrow);
			((FlatButton) get(panel, "buttonSave")).doClick();
			return null;
		});
		assertTrue(getController().getGroupPermissions("Viewers").getPermissionFeature("Procedures", "Edit"));
		assertTrue(getController().getGroupPermissions("Viewers").getPermissionFeature("Procedures", "Visit"));
		assertFalse(getController().getGroupPermissions("Operators").getPermissionFeature("Procedures", "Edit"));
	}

	/**
	 * Edits the operator's email and clicks the Enabled check box, then saves. The user read back
	 * has the new email, an unchanged name and an alarm_disabled value above 0 after the check box
	 * click.
	 */
	@Test
	public void userIsEditedAndSaved() throws Exception {
		PanelPermissionsManagement panel = openUser("operator");
		onEdt(() -> {
			FlatTableInput table = get(get(panel, "panelDataUserInformation"), "tableUserEdit");
			((FlatTextField) table.getComponentValue("Email")).setText("olivia@example.com");
			((art.library.gui.flat.FlatCheckBox) table.getComponentValue("Enabled")).doClick();
			((FlatButton) get(panel, "buttonSave")).doClick();
			return null;
		});
		User operator = getController().getUsers(new String[]{"operator"}, 0L)[0];
		assertEquals("olivia@example.com", operator.getDeviceInformation().email);
		// The name field was not touched, so it has to come back exactly as stored.
		assertEquals("Olivia", operator.getDeviceInformation().name);
		assertTrue(operator.alarms.alarm_disabled > 0);
	}

	/**
	 * Adds a PNG to the Warnings folder, renames it, moves it to Information through the tree
	 * picker, and then deletes the copy left in Warnings. After each step it checks the folders'
	 * pictograms on the transactions server.
	 */
	@Test
	public void pictogramsAreAddedRenamedMovedAndDeleted() throws Exception {
		WindowVmsPictogramLibrary window = open(WindowVmsPictogramLibrary::new);
		PanelVmsPictograms panel = findAll(window.getContentPane(), PanelVmsPictograms.class).get(0);
		PanelTreeFolders tree = get(panel, "panelTreePictograms");
		onEdt(() -> {
			window.edit(true);
			// The tree is expanded first because setSelectionRow can only reach rows that are
			// visible.
			tree.tree.expandAll();
			for (int row = 0; row < tree.tree.getRowCount(); row++)
				if (tree.tree.getPathForRow(row).getLastPathComponent().toString().equals("Warnings"))
					tree.tree.setSelectionRow(row);
			return null;
		});
		// A 32 by 32 black PNG in the rule's folder is all the pictogram needs; its file name
		// becomes its name.
		File image = folder.newFile("arrow.png");
		javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(32, 32, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", image);
		// The chooser handler is armed before addPictogram opens the file dialog.
		chooseFile(image);
		onEdt(() -> {
			panel.addPictogram();
			return null;
		});
		List<PanelVmsGraphicPictogram> lgraphic = get(panel, "lpanelVmsGraphic");
		// The new pictogram comes after the two already in Warnings.
		assertEquals(Arrays.asList("Danger", "Roadworks", "arrow.png"), onEdt(() -> lgraphic.stream().map(g -> g.getVmsGeneralCommandsPictogram().name).collect(Collectors.toList())));

		// renamed, the pictogram is saved under its new name as well
		onEdt(() -> {
			lgraphic.get(2).textField.setText("Left arrow");
			// saveNames stores the text of each field, so the third pictogram goes to the server
			// as Left arrow.
			panel.saveNames();
			lgraphic.stream().filter(g -> g.getVmsGeneralCommandsPictogram().name.equals("Left arrow")).findAny().get().setSelected(true);
			// changeMessagesFolder opens a FlatTreePicker to pick the target folder; the wait
			// below finds it once it is showing.
			panel.changeMessagesFolder();
			return null;
		});
		// the folder picked in the pop-up takes the selected pictogram
		waitUntil(() -> Arrays.stream(Window.getWindows()).anyMatch(w -> w instanceof FlatTreePicker && w.isShowing()));
		onEdt(() -> {
			FlatTreePicker picker = (FlatTreePicker) Arrays.stream(Window.getWindows()).filter(w -> w instanceof FlatTreePicker && w.isShowing()).findAny().get();
			PanelTreeFolders folders = findAll(picker.getContentPane(), PanelTreeFolders.class).get(0);
			DefaultMutableTreeNode root = (DefaultMutableTreeNode) folders.tree.getModel().getRoot();
			// Depth-first over the picker's folders; a double click reported to every listener on
			// Information picks that folder, as a user's double click would.
			for (java.util.Enumeration<?> e = root.depthFirstEnumeration(); e.hasMoreElements(); ) {
				Object folder = ((DefaultMutableTreeNode) e.nextElement()).getUserObject();
				if (folder.toString().equals("Information"))
					folders.getListeners().forEach(listener -> listener.doubleClick(folder));
			}
			// The picker is disposed here, so no window stays open for the later checks.
			picker.dispose();
			return null;
		});
		// Information now holds Left arrow after Parking, while Warnings below still lists
		// arrow.png. The renamed pictogram was stored in the target folder, and the original entry
		// stayed where it was.
		assertEquals(Arrays.asList("Parking", "Left arrow"), Arrays.stream(getController().getVmsGeneralCommandsPictogram("Information", "x")).map(p -> p.name).collect(Collectors.toList()));
		assertEquals(Arrays.asList("Danger", "Roadworks", "arrow.png"), Arrays.stream(getController().getVmsGeneralCommandsPictogram("Warnings", "x")).map(p -> p.name).collect(Collectors.toList()));

		onEdt(() -> {
			lgraphic.stream().filter(g -> g.getVmsGeneralCommandsPictogram().name.equals("arrow.png")).findAny().get().setSelected(true);
			// Deletes the selected arrow.png from Warnings, leaving its two original pictograms.
			panel.deleteMessages();
			return null;
		});
		assertEquals(Arrays.asList("Danger", "Roadworks"), Arrays.stream(getController().getVmsGeneralCommandsPictogram("Warnings", "x")).map(p -> p.name).collect(Collectors.toList()));
	}

	/**
	 * Runs Tunnel maintenance with the no server stopped, so one of its two actions fails with -1
	 * while the other succeeds with 1. It then restarts the server and resends the failed actions.
	 * Only the failed one is sent a second time, and the no server stays running afterwards.
	 */
	@Test
	public void procedureRunsFromTheExecutorAndItsFailedActionsAreResent() throws Exception {
		// The stop comes before the run, so every action aimed at the no server fails.
		serverNo.stop();
		Procedure procedure = Arrays.stream(InvokesTransactions.getProceduresSummary("Tunnel")).filter(p -> p.name.equals("Tunnel maintenance")).findAny().get();
		ArticWindow window = onEdt(() -> GuiManager.newTutorExecutorWindow(procedure));
		PanelProcedureExecutor executor = findAll(window.getContentPane(), PanelProcedureExecutor.class).get(0);
		FlatTableVerticalFilter tableResults = get(executor, "tableResults");
		onEdt(() -> {
			executor.run();
			return null;
		});
		// Waits until both actions have a result row before reading their codes.
		waitUntil(() -> tableResults.tableData.getData().length == 2);
		// laction holds the same DeviceAction objects as the table, so the resend updates them in
		// place and the wait below sees the new code.
		List<DeviceAction> laction = Arrays.stream(tableResults.tableData.getData()).map(a -> ((PanelActionResultInformation.MyDeviceAction) a).getDeviceAction()).collect(Collectors.toList());
		assertEquals(1, laction.get(0).resultCode);
		assertEquals(-1, laction.get(1).resultCode);

		serverNo.start();
		// The successful action is selected; the button resends the failed ones whatever row is
		// selected.
		select(tableResults, action -> ((PanelActionResultInformation.MyDeviceAction) action).getDeviceAction() == laction.get(0));
		onEdt(() -> {
			PanelActionResultInformation panel = get(executor, "panelActionResultInformation");
			// The button text comes from Shared.getMessage, so it matches the client's current
			// language.
			findAll(panel, FlatButton.class).stream().filter(button -> button.getText().equals(Shared.getMessage("Resend failed actions"))).findAny().get().doClick();
			return null;
		});
		waitUntil(() -> laction.get(1).resultCode == 1);
		// Two sends for the failed action: the first run and the resend.
		assertEquals("2 times", ((PanelActionResultInformation.MyDeviceAction) tableResults.tableData.getData()[1]).getTimesSent());
		// the correct one is not sent again
		assertEquals("1 times", ((PanelActionResultInformation.MyDeviceAction) tableResults.tableData.getData()[0]).getTimesSent());
	}

	/**
	 * Loads End of maintenance and checks that it still shows in its folder after leaving and
	 * re-entering edit mode. It then renames it to Maintenance over, adds an observation, and
	 * saves. The server no longer lists the old name, and the renamed procedure has 2 elements,
	 * the second being the observation.
	 */
	@Test
	public void procedureIsEditedAndSaved() throws Exception {
		WindowProcedureEditor window = open(WindowProcedureEditor::new);
		PanelProcedureEditor editor = get(window, "panelProcedureEditor");
		onEdt(() -> {
			window.edit(true);
			// The procedure is loaded in edit mode, so the edits below and save act on it.
			editor.loadProcedure("Tunnel", "End of maintenance");
			PanelProcedureElementInformationProcedure information = findAll(window.getContentPane(), PanelProcedureElementInformationProcedure.class).get(0);
			// leaving the edit mode and coming back still shows the procedure in its folder
			window.edit(false);
			window.edit(true);
			List<String> lrow = rows(get(information, "treeFolderObjects"));
			assertTrue(lrow.toString(), lrow.contains("End of maintenance"));
			FlatTableInput table = get(information, "tableInput");
			((FlatTextField) table.getComponentValue("Name")).setText("Maintenance over");
			editor.addObservation();
			editor.save();
			return null;
		});
		List<Procedure> lprocedure = Arrays.asList(InvokesTransactions.getProceduresSummary("Tunnel"));
		assertFalse(lprocedure.stream().map(p -> p.name).collect(Collectors.toList()).toString(), lprocedure.stream().anyMatch(p -> p.name.equals("End of maintenance")));
		Procedure saved = lprocedure.stream().filter(p -> p.name.equals("Maintenance over")).findAny().get();
		// 2 elements means the stored procedure kept its one element and gained the observation
		// appended after it.
		assertEquals(2, saved.lelement.size());
		assertEquals("art.library.model.transactions.tutor.ProcedureElementInformationObservation", saved.lelement.get(1).getClass().getName());
	}

	/**
	 * Opens the Accident on the motorway card from its tile and checks its overview and focus. It
	 * then shrinks the selector to one card a page and checks that Next stops on the page with
	 * that card. Finally the card editor lists both cards.
	 */
	@Test
	public void cardOpensFromTheBrowserAndTheEditorListsTheCards() throws Exception {
		WindowCardSelector selector = open(WindowCardSelector::new);
		onEdt(() -> {
			// Validating and laying out on the event thread lets the selector create its card
			// tiles, which the wait below looks for.
			selector.getContentPane().validate();
			selector.getContentPane().doLayout();
			return null;
		});
		waitUntil(() -> findAll(selector.getContentPane(), PanelCardSelection.class).stream().anyMatch(t -> "Accident on the motorway".equals(t.getCardGroup().card)));
		onEdt(() -> {
			PanelCardSelection tile = findAll(selector.getContentPane(), PanelCardSelection.class).stream().filter(t -> "Accident on the motorway".equals(t.getCardGroup().card)).findAny().get();
			findAll(tile, FlatButton.class).get(0).doClick();
			return null;
		});
		// The click ran synchronously in the onEdt task, so the WindowCard is already registered
		// with GuiManager here.
		WindowCard card = (WindowCard) GuiManager.getWindows().stream().filter(w -> w instanceof WindowCard).findAny().get();
		assertEquals("motorway", card.getCard().overview.get(0).identifier);
		assertTrue(card.getCard().focus.get(0).svg.length > 0);

		// one card a page, which the two cards fill: Next stops at the last page that holds a card
		Container cards = get(selector, "panelCardSelection");
		FlatButton next = get(cards, "button3");
		onEdt(() -> {
			// At 500 by 480 the panel holds one card a page, so the second page holds the second
			// card.
			selector.setSize(500, 480);
			selector.validate();
			return null;
		});
		// Next becomes enabled only once the layout has split the cards into pages.
		waitUntil(next::isEnabled);
		onEdt(() -> {
			next.doClick();
			// Next is disabled on the last page that holds a card.
			assertFalse(next.isEnabled());
			assertEquals("Accident on the motorway", findAll(cards, PanelCardSelection.class).get(0).getCardGroup().card);
			return null;
		});

		WindowCardEdition edition = open(WindowCardEdition::new);
		PanelTreeFolderObjects tree = get(edition, "treeFolderObjects");
		List<String> lcard = onEdt(() -> rows(tree));
		assertTrue(lcard.containsAll(Arrays.asList("Accident on the motorway", "Fire in the tunnel")));
	}

	/**
	 * Checks that four windows show data from the servers: the workspace table lists the open
	 * workspace, the VMS overview has two tiles, the meteo history shows a disabled CO sensor, and
	 * the GIS manager lists five layers.
	 */
	@Test
	public void workspaceVmsOverviewMeteoHistoryAndGisLayersShowTheirData() throws Exception {
		WindowsWorkSpace workspace = open(WindowsWorkSpace::new);
		FlatTableVerticalFilter tableWindows = get(get(workspace, "panelManagerConfiguration"), "tableWindows");
		// the window itself shows once it is open
		waitUntil(() -> Arrays.stream(tableWindows.tableData.getData()).anyMatch(w -> ((ParametersWindow) w).identifier.equals(workspace.getTitle()) && ((ParametersWindow) w).w == 1200));

		WindowVmsOverview overview = open(WindowVmsOverview::new);
		assertEquals(2, ((Container) get(get(overview, "panelVmsOverview"), "panelTiles")).getComponentCount());

		// a change of the sensor, stored by its server, is in the history
		CoCommands commands = (CoCommands) Shared.model.modelDevices.getDevice("co-2").getDeviceCommandsEmpty();
		commands.enabled = new CoCommandsEnabled();
		commands.enabled.enable = false;
		Invokes.sendCommands("co", Shared.model.modelDevices.getDevice("co-2"), commands);
		// its server stores the change after it has taken it
		waitUntil(() -> {
			try {
				InteropParameters parameters = new InteropParameters();
				parameters.addParameter(new InteropParameter("operation", "getDevicesHistory"));
				parameters.addParameter(new InteropParameter("identifier", "co-2"));
				parameters.addParameter(new InteropParameter("from", "0"));
				parameters.addParameter(new InteropParameter("to", String.valueOf(Long.MAX_VALUE)));
				// Asks the sensor's server for co-2's whole history, from 0 to Long.MAX_VALUE,
				// with a 15000 timeout, and looks for a stored status of 5.
				return Arrays.stream(Shared.model.modelDevices.getDevice("co-2").invoke("get", parameters, 15000, false).getValue()).anyMatch(co -> ((Co) co).getDeviceStatus().status == 5);
			} catch (Exception exception) {
				// An exception counts as not found yet, so the wait keeps polling while the server
				// has not stored or cannot answer.
				return false;
			}
		});
		MeteosHistoricalWindow meteo = open(MeteosHistoricalWindow::new);
		PanelMeteosHistorical panel = get(meteo, "panelMeteoHistorical");
		PanelTreeFolderObjects tree = get(panel, "treeSensors");
		onEdt(() -> {
			// the window's end date, taken to the second, may be the second the change was stored
			((FlatDateTimePicker) ((FlatTableInput) get(panel, "tableDates")).getComponentValue(Shared.getMessage("End date"))).setTimestamp(System.currentTimeMillis() + 60000);
			for (int row = 0; row < tree.tree.getRowCount(); row++)
				if (tree.tree.getPathForRow(row).getLastPathComponent().toString().equals("CO tunnel south"))
					tree.tree.setSelectionRow(row);
			// getData fills the tabs with one table per selected sensor; the wait below expects
			// exactly one tab.
			panel.getData();
			return null;
		});
		javax.swing.JTabbedPane tabs = get(panel, "tabbedPane");
		waitUntil(() -> tabs.getTabCount() == 1);
		FlatTableVerticalFilter history = (FlatTableVerticalFilter) tabs.getComponentAt(0);
		// The history table shows a status of 5 for the sensor.
		assertTrue(Arrays.stream(history.tableData.getData()).anyMatch(co -> ((Co) co).getDeviceStatus().status == 5));

		WindowGisManager gis = open(WindowGisManager::new);
		Object layers = get(get(gis, "panelConfigurationLayers"), "panelTablaConfigurationLayers");
		// Five is the number of layers in the GIS configuration the transactions server holds.
		assertEquals(5, ((FlatTableVerticalFilter) get(layers, "table")).tableData.getData().length);
	}
}
