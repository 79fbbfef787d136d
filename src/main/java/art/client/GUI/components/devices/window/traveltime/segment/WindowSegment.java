/*
 * Builds and runs the device window for a segment. The constructor sets the icon and title from
 * the device, then initialise builds a five-tab pane (information, configuration, status, history,
 * effective view) and installs it as the window content. reload, timer, edit and grants pass the
 * call on to the child panels, skipping any that are still null. Changing tabs and showing the
 * window both call selection, which deselects the panel it last tracked before selecting the new
 * one, so one tab is active at a time.
 */
package art.client.GUI.components.devices.window.traveltime.segment;

import art.client.GUI.components.ArticPanel;
import art.client.GUI.components.devices.window.DeviceWindow;
import art.client.GUI.components.devices.window.PanelDeviceHistory;
import art.client.GUI.components.devices.window.PanelEffectiveView;
import art.client.GUI.components.devices.window.traveltime.segment.configuration.PanelSegmentConfiguration;
import art.client.GUI.components.devices.window.traveltime.segment.information.PanelSegmentInformation;
import art.client.GUI.components.devices.window.traveltime.segment.status.PanelSegmentStatus;
import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTabbedPane;
import art.library.model.devices.Device;
import art.library.model.devices.DeviceCommands;
import art.library.model.devices.traveltime.segment.Segment;
import art.library.model.devices.traveltime.segment.SegmentCommands;
import art.library.model.devices.traveltime.segment.SegmentConfiguration;
import art.library.utils.resources.Resources;

import java.awt.BorderLayout;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class WindowSegment extends DeviceWindow {

	/**
	 * These stay null until initialise assigns them. Because initialise catches exceptions part
	 * way through, every method that passes calls on checks each panel for null first.
	 */
	private PanelSegmentStatus					panelStatus					= null;
	private PanelSegmentInformation				panelInformation			= null;
	private PanelSegmentConfiguration			panelConfiguration			= null;
	private PanelDeviceHistory					panelDeviceHistory			= null;

	public WindowSegment(Device device) {
		// Uses a new SegmentCommands when the caller supplies no command set.
		this(device, new SegmentCommands());
	}

	public WindowSegment(Device device, DeviceCommands commands) {
		super(device);
		setIcon(Resources.getResourceURL("data/art.client/icons/24x24/section.png"));
		// The title is the localised class name followed by the device's name, e.g. a device named
		// "S12" gives "<class message> S12".
		setTitle(Shared.getMessage(device.getClassName()) + " " + device.getDeviceInformation().getName());
		// Runs after super(device), because initialise reads the device back through getDevice().
		initialise(commands);
	}

	@Override
	public void reload() {
		if (panelStatus != null) {
			panelStatus.reload();
		}
		if (panelInformation != null) {
			panelInformation.reload();
		}
		if (panelDeviceHistory != null) {
			panelDeviceHistory.reload();
		}
		if (panelConfiguration != null) {
			// The configuration panel is refreshed from the device's current configuration, cast
			// to SegmentConfiguration.
			panelConfiguration.reload((SegmentConfiguration) device.getDeviceConfiguration());
		}
	}

	@Override
	public void timer() {
		// The superclass timer runs before the child panels get their tick.
		super.timer();
		if (panelStatus != null) {
			panelStatus.timer();
		}
		if (panelInformation != null) {
			panelInformation.timer();
		}
		if (panelDeviceHistory != null) {
			panelDeviceHistory.timer();
		}
		if (panelConfiguration != null) {
			panelConfiguration.timer();
		}
	}

	@Override
	public void edit(boolean value) {
		super.edit(value);
		if (panelStatus != null) {
			panelStatus.edit(value);
		}
		if (panelInformation != null) {
			panelInformation.edit(value);
		}
		if (panelDeviceHistory != null) {
			panelDeviceHistory.edit(value);
		}
		if (panelConfiguration != null) {
			panelConfiguration.edit(value);
		}
	}

	private void initialise(DeviceCommands commands) {
		try {

			// The cast requires a Segment. Any other device throws here, the exception is caught
			// below, and the window is left without content.
			Segment segment = (Segment) getDevice();

			FlatPanel panel = new FlatPanel();

			// flatTabbedPane and panelEffectiveView are inherited fields filled here. selection()
			// reads flatTabbedPane, so it must not run before this point.
			flatTabbedPane = new FlatTabbedPane();
			panelInformation = new PanelSegmentInformation(segment);
			panelStatus = new PanelSegmentStatus(segment);
			panelConfiguration = new PanelSegmentConfiguration((SegmentConfiguration) device.getDeviceConfiguration());
			panelDeviceHistory = new PanelDeviceHistory(device);
			panelEffectiveView = new PanelEffectiveView(device);

			// The order of addTab fixes the tab indexes; the first tab added is the one selected
			// at first.
			flatTabbedPane.addTab(Shared.getMessage("Information"), panelInformation);
			flatTabbedPane.addTab(Shared.getMessage("Configuration"), panelConfiguration);
			flatTabbedPane.addTab(Shared.getMessage("Status"), panelStatus);
			flatTabbedPane.addTab(Shared.getMessage("History"), panelDeviceHistory);
			flatTabbedPane.addTab(Shared.getMessage("Effective view"), panelEffectiveView);

			flatTabbedPane.allowTitleChange(false);

			flatTabbedPane.addChangeListener(new ChangeListener() {
				@Override
				public void stateChanged(ChangeEvent e) {
					selection();
				}
			});

			panel.setLayout(new BorderLayout());
			panel.add(flatTabbedPane);

			// No change event fires for the tab shown first, so showing the window also calls
			// selection to activate it.
			addComponentListener(new ComponentAdapter() {
				@Override
				public void componentShown(ComponentEvent event) {
					selection();
				}
			});

			setContent(panel);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void selection() {
		try {
			if (panelSelected != null) {
				panelSelected.deselection();
			}
			// Every tab component must be an ArticPanel, or this cast throws and the exception is
			// only printed.
			panelSelected = (ArticPanel) flatTabbedPane.getSelectedComponent();
			if (panelSelected != null) {
				panelSelected.selection();
			}
		} catch (Exception e) {
			e.printStackTrace();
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
		// Refreshes permissions on the window, then on each listed child panel that exists.
		super.grants();
		if (panelInformation != null) {
			panelInformation.grants();
		}
		if (panelStatus != null) {
			panelStatus.grants();
		}
		if (panelEffectiveView != null) {
			panelEffectiveView.grants();
		}
		if (panelDeviceHistory != null) {
			panelDeviceHistory.grants();
		}
	}

}
