/*
 * Shows and edits a camera's hardware, its connection details and its PTZ settings, all in one
 * input table. reload binds each row to a field, which may sit in the information object itself or
 * in one of its nested parts, and then shows the field's value. Editing follows the same rule as
 * the other general tab: while the flag is set, a reload with the same object is skipped.
 */
package art.client.GUI.components.devices.window.camera;

import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTableInput;
import art.library.model.devices.cctv.camera.CameraInformation;
import art.library.model.devices.cctv.camera.information.CameraInformationConnection;
import art.library.model.devices.cctv.camera.information.CameraInformationPTZ;
import art.library.model.devices.cctv.camera.information.CameraInformationPTZFeatures;

import java.awt.BorderLayout;

/**
 * The hardware of a camera, how it is reached and what its PTZ can do
 */
public class PanelCameraInformationGeneral2 extends FlatPanel {

	private CameraInformation information = null;
	private FlatTableInput table = null;
	private boolean editing = false;
	/**
	 * When true, a reload with the same object during editing is skipped, so values being typed
	 * are kept.
	 */
	private boolean lockRefreshIfEdit = true;

	public PanelCameraInformationGeneral2(CameraInformation information) {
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
		// Every row follows the flag; no row here has a rule of its own.
		editing = value;
		table.setEditable(value);
	}

	public void reload(CameraInformation information) {
		// A different object always goes through; a null one is stored and leaves the rows as they
		// were.
		if (editing && lockRefreshIfEdit && information == this.information)
			return;
		this.information = information;
		if (information == null)
			return;
		// the parts the rows are bound to
		if (information.connection == null)
			information.connection = new CameraInformationConnection();
		// The missing parts are created on the object itself, so just viewing a camera fills in
		// empty connection, ptz and ptzFeatures parts.
		if (information.ptz == null)
			information.ptz = new CameraInformationPTZ();
		if (information.ptzFeatures == null)
			information.ptzFeatures = new CameraInformationPTZFeatures();

		table.setField(Shared.getMessage("Manufacturer"), information, "manufacturer");
		table.setField(Shared.getMessage("Model"), information, "model");
		table.setField(Shared.getMessage("Firmware version"), information, "firmwareVersion");
		table.setField(Shared.getMessage("Serial number"), information, "serialNumber");
		table.setField(Shared.getMessage("Hardware identifier"), information, "hardwareId");
		// Dotted paths bind a row to a field of a nested part; the parts must exist first, or both
		// the binding and the setValue reads below would fail.
		table.setField(Shared.getMessage("Address"), information, "connection.address");
		table.setField(Shared.getMessage("User"), information, "connection.user");
		table.setField(Shared.getMessage("Http port"), information, "connection.httpPort");
		table.setField(Shared.getMessage("ONVIF port"), information, "connection.onvifPort");
		table.setField(Shared.getMessage("RTSP port"), information, "connection.rtspPort");
		table.setField(Shared.getMessage("Default multicast"), information, "connection.defaultMulticast");
		table.setField(Shared.getMessage("Pan speed"), information, "ptz.panSpeed");
		table.setField(Shared.getMessage("Presets"), information, "ptzFeatures.presets");

		table.setValue(Shared.getMessage("Manufacturer"), information.manufacturer);
		table.setValue(Shared.getMessage("Model"), information.model);
		table.setValue(Shared.getMessage("Firmware version"), information.firmwareVersion);
		table.setValue(Shared.getMessage("Serial number"), information.serialNumber);
		table.setValue(Shared.getMessage("Hardware identifier"), information.hardwareId);
		table.setValue(Shared.getMessage("Address"), information.connection.address);
		table.setValue(Shared.getMessage("User"), information.connection.user);
		table.setValue(Shared.getMessage("Http port"), information.connection.httpPort);
		table.setValue(Shared.getMessage("ONVIF port"), information.connection.onvifPort);
		table.setValue(Shared.getMessage("RTSP port"), information.connection.rtspPort);
		// The boolean values go to rows that are check boxes, which show Yes or No.
		table.setValue(Shared.getMessage("Default multicast"), information.connection.defaultMulticast);
		table.setValue(Shared.getMessage("Pan speed"), information.ptz.panSpeed);
		table.setValue(Shared.getMessage("Presets"), information.ptzFeatures.presets);
		table.repaint();
	}

	private void initialise() {
		table = new FlatTableInput(200);
		table.addTitle(Shared.getMessage("Hardware"), 26);
		table.addTextField(Shared.getMessage("Manufacturer"), 22);
		table.addTextField(Shared.getMessage("Model"), 22);
		table.addTextField(Shared.getMessage("Firmware version"), 22);
		table.addTextField(Shared.getMessage("Serial number"), 22);
		table.addTextField(Shared.getMessage("Hardware identifier"), 22);
		table.addTitle(Shared.getMessage("Connection"), 26);
		table.addTextField(Shared.getMessage("Address"), 22);
		table.addTextField(Shared.getMessage("User"), 22);
		table.addTextField(Shared.getMessage("Http port"), 22);
		table.addTextField(Shared.getMessage("ONVIF port"), 22);
		table.addTextField(Shared.getMessage("RTSP port"), 22);
		// Shown as Yes or No, to match the boolean defaultMulticast field.
		table.addCheckBox(Shared.getMessage("Default multicast"), Shared.getMessage("Yes"), Shared.getMessage("No"), 22);
		table.addTitle(Shared.getMessage("PTZ"), 26);
		table.addTextField(Shared.getMessage("Pan speed"), 22);
		table.addCheckBox(Shared.getMessage("Presets"), Shared.getMessage("Yes"), Shared.getMessage("No"), 22);
		// Starts read-only until edit(true).
		table.setEditable(false);

		setLayout(new BorderLayout());
		add(table.getScrollPane(), BorderLayout.CENTER);
	}
}
