/*
 * Shows a travel-time route's information as two tabs, a general tab and a documents tab, on top
 * of what PanelDeviceInformation gives every device. The constructor calls reload before
 * initialise builds the tabs, so that first reload finds no general panel and only the superclass
 * reloads; later reloads pass the route's information on to the general panel. edit, selection and
 * deselection reach the tabs only after the superclass has handled them, and each change of
 * selection revalidates the whole window.
 */
package art.client.GUI.components.devices.window.traveltime.route.information;

import art.client.GUI.components.devices.window.PanelDeviceInformation;
import art.client.GUI.components.devices.window.PanelDeviceInformationDocuments;
import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatWindow;
import art.library.model.devices.traveltime.route.Route;
import art.library.model.devices.traveltime.route.RouteInformation;

import java.awt.BorderLayout;

import javax.swing.SwingUtilities;

/**
 * The information of a travel-time route: its general information and its documents.
 */
public class PanelRouteInformation extends PanelDeviceInformation {

	private PanelRouteInformationGeneral									panelRouteInformationGeneral;

	public PanelRouteInformation(Route route) {
		super(route);
		reload();
		initialise();
	}

	@Override
	public void timer() {
	}

	@Override
	public void edit(boolean value) {
		super.edit(value);
		// The general panel is null until initialise has built it, and stays null if the cast or
		// its construction threw.
		if (panelRouteInformationGeneral != null) {
			panelRouteInformationGeneral.edit(value);
		}
	}

	@Override
	public void selection() {
		super.selection();
		// Only the tab recorded at the end of initialise is told of the selection.
		if (panelSelected != null) {
			panelSelected.selection();
		}	
		// getRoot walks up to the top-level container; the cast expects it to be a FlatWindow, and
		// revalidating it lays the window out again after the tab changed.
		FlatWindow window = (FlatWindow) SwingUtilities.getRoot(this);
		window.revalidate();
	}

	@Override
	public void deselection() {
		super.deselection();
		// Only the general panel is told of the deselection; the documents tab is not.
		if(panelRouteInformationGeneral!=null){
			panelRouteInformationGeneral.deselection();
		}
		FlatWindow window = (FlatWindow) SwingUtilities.getRoot(this);
		window.revalidate();
	}

	@Override
	public void reload() {
		super.reload();
		if (panelRouteInformationGeneral != null) {
			panelRouteInformationGeneral.reload((RouteInformation) getDeviceInformation());
		}
	}

	@Override
	protected void initialise() {
		super.initialise();
		// Any failure while building the tabs is printed and the panel keeps whatever tabs were
		// added before it.
		try {
			RouteInformation information = (RouteInformation) getDeviceInformation();
			panelRouteInformationGeneral = new PanelRouteInformationGeneral((Route) device);
			panelDeviceInformationDocuments = new PanelDeviceInformationDocuments(information);
			flatTabbedPane.addTab(Shared.getMessage("General"), panelRouteInformationGeneral);
			flatTabbedPane.addTab(Shared.getMessage("Documents"), panelDeviceInformationDocuments);
			setLayout(new BorderLayout());
			add(flatTabbedPane, BorderLayout.CENTER);
			// The tab selected once both tabs are added is the one selection() later notifies.
			panelSelected = (FlatPanel) flatTabbedPane.getSelectedComponent();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
