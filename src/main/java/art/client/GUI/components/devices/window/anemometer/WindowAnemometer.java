/*
 * Builds the tabbed detail window for an anemometer device and keeps its child panels in step with
 * the window. The constructors set the icon and title, then call initialise, which creates every
 * panel, adds the tabs and installs listeners so that both a tab change and the window being shown
 * run selection. selection deselects the previously selected tab panel and selects the new one,
 * tracking it in the inherited panelSelected field. The hooks reload, timer, edit and grants each
 * pass on to a different subset of the non-null child panels.
 */
package art.client.GUI.components.devices.window.anemometer;

import art.client.GUI.components.ArticPanel;
import art.client.GUI.components.devices.window.DeviceWindow;
import art.client.GUI.components.devices.window.PanelDeviceHistory;
import art.client.GUI.components.devices.window.PanelEffectiveView;
import art.client.GUI.components.devices.window.Abstract.Actions.AbstractPanelDeviceActions;
import art.client.GUI.components.devices.window.anemometer.actions.PanelAnemometerCommands;
import art.client.GUI.components.devices.window.anemometer.information.PanelAnemometerInformation;
import art.client.GUI.components.devices.window.anemometer.realtime.PanelAnemometerRealtime;
import art.client.GUI.components.devices.window.anemometer.status.PanelAnemometerStatus;
import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTabbedPane;
import art.library.model.devices.Device;
import art.library.model.devices.DeviceCommands;
import art.library.model.devices.tunnel.enviromental.anemometer.Anemometer;
import art.library.model.devices.tunnel.enviromental.anemometer.AnemometerCommands;
import art.library.utils.resources.Resources;

import java.awt.BorderLayout;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class WindowAnemometer extends DeviceWindow {
	private PanelAnemometerStatus panelStatus = null;
	private PanelAnemometerInformation panelInformation = null;
	private PanelDeviceHistory panelDeviceHistory = null;
	/**
	 * Holds the generic actions panel, which is handed the command set and the
	 * PanelAnemometerCommands class rather than being that editor itself.
	 */
	private AbstractPanelDeviceActions panelActions;
	private PanelAnemometerRealtime panelSensorRealtime;

	public WindowAnemometer(Device device) {
		// Supplies a newly created AnemometerCommands as the command set handed to the Actions
		// tab.
		this(device, new AnemometerCommands());
	}

	public WindowAnemometer(Device device, DeviceCommands commands) {
		super(device);
		this.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/eru.png"));
		// The title is the localized device class name followed by the device's own name.
		this.setTitle(Shared.getMessage(device.getClassName()) + " "
				+ device.getDeviceInformation().getName());
		this.initialise(commands);
	}

	@Override

	public void reload() {
		if (this.panelStatus != null) {
			this.panelStatus.reload();
		}
		if (this.panelInformation != null) {
			this.panelInformation.reload();
		}
		if (this.panelDeviceHistory != null) {
			this.panelDeviceHistory.reload();
		}
		// The realtime panel is built even when its tab is left out, so it is still reloaded and
		// ticked.
		if (this.panelSensorRealtime != null) {
			this.panelSensorRealtime.reload();
		}
	}

	@Override

	public void timer() {
		super.timer();
		if (this.panelStatus != null) {
			this.panelStatus.timer();
		}
		if (this.panelInformation != null) {
			this.panelInformation.timer();
		}
		if (this.panelDeviceHistory != null) {
			this.panelDeviceHistory.timer();
		}
		// The actions panel takes part only in timer; reload, edit and grants do not reach it.
		if (this.panelActions != null) {
			this.panelActions.timer();
		}
		if (this.panelSensorRealtime != null) {
			this.panelSensorRealtime.timer();
		}
	}

	@Override
	public void edit(boolean value) {
		super.edit(value);
		if (this.panelStatus != null) {
			this.panelStatus.edit(value);
		}
		if (this.panelInformation != null) {
			this.panelInformation.edit(value);
		}
		if (this.panelDeviceHistory != null) {
			this.panelDeviceHistory.edit(value);
		}
	}

	private void initialise(DeviceCommands commands) {
		try {
			// A device that is not an Anemometer makes this cast throw; the catch below then
			// prints the trace, setContent is never reached and the window gets no content.
			Anemometer anemometer = (Anemometer) this.getDevice();
			FlatPanel panel = new FlatPanel();
			this.flatTabbedPane = new FlatTabbedPane();
			this.panelStatus = new PanelAnemometerStatus(anemometer);
			this.panelInformation = new PanelAnemometerInformation(anemometer);
			this.panelEffectiveView = new PanelEffectiveView(this.device);
			this.panelDeviceHistory = new PanelDeviceHistory(this.device);
			this.panelSensorRealtime = new PanelAnemometerRealtime(this.device);
			this.panelActions = new AbstractPanelDeviceActions(this.device, commands, PanelAnemometerCommands.class);
			this.flatTabbedPane.addTab(Shared.getMessage("Information"), this.panelInformation);
			this.flatTabbedPane.addTab(Shared.getMessage("Status"), this.panelStatus);
			// The Realtime tab is added only when the device carries realtime data, so tab indexes
			// after Status shift by one between devices.
			if (this.device.getDeviceRealtime() != null) {
				this.flatTabbedPane.addTab(Shared.getMessage("Realtime"), this.panelSensorRealtime);
			}
			this.flatTabbedPane.addTab(Shared.getMessage("History"), this.panelDeviceHistory);
			this.flatTabbedPane.addTab(Shared.getMessage("Effective view"),
					this.panelEffectiveView);
			this.flatTabbedPane.addTab(Shared.getMessage("Actions"), this.panelActions);
			this.flatTabbedPane.allowTitleChange(false);
			// The initial selection is made before the change listener is attached, so it fires no
			// selection; the componentShown listener below covers that first tab.
			this.flatTabbedPane.setSelectedIndex(0);
			this.flatTabbedPane.addChangeListener(new ChangeListener() {
				@Override
				public void stateChanged(ChangeEvent e) {
					WindowAnemometer.this.selection();
				}
			});
			panel.setLayout(new BorderLayout());
			panel.add(this.flatTabbedPane);
			this.addComponentListener(new ComponentAdapter() {
				@Override
				public void componentShown(ComponentEvent event) {
					WindowAnemometer.this.selection();
				}
			});
			this.setContent(panel);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}

	@Override
	protected void selection() {
		try {
			// Deselecting the old panel first keeps at most one tab panel in the selected state;
			// any exception, such as a tab that is not an ArticPanel, is discarded.
			if (this.panelSelected != null) {
				this.panelSelected.deselection();
			}
			this.panelSelected = (ArticPanel) this.flatTabbedPane.getSelectedComponent();
			if (this.panelSelected != null) {
				this.panelSelected.selection();
			}
		} catch (Exception e) {
		}
	}

	@Override
	public void help() {

	}

	@Override
	public void dispose() {
		super.dispose();
	}

	@Override
	public void grants() {
		super.grants();
		if (this.panelInformation != null) {
			this.panelInformation.grants();
		}
		if (this.panelStatus != null) {
			this.panelStatus.grants();
		}
		// The effective view panel receives grants only.
		if (this.panelEffectiveView != null) {
			this.panelEffectiveView.grants();
		}
		if (this.panelDeviceHistory != null) {
			this.panelDeviceHistory.grants();
		}
	}
}
