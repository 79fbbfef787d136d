package art.client.GUI.components.window.vms.pictogramlibrary;

import art.client.GUI.components.ArticPanel;
import art.client.models.ModelLibraryVMS;
import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTabbedPane;
import art.library.model.devices.vms.general.VmsGeneralInformation;
import art.library.model.devices.vms.general.information.VmsGeneralInformationDGT;
import art.library.model.devices.vms.general.information.VmsGeneralInformationInsets;
import art.library.model.devices.vms.general.information.VmsGeneralInformationPictogram;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

@SuppressWarnings("serial")
class PanelVmsPictogramLibrary extends ArticPanel {

	/**
	 * Private members.
	 */
	private FlatTabbedPane flatTabbedPane;
	private FlatPanel panelSelected;
	private List<Dimension> ltype;
	private int selectedIndex = 0;
	private boolean foundResolution = false;

	/**
	 * Private vmsGeneralInformation object to be displayed.
	 */
	private VmsGeneralInformation vmsGeneralInformation;

	/**
	 * Private listener object.
	 */
	private PanelVmsPictogramsListener listener;

	/**
	 * Private model interface.
	 */
	private ModelLibraryVMS modelVms;

	/**
	 * Public constructor for no vms information in view.
	 * 
	 */
	public PanelVmsPictogramLibrary() {
		this(null);
	}

	/**
	 * Public constructor for default vms information.
	 * 
	 * @param vmsGeneralInformation
	 *            An initial VmsGeneralInformation object to be displayed.
	 */
	public PanelVmsPictogramLibrary(VmsGeneralInformation vmsGeneralInformation) {
		this.vmsGeneralInformation = vmsGeneralInformation;
		initialise();
	}

