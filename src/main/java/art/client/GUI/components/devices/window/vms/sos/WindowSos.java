/*
 * Builds the tabbed window for one SOS device, with information, status, history, effective view,
 * actions and call panels. The constructors set the icon and title and then call initialise, which
 * creates every panel and routes tab changes and the window being shown to selection(). The timer,
 * reload, edit and grants calls are passed on to each panel that is not null. Opening the window
 * for an alarm selects the Call tab and clicks its new-call button, so a call starts without
 * further input.
 */
package art.client.GUI.components.devices.window.vms.sos;

import art.client.GUI.components.ArticPanel;
import art.client.GUI.components.devices.window.DeviceWindow;
import art.client.GUI.components.devices.window.Abstract.Actions.AbstractPanelDeviceActions;
import art.client.GUI.components.devices.window.PanelDeviceHistory;
import art.client.GUI.components.devices.window.PanelEffectiveView;
import art.client.GUI.components.devices.window.vms.sos.actions.PanelSosCommands;
import art.client.GUI.components.devices.window.vms.sos.actions.PanelSosCall;
import art.client.GUI.components.devices.window.vms.sos.configuration.PanelSosConfiguration;
import art.client.GUI.components.devices.window.vms.sos.information.PanelSosInformation;
import art.client.GUI.components.devices.window.vms.sos.status.PanelSosStatus;
import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTabbedPane;
import art.library.model.devices.Device;
import art.library.model.devices.DeviceAlarms;
import art.library.model.devices.DeviceCommands;
import art.library.model.devices.sos.Sos;
import art.library.model.devices.sos.SosCommands;
import art.library.utils.resources.Resources;

