/*
 * Builds the information view for a CO device as a tabbed pane with a General tab bound to the
 * device and a Documents tab built from its information record. The constructor runs reload before
 * initialise, so that first reload only reaches the base class. Later reloads, edits and
 * deselections are passed on to the General panel once it exists. A change listener on the tabbed
 * pane deselects the panel shown last and selects the new one, and selection() forwards to that
 * same panelSelected.
 */
package art.client.GUI.components.devices.window.Co.information;

import art.client.GUI.components.devices.window.PanelDeviceInformation;
import art.client.GUI.components.devices.window.PanelDeviceInformationDocuments;
import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatWindow;
import art.library.model.devices.tunnel.enviromental.co.Co;
import art.library.model.devices.tunnel.enviromental.co.CoInformation;

import java.awt.BorderLayout;

import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class PanelCoInformation extends PanelDeviceInformation {

	/**
	 * Null until initialise has built it, so each method that forwards to it checks first; the
	 * reload in the constructor runs before it exists.
	 */
	private PanelCoInformationGeneral panelCoInformationGeneral;

	public PanelCoInformation(Co no) {
		super(no);
		reload();
		initialise();
	}

	@Override
	public void timer() {
	}

	@Override
	public void edit(boolean value) {
		super.edit(value);
		if (panelCoInformationGeneral != null) {
			panelCoInformationGeneral.edit(value);
		}
	}

	@Override
	public void selection() {
		super.selection();
		if (panelSelected != null) {
			this.panelSelected.selection();
		}
		// Revalidates the top-level window after the child panel has reacted, so layout changes
		// made during selection take effect; getRoot gives null while the panel is not inside a
		// window.
		FlatWindow window = (FlatWindow) SwingUtilities.getRoot(this);
		if (window != null) {
			window.revalidate();
		}
	}

	@Override
	public void deselection() {
		super.deselection();
		if (panelCoInformationGeneral != null) {
			panelCoInformationGeneral.deselection();
		}
		FlatWindow window = (FlatWindow) SwingUtilities.getRoot(this);
		if (window != null) {
			window.revalidate();
		}
	}

	@Override
	public void reload() {
		super.reload();
		if (panelCoInformationGeneral != null) {
			panelCoInformationGeneral.reload((CoInformation) getDeviceInformation());
		}
	}

	@Override
	protected void initialise() {
		super.initialise();
		try {
			// If the device's information is not a CoInformation, this cast throws, and the catch
			// skips every remaining tab setup step, only printing the trace.
			CoInformation information = (CoInformation) getDeviceInformation();
			this.panelCoInformationGeneral = new PanelCoInformationGeneral((Co) this.device);
			this.panelDeviceInformationDocuments = new PanelDeviceInformationDocuments(information);
			this.flatTabbedPane.addTab(Shared.getMessage("General"), this.panelCoInformationGeneral);
			this.flatTabbedPane.addTab(Shared.getMessage("Documents"), this.panelDeviceInformationDocuments);
			this.flatTabbedPane.addChangeListener(new ChangeListener() {
				@Override
				public void stateChanged(ChangeEvent e) {
					if (PanelCoInformation.this.panelSelected != null) {
						PanelCoInformation.this.panelSelected.deselection();
					}
					PanelCoInformation.this.panelSelected = (FlatPanel) PanelCoInformation.this.flatTabbedPane.getSelectedComponent();
					PanelCoInformation.this.panelSelected.selection();
				}
			});
			setLayout(new BorderLayout());
			add(this.flatTabbedPane, BorderLayout.CENTER);
			// Records the tab showing after setup so the first tab switch has a panel to deselect;
			// the change listener does not run for this initial state.
			this.panelSelected = (FlatPanel) this.flatTabbedPane.getSelectedComponent();
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}
}
