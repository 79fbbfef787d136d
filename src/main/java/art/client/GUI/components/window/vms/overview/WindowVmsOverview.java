/*
 * Builds the VMS overview window: it sets the icon and title, adds a reload button, and installs a
 * PanelVmsOverview as content. The reload, grants, timer, print, selection and deselection calls
 * are passed on to that panel, and each one does nothing while the panel field is null.
 */
package art.client.GUI.components.window.vms.overview;

import art.client.GUI.components.window.ArticWindow;
import art.client.models.Shared;
import art.library.gui.flat.FlatButton;
import art.library.utils.resources.Resources;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

@SuppressWarnings("serial")
public class WindowVmsOverview extends ArticWindow {

	/**
	 * Private members of VmsOverview container.
	 */
	private PanelVmsOverview panelVmsOverview;
	private FlatButton buttonReload;

	/**
	 * Public constructor.
	 */
	public WindowVmsOverview() {
		initialise();
	}

	/**
	 * Method used to initialise WindowVmsOverview.
	 */
	private void initialise() {
		setIcon(Resources.getResourceURL("data/art.client/icons/24x24/maps-and-flags.png"));
		setTitle(Shared.getMessage("VMS Overview"));
		/**
		 * Add reload button.
		 */
		buttonReload = new FlatButton(Shared.getMessage("&Reload"));
		buttonReload.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/arrows.png"));
		// The button and the reload() override share one path, so clicking it reloads the panel.
		buttonReload.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				reload();
			}
		});
		addButtonMenu(buttonReload);
		panelVmsOverview = new PanelVmsOverview();
		setContent(panelVmsOverview);
		selection();
	}

	@Override
	public void reload() {
		if (panelVmsOverview != null) {
			panelVmsOverview.reload();
		}
	}

	@Override
	public void grants() {
		// The window's own grants run before the panel's.
		super.grants();
		if (panelVmsOverview != null) {
			panelVmsOverview.grants();
		}
	}

	@Override
	public void help() {
	}

	@Override
	public void edit(boolean value) {
	}

	@Override
	public void timer() {
		// The base timer runs first, then the panel's.
		super.timer();
		if (panelVmsOverview != null) {
			panelVmsOverview.timer();
		}
	}

	public void print() {
		if (panelVmsOverview != null) {
			panelVmsOverview.print();
		}
	}

	public void selection() {
		if (panelVmsOverview != null) {
			panelVmsOverview.selection();
		}
	}

	public void deselection() {
		if (panelVmsOverview != null) {
			panelVmsOverview.deselection();
		}
	}
}