import java.awt.BorderLayout;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class WindowSos extends DeviceWindow {

	// Panels & Buttons
	private PanelSosStatus panelStatus = null;
	private PanelSosInformation panelInformation = null;
	private PanelDeviceHistory panelDeviceHistory = null;

	private PanelSosConfiguration panelSosConfiguration = null;
	private AbstractPanelDeviceActions panelActions;
	private PanelSosCall panelSosCall;

	/**
	 * Uses a fresh SosCommands as the command set for the Actions tab.
	 */
	public WindowSos(Device device) {

		this(device, new SosCommands());
	}

	public WindowSos(Device device, DeviceCommands commands) {

		super(device); // Set window device

		// Set window icon
		setIcon(Resources.getResourceURL("data/art.client/icons/24x24/sos.png"));

		// Set window title
		setTitle(
				Shared.getMessage(device.getClassName()) + " " +
						device.getDeviceInformation().getName());

		// Initialise the GUI
		initialise(commands);
	}

	/**
	 * Chains through the one-argument constructor, so the call panel already exists when its tab
	 * is selected; respondCall then fires the same listener a click on the new-call button would.
	 */
	public WindowSos(Device device, DeviceAlarms.MyAlarm myAlarm) {

		this(device);

		// Operate with the device
		flatTabbedPane.setSelectedComponent(panelSosCall);
		panelSosCall.respondCall();
	}

	@Override
	public void reload() {
		// Reload panels
		if (panelStatus != null)
			panelStatus.reload();

		if (panelInformation != null)
			panelInformation.reload();

		if (panelDeviceHistory != null)
			panelDeviceHistory.reload();

		// reload Panel Call
		if (panelSosCall != null)
			panelSosCall.reload();
	}

	@Override
	public void timer() {

		// The base window timer runs first, then each panel's; the call panel's timer is what
		// refreshes its button states from the device.
		super.timer();

		if (panelStatus != null)
			panelStatus.timer();

		if (panelInformation != null)
			panelInformation.timer();

		if (panelDeviceHistory != null)
			panelDeviceHistory.timer();

		if (panelActions != null)
			panelActions.timer();

		// Panel Call
		if (panelSosCall != null)
			panelSosCall.timer();
	}

	@Override
	public void edit(boolean value) {
		super.edit(value);
		// window status
		if (panelStatus != null)
			panelStatus.edit(value);
		// window information
		if (panelInformation != null)
			panelInformation.edit(value);
		// window history
		if (panelDeviceHistory != null)
			panelDeviceHistory.edit(value);
		// window configuration
		if (panelSosConfiguration != null)
			panelSosConfiguration.edit(value);

		// Panel call
		if (panelSosCall != null)
			panelSosCall.edit(value);
	}

	private void initialise(DeviceCommands commands) {

		// Any exception here is printed and setContent is never reached, leaving the window
		// without content. This includes the cast to Sos failing for a device of another type.
		try {

			// Get the device
			Sos sos = (Sos) getDevice();
			
			// The device information type is overwritten with "MUSATEL" before any panel is built
			// from it.
			sos.getDeviceInformation().type = "MUSATEL";

			FlatPanel panel = new FlatPanel();

			// Instantiate JTabbedPane
			flatTabbedPane = new FlatTabbedPane();

			// Add panels

			panelStatus = new PanelSosStatus(sos);
			panelInformation = new PanelSosInformation(sos);

			//PanelDeviceEffectiveView
			panelEffectiveView = new PanelEffectiveView(device);

			panelDeviceHistory = new PanelDeviceHistory(device);
			panelActions = new AbstractPanelDeviceActions(device, commands, PanelSosCommands.class);

			panelSosCall = new PanelSosCall((Sos) device);

			// Add to tabs
			flatTabbedPane.addTab(Shared.getMessage("Information"), panelInformation);
			flatTabbedPane.addTab(Shared.getMessage("Status"), panelStatus);
			flatTabbedPane.addTab(Shared.getMessage("History"), panelDeviceHistory);
			flatTabbedPane.addTab(Shared.getMessage("Effective view"), panelEffectiveView);
			flatTabbedPane.addTab(Shared.getMessage("Actions"), panelActions);

			flatTabbedPane.addTab(Shared.getMessage("Call"), panelSosCall);

			flatTabbedPane.allowTitleChange(false);
			// Index 0 is the Information tab, the first one added.
			flatTabbedPane.setSelectedIndex(0);

			// Add selection listener
			flatTabbedPane.addChangeListener(new ChangeListener() {
				// Every tab change deselects the previous panel and selects the new one.
				public void stateChanged(ChangeEvent e) {
					selection();
				}
			});

			// set the look of the main window
			panel.setLayout(new BorderLayout());
			panel.add(flatTabbedPane);

			// add listeners
			addComponentListener(new ComponentAdapter() {
				// Runs selection when the window is shown, so the first selected tab gets
				// selection() even though no tab change event fires for it.
				@Override
				public void componentShown(ComponentEvent event) {
					selection();
				}
			});

			// Set content
			setContent(panel);

		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}

	@Override
	protected void selection() {

		// panelSelected holds the panel selected last time, so it gets deselection() before the
		// new one is looked up. Exceptions are discarded, such as a selected component that is not
		// an ArticPanel.
		try {

			// Deselect last panels
			if (panelSelected != null)
				panelSelected.deselection();

			// Get selected panel
			panelSelected = (ArticPanel) flatTabbedPane.getSelectedComponent();

			// Select this panel
			if (panelSelected != null)
				panelSelected.selection();

		} catch (Exception exception) {

		}
	}

	@Override
	public void help() {

		// Not implemented
	}

	@Override
	public void dispose() {
		super.dispose();
	}

	@Override
	public void grants() {

		super.grants(); // Grants

		// Panels & Buttons grants
		if (panelInformation != null)
			panelInformation.grants();
		if (panelStatus != null)
			panelStatus.grants();
		if (panelEffectiveView != null)
			panelEffectiveView.grants();
		if (panelDeviceHistory != null)
			panelDeviceHistory.grants();

		if (panelSosCall != null)
			panelSosCall.grants();
	}
}
