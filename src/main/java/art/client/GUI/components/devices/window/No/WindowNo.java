/*
 * Opens a window for an NO sensor device, with an icon and a title made from the translated class
 * name and the device's name. The window holds tabs for Information, Status, History, Effective
 * view and Actions, plus a Realtime tab placed after Status only when the device has realtime
 * data. reload, timer and edit are passed on to the status, information, history and realtime
 * panels. grants goes to information, status, effective view and history. Both a tab change and
 * the window being shown call selection, which deselects the previous tab panel and selects the
 * current one.
 */
package art.client.GUI.components.devices.window.No;

import art.client.GUI.components.ArticPanel;
import art.client.GUI.components.devices.window.DeviceWindow;
import art.client.GUI.components.devices.window.Abstract.Actions.AbstractPanelDeviceActions;
import art.client.GUI.components.devices.window.No.actions.PanelNoCommands;
import art.client.GUI.components.devices.window.No.information.PanelNoInformation;
import art.client.GUI.components.devices.window.No.status.PanelNoStatus;
import art.client.GUI.components.devices.window.PanelDeviceHistory;
import art.client.GUI.components.devices.window.PanelEffectiveView;
import art.client.GUI.components.window.tunnel.sensor.PanelGenericSensorRealtime;
import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTabbedPane;
import art.library.model.devices.Device;
import art.library.model.devices.DeviceCommands;
import art.library.model.devices.tunnel.enviromental.no.No;
import art.library.model.devices.tunnel.enviromental.no.NoCommands;
import art.library.utils.resources.Resources;

import java.awt.BorderLayout;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class WindowNo extends DeviceWindow {
	
	private PanelNoStatus panelStatus = null;
	private PanelNoInformation panelInformation = null;
	private PanelDeviceHistory panelDeviceHistory = null;
	private AbstractPanelDeviceActions panelActions;
	/**
	 * Created for every device but added as a tab only when realtime data exists; reload, timer
	 * and edit still reach it when its tab is absent.
	 */
	private PanelGenericSensorRealtime panelGenericSensorRealtime;
	
	/**
	 * Defaults to the NO command set; the second constructor lets a caller supply another
	 * DeviceCommands for the Actions tab.
	 */
	public WindowNo(Device device) {
		this(device, new NoCommands());
	}
	
	public WindowNo(Device device, DeviceCommands commands) {
		super(device);	
		setIcon(Resources.getResourceURL("data/art.client/icons/24x24/sensor_no.png"));
		// Reads the device's information for its name, so the device must already carry an
		// information record when the window is built.
		setTitle(Shared.getMessage(device.getClassName()) + " " + device.getDeviceInformation().getName());		
		initialise(commands);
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
		if (this.panelGenericSensorRealtime != null) {
			this.panelGenericSensorRealtime.reload();
		}
	}
	
	@Override
	public void timer() {
		// super.timer runs before the panels get their tick; the effective view and actions panels
		// receive no tick here.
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
		if (this.panelGenericSensorRealtime != null) {
			this.panelGenericSensorRealtime.timer();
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
		if (this.panelGenericSensorRealtime != null) {
			this.panelGenericSensorRealtime.edit(value);
		}
	}
	
	private void initialise(DeviceCommands commands) {
		try {
			No no = (No)getDevice();
			FlatPanel panel = new FlatPanel();
			this.flatTabbedPane = new FlatTabbedPane();
			this.panelStatus = new PanelNoStatus(no);
			this.panelInformation = new PanelNoInformation(no);
			this.panelEffectiveView = new PanelEffectiveView(this.device);
			this.panelDeviceHistory = new PanelDeviceHistory(this.device);
			// The actions panel is given the command set together with the PanelNoCommands class.
			this.panelActions = new AbstractPanelDeviceActions(this.device, commands, PanelNoCommands.class);	
			this.panelGenericSensorRealtime = new PanelGenericSensorRealtime(this.device,"ppm");
			this.flatTabbedPane.addTab(Shared.getMessage("Information"), this.panelInformation);
			this.flatTabbedPane.addTab(Shared.getMessage("Status"), this.panelStatus);
			// This check shifts the later tab indexes: with realtime data, History is the fourth
			// tab (index 3); without it, History is the third (index 2).
			if (this.device.getDeviceRealtime() != null) {
				this.flatTabbedPane.addTab(Shared.getMessage("Realtime"), this.panelGenericSensorRealtime);
			}
			this.flatTabbedPane.addTab(Shared.getMessage("History"), this.panelDeviceHistory);
			this.flatTabbedPane.addTab(Shared.getMessage("Effective view"), this.panelEffectiveView);
			this.flatTabbedPane.addTab(Shared.getMessage("Actions"), this.panelActions);
			this.flatTabbedPane.allowTitleChange(false);
			// Index 0 is the Information tab. The change listener is added only after this call,
			// so this selection does not trigger selection().
			this.flatTabbedPane.setSelectedIndex(0);						
			this.flatTabbedPane.addChangeListener(new ChangeListener() {
				@Override
				public void stateChanged(ChangeEvent e) {
					selection();
				}
			});
			panel.setLayout(new BorderLayout());
			panel.add(this.flatTabbedPane);								
			// When the window is shown, selection runs, so the initially selected Information tab
			// gets its selection call even though no tab change has happened.
			this.addComponentListener(new ComponentAdapter() {
				@Override
				public void componentShown(ComponentEvent event) {
					selection();
				}
			});
			setContent(panel);
		} 
		catch (Exception exception) {
			exception.printStackTrace();
		}		
	}
	
	@Override
	protected void selection() {
		try {			
			// The panel shown before the change is deselected first, then the panel now showing is
			// selected; on the first call nothing has been recorded yet, so only the select step
			// runs.
			if (panelSelected != null) {
				this.panelSelected.deselection();
			}
			// Every tab component is cast to ArticPanel. Any exception here, including a failed
			// cast, is ignored and leaves panelSelected as it stood.
			this.panelSelected = (ArticPanel)this.flatTabbedPane.getSelectedComponent();
			if (this.panelSelected != null) {
				this.panelSelected.selection();
			}
		}
		catch (Exception exception) {
			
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
		// The actions and realtime panels are not given grants here; only the four panels checked
		// below are.
		super.grants();
		if (this.panelInformation != null) {
			this.panelInformation.grants();
		}
		if (this.panelStatus != null) {
			this.panelStatus.grants();
		}
		if (this.panelEffectiveView != null) {
			this.panelEffectiveView.grants();
		}
		if (this.panelDeviceHistory != null) {
			this.panelDeviceHistory.grants();
		}
	}
}
