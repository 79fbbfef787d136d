/*
 * Builds the general status view for one anemometer as a horizontal split. The left side stacks
 * the shared device status table above its SVG view, and the right side tabs between a detailed
 * wind table and the alarms list. reload() first refreshes each child panel that exists, then
 * fills wind speed and direction from the device status, falling back to -1 when there is none.
 * The constructor runs initialise() before reload(), and timer() repeats reload(). A static helper
 * maps direction codes to message text and is also used by the realtime panel.
 */
package art.client.GUI.components.devices.window.anemometer.status;

import art.client.GUI.components.devices.window.PanelDeviceStatusGeneral;
import art.client.GUI.components.devices.window.PanelDeviceStatusGeneralAlarms;
import art.client.GUI.components.devices.window.PanelDeviceStatusGeneralSvg;
import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatSplitPane;
import art.library.gui.flat.FlatTabbedPane;
import art.library.gui.flat.FlatTableInput;
import art.library.model.devices.tunnel.enviromental.anemometer.Anemometer;
import art.library.model.devices.tunnel.enviromental.anemometer.AnemometerStatus;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.text.SimpleDateFormat;

public class PanelAnemometerStatusGeneral extends FlatPanel {

	private Anemometer device = null;
	private FlatSplitPane flatSplitPane1 = null;
	private Dimension symmetricalWidthDimension;
	private PanelDeviceStatusGeneral panelDeviceStatusGeneral;
	private PanelDeviceStatusGeneralAlarms panelDeviceStatusGeneralAlarms;
	private PanelDeviceStatusGeneralSvg panelDeviceStatusGeneralSvg;
	private FlatTableInput tableInputDetail;
	private SimpleDateFormat dateFormat;

	public PanelAnemometerStatusGeneral(Anemometer device) {
		this.device = device;
		initialise();
		reload();
	}

	public void timer() {
		reload();
	}

	public void selection() {
	}

	public void deselection() {
	}

	public void edit(boolean edit) {
	}

	public void reload() {
		// Null checks are needed because initialise() swallows exceptions, which can leave child
		// panels unset.
		if (this.panelDeviceStatusGeneral != null)
			this.panelDeviceStatusGeneral.reload();
		if (this.panelDeviceStatusGeneralAlarms != null)
			this.panelDeviceStatusGeneralAlarms.reload();
		if (this.panelDeviceStatusGeneralSvg != null)
			this.panelDeviceStatusGeneralSvg.reload();
		if (this.device.getDeviceStatus() != null) {

			AnemometerStatus status = this.device.
					getDeviceStatus();

			this.tableInputDetail.setValue(Shared.getMessage("Wind direction"),
					getWindDirectionToString(status.windDirection));
			this.tableInputDetail.setValue(Shared.getMessage("Wind speed"),
					status.windSpeed);
		} else {
			// Without a status, direction -1 falls to the "Unknown" text and speed shows -1.
			this.tableInputDetail.setValue(Shared.getMessage("Wind direction"),
					getWindDirectionToString(-1));
			this.tableInputDetail.setValue(Shared.getMessage("Wind speed"), -1);
		}
	}

	private void initialise() {
		this.dateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
		// Any exception while building the layout is swallowed, and fields created after the
		// failing step stay null.
		try {
			this.flatSplitPane1 = new FlatSplitPane();
			FlatPanel flatSplitLeft = new FlatPanel();
			FlatTabbedPane flatSplitRight = new FlatTabbedPane();
			this.panelDeviceStatusGeneral = new PanelDeviceStatusGeneral(this.device);
			this.panelDeviceStatusGeneral.setRaisedBorder(0, 0, 1, 0);
			this.panelDeviceStatusGeneralSvg = new PanelDeviceStatusGeneralSvg(this.device);

			flatSplitLeft.setMinimumSize(new Dimension(0, 0));
			flatSplitLeft.setPreferredSize(this.symmetricalWidthDimension);
			flatSplitLeft.setRaisedBorder(0, 1, 0, 0);
			flatSplitLeft.setLayout(new BorderLayout());
			flatSplitLeft.add(this.panelDeviceStatusGeneral, "North");
			flatSplitLeft.add(this.panelDeviceStatusGeneralSvg, "Center");
			// This replaces the preferred size set a few lines earlier, so the left side is sized
			// to the status table's width.
			flatSplitLeft.setPreferredSize(this.panelDeviceStatusGeneral.getTableDimensionWith());

			FlatPanel panelTableInputDetail = new FlatPanel();
			this.tableInputDetail = new FlatTableInput(200);
			// Wind speed row with no decimal bounds set here; its m/s unit is attached below by
			// the same label key.
			this.tableInputDetail.addNumericTextField(Shared.getMessage("Wind speed"), 0.0D,
					0.0D,
					22);
			this.tableInputDetail.addTextField(Shared.getMessage("Wind direction"), 22);
			this.tableInputDetail.setMeasurementUnits(Shared.getMessage("Wind speed"),
					Shared.getMessage("m/s"), 100, 2);
			panelTableInputDetail.setMinimumSize(new Dimension(0, 0));
			panelTableInputDetail.setLayout(new BorderLayout());
			panelTableInputDetail.add(this.tableInputDetail.getScrollPane(), "Center");
			panelTableInputDetail
					.setPreferredSize(new Dimension(0, this.tableInputDetail.getDimensionHeight() + 1));
			panelTableInputDetail.setRaisedBorder(0, 0, 1, 0);

			// * Alarms table *//
			this.panelDeviceStatusGeneralAlarms = new PanelDeviceStatusGeneralAlarms(
					this.device, true);
			// The alarms tab asks for the preferred size of its own table.
			this.panelDeviceStatusGeneralAlarms
					.setPreferredSize(this.panelDeviceStatusGeneralAlarms.getTableDimensionWith());

			flatSplitRight.allowTitleChange(false);
			flatSplitRight.addTab(Shared.getMessage("Detailed status"), panelTableInputDetail);
			flatSplitRight.addTab(Shared.getMessage("Alarms"), this.panelDeviceStatusGeneralAlarms);

			this.flatSplitPane1.setOrientation(FlatSplitPane.HORIZONTAL_SPLIT);
			// One-touch buttons and a 16-pixel divider let the user collapse either side.
			this.flatSplitPane1.setOneTouchExpandable();
			this.flatSplitPane1.changeDividerSize(16);
			this.flatSplitPane1.setLeftComponent(flatSplitLeft);
			this.flatSplitPane1.setRightComponent(flatSplitRight);

			// Every resize puts the divider back at the midpoint, so any manual drag is undone
			// when the panel changes size.
			addComponentListener(new ComponentAdapter() {
					public void componentResized(ComponentEvent e) {
						if (PanelAnemometerStatusGeneral.this.flatSplitPane1 != null)
							PanelAnemometerStatusGeneral.this.flatSplitPane1.setDividerLocation(0.5D);
					}
				});
			setLayout(new BorderLayout());
			add(this.flatSplitPane1, "Center");
		} catch (Exception ex) {
		}
	}

	/**
	 * Maps 1 to "Normal" and 2 to "Reverse". Every other code, including the -1 used when no
	 * status exists, gives "Unknown".
	 */
	public static String getWindDirectionToString(int windDirection) {
		switch (windDirection) {
			case 1:
				return Shared.getMessage("Normal");
			case 2:
				return Shared.getMessage("Reverse");
			default:
				return Shared.getMessage("Unknown");
		}
	}
}
