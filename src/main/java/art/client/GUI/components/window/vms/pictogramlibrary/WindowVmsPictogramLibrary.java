package art.client.GUI.components.window.vms.pictogramlibrary;

import art.client.GUI.components.window.ArticWindow;
import art.client.models.Shared;
import art.library.gui.flat.FlatButton;
import art.library.gui.flat.FlatMenuItem;
import art.library.model.devices.vms.general.VmsGeneralInformation;
import art.library.utils.resources.Resources;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

@SuppressWarnings("serial")
public class WindowVmsPictogramLibrary extends ArticWindow {

	/**
	 * Private members.
	 */
	private FlatMenuItem menuReload;
	private FlatButton buttonReload;

	/**
	 * Private members of pictogram library container.
	 */
	private PanelVmsPictogramLibrary panelVmsPictogramLibrary;

	/**
	 * Private VmsGeneralInformation object.
	 */
	private VmsGeneralInformation vmsGeneralInformation;

	/**
	 * Public constructor used for no VMS information in view.
	 */
	public WindowVmsPictogramLibrary() {
		this(null);
	}

	/**
	 * Public constructor used with an input VmsGeneralInformation object for
	 * default dimension.
	 */
	public WindowVmsPictogramLibrary(VmsGeneralInformation vmsGeneralInformation) {
		super(Shared.configuration.getLocale());
		/*
		 * Set Vms general information.
		 */
		try {
			this.vmsGeneralInformation = vmsGeneralInformation;
			/**
			 * Call initialise method.
			 */
			initialise();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Method used to initialise WindowVmsPictogramLibrary.
	 */
	private void initialise() {
		/**
		 * Change icon.
		 */
		setIcon(Resources.getResourceURL("data/art.client/icons/24x24/001-picture.png"));
		/**
		 * Change title.
		 */
		setTitle(Shared.getMessage("VMS pictogram library"));
		/**
		 * Menu bar.
		 */
		menuBar();
		/**
		 * Menu buttons.
		 */
		menuButtons();
		/**
		 * Content.
		 */
		content();
		/**
		 * Selection.
		 */
		selection();
	}

	@Override
	public void reload() {
		if (panelVmsPictogramLibrary != null) {
			panelVmsPictogramLibrary.reload();
		}
	}

	@Override
	public void grants() {
		super.grants();
		if (panelVmsPictogramLibrary != null) {
			panelVmsPictogramLibrary.grants();
		}
	}

	@Override
	public void help() {
		if (panelVmsPictogramLibrary != null) {
			panelVmsPictogramLibrary.help();
		}
	}

	@Override
	public void timer() {
		super.timer();
		if (panelVmsPictogramLibrary != null) {
			panelVmsPictogramLibrary.timer();
		}
	}

	public void print() {
		if (panelVmsPictogramLibrary != null) {
			panelVmsPictogramLibrary.print();
		}
	}

	@Override
	public void edit(boolean value) {
		if (panelVmsPictogramLibrary != null) {
			panelVmsPictogramLibrary.edit(value);
		}
	}

	public void selection() {
		if (panelVmsPictogramLibrary != null) {
			panelVmsPictogramLibrary.selection();
		}
	}

	public void deselection() {
		if (panelVmsPictogramLibrary != null) {
			panelVmsPictogramLibrary.deselection();
		}
	}

	/**
	 * Method used to set a listener to window.
	 * 
	 * @param listener
	 *            A PanelVmsPictogramsListener object.
	 */
	public void setListener(PanelVmsPictogramsListener listener) {
		if (panelVmsPictogramLibrary != null) {
			panelVmsPictogramLibrary.setListener(listener);
		}
	}

	/**
	 * Method used to initialise menu bar.
	 */
	private void menuBar() {
		menuReload = new FlatMenuItem();
		menuReload.setText(Shared.getMessage("&Reload"));
		menuReload.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				reload();
			}
		});
		menu.add(menuReload);
	}

	/**
	 * Method used to initialise menu buttons.
	 */
	private void menuButtons() {
		/**
		 * Add reload button.
		 */
		buttonReload = new FlatButton(Shared.getMessage("&Reload"));
		buttonReload.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/arrows.png"));
		buttonReload.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				reload();
			}
		});
		addButtonMenu(buttonReload);
	}

	/**
	 * Method responsible for all user interface. Creates and adds components.
	 */
	private void content() {
		/**
		 * Create panels.
		 */
		panelVmsPictogramLibrary = new PanelVmsPictogramLibrary(vmsGeneralInformation);
		/**
		 * Layout and content.
		 */
		setContent(panelVmsPictogramLibrary);
	}

	@Override
	public void dispose() {
		super.dispose();
	}

	/**
	 * Method used to set vms general information.
	 * 
	 * @param vmsInformation
	 *            A VmsGeneralInformation object.
	 */
	public void setDeviceInformation(VmsGeneralInformation vmsInformation) {
		if (panelVmsPictogramLibrary != null) {
			panelVmsPictogramLibrary.setDeviceInformation(vmsInformation);
		}
	}
}
