/*
 * Device window for a travel-time route, with tabs for information, configuration, status,
 * effective view and history. The constructors set the icon and a title made from the device class
 * and name, then initialise builds each panel from the route and its configuration and installs
 * the tabbed pane as the window content. reload, timer and edit are passed on to the child panels.
 * selection moves the selected state to the current tab whenever the tab changes or the window is
 * shown. Exceptions during building or selection are printed and then swallowed.
 */
package art.client.GUI.components.devices.window.traveltime.route;

import art.client.GUI.components.ArticPanel;
import art.client.GUI.components.devices.window.DeviceWindow;
import art.client.GUI.components.devices.window.PanelDeviceHistory;
import art.client.GUI.components.devices.window.PanelEffectiveView;
import art.client.GUI.components.devices.window.traveltime.route.configuration.PanelRouteConfiguration;
import art.client.GUI.components.devices.window.traveltime.route.information.PanelRouteInformation;
import art.client.GUI.components.devices.window.traveltime.route.status.PanelRouteStatus;
import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTabbedPane;
import art.library.model.devices.Device;
import art.library.model.devices.DeviceCommands;
import art.library.model.devices.traveltime.route.Route;
import art.library.model.devices.traveltime.route.RouteCommands;
import art.library.model.devices.traveltime.route.RouteConfiguration;
import art.library.utils.resources.Resources;

import java.awt.BorderLayout;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class WindowRoute extends DeviceWindow {

	/**
	 * The panels start as null and are checked before each use, because initialise can stop
	 * partway through with only some of them assigned.
	 */
	private PanelRouteStatus panelStatus = null;
	private PanelRouteInformation panelInformation = null;
	private PanelRouteConfiguration panelConfiguration = null;
	private PanelDeviceHistory panelDeviceHistory = null;

	@Override public void reload() {
		if (panelStatus != null) panelStatus.reload();
		if (panelInformation != null) panelInformation.reload();
		if (panelDeviceHistory != null) panelDeviceHistory.reload();
		// The configuration is read from the device again on every reload and cast to
		// RouteConfiguration, so the panel gets the device's current configuration object.
		if (panelConfiguration != null) panelConfiguration.reload((RouteConfiguration) device.getDeviceConfiguration());
	}

	@Override public void timer() {
		super.timer();
		if (panelStatus != null) panelStatus.timer();
		if (panelInformation != null) panelInformation.timer();
		if (panelDeviceHistory != null) panelDeviceHistory.timer();
		if (panelConfiguration != null) panelConfiguration.timer();
	}

	@Override public void edit(boolean value) {
		super.edit(value);
		if (panelStatus != null) panelStatus.edit(value);
		if (panelInformation != null) panelInformation.edit(value);
		if (panelDeviceHistory != null) panelDeviceHistory.edit(value);
		if (panelConfiguration != null) panelConfiguration.edit(value);
	}

	/**
	 * If any step throws, the exception is printed and the window keeps the panels built so far,
	 * so later reload, timer and edit calls reach only those panels.
	 */
	private void initialise(DeviceCommands commands) {
		try {
			Route route = (Route) getDevice();
			FlatPanel panel = new FlatPanel();
			flatTabbedPane = new FlatTabbedPane();
			panelInformation = new PanelRouteInformation(route);
			panelStatus = new PanelRouteStatus(route);
			panelConfiguration = new PanelRouteConfiguration((RouteConfiguration) device.getDeviceConfiguration());
			panelDeviceHistory = new PanelDeviceHistory(device);
			panelEffectiveView = new PanelEffectiveView(device);
			flatTabbedPane.addTab(Shared.getMessage("Information"), panelInformation);
			// The configuration tab is added only when the device has a configuration, but the
			// panel is always created and still receives reload, timer and edit calls.
			if (device.getDeviceConfiguration() != null) {
				flatTabbedPane.addTab(Shared.getMessage("Configuration"), panelConfiguration);
			}
			flatTabbedPane.addTab(Shared.getMessage("Status"), panelStatus);
			flatTabbedPane.addTab(Shared.getMessage("Effective view"), panelEffectiveView);
			flatTabbedPane.addTab(Shared.getMessage("History"), panelDeviceHistory);
			flatTabbedPane.allowTitleChange(false);
			// Switching tabs runs selection, which deselects the old tab and selects the new one.
			flatTabbedPane.addChangeListener(new ChangeListener() {
				@Override public void stateChanged(ChangeEvent e) {
					selection();
				}
			});
			panel.setLayout(new BorderLayout());
			panel.add(flatTabbedPane);
			// Showing the window also runs selection, so the tab that is visible at first gets its
			// selection call without any tab switch.
			addComponentListener(new ComponentAdapter() {
				@Override public void componentShown(ComponentEvent event) {
					selection();
				}
			});
			setContent(panel);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Deselects the recorded tab before recording and selecting the current one. For example,
	 * moving from Information to Status calls deselection on the information panel and selection
	 * on the status panel. The cast requires every tab to be an ArticPanel, and any failure is
	 * printed and ignored.
	 */
	@Override protected void selection() {

		try {

			if (panelSelected != null) panelSelected.deselection();
			panelSelected = (ArticPanel) flatTabbedPane.getSelectedComponent();
			if (panelSelected != null) panelSelected.selection();

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override public void help() {

	}

	@Override public void dispose() {
		super.dispose();
	}

	@Override public void grants() {
		super.grants();
		if (panelInformation != null) panelInformation.grants();
		if (panelStatus != null) panelStatus.grants();
		if (panelEffectiveView != null) panelEffectiveView.grants();
		if (panelDeviceHistory != null) panelDeviceHistory.grants();
	}

	public WindowRoute(Device device) {
		// The one-argument form passes a new RouteCommands to the full constructor.
		this(device, new RouteCommands());
	}

	public WindowRoute(Device device, DeviceCommands commands) {
		super(device);
		setIcon(Resources.getResourceURL("data/art.client/icons/24x24/route.png"));
		// The title is the translated device class name, a space, and the device's own name from
		// its information.
		setTitle(Shared.getMessage(device.getClassName()) + " " + device.getDeviceInformation().getName());
		initialise(commands);
	}

}
