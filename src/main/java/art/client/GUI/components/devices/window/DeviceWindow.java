package art.client.GUI.components.devices.window;

import art.client.GUI.components.ArticPanel;
import art.client.GUI.components.window.ArticWindow;
import art.client.GUI.components.window.GuiManager;
import art.client.models.Shared;
import art.client.utils.interfaces.ISessionPermissionsDevice;
import art.library.gui.flat.FlatTabbedPane;
import art.library.model.devices.Device;

import java.awt.Component;

/**
 * Window of a device: the body the device windows share. Each window puts its panels in the tabs of
 * flatTabbedPane. Every second the device of the window takes the changes the client's poll brought
 * to the model, and the panels of the tabs reload what changed.
 */
public abstract class DeviceWindow extends ArticWindow implements ISessionPermissionsDevice {
	protected Device device = null;
	protected FlatTabbedPane flatTabbedPane = null;
	protected ArticPanel panelSelected = null;
	protected PanelEffectiveView panelEffectiveView = null;
	private long timestampUpdate = -1;

	public DeviceWindow(Device device) {
		this.device = device;
		setSize(1000, 700);
		setLocationRelativeTo(null);
	}

	@Override
	public Device getDevice() {
		return device;
	}

	@Override
	public void reload() {
	}

	@Override
	public void timer() {
		try {
			// After each poll the model holds a new copy of the device
			long timestamp = Shared.model.modelDevices.getTimestampUpdate();
			if (timestamp != timestampUpdate) {
				timestampUpdate = timestamp;
				Device current = Shared.model.modelDevices.getDevice(device.getIdentifier());
				if (current != null && current != device) {
					device.updateDevice(current);
				}
			}

			if (flatTabbedPane != null) {
				for (Component component : flatTabbedPane.getComponents()) {
					if (component instanceof ArticPanel) {
						((ArticPanel) component).reloadChanges();
					}
				}
			}
		} catch (Exception exception) {
		}
	}

	@Override
	public void edit(boolean value) {
	}

	/**
	 * The window closes when the session may not see its device
	 */
	@Override
	public void grants() {
		if (!Visitable()) {
			GuiManager.removeWindowFromPermissions(this);
		}
	}

	@Override
	public void help() {
	}

	/**
	 * The panel of the selected tab is selected, the one before is deselected
	 */
	protected void selection() {
		try {
			if (panelSelected != null) {
				panelSelected.deselection();
			}

			panelSelected = (ArticPanel) flatTabbedPane.getSelectedComponent();

			if (panelSelected != null) {
				panelSelected.selection();
			}
		} catch (Exception exception) {
		}
	}

	/**
	 * Shows the tab with the title, when the window has it
	 */
	public void setSelectedTab(String title) {
		int index = flatTabbedPane.indexOfTab(title);
		if (index >= 0) {
			flatTabbedPane.setSelectedIndex(index);
		}
	}

	/**
	 * The panel of the selected tab is deselected
	 */
	public void deselection() {
		if (panelSelected != null) {
			panelSelected.deselection();
		}
	}
}
