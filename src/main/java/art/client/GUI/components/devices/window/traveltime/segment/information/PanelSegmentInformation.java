/*
 * Shows a segment's information as an inner two-tab pane (General and Documents) inside the
 * window's Information tab. The constructor calls reload before initialise creates the general
 * panel, so that first reload reaches only the superclass; the general panel fills itself in its
 * own constructor. A change listener keeps panelSelected on the visible inner tab, and selection
 * and deselection revalidate the root window after passing the call on.
 */
package art.client.GUI.components.devices.window.traveltime.segment.information;

import art.client.GUI.components.devices.window.PanelDeviceInformation;
import art.client.GUI.components.devices.window.PanelDeviceInformationDocuments;
import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatWindow;
import art.library.model.devices.traveltime.segment.Segment;
import art.library.model.devices.traveltime.segment.SegmentConfiguration;
import art.library.model.devices.traveltime.segment.SegmentInformation;

import java.awt.BorderLayout;

import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class PanelSegmentInformation extends PanelDeviceInformation {

	private PanelSegmentInformationGeneral									panelSegmentInformationGeneral;

	public PanelSegmentInformation(Segment segment) {
		super(segment);
		// panelSegmentInformationGeneral is still null here, so only super.reload does any work.
		reload();
		initialise();
		
	}

	@Override
	public void timer() {
	}

	@Override
	public void edit(boolean value) {
		super.edit(value);
		if (panelSegmentInformationGeneral != null) {
			panelSegmentInformationGeneral.edit(value);
		}
	}

	@Override
	public void selection() {
		super.selection();
		// panelSelected is the inner tab that initialise seeded and the change listener keeps
		// current.
		if (panelSelected != null) {
			panelSelected.selection();
		}	
		// The cast requires the top-level ancestor to be a FlatWindow; revalidating it re-lays out
		// the whole window after the tab change.
		FlatWindow window = (FlatWindow) SwingUtilities.getRoot(this);
		window.revalidate();
		
	}

	@Override
	public void deselection() {
		super.deselection();
		if(panelSegmentInformationGeneral!=null){
			panelSegmentInformationGeneral.deselection();
		}
		FlatWindow window = (FlatWindow) SwingUtilities.getRoot(this);
		window.revalidate();
	}

	@Override
	public void reload() {
		super.reload();
		if (panelSegmentInformationGeneral != null) {
			// Information and configuration are read fresh from the device on each reload, not
			// cached by this panel.
			panelSegmentInformationGeneral.reload((SegmentInformation) getDeviceInformation(), (SegmentConfiguration) device.getDeviceConfiguration());
		}
	}

	@Override
	protected void initialise() {
		super.initialise();
		try {
			SegmentInformation information = (SegmentInformation) getDeviceInformation();
			panelSegmentInformationGeneral = new PanelSegmentInformationGeneral((Segment) device);
			panelDeviceInformationDocuments = new PanelDeviceInformationDocuments(information);
			// flatTabbedPane is inherited from PanelDeviceInformation; here it receives the two
			// inner tabs.
			flatTabbedPane.allowTitleChange(false);
			flatTabbedPane.addTab(Shared.getMessage("General"), panelSegmentInformationGeneral);
			flatTabbedPane.addTab(Shared.getMessage("Documents"), panelDeviceInformationDocuments);
			flatTabbedPane.addChangeListener(new ChangeListener() {
				@Override
				public void stateChanged(ChangeEvent e) {
					if (panelSelected != null) {
						panelSelected.deselection();
					}
					// Each inner tab must be a FlatPanel for this cast.
					panelSelected = (FlatPanel) flatTabbedPane.getSelectedComponent();
					panelSelected.selection();
				}
			});
			setLayout(new BorderLayout());
			add(flatTabbedPane, BorderLayout.CENTER);
			// The listener is added after the tabs, so no change event fires for the first tab;
			// panelSelected is seeded here with the General tab.
			panelSelected = (FlatPanel) flatTabbedPane.getSelectedComponent();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
