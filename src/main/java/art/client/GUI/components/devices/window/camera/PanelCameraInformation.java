/*
 * Shows a camera's information in three tabs: two general tabs and one for its documents. The base
 * class provides the tabbed pane, the documents panel, the editing state and the selected panel.
 * Each call to timer, edit and reload is passed on from here to both general panels. initialise
 * must run before reload, since it builds the panels that reload fills.
 */
package art.client.GUI.components.devices.window.camera;

import art.client.GUI.components.devices.window.PanelDeviceInformation;
import art.client.GUI.components.devices.window.PanelDeviceInformationDocuments;
import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.model.devices.cctv.camera.Camera;
import art.library.model.devices.cctv.camera.CameraInformation;

import java.awt.BorderLayout;

/**
 * The information of a camera in two tabs, and its documents
 */
public class PanelCameraInformation extends PanelDeviceInformation {

	/**
	 * Null until initialise builds it; every forwarding method checks for this first.
	 */
	private PanelCameraInformationGeneral1 panelCameraInformationGeneral1 = null;
	private PanelCameraInformationGeneral2 panelCameraInformationGeneral2 = null;

	public PanelCameraInformation(Camera camera) {
		super(camera);
		initialise();
		reload();
	}

	@Override
	public void timer() {
		if (panelCameraInformationGeneral1 != null)
			panelCameraInformationGeneral1.timer();
		if (panelCameraInformationGeneral2 != null)
			panelCameraInformationGeneral2.timer();
	}

	@Override
	public void edit(boolean value) {
		// The base class is updated first, and the children then follow isEditing() as it holds
		// afterwards rather than the argument.
		super.edit(value);
		if (panelCameraInformationGeneral1 != null)
			panelCameraInformationGeneral1.edit(isEditing());
		if (panelCameraInformationGeneral2 != null)
			panelCameraInformationGeneral2.edit(isEditing());
	}

	@Override
	public void selection() {
		super.selection();
		// Passes the selection on to the tab shown at the moment, so that its menu buttons appear.
		if (panelSelected != null)
			panelSelected.selection();
	}

	@Override
	public void reload() {
		super.reload();
		// Both tabs receive the same information object, so a field edited in one tab is the same
		// field the other tab shows.
		CameraInformation information = (CameraInformation) getDeviceInformation();
		if (panelCameraInformationGeneral1 != null)
			panelCameraInformationGeneral1.reload(information);
		if (panelCameraInformationGeneral2 != null)
			panelCameraInformationGeneral2.reload(information);
	}

	@Override
	protected void initialise() {
		super.initialise();
		CameraInformation information = (CameraInformation) getDeviceInformation();
		panelCameraInformationGeneral1 = new PanelCameraInformationGeneral1(information);
		panelCameraInformationGeneral2 = new PanelCameraInformationGeneral2(information);
		panelDeviceInformationDocuments = new PanelDeviceInformationDocuments(information);

		flatTabbedPane.addTab(Shared.getMessage("General") + " 1", panelCameraInformationGeneral1);
		flatTabbedPane.addTab(Shared.getMessage("General") + " 2", panelCameraInformationGeneral2);
		flatTabbedPane.addTab(Shared.getMessage("Documents"), panelDeviceInformationDocuments);

		setLayout(new BorderLayout());
		add(flatTabbedPane, BorderLayout.CENTER);
		// Records the first tab as the selected panel, so selection() has a target before the user
		// changes tab.
		panelSelected = (FlatPanel) flatTabbedPane.getSelectedComponent();
	}
}
