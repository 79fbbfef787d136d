/*
 * Shows the cameras in a tree on the left of a split pane and the transcoder's outputs on the
 * right, and hands the tree to the outputs panel so cameras can be connected from it. The
 * constructor builds both panes and loads them once. After that, timer compares the transcoder's
 * status timestamp with the one read at the last reload, and reloads both panes only when it has
 * changed.
 */
package art.client.GUI.components.devices.window.transcoder.actions;

import art.client.GUI.components.ArticPanel;
import art.client.GUI.components.PanelTreeDevices;
import art.client.models.Shared;
import art.library.gui.flat.FlatSplitPane;
import art.library.model.devices.cctv.camera.Camera;
import art.library.model.devices.cctv.transcoding.VideoTranscoder;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.ArrayList;

import javax.swing.JSplitPane;

/**
 * The actions of a video transcoder: the cameras, to connect to its outputs by selection or by
 * dragging them onto an output, and its outputs
 */
public class PanelTranscoderActions extends ArticPanel {

	private VideoTranscoder videoTranscoder = null;
	private PanelTreeDevices panelTreeSources = null;
	private PanelTranscoderActionsConnectOutputMonitors panelOutputMonitors = null;
	/**
	 * Status timestamp read at the last reload; timer compares it with the transcoder's current
	 * one to decide whether to reload.
	 */
	private long timestampStatus = -1;

	public PanelTranscoderActions(VideoTranscoder videoTranscoder) {
		this.videoTranscoder = videoTranscoder;
		initialise();
		reload();
	}

	private void initialise() {
		// The tree's reload is overridden so it lists only the devices the model holds under the
		// Camera class name.
		panelTreeSources = new PanelTreeDevices(Shared.getMessage("Cameras"), "") {
			@Override
			public void reload() {
				treeFilter.reload(new ArrayList<Object>(Shared.model.modelDevices.getDevicesListRead(Camera.class.getName())));
			}
		};
		// A zero minimum size lets the split divider shrink the tree all the way.
		panelTreeSources.setMinimumSize(new Dimension(0, 0));
		panelOutputMonitors = new PanelTranscoderActionsConnectOutputMonitors(videoTranscoder, panelTreeSources);

		FlatSplitPane splitPane = new FlatSplitPane(JSplitPane.HORIZONTAL_SPLIT);
		splitPane.setOneTouchExpandable();
		splitPane.setLeftComponent(panelTreeSources);
		splitPane.setRightComponent(panelOutputMonitors);
		splitPane.setDividerLocation(250);

		setLayout(new BorderLayout());
		add(splitPane, BorderLayout.CENTER);
	}

	@Override
	public void reload() {
		// The timestamp is read before the panes reload, so a status update that lands during the
		// reload still differs on the next timer and triggers another reload.
		timestampStatus = videoTranscoder.getLastTimestampStatusUpdate();
		panelTreeSources.reload();
		panelOutputMonitors.reload(videoTranscoder);
	}

	/**
	 * The outputs again when the transcoder's status changed
	 */
	@Override
	public void timer() {
		if (videoTranscoder.getLastTimestampStatusUpdate() != timestampStatus)
			reload();
	}

	@Override public void grants() {}
	@Override public void print() {}
	@Override public void edit(boolean value) {}

	@Override
	public void selection() {
		panelOutputMonitors.selection();
	}

	@Override
	public void deselection() {
		panelOutputMonitors.deselection();
	}
}
