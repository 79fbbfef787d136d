/*
 * Lists the shared model's devices of one class and edits a clone of the selected one. Selecting a
 * row clones the device, builds the subclass tabs over the clone and centres the map on it. During
 * edition, the tabs are switched through named methods called by reflection, and map clicks move
 * the clone's coordinates. Save sends the clone to the controller of the server address and port
 * it names. Leaving edition discards the clone by selecting again from the table. reload refreshes
 * the rows and, outside edition, the selected device from the model.
 */
package art.client.GUI.components.devices.management;

import art.client.GUI.components.ArticPanel;
import art.client.GUI.components.window.map.listener.MapTileListener;
import art.client.GUI.components.window.map.view.maps.MapTileGeneral;
import art.client.controllers.ControllerDevice;
import art.client.models.Shared;
import art.library.gui.flat.FlatButton;
import art.library.gui.flat.FlatDialog;
import art.library.gui.flat.FlatLabel;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatSplitPane;
import art.library.gui.flat.FlatTabbedPane;
import art.library.gui.flat.FlatToast;
import art.library.gui.flat.FlatWindow;
import art.library.gui.flat.table.FlatTableListener;
import art.library.gui.flat.table.FlatTableVerticalFilter;
import art.library.gui.flat.table.Model.TableDataColumn;
import art.library.interop.serialization.Serialization;
import art.library.model.devices.Device;
import art.library.model.devices.DeviceInformation;
import art.library.osm.geom.PointGEO;
import art.library.utils.resources.Resources;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.KeyEvent;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

/**
 * Management of the devices of one class: the table of its devices and the tabs of the selected one
 * (built by the subclass), which the operator edits (as the window's edition starts) and saves to
 * the device's server. The parent
 * split pane holds this panel beside the map where the selected device stands.
 */
public abstract class AbstractPanelDeviceManagement extends ArticPanel {

	/**
	 * Its name selects the devices from the model and is the key of the header message
	 */
	protected Class deviceClass = null;
	protected MapTileGeneral map = null;
	protected FlatSplitPane parentSplitPane = null;
	// the methods called on each tab, with the edit state, as the edition starts or ends
	protected HashMap<JPanel, String[]> mMethodNames = null;

	private FlatTableVerticalFilter tableDevices = null;
	private FlatTabbedPane tabbedDevice = null;
	private FlatButton buttonSave = null;
	/**
	 * The working clone; edits go to it, and the model's device changes only through Save
	 */
	private Device device = null;
	private boolean editable = false;

	public AbstractPanelDeviceManagement(Class deviceClass, MapTileGeneral map, FlatSplitPane parentSplitPane) {
		this.deviceClass = deviceClass;
		this.map = map;
		this.parentSplitPane = parentSplitPane;
		// The table must exist before reload reads its selection
		initialise();
		reload();
	}

	/**
	 * The icon of the device class
	 */
	protected abstract URL getDeviceIcon();

	/**
	 * The tabs that show and edit the device
	 */
	protected abstract JPanel[] createDeviceTabs(Device device);

	/**
	 * For each tab, the names of its methods that take the edit state
	 */
	protected abstract HashMap<JPanel, String[]> getEditMethods();

	/**
	 * The title of the information tab
	 */
	protected String overrideDefaultInformationPanel() {
		return "Information";
	}

	private void initialise() {
		FlatLabel header = new FlatLabel(Shared.getMessage(deviceClass.getName()));
		header.setIcon(getDeviceIcon());
		header.getLook().horizontalAlignment = SwingConstants.CENTER;
		FlatPanel panelHeader = new FlatPanel();
		panelHeader.setLayout(new BorderLayout());
		panelHeader.setPreferredSize(new Dimension(28, 28));
		panelHeader.setMatteBorder(0, 0, 1, 0);
		panelHeader.add(header, BorderLayout.CENTER);

		// The table's name includes the class name, so each device class gets its own table name
		tableDevices = new FlatTableVerticalFilter("Devices management " + deviceClass.getName());
		tableDevices.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Group"), "getDeviceInformation.group", 0.4f, false, true, SwingConstants.LEFT));
		tableDevices.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Name"), "getDeviceInformation.name", 0.6f, false, true, SwingConstants.LEFT));
		tableDevices.initialise();
		tableDevices.tableData.properties.sortNameColumn = Shared.getMessage("Name");
		tableDevices.tableData.properties.sortAscendent = true;
		// Single selection: the handlers below act only when exactly one device is selected
		tableDevices.table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		tableDevices.setMinimumSize(new Dimension(0, 0));
		tableDevices.setEditable(false);
		tableDevices.allowEditing(false);
		tableDevices.addFlatTableListener(new MyFlatTableListener());

		tabbedDevice = new FlatTabbedPane();
		tabbedDevice.allowTitleChange(false);
		tabbedDevice.setMinimumSize(new Dimension(0, 0));

		FlatSplitPane splitPane = new FlatSplitPane(JSplitPane.VERTICAL_SPLIT);
		splitPane.setOneTouchExpandable();
		splitPane.setTopComponent(tableDevices);
		splitPane.setBottomComponent(tabbedDevice);
		splitPane.setDividerLocation(200);

		buttonSave = new FlatButton(Shared.getMessage("&Save"));
		buttonSave.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/disk3.png"));
		buttonSave.setPreferredSize(new Dimension(buttonSave.getStringWidth(), 0));
		buttonSave.addActionListener(e -> save());

		map.addListener(new MyMapTileListener());
		// The map stays disabled until edition starts; position clicks are also checked against
		// editable
		map.setEnabled(false);

		setLayout(new BorderLayout());
		add(panelHeader, BorderLayout.NORTH);
		add(splitPane, BorderLayout.CENTER);

		// This panel goes on the left and the map on the right of the parent split pane
		parentSplitPane.setLeftComponent(this);
		parentSplitPane.setRightComponent(map);
	}

