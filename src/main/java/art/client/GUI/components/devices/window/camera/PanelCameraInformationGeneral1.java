/*
 * Shows and edits a camera's general information: its identity, place, owner, map symbol and the
 * server that keeps it. Each row of the input table is bound to a field of the information object
 * with setField and filled with setValue. Choosing a service name copies that server's address and
 * ports into the information and shows them in read-only rows. The editing flag controls three
 * things: which rows can be edited, whether reload skips, and whether the combo-box listeners may
 * write to the information.
 */
package art.client.GUI.components.devices.window.camera;

import art.client.configuration.ConfigurationServer;
import art.client.controllers.ControllerDevice;
import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTableInput;
import art.library.gui.flat.combobox.FlatComboBox;
import art.library.model.devices.cctv.camera.Camera;
import art.library.model.devices.cctv.camera.CameraInformation;

import java.awt.BorderLayout;
import java.awt.event.ItemEvent;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The general information of a camera: where it stands and who looks after it, and the service of
 * the server that keeps it
 */
public class PanelCameraInformationGeneral1 extends FlatPanel {

	/**
	 * The object the rows are bound to; combo-box choices are written straight into it.
	 */
	private CameraInformation information = null;
	private FlatTableInput table = null;
	/**
	 * Maps each item in the Symbol combo to the symbol stored in information.symbol; it is filled
	 * on reload.
	 */
	private Map<String, String> msymbolName = null;
	private boolean editing = false;
	/**
	 * When true, a reload with the same object during editing is skipped, so the typed values are
	 * not overwritten.
	 */
	private boolean lockRefreshIfEdit = true;
	/**
	 * Six decimals, with a dot in every locale because of Locale.ROOT; a latitude of 40.4168 shows
	 * as "40.416800".
	 */
	private DecimalFormat df = new DecimalFormat("0.000000", DecimalFormatSymbols.getInstance(Locale.ROOT));

	public PanelCameraInformationGeneral1(CameraInformation information) {
		this.information = information;
		initialise();
		reload(information);
	}

	/**
	 * While editing, the values shown are left as the operator types them unless told otherwise
	 */
	public void setLockRefreshIfEdit(boolean value) {
		lockRefreshIfEdit = value;
	}

	public void timer() {
		repaint();
	}

	public void edit(boolean value) {
		editing = value;
		// Everything is first made editable, then the rows with their own rules are set one by
		// one; so this order must be kept.
		table.setEditable(value);
		// the identifier is given only to a new camera
		table.setEditable(Shared.getMessage("Identifier"), value && (information == null || information.getIdentifier() == null || information.getIdentifier().isEmpty()));
		// The server rows are never typed into; they change only through the Service name combo.
		table.setEditable(Shared.getMessage("Internal address"), false);
		table.setEditable(Shared.getMessage("Internal port"), false);
		table.setEditable(Shared.getMessage("External address"), false);
		table.setEditable(Shared.getMessage("External port"), false);
	}

	/**
	 * The position of the camera, chosen on a map
	 */
	public void setCoordinates(double latitude, double longitude) {
		// Writes the position to the object first and then shows it, so the table and the
		// information agree.
		if (information == null)
			return;
		information.setLatitude(latitude);
		information.setLongitude(longitude);
		table.setValue(Shared.getMessage("Latitude"), df.format(latitude));
		table.setValue(Shared.getMessage("Longitude"), df.format(longitude));
	}

	public void reload(CameraInformation information) {
		// A reload with a different object always goes through, even while editing.
		if (editing && lockRefreshIfEdit && information == this.information)
			return;
		this.information = information;
		if (information == null)
			return;
		// a new camera, given while editing, takes the identifier the operator types
		edit(editing);

		// Binding each row to its field lets the table write the operator's input back into the
		// information.
		table.setField(Shared.getMessage("Identifier"), information, "identifier");
		table.setField(Shared.getMessage("Number"), information, "number");
		table.setField(Shared.getMessage("Name"), information, "name");
		table.setField(Shared.getMessage("Group"), information, "group");
		table.setField(Shared.getMessage("Location"), information, "location");
		table.setField(Shared.getMessage("Direction"), information, "direction");
		table.setField(Shared.getMessage("Municipality"), information, "municipality");
		table.setField(Shared.getMessage("Road"), information, "road");
		table.setField(Shared.getMessage("Kilometric point"), information, "kilometricPoint");
		table.setField(Shared.getMessage("Latitude"), information, "latitude");
		table.setField(Shared.getMessage("Longitude"), information, "longitude");
		table.setField(Shared.getMessage("Owner"), information, "owner");
		table.setField(Shared.getMessage("Maintainer"), information, "maintainer");
		table.setField(Shared.getMessage("Description"), information, "description");

		table.setValue(Shared.getMessage("Identifier"), information.getIdentifier());
		table.setValue(Shared.getMessage("Number"), information.number);
		table.setValue(Shared.getMessage("Name"), information.name);
		table.setValue(Shared.getMessage("Group"), information.group);
		table.setValue(Shared.getMessage("Location"), information.location);
		table.setValue(Shared.getMessage("Direction"), information.direction);
		table.setValue(Shared.getMessage("Municipality"), information.municipality);
		table.setValue(Shared.getMessage("Road"), information.road);
		table.setValue(Shared.getMessage("Kilometric point"), information.kilometricPoint);
		// Coordinates are shown with the six-decimal format, not as raw doubles.
		table.setValue(Shared.getMessage("Latitude"), df.format(information.latitude));
		table.setValue(Shared.getMessage("Longitude"), df.format(information.longitude));
		table.setValue(Shared.getMessage("Owner"), information.owner);
		table.setValue(Shared.getMessage("Maintainer"), information.maintainer);
		table.setValue(Shared.getMessage("Description"), information.description);

		// The map is rebuilt on each reload, so symbols added to the model appear in the combo.
		msymbolName = Shared.model.modelDevices.getSymbolsNamesMap(Camera.class.getName());
		FlatComboBox comboBoxSymbols = (FlatComboBox) table.getComponentValue(Shared.getMessage("Symbol"));
		comboBoxSymbols.setItems(msymbolName.keySet().toArray());
		// The row shows the message for the stored symbol, or nothing if none is set.
		table.setValue(Shared.getMessage("Symbol"), (information.symbol != null) ? Shared.getMessage(information.symbol) : null);

		ConfigurationServer server = null;
		try {
			// The server is looked up by the stored address and port; if the lookup fails, server
			// stays null and the Service name row is left empty.
			server = Shared.configuration.getServer(information.serverAddress, information.serverPort);
		} catch (Exception e) {
		}
		FlatComboBox comboBoxServer = (FlatComboBox) table.getComponentValue(Shared.getMessage("Service name"));
		comboBoxServer.setItems(getServerNames().toArray());
		table.setValue(Shared.getMessage("Service name"), (server != null) ? server.identifier : null);
		showServer();
		table.repaint();
	}

