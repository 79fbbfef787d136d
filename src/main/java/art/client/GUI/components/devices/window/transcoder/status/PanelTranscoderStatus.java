/*
 * Shows a video transcoder's status in two tabs, one for outputs and one for cameras not shared,
 * inside the tabbed pane inherited from the base status panel. The constructor runs initialise,
 * which builds both child panels from the current status and records the selected tab, and then
 * runs reload, which passes the status to the children. Timer ticks and deselection go to both
 * children, while selection reaches only the tab recorded in panelSelected.
 */
package art.client.GUI.components.devices.window.transcoder.status;

import art.client.GUI.components.devices.window.PanelDeviceStatus;
import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.model.devices.cctv.transcoding.VideoTranscoder;
import art.library.model.devices.cctv.transcoding.VideoTranscoderStatus;

import java.awt.BorderLayout;

public class PanelTranscoderStatus extends PanelDeviceStatus {

	private PanelTranscoderStatusOutputs panelTranscoderStatusOutputs;
	private PanelTranscoderStatusShareCamerasDisabled panelTranscoderStatusShareCamerasDisabled;

	@Override public void timer() {
		super.timer();
		if (panelTranscoderStatusOutputs != null)
		   panelTranscoderStatusOutputs.timer();
		if (panelTranscoderStatusShareCamerasDisabled != null)
		   panelTranscoderStatusShareCamerasDisabled.timer();
	}

	@Override public void edit(boolean value) {
		super.edit(value);
	}

	@Override public void selection() {
		super.selection();
		if (panelSelected != null) panelSelected.selection();
	}

	@Override public void deselection() {
		super.deselection();
		if (panelTranscoderStatusOutputs != null)
		   panelTranscoderStatusOutputs.deselection();
		if (panelTranscoderStatusShareCamerasDisabled != null)
		   panelTranscoderStatusShareCamerasDisabled.deselection();
	}

	@Override public void reload() {
		// The cast expects the device status to be a VideoTranscoderStatus, and both tabs receive
		// the same object, so they show one snapshot.
		VideoTranscoderStatus transcoderStatus = (VideoTranscoderStatus) getDeviceStatus();
		if (panelTranscoderStatusOutputs != null) panelTranscoderStatusOutputs.reload(transcoderStatus);
		if (panelTranscoderStatusShareCamerasDisabled != null) panelTranscoderStatusShareCamerasDisabled.reload(transcoderStatus);
	}

	@Override protected void initialise() {
		super.initialise();

		VideoTranscoderStatus transcoderStatus = (VideoTranscoderStatus) getDeviceStatus();
		// A missing status is replaced by an empty VideoTranscoderStatus, so both child panels can
		// be built before any status has arrived.
		if (transcoderStatus == null) transcoderStatus = new VideoTranscoderStatus();

		panelTranscoderStatusOutputs = new PanelTranscoderStatusOutputs(transcoderStatus);
		panelTranscoderStatusShareCamerasDisabled = new PanelTranscoderStatusShareCamerasDisabled(transcoderStatus);
		flatTabbedPane.addTab(Shared.getMessage("Outputs"), panelTranscoderStatusOutputs);
		flatTabbedPane.addTab(Shared.getMessage("Not shared"), panelTranscoderStatusShareCamerasDisabled);
		setLayout(new BorderLayout());
		add(flatTabbedPane, BorderLayout.CENTER);
		// This is the tab the pane reports as selected after both tabs are added, and it gives
		// selection() a target.
		panelSelected = (FlatPanel) flatTabbedPane.getSelectedComponent();
	}

	public PanelTranscoderStatus(VideoTranscoder transcoder) {
		super(transcoder);
		// initialise must run before reload, because reload only reaches child panels that
		// initialise created; in the other order the null checks would skip both of them.
		initialise();
		reload();
	}

}
