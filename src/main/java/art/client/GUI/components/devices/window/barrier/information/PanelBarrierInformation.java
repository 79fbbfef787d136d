/*
 * Shows a barrier device's information as tabs for general data and documents, on top of the
 * shared device-information panel. The constructor calls reload before initialise, so the general
 * tab is refreshed only by later reloads, which cast the base class data to barrier information
 * and configuration. A change listener keeps panelSelected on the visible tab, deselecting the
 * previous one first. Selecting this panel selects the current tab and revalidates the enclosing
 * window; deselecting it deselects the general tab.
 */
package art.client.GUI.components.devices.window.barrier.information;

import art.client.GUI.components.devices.window.PanelDeviceInformation;
import art.client.GUI.components.devices.window.PanelDeviceInformationDocuments;
import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatWindow;
import art.library.model.devices.barrier.Barrier;
import art.library.model.devices.barrier.BarrierConfiguration;
import art.library.model.devices.barrier.BarrierInformation;

import java.awt.BorderLayout;

import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class PanelBarrierInformation extends PanelDeviceInformation {

	/**
	 * Created in initialise; edit and reload skip it while it is still null, as happens during the
	 * constructor's first reload.
	 */
	private PanelBarrierInformationGeneral panelBarrierInformationGeneral;

	public PanelBarrierInformation(Barrier device) {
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

		// Para todo los paneles
		if (this.panelBarrierInformationGeneral != null) {
			this.panelBarrierInformationGeneral.edit(editing);
		}
	}

	@Override
	public void selection() {
		super.selection();

		if (this.panelSelected != null) {
			this.panelSelected.selection();
		}

		// The top-level container is cast to FlatWindow and revalidated so it lays out again after
		// the tab has been told it is shown.
		FlatWindow window = ((FlatWindow) SwingUtilities.getRoot(this));
		window.revalidate();
	}

	@Override
	public void deselection() {
		super.deselection();

		if (this.panelBarrierInformationGeneral != null) {
			this.panelBarrierInformationGeneral.deselection();
		}

		FlatWindow window = ((FlatWindow) SwingUtilities.getRoot(this));
		window.revalidate();
	}

	public void reload() {

		super.reload();

		if (this.panelBarrierInformationGeneral != null) {
			this.panelBarrierInformationGeneral.reload(
					(BarrierInformation) this.getDeviceInformation(),
					(BarrierConfiguration) this.device.getDeviceConfiguration());
		}

		return;
	}

	@Override
	protected void initialise() {

		super.initialise();

		try {

			BarrierInformation information = (BarrierInformation) this.getDeviceInformation();

			// Creo los sub-paneles de información
			this.panelBarrierInformationGeneral = new PanelBarrierInformationGeneral((Barrier) this.device);
			this.panelDeviceInformationDocuments = new PanelDeviceInformationDocuments(information);

			// Añado los paneles al tab pane (de flat look and feel)
			this.flatTabbedPane.allowTitleChange(false);
			this.flatTabbedPane.addTab(Shared.getMessage("General"), this.panelBarrierInformationGeneral);
			this.flatTabbedPane.addTab(Shared.getMessage("Documents"), this.panelDeviceInformationDocuments);

			// Runs on every tab switch: the old tab is deselected before the newly selected
			// component is read from the pane, cast to FlatPanel and selected.
			this.flatTabbedPane.addChangeListener(new ChangeListener() {

				@Override
				public void stateChanged(ChangeEvent e) {
					if (PanelBarrierInformation.this.panelSelected != null) {
						PanelBarrierInformation.this.panelSelected.deselection();
					}

					PanelBarrierInformation.this.panelSelected = (FlatPanel) PanelBarrierInformation.this.flatTabbedPane
							.getSelectedComponent();
					PanelBarrierInformation.this.panelSelected.selection();
				}
			});

			this.setLayout(new BorderLayout());
			this.add(this.flatTabbedPane, BorderLayout.CENTER);

			// Records the tab shown first, because the listener only fires on later changes and
			// selection needs a tab to forward to.
			this.panelSelected = (FlatPanel) this.flatTabbedPane.getSelectedComponent();

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