	@Override
	public void reload() {
		// The selection is read before setData replaces the rows
		Object[] lselected = tableDevices.getSelectedData();
		tableDevices.tableData.setData(Shared.model.modelDevices.getDevices(deviceClass.getName()).toArray());
		tableDevices.repaint();
		// During edition the selection is not refreshed, so a reload does not replace the clone
		// being edited
		if (!editable && lselected.length == 1) {
			// the selected device as its server now has it
			Device selected = Shared.model.modelDevices.getDevice(((Device) lselected[0]).getIdentifier());
			if (selected != null)
				tableDevices.setSelectedObjects(new Object[]{selected});
			select(selected);
		}
	}

	private void select(Device selected) {
		try {
			// The clone keeps edits off the model's object; a failed clone is handled like no
			// selection
			device = (selected == null) ? null : (Device) Serialization.clone(selected);
		} catch (Exception e) {
			device = null;
		}

		tabbedDevice.removeAll();
		if (device == null) {
			// With no device, the map's device and device list are cleared and the map is redrawn
			// empty
			map.getGeometryDevice().device = null;
			map.ldevice = null;
			map.reload();
			return;
		}

		for (JPanel panel : createDeviceTabs(device)) {
			tabbedDevice.addTab(panel.getName(), panel);
		}
		// New tabs are put into the current edit state, so a device selected during edition opens
		// editable
		callEditMethods(editable);

		map.getGeometryDevice().device = device;
		map.ldevice = new ArrayList<Device>(Arrays.asList(device));
		map.setLocation(device);
		map.reload();
	}

	private void callEditMethods(boolean value) {
		HashMap<JPanel, String[]> methods = getEditMethods();
		if (methods == null)
			return;
		for (Map.Entry<JPanel, String[]> entry : methods.entrySet()) {
			for (String name : entry.getValue()) {
				try {
					// Each name is looked up as a public method taking a primitive boolean on the
					// panel's runtime class, so {"setEditable"} calls panel.setEditable(value); a
					// name that is missing or throws is skipped
					entry.getKey().getClass().getMethod(name, boolean.class).invoke(entry.getKey(), value);
				} catch (Exception e) {
				}
			}
		}
	}

	@Override
	public void edit(boolean value) {
		editable = value;
		map.setEnabled(value);
		// Tabs are switched before the clone is thrown away, so tabs rebuilt by select below get
		// the new state again
		callEditMethods(value);
		if (!value) {
			// the edition is left: the device comes back as its server has it
			Object[] lselected = tableDevices.getSelectedData();
			// Leaving edition selects again from the table, which holds the model's device, so
			// unsaved changes are dropped
			select(lselected.length == 1 ? (Device) lselected[0] : null);
		}
		// Adds or removes the Save button to match the new state while the panel is on screen
		if (isShowing())
			selection();
	}

	private void save() {
		// Nothing selected: nothing is sent
		if (device == null)
			return;
		try {
			DeviceInformation information = device.getDeviceInformation();
			((ControllerDevice) Shared.model.getController(information.serverAddress, information.serverPort)).addDevices("unknown", new Device[]{device});
			FlatToast.showToast((FlatWindow) SwingUtilities.getRoot(this), Shared.getMessage("Information saved") + ". ", FlatToast.TOAST_INFORMATION);
		} catch (Exception e) {
			FlatDialog.showDialog((FlatWindow) SwingUtilities.getRoot(this), Shared.getMessage("Save"), Shared.getMessage("Error saving"), true, FlatDialog.DIALOG_ERROR);
		}
	}

	@Override
	public void grants() {
	}

	@Override
	public void timer() {
		// Repaints the table only; the model is not read again
		tableDevices.repaint();
	}

	@Override
	public void print() {
	}

	@Override
	public void selection() {
		// Removing first keeps the button from being added twice when selection runs again
		deselection();
		try {
			FlatWindow window = (FlatWindow) SwingUtilities.getRoot(this);
			if (editable)
				window.addButtonMenu(buttonSave);
		} catch (Exception e) {
		}
	}

	@Override
	public void deselection() {
		try {
			FlatWindow window = (FlatWindow) SwingUtilities.getRoot(this);
			window.removeComponentMenu(buttonSave);
		} catch (Exception e) {
		}
	}

	private class MyFlatTableListener extends FlatTableListener {
		@Override public void doubleClick(Object[] objects) {}
		@Override public void modified(Object object) {}
		@Override public void add(int index) {}
		@Override public void delete(Object[] objects, KeyEvent evt) {}
		@Override public void button(Object source, Object[] objects) {}

		@Override
		public void selection(Object[] objects) {
			// Runs during edition too, so choosing another row replaces the clone and drops its
			// unsaved changes
			select((objects != null && objects.length == 1) ? (Device) objects[0] : null);
		}
	}

	private class MyMapTileListener extends MapTileListener {
		@Override
		public void position(PointGEO point) {
			// Map clicks move only the clone, and only during edition; the new position reaches
			// the server only through Save
			if (editable && device != null) {
				device.getDeviceInformation().setLatitude(point.getLatitude());
				device.getDeviceInformation().setLongitude(point.getLongitude());
			}
		}

		@Override public void selected(List<Device> ldevice) {}
		@Override public void repaintApproach() {}
	}
}
