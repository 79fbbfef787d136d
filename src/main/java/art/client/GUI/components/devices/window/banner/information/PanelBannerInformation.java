/*
 * Shows a banner device's information as a tabbed panel with a general tab and a documents tab,
 * built on the shared device-information base class. The constructor runs reload before
 * initialise, so the first reload only refreshes the base and finds no general tab yet. Once
 * initialise has created the tabs, later reloads pass the current banner information and
 * configuration down to the general tab. A tab change listener keeps panelSelected on the visible
 * tab, and this panel's selection and deselection are forwarded to that tab.
 */
package art.client.GUI.components.devices.window.banner.information;

import art.client.GUI.components.devices.window.PanelDeviceInformation;
import art.client.GUI.components.devices.window.PanelDeviceInformationDocuments;
import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatWindow;
import art.library.model.devices.vms.banner.Banner;
import art.library.model.devices.vms.banner.BannerConfiguration;
import art.library.model.devices.vms.banner.BannerInformation;

import java.awt.BorderLayout;

import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class PanelBannerInformation extends PanelDeviceInformation {

	/**
	 * Null until initialise creates it; edit and reload both check for null, which covers the
	 * reload the constructor runs first.
	 */
	private PanelBannerInformationGeneral panelBannerInformationGeneral;

	public PanelBannerInformation(Banner device) {
		super(device);
		this.reload();
		this.initialise();
	}

	@Override
	public void timer() {

	}

	@Override
	public void edit(boolean editing) {

		super.edit(editing);

		if (this.panelBannerInformationGeneral != null) {
			this.panelBannerInformationGeneral.edit(editing);
		}
	}

	@Override
	public void selection() {

		super.selection();

		if (this.panelSelected != null) {
			this.panelSelected.selection();
		}

		// getRoot returns the top-level container, which is cast to FlatWindow and revalidated so
		// it lays out again after the selected tab is told it is shown; the null check covers a
		// panel not yet placed in a window.
		var window = ((FlatWindow) SwingUtilities.getRoot(this));

		if (window != null) {
			window.revalidate();
		}
	}

	@Override
	public void deselection() {

		super.deselection();

		if (this.panelSelected != null) {
			this.panelSelected.deselection();
		}

		var window = ((FlatWindow) SwingUtilities.getRoot(this));

		if (window != null) {
			window.revalidate();
		}
	}

	public void reload() {

		super.reload();

		if (this.panelBannerInformationGeneral != null) {
			this.panelBannerInformationGeneral.reload(
					(BannerInformation) this.getDeviceInformation(),
					(BannerConfiguration) this.device.getDeviceConfiguration());
		}

		return;
	}

	@Override
	protected void initialise() {

		super.initialise();

		try {

			BannerInformation information = (BannerInformation) this.getDeviceInformation();

			// Creo los sub-paneles de información
			this.panelBannerInformationGeneral = new PanelBannerInformationGeneral((Banner) this.device);
			this.panelDeviceInformationDocuments = new PanelDeviceInformationDocuments(information);

			this.flatTabbedPane.addTab(Shared.getMessage("General"), this.panelBannerInformationGeneral);
			this.flatTabbedPane.addTab(Shared.getMessage("Documents"), this.panelDeviceInformationDocuments);

			// Runs on each tab switch: the previous tab is deselected before the new one is read
			// from the pane and selected, so the two calls never overlap.
			this.flatTabbedPane.addChangeListener(new ChangeListener() {

				@Override
				public void stateChanged(ChangeEvent e) {
					if (PanelBannerInformation.this.panelSelected != null) {
						PanelBannerInformation.this.panelSelected.deselection();
					}

					PanelBannerInformation.this.panelSelected = (FlatPanel) PanelBannerInformation.this.flatTabbedPane
							.getSelectedComponent();
					PanelBannerInformation.this.panelSelected.selection();
				}
			});

			this.setLayout(new BorderLayout());
			this.add(this.flatTabbedPane, BorderLayout.CENTER);

			// The listener only reacts to later tab changes, so the tab shown first is recorded
			// here for selection and deselection to reach before any switch.
			this.panelSelected = (FlatPanel) this.flatTabbedPane.getSelectedComponent();

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
