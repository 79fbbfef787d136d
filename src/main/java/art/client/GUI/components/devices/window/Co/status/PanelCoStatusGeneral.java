/*
 * Shows the live status of a CO device in a horizontal split pane. The left side stacks the
 * generic status table above the device's SVG view. The right side holds tabs for a detailed
 * status table, with one numeric Value row in ppm, and for the device alarms. reload refreshes the
 * three shared sub-panels and then writes the device's current reading into the Value row; timer
 * simply calls reload. Selection, deselection and edit have no effect here.
 */
package art.client.GUI.components.devices.window.Co.status;

import art.client.GUI.components.devices.window.PanelDeviceStatusGeneral;
import art.client.GUI.components.devices.window.PanelDeviceStatusGeneralAlarms;
import art.client.GUI.components.devices.window.PanelDeviceStatusGeneralSvg;
import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatSplitPane;
import art.library.gui.flat.FlatTabbedPane;
import art.library.gui.flat.FlatTableInput;
import art.library.model.devices.tunnel.enviromental.co.Co;
import art.library.model.devices.tunnel.enviromental.co.CoStatus;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

public class PanelCoStatusGeneral extends FlatPanel {

	/**
	 * The CO device whose status is read on every reload, so it must be set before initialise and
	 * reload run.
	 */
	private Co device = null;
	private FlatSplitPane flatSplitPane1 = null;
	private Dimension symmetricalWidthDimension;
	private PanelDeviceStatusGeneral panelDeviceStatusGeneral;
	private PanelDeviceStatusGeneralAlarms panelDeviceStatusGeneralAlarms;
	private PanelDeviceStatusGeneralSvg panelDeviceStatusGeneralSvg;
	private FlatTableInput tableInputDetail;
	
	/**
	 * initialise must come first because reload writes into tableInputDetail, which only
	 * initialise creates.
	 */
	public PanelCoStatusGeneral(Co device) {
		this.device = device;
		initialise();
		reload();
	}

	public void timer() {
		reload();
	}

	public void edit(boolean value) {
	}

	@Override
	public void selection() {
	}

	@Override
	public void deselection() {
	}

	public void reload() {
		if (this.panelDeviceStatusGeneral != null) {
			this.panelDeviceStatusGeneral.reload();
		}
		if (this.panelDeviceStatusGeneralAlarms != null) {
			this.panelDeviceStatusGeneralAlarms.reload();
		}
		if (this.panelDeviceStatusGeneralSvg != null) {
			this.panelDeviceStatusGeneralSvg.reload();
		}
		// With no status yet, the Value row shows -1 instead of keeping an old reading; with a
		// status of, say, 35 ppm, the row shows 35.
		if (this.device.getDeviceStatus() != null) {
			CoStatus status = this.device.getDeviceStatus();
			this.tableInputDetail.setValue(Shared.getMessage("Value"), status.value);
		} else {
			this.tableInputDetail.setValue(Shared.getMessage("Value"), -1);
		}
	}

	private void initialise() {
		try {
			this.flatSplitPane1 = new FlatSplitPane();
			FlatPanel panel1 = new FlatPanel();
			this.panelDeviceStatusGeneral = new PanelDeviceStatusGeneral(this.device);
			this.panelDeviceStatusGeneral.setRaisedBorder(0,0,1,0);
			this.panelDeviceStatusGeneralSvg = new PanelDeviceStatusGeneralSvg(this.device);
			panel1.setMinimumSize(new Dimension(0, 0));
			panel1.setPreferredSize(this.symmetricalWidthDimension);
			panel1.setRaisedBorder(0, 1, 0, 0);
			panel1.setLayout(new BorderLayout());
			panel1.add(this.panelDeviceStatusGeneral, BorderLayout.NORTH);
			panel1.add(this.panelDeviceStatusGeneralSvg, BorderLayout.CENTER);
			// Replaces the preferred size set a few lines above, so the left side is sized from
			// the status table's dimension.
			panel1.setPreferredSize(this.panelDeviceStatusGeneral.getTableDimensionWith());
			FlatTabbedPane panel2 = new FlatTabbedPane();
			FlatPanel panelTableInputDetail = new FlatPanel();
			this.tableInputDetail = new FlatTableInput(200);
			// The row is keyed by the translated "Value" label; reload writes through the same
			// Shared.getMessage("Value") key, so the two must stay identical.
			this.tableInputDetail.addNumericTextField(Shared.getMessage("Value"), 0.0, 0.0, 22);
			this.tableInputDetail.setMeasurementUnits(Shared.getMessage("Value"), Shared.getMessage("ppm"), 100, 2);
			panelTableInputDetail.setMinimumSize(new Dimension(0, 0));
			panelTableInputDetail.setLayout(new BorderLayout());
			panelTableInputDetail.add(this.tableInputDetail.getScrollPane(), BorderLayout.CENTER);
			panelTableInputDetail.setPreferredSize(new Dimension(0, tableInputDetail.getDimensionHeight() + 1));
			panelTableInputDetail.setRaisedBorder(0, 0, 1, 0);
			this.panelDeviceStatusGeneralAlarms = new PanelDeviceStatusGeneralAlarms(this.device, true);
			// The alarms panel is sized from its own table dimension so the right-hand tabs fit
			// the alarms table.
			this.panelDeviceStatusGeneralAlarms.setPreferredSize(this.panelDeviceStatusGeneralAlarms.getTableDimensionWith());
			panel2.allowTitleChange(false);
			panel2.addTab(Shared.getMessage("Detailed status"), panelTableInputDetail);
			panel2.addTab(Shared.getMessage("Alarms"), this.panelDeviceStatusGeneralAlarms);
			this.flatSplitPane1.setOrientation(FlatSplitPane.HORIZONTAL_SPLIT);
			this.flatSplitPane1.setOneTouchExpandable();
			this.flatSplitPane1.changeDividerSize(16);
			this.flatSplitPane1.setLeftComponent(panel1);
			this.flatSplitPane1.setRightComponent(panel2);
			// Every resize sets the divider back to half the width, so a divider moved by hand is
			// reset the next time the panel changes size.
			this.addComponentListener(new ComponentAdapter() {
				@Override
				public void componentResized(ComponentEvent e) {
					if (PanelCoStatusGeneral.this.flatSplitPane1 != null) {
						PanelCoStatusGeneral.this.flatSplitPane1.setDividerLocation(0.5);
					}
				}
			});
			this.setLayout(new BorderLayout());
			this.add(this.flatSplitPane1, BorderLayout.CENTER);
		} catch (Exception exception) {
		}
	}	
}
