/*
 * Device configuration panel for a Mura device that puts four sub-panels (sources, layouts,
 * images, synchronization) in tabs and adds an Edit toggle button. The editing and selected flags
 * are its shared state: editing is passed to each sub-panel on construction and on reload, and
 * selected decides what happens when the tab changes. Selecting always first deselects everything
 * and removes the edit button from the window menu. It then selects only the visible tab's panel.
 */
package art.client.GUI.components.devices.window.cctv.mura.configuration;

import art.client.GUI.components.devices.window.PanelDeviceConfiguration;
import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTabbedPane;
import art.library.gui.flat.FlatToggleButton;
import art.library.gui.flat.FlatWindow;
import art.library.model.devices.cctv.mura.Mura;
import art.library.model.devices.cctv.mura.MuraConfiguration;
import art.library.utils.resources.Resources;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class PanelMuraConfiguration extends PanelDeviceConfiguration {

	private FlatToggleButton buttonEdit = null;
	/**
	 * Set only through edit(); read when the sub-panels are built and reloaded.
	 */
	private boolean editing = false;
	/**
	 * Whether this panel is currently selected; the tab listener replays it on every tab change.
	 */
	private boolean selected = false;

	// --------------------------------------------------
	private PanelMuraConfigurationSources panelMuraConfigurationSources = null;
	private PanelMuraConfigurationImages panelMuraConfigurationImages = null;
	private PanelMuraConfigurationLayouts panelMuraConfigurationLayouts = null;
	private PanelMuraConfigurationSynchro panelMuraConfigurationSynchro = null;

	// --------------------------------------------------
	public PanelMuraConfiguration(Mura mura) {

		super(mura);

		initialise();

		reload();
	}

	// --------------------------------------------------
	public void timer() {

	}

	// --------------------------------------------------
	public void edit(boolean value) {
		// Stored before the superclass call so later reloads pass the new state to the sub-panels.
		editing = value;
		super.edit(value);
	}

	// --------------------------------------------------
	public void selection(boolean value) {

		// Storing value here keeps the flag right even if the chosen branch throws early.
		selected = value;
		if (value)
			selection();
		else
			deselection();
	}

	// --------------------------------------------------
	public void selection() {

		// Deselecting first resets all four sub-panels, so only one tab's panel ends up selected.
		deselection();

		super.selection();

		// deselection() has just cleared the flag, so it is set again here.
		selected = true;

		// Finds the visible tab and calls selection() on its panel; tabs that are not visible stay
		// deselected.
		for (int i = 0; i < flatTabbedPane.getTabCount(); i++) {
			if (flatTabbedPane.getSelectedComponent() == flatTabbedPane.getComponentAt(i))
				((FlatPanel) flatTabbedPane.getSelectedComponent()).selection();
		}
	}

	// --------------------------------------------------
	public void deselection() {

		selected = false;

		super.deselection();

		try {
			// Removes the Edit button from the menu of the top-level window; when the root is not
			// a FlatWindow or is missing, the exception is swallowed.
			FlatWindow window = (FlatWindow) SwingUtilities.getRoot(this);
			window.removeComponentMenu(buttonEdit);
		} catch (Exception e) {
		}

		// The sub-panels are null if initialise failed before creating them, hence the checks.
		if (panelMuraConfigurationLayouts != null)
			panelMuraConfigurationLayouts.selection(false);
		if (panelMuraConfigurationSources != null)
			panelMuraConfigurationSources.selection(false);
		if (panelMuraConfigurationImages != null)
			panelMuraConfigurationImages.selection(false);
		if (panelMuraConfigurationSynchro != null)
			panelMuraConfigurationSynchro.selection(false);
	}

	// --------------------------------------------------
	public void reload() {

		// Each sub-panel gets the same configuration object and the current editing flag.
		MuraConfiguration muraConfiguration = (MuraConfiguration) getDeviceConfiguration();

		if (panelMuraConfigurationLayouts != null)
			panelMuraConfigurationLayouts.reload(muraConfiguration, editing);
		if (panelMuraConfigurationSources != null)
			panelMuraConfigurationSources.reload(muraConfiguration, editing);
		if (panelMuraConfigurationImages != null)
			panelMuraConfigurationImages.reload(muraConfiguration, editing);

		if (panelMuraConfigurationSynchro != null)
			panelMuraConfigurationSynchro.reload(muraConfiguration, editing);
	}

	// --------------------------------------------------
	protected void initialise() {

		try {
			super.initialise();

			buttonEdit = new FlatToggleButton(Shared.getMessage("&Edit"));
			buttonEdit.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/edit45.png"));
			// Preferred width is the width of the button's text.
			buttonEdit.setPreferredSize(new Dimension(buttonEdit.getStringWidth(), 0));
			buttonEdit.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent evt) {
					// The button's toggle state drives edit().
					edit(buttonEdit.isSelected());
				}
			});

			MuraConfiguration muraConfiguration = (MuraConfiguration) getDeviceConfiguration();

			// editing is still false here, so every sub-panel starts read-only.
			panelMuraConfigurationSources = new PanelMuraConfigurationSources((Mura) getDevice(), muraConfiguration, editing);
			panelMuraConfigurationImages = new PanelMuraConfigurationImages(muraConfiguration, editing);
			panelMuraConfigurationLayouts = new PanelMuraConfigurationLayouts((Mura) getDevice(), muraConfiguration, editing);
			panelMuraConfigurationSynchro = new PanelMuraConfigurationSynchro((Mura) getDevice(), muraConfiguration, editing);

			flatTabbedPane = new FlatTabbedPane();
			{
				// Tab order differs from creation order: Sources, Layouts, Images,
				// Synchronization.
				flatTabbedPane.addTab(Shared.getMessage("Sources"), panelMuraConfigurationSources);
				flatTabbedPane.addTab(Shared.getMessage("Layouts"), panelMuraConfigurationLayouts);
				flatTabbedPane.addTab(Shared.getMessage("Images"), panelMuraConfigurationImages);
				flatTabbedPane.addTab(Shared.getMessage("Synchronization"), panelMuraConfigurationSynchro);

				flatTabbedPane.allowTitleChange(false);

				flatTabbedPane.addChangeListener(new ChangeListener() {
					public void stateChanged(ChangeEvent e) {
						// Replays the current state: when selected, the newly visible tab is
						// selected and the others are deselected; when not selected, all are
						// deselected again.
						selection(selected);
					}
				});
			}

			setLayout(new BorderLayout());
			add(flatTabbedPane, BorderLayout.CENTER);
		} catch (Exception e) {
		}
	}

	// --------------------------------------------------
}