	/**
	 * The device servers the client polls
	 */
	private List<String> getServerNames() {
		// Only controllers that are ControllerDevice are counted; the others are skipped, and the
		// list is in the order getControllers returns.
		List<String> lserverName = new ArrayList<String>();
		for (Object controller : Shared.model.getControllers()) {
			if (controller instanceof ControllerDevice)
				lserverName.add(((ControllerDevice) controller).getConfiguration().identifier);
		}
		return lserverName;
	}

	/**
	 * Reads only from the information, so it shows whatever selectServer or the last reload left
	 * there.
	 */
	private void showServer() {
		table.setValue(Shared.getMessage("Internal address"), information.serverAddress);
		table.setValue(Shared.getMessage("Internal port"), information.serverPort);
		table.setValue(Shared.getMessage("External address"), information.serverAddressExternal);
		table.setValue(Shared.getMessage("External port"), information.serverPortExternal);
	}

	/**
	 * The camera is kept by the chosen server
	 */
	private void selectServer(Object identifier) {
		// Choices made while not editing, or with no object, change nothing.
		if (!editing || information == null || identifier == null)
			return;
		try {
			// If no server has this identifier, the lookup throws or returns null. Either way the
			// first assignment is never reached and the information stays unchanged.
			ConfigurationServer server = Shared.configuration.getServer(identifier.toString());
			information.serverAddress = server.address;
			information.serverPort = server.port;
			information.serverAddressExternal = server.addressExternal;
			information.serverPortExternal = server.port;
			information.serverServiceName = server.serverServiceName;
			showServer();
		} catch (Exception e) {
		}
	}

	private void initialise() {
		table = new FlatTableInput(200);
		table.addTitle(Shared.getMessage("General"), 26);
		table.addTextField(Shared.getMessage("Identifier"), 22);
		table.addTextField(Shared.getMessage("Number"), 22);
		table.addTextField(Shared.getMessage("Name"), 22);
		table.addTextField(Shared.getMessage("Group"), 22);
		table.addTextField(Shared.getMessage("Location"), 22);
		table.addTextField(Shared.getMessage("Direction"), 22);
		table.addTextField(Shared.getMessage("Municipality"), 22);
		table.addTextField(Shared.getMessage("Road"), 22);
		table.addTextField(Shared.getMessage("Kilometric point"), 22);
		table.addTextField(Shared.getMessage("Latitude"), 22);
		table.addTextField(Shared.getMessage("Longitude"), 22);
		table.addTextField(Shared.getMessage("Owner"), 22);
		table.addTextField(Shared.getMessage("Maintainer"), 22);
		table.addTextField(Shared.getMessage("Description"), 22);
		// Created empty; reload fills the items from the symbol map.
		table.addComboBox(Shared.getMessage("Symbol"), new Object[0], 22);
		FlatComboBox comboBoxSymbols = (FlatComboBox) table.getComponentValue(Shared.getMessage("Symbol"));
		comboBoxSymbols.addItemListener(e -> {
			// Only a selection that the map knows is stored, and only while editing.
			if (e.getStateChange() == ItemEvent.SELECTED && editing && information != null && msymbolName.get(e.getItem()) != null)
				information.symbol = msymbolName.get(e.getItem());
		});

		table.addTitle(Shared.getMessage("Service"), 26);
		table.addComboBox(Shared.getMessage("Service name"), new Object[0], 22);
		table.addTextField(Shared.getMessage("Internal address"), 22);
		table.addTextField(Shared.getMessage("Internal port"), 22);
		table.addTextField(Shared.getMessage("External address"), 22);
		table.addTextField(Shared.getMessage("External port"), 22);
		FlatComboBox comboBoxServer = (FlatComboBox) table.getComponentValue(Shared.getMessage("Service name"));
		comboBoxServer.addItemListener(e -> {
			// Deselection events are ignored, so each change of server is handled once.
			if (e.getStateChange() == ItemEvent.SELECTED)
				selectServer(e.getItem());
		});
		// Starts read-only; edit(true) opens the rows.
		table.setEditable(false);

		setLayout(new BorderLayout());
		add(table.getScrollPane(), BorderLayout.CENTER);
	}
}
