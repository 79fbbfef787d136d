/*
 * Builds the tabbed information of a video transcoder: general, sources, outputs, on-screen
 * display and documents, each given the VideoTranscoderInformation taken from the device. The
 * superclass constructor runs first; then initialise creates and adds the tabs, and reload pushes
 * the current information into each one. Edit changes are passed on to every tab, in an order that
 * lets the tabs write their changes back before the superclass leaves edit mode. Timer ticks go
 * only to the on-screen display tab.
 */
package art.client.GUI.components.devices.window.transcoder.information;

import art.client.GUI.components.devices.window.PanelDeviceInformation;
import art.client.GUI.components.devices.window.PanelDeviceInformationDocuments;
import art.client.GUI.components.devices.window.PanelDeviceInformationGeneral;
import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.model.devices.cctv.transcoding.VideoTranscoder;
import art.library.model.devices.cctv.transcoding.VideoTranscoderInformation;

import java.awt.BorderLayout;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * The information of a video transcoder: general, its camera sources, its outputs and its on-screen
 * display, and its documents
 */
public class PanelTranscoderInformation extends PanelDeviceInformation {

	/**
	 * The tab panels stay null until initialise creates them, which is why every method that
	 * passes calls on to them checks for null.
	 */
	private PanelDeviceInformationGeneral panelDeviceInformationGeneral = null;
	private PanelTranscoderInformationSources panelTranscoderInformationSources = null;
	private PanelTranscoderInformationOutputs panelTranscoderInformationOutputs = null;
	private PanelTranscoderInformationOSD panelTranscoderInformationOSD = null;

	public PanelTranscoderInformation(VideoTranscoder transcoder) {
		super(transcoder);
		initialise();
		reload();
	}

	@Override
	public void timer() {
		// Only the on-screen display tab is refreshed on each timer tick.
		if (panelTranscoderInformationOSD != null)
			panelTranscoderInformationOSD.timer();
	}

	@Override
	public void edit(boolean value) {
		if (!value) {
			// the tabs hand their changes to the information before it is compared and saved
			editTabs(value);
			super.edit(value);
		} else {
			// When entering edit mode the superclass decides first, and the tabs follow
			// isEditing() rather than the requested value, so they stay read-only if the
			// superclass did not switch to editing.
			super.edit(value);
			editTabs(isEditing());
		}
	}

	private void editTabs(boolean value) {
		if (panelDeviceInformationGeneral != null)
			panelDeviceInformationGeneral.edit(value);
		if (panelTranscoderInformationSources != null)
			panelTranscoderInformationSources.edit(value);
		if (panelTranscoderInformationOutputs != null)
			panelTranscoderInformationOutputs.edit(value);
		if (panelTranscoderInformationOSD != null)
			panelTranscoderInformationOSD.edit(value);
	}

	@Override
	public void selection() {
		super.selection();
		// panelSelected starts as the tab selected when initialise finishes and also receives the
		// selection call.
		if (panelSelected != null)
			panelSelected.selection();
	}

	@Override
	public void reload() {
		super.reload();
		// The information is read again on each reload and handed to every tab.
		VideoTranscoderInformation information = (VideoTranscoderInformation) getDeviceInformation();
		if (panelDeviceInformationGeneral != null)
			panelDeviceInformationGeneral.reload(information);
		if (panelTranscoderInformationSources != null)
			panelTranscoderInformationSources.reload(information);
		if (panelTranscoderInformationOutputs != null)
			panelTranscoderInformationOutputs.reload(information);
		if (panelTranscoderInformationOSD != null)
			panelTranscoderInformationOSD.reload(information);
	}

	@Override
	protected void initialise() {
		super.initialise();
		VideoTranscoderInformation information = (VideoTranscoderInformation) getDeviceInformation();
		panelDeviceInformationGeneral = new PanelDeviceInformationGeneral(information, device.getClassName());
		panelTranscoderInformationSources = new PanelTranscoderInformationSources(information);
		panelTranscoderInformationOutputs = new PanelTranscoderInformationOutputs(information);
		panelTranscoderInformationOSD = new PanelTranscoderInformationOSD(information);
		// panelDeviceInformationDocuments is an inherited field; it is assigned here and added as
		// the last tab.
		panelDeviceInformationDocuments = new PanelDeviceInformationDocuments(information);

		flatTabbedPane.addTab(Shared.getMessage("General"), panelDeviceInformationGeneral);
		flatTabbedPane.addTab(Shared.getMessage("Sources"), panelTranscoderInformationSources);
		flatTabbedPane.addTab(Shared.getMessage("Outputs"), panelTranscoderInformationOutputs);
		flatTabbedPane.addTab(Shared.getMessage("On-screen display"), panelTranscoderInformationOSD);
		flatTabbedPane.addTab(Shared.getMessage("Documents"), panelDeviceInformationDocuments);

		setLayout(new BorderLayout());
		add(flatTabbedPane, BorderLayout.CENTER);
		// Records the tab shown now, the one that selection passes its call to.
		panelSelected = (FlatPanel) flatTabbedPane.getSelectedComponent();
	}
}
