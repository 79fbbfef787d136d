package art.client.GUI.components.devices.management;

import art.client.GUI.components.ArticPanel;
import art.client.GUI.components.devices.management.camera.PanelCameras;
import art.client.GUI.components.window.ArticWindow;
import art.client.GUI.components.window.map.view.maps.MapTileGeneral;
import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatSplitPane;
import art.library.gui.flat.FlatTabbedPane;
import art.library.gui.flat.FlatToggleButton;
import art.library.utils.resources.Resources;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JSplitPane;

/**
 * The management of the devices: the cameras (added, edited and deleted) and the UPS, each in its
 * tab. Edit lets the session change them when it may modify devices.
 */
public class WindowDeviceManagement extends ArticWindow {

	private FlatTabbedPane flatTabbedPane = null;
	private FlatToggleButton buttonEdit = null;
	private PanelCameras panelCameras = null;
	private PanelDeviceManagementUps panelDeviceManagementUps = null;
	private ArticPanel panelSelected = null;
	private long timestampUpdate = -1;
	private boolean editing = false;
	// after a save or a delete the tables follow the servers' changes for a while, even while editing
	private long reloadUntil = 0;

	public WindowDeviceManagement() {
		super(Shared.configuration.getLocale());
		setTitle(Shared.getMessage("Device management"));
		setIcon(Resources.getResourceURL("data/art.client/icons/24x24/windows.png"));
		initialise();
		setSize(1200, 800);
		setLocationRelativeTo(null);
	}

	private void initialise() {
		buttonEdit = new FlatToggleButton(Shared.getMessage("&Edit"));
		buttonEdit.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/edit45.png"));
		buttonEdit.setPreferredSize(new Dimension(buttonEdit.getStringWidth(), 0));
		buttonEdit.addActionListener(e -> edit(buttonEdit.isSelected()));
		addButtonMenu(buttonEdit);

		panelCameras = new PanelCameras();
		panelCameras.window = this;
		panelCameras.buttonSave.addActionListener(e -> reloadUntil = System.currentTimeMillis() + 10000);
		panelCameras.buttonDelete.addActionListener(e -> reloadUntil = System.currentTimeMillis() + 10000);

		FlatSplitPane splitPaneUps = new FlatSplitPane(JSplitPane.HORIZONTAL_SPLIT);
		splitPaneUps.setOneTouchExpandable();
		splitPaneUps.setResizeWeight(0.5);
		panelDeviceManagementUps = new PanelDeviceManagementUps(new MapTileGeneral(), splitPaneUps);

		flatTabbedPane = new FlatTabbedPane();
		flatTabbedPane.allowTitleChange(false);
		flatTabbedPane.addTab(Shared.getMessage("Cameras"), panelCameras);
		flatTabbedPane.addTab(Shared.getMessage("UPS"), splitPaneUps);
		flatTabbedPane.addChangeListener(e -> selection());

		FlatPanel content = new FlatPanel();
		content.setLayout(new BorderLayout());
		content.add(flatTabbedPane, BorderLayout.CENTER);
		setContent(content);
		selection();
	}

	private ArticPanel getPanel(Component component) {
		if (component == panelCameras)
			return panelCameras;
		return panelDeviceManagementUps;
	}

	/**
	 * The panel of the selected tab is selected, the one before is deselected
	 */
	private void selection() {
		if (panelSelected != null)
			panelSelected.deselection();
		panelSelected = getPanel(flatTabbedPane.getSelectedComponent());
		panelSelected.selection();
	}

	@Override
	public void reload() {
		panelCameras.reload();
		panelDeviceManagementUps.reload();
	}

	/**
	 * The tables again when the servers sent changes; while editing, only after a save or a delete,
	 * so that the data being typed stays
	 */
	@Override
	public void timer() {
		long timestamp = Shared.model.modelDevices.getTimestampUpdate();
		if (timestamp != timestampUpdate && (!editing || System.currentTimeMillis() < reloadUntil)) {
			timestampUpdate = timestamp;
			reload();
		}
		panelSelected.timer();
	}

	@Override
	public void grants() {
		boolean modify = Shared.model.currentSession.getPermissionFeature("art.client.GUI.DeviceManagerWindow", "Modify");
		buttonEdit.setVisible(modify);
		if (!modify)
			edit(false);
		panelCameras.grants();
		panelDeviceManagementUps.grants();
	}

	@Override
	public void edit(boolean value) {
		editing = value;
		buttonEdit.setSelected(value);
		panelCameras.edit(value);
		panelDeviceManagementUps.edit(value);
		// each panel shows its buttons while its tab is selected
		panelSelected = null;
		panelCameras.deselection();
		panelDeviceManagementUps.deselection();
		selection();
	}

	@Override
	public void help() {
	}
}