	/**
	 * Method used to initialise the container.
	 */
	private void initialise() {
		/**
		 * Tabbed panel.
		 */
		flatTabbedPane = new FlatTabbedPane();
		flatTabbedPane.allowTitleChange(false);
		flatTabbedPane.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				selection();
			}
		});
		/**
		 * Layout.
		 */
		setLayout(new BorderLayout());
		add(flatTabbedPane, BorderLayout.CENTER);
		/**
		 * Get dimensions from modelVms.
		 */
		modelVms = new ModelLibraryVMS();
		ltype = modelVms.getVmsGeneralDimensions();
		/**
		 * Reload all tabs.
		 */
		reloadAllTabs();
	}

	/**
	 * Method used to reload information.
	 */
	@Override
	public void reload() {
		/**
		 * Get dimensions type.
		 */
		List<Dimension> currentTabs = new ArrayList<Dimension>(ltype);
		ltype = modelVms.getVmsGeneralDimensions();
		/**
		 * Check if panels lists are equals.
		 */
		if (currentTabs.equals(ltype)) {
			/**
			 * Reload just selected tab information.
			 */
			((ArticPanel) flatTabbedPane.getSelectedComponent()).reload();
		} else {
			/**
			 * Reload all tabs.
			 */
			reloadAllTabs();
		}
	}

	/**
	 * Method used to reload all tabs information.
	 */
	private void reloadAllTabs() {
		/**
		 * Initialise zoom.
		 */
		int zoom = 2;
		/**
		 * Remove all tabs.
		 */
		flatTabbedPane.removeAll();
		/**
		 * Adds one tab per dimension.
		 */
		PanelVmsPictograms panelVmsPictograms = null;
		for (int i = 0; i < ltype.size(); i++) {
			/**
			 * Initialise variables.
			 */
			VmsGeneralInformation vmsInformation = null;
			/**
			 * Get dimension.
			 */
			Dimension dimension = ltype.get(i);
			/**
			 * Get tab name.
			 */
			String tabName = dimension.width + " x " + dimension.height;
			/**
			 * Verify compatibility.
			 */
			if (isCompatibleDimension(dimension, vmsGeneralInformation)) {
				/**
				 * Get proper vmsGeneralInformation.
				 */
				if (vmsGeneralInformation != null) {
					/**
					 * Select vms information with same dimension.
					 */
					vmsInformation = vmsGeneralInformation;
					/**
					 * Try to select correct resolution if is not found yet.
					 */
					if (!foundResolution) {
						if (vmsGeneralInformation.getPictogramDimension() != null && vmsGeneralInformation.getPictogramDimension().width == dimension.width) {
							selectedIndex = i;
							foundResolution = true;
						} else if (vmsGeneralInformation.height == dimension.height) {
							selectedIndex = i;
							foundResolution = true;
						} else {
							selectedIndex = flatTabbedPane.getTabCount() + 1;
						}
					}
					/**
					 * Get correct zoom.
					 */
					switch (dimension.width) {
					case 32:
						zoom = 4;
						break;
					case 48:
						zoom = 3;
						break;
					case 64:
						zoom = 2;
						break;
					case 96:
						zoom = 1;
						break;
					default:
						zoom = 2;
						break;
					}
				} else {
					/**
					 * Create a VmsGeneralInformation object with an insets
					 * pictogram information on dimension referred to panel.
					 */
					vmsInformation = new VmsGeneralInformation();
					vmsInformation.dgt = new VmsGeneralInformationDGT();
					VmsGeneralInformationPictogram pictogramInformation = new VmsGeneralInformationPictogram();
					pictogramInformation.insets = new VmsGeneralInformationInsets(0, 0, dimension.width, dimension.height);
					vmsInformation.dgt.lpictogram.add(pictogramInformation);
				}
				/**
				 * Create panel with your vmsInformation.
				 */
				panelVmsPictograms = new PanelVmsPictograms(vmsInformation, zoom, dimension, vmsGeneralInformation != null);
				/**
				 * Sets listener.
				 */
				panelVmsPictograms.setListener(listener);
				/**
				 * Adds panel to tab.
				 */
				flatTabbedPane.addTab(tabName, panelVmsPictograms);
			}
		}
		/**
		 * Adds free tab panel.
		 */
		Dimension dimension = null;
		VmsGeneralInformation vmsInformation = null;
		panelVmsPictograms = new PanelVmsPictograms(vmsInformation, 2, dimension, vmsGeneralInformation != null);
		panelVmsPictograms.setListener(listener);
		flatTabbedPane.addTab(Shared.getMessage("Free"), panelVmsPictograms);
		/**
		 * Select correct tab.
		 */
		flatTabbedPane.setSelectedIndex(selectedIndex);
	}

	@Override
	public void grants() {
	}

	@Override
	public void help() {
	}

	@Override
	public void timer() {
	}

	@Override
	public void print() {
	}

	/**
	 * Edit the current pictogram.
	 * 
	 * @param value
	 *            The edit value passed to the selected tab.
	 */
	@Override
	public void edit(boolean value) {
		/**
		 * Gets current tab.
		 */
		panelSelected = (FlatPanel) flatTabbedPane.getSelectedComponent();
		if (panelSelected != null) {
			/**
			 * Edits the current panel with the new value.
			 */
			FlatPanel panel = panelSelected;
			((PanelVmsPictograms) panel).edit(value);
			/**
			 * Makes selection.
			 */
			panelSelected.selection();
		}
	}

	/**
	 * Method used to take actions when panel is selected. Loads object of
	 * selected TAB.
	 */
	@Override
	public void selection() {
		try {
			/**
			 * Deselect old panel.
			 */
			if (panelSelected != null) {
				panelSelected.deselection();
			}
			/**
			 * Select new panel.
			 */
			panelSelected = (FlatPanel) flatTabbedPane.getSelectedComponent();
			/**
			 * Make selection on the new panel.
			 */
			if (panelSelected != null) {
				panelSelected.selection();
			}
			/**
			 * Save current index.
			 */
			selectedIndex = flatTabbedPane.getSelectedIndex();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void deselection() {
	}

	/**
	 * Method used to set a PanelVmsPictogramsListener object.
	 * 
	 * @param listener
	 *            A PanelVmsPictogramsListener.
	 */
	public void setListener(PanelVmsPictogramsListener listener) {
		this.listener = listener;
		for (Component component : flatTabbedPane.getComponents()) {
			if (component instanceof PanelVmsPictograms) {
				PanelVmsPictograms panel = (PanelVmsPictograms) component;
				panel.setListener(listener);
			}
		}
	}

	/**
	 * Method used to set vms general information.
	 * 
	 * @param vmsGeneralInformation
	 *            A VmsGeneralInformation object to be displayed.
	 */
	public void setDeviceInformation(VmsGeneralInformation vmsGeneralInformation) {
		if (vmsGeneralInformation != null) {
			/**
			 * Vms default device information.
			 */
			if (vmsGeneralInformation.type.equals("DGT")) {
				setCorrectTabIndex(vmsGeneralInformation);
			}
			/**
			 * Stores object.
			 */
			this.vmsGeneralInformation = vmsGeneralInformation;
		}
	}

	/**
	 * Method used to set correct tab index.
	 * 
	 * @param vmsGeneralInformation
	 *            A VmsGeneralInformation object.
	 */
	public void setCorrectTabIndex(VmsGeneralInformation vmsGeneralInformation) {
		/**
		 * Gets tab name.
		 */
		String dimension = vmsGeneralInformation.dgt.lpictogram.get(0).insets.w + " x " + vmsGeneralInformation.dgt.lpictogram.get(0).insets.h;
		for (int i = 0; i < flatTabbedPane.getTabCount(); i++) {
			/**
			 * Verify dimensions.
			 */
			if (flatTabbedPane.getTab(i).getTitle().equals(dimension)) {
				/**
				 * Selected the correct index.
				 */
				flatTabbedPane.setSelectedIndex(i);
			}
		}
	}

	/**
	 * Method used to verify if the VmsInformation has a compatible dimension.
	 * 
	 * @param dimension
	 *            A Dimension object to be verified.
	 * @param vmsInformation
	 *            A VmsGeneralInformation object.
	 * @return True if is Compatible.
	 */
	private boolean isCompatibleDimension(Dimension dimension, VmsGeneralInformation vmsInformation) {
		/**
		 * Check is the information is null.
		 */
		if (vmsInformation == null) {
			return true;
		}
		/**
		 * Verify compatibility.
		 */
		return dimension.height == vmsInformation.getPictogramDimension().height && dimension.width == vmsInformation.getPictogramDimension().width;
	}
}
