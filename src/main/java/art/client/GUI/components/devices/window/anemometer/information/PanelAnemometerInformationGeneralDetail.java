/*
 * Shows an anemometer's configured detail (direction labels, four wind-speed thresholds and the
 * polling period) in one input table that starts read-only and can be switched into editing. The
 * constructor builds the table once and then fills it from the device information. timer() and
 * edit() both go through reload(), which copies values into the rows and ties each row to a field
 * path on the stored information object. While the table is editable, reload() does nothing, so
 * periodic refreshes leave input in progress alone. Two helpers look up devices in the shared
 * model by id and turn lookup failures into fallback answers.
 */
package art.client.GUI.components.devices.window.anemometer.information;

import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatSplitPane;
import art.library.gui.flat.FlatTableInput;
import art.library.gui.flat.table.FlatTable;
import art.library.model.devices.DeviceStatus;
import art.library.model.devices.tunnel.enviromental.anemometer.Anemometer;
import art.library.model.devices.tunnel.enviromental.anemometer.AnemometerInformation;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

public class PanelAnemometerInformationGeneralDetail extends FlatPanel {
	private FlatPanel panelTop;
	private FlatTableInput tableDetail;
	private boolean editing;
	private final int SPLIT_ADDED_PIXELS = 17;
	/**
	 * Last non-null information given to reload(); timer() and edit() refresh from this object.
	 */
	private AnemometerInformation information;
	private FlatTable tableAnemometer;
	private FlatTableInput tableInfo;
	private FlatSplitPane verticalFlatSplitPane;
	private FlatPanel panelBottom;

	public PanelAnemometerInformationGeneralDetail(Anemometer anemometer) {
		information = anemometer.getDeviceInformation();
		initialise();
		reload(information);
	}

	public void timer() {
		reload(information);
	}

	/**
	 * Turning editing on makes the following reload() return at once, leaving the rows as they
	 * are. Turning it off repopulates every row from the stored information.
	 */
	public void edit(boolean value) {
		editing = value;
		tableDetail.setEditable(editing);
		reload(information);
	}

	public void reload(AnemometerInformation information) {
		if (information != null) {

			// Skips the refresh while the user can edit, so the periodic timer() call does not
			// overwrite typed values. This check also runs before the stored information is
			// replaced.
			if (tableDetail.isEditable())
				return;

			this.information = information;

			// * Detail Information *//
			if (information.directions != null) {
				// The direction values themselves go through message lookup, so they are shown
				// translated in the same way as the row labels.
				tableDetail.setValue(Shared.getMessage("Direct"), Shared.getMessage(information.directions.direct));
				tableDetail.setValue(Shared.getMessage("Reverse"),
						Shared.getMessage(information.directions.reverse));
				// Each row is tied to the dotted path it was filled from, for example
				// "directions.reverse" or "thresholds.alarmUpperThreshold", on the same
				// information object.
				tableDetail.setField(Shared.getMessage("Direct"), information, "directions.direct");
				tableDetail.setField(Shared.getMessage("Reverse"), information, "directions.reverse");
			}
			// When a group object is null, its rows keep whatever they showed before instead of
			// being cleared.
			if (information.thresholds != null) {
				tableDetail.setValue(Shared.getMessage("Warning lower threshold"),
						information.thresholds.warningLowerThreshold);
				tableDetail.setValue(Shared.getMessage("Warning upper threshold"),
						information.thresholds.warningUpperThreshold);
				tableDetail.setValue(Shared.getMessage("Alarm lower threshold"),
						information.thresholds.alarmLowerThreshold);
				tableDetail.setValue(Shared.getMessage("Alarm upper threshold"),
						information.thresholds.alarmUpperThreshold);
				tableDetail.setField(Shared.getMessage("Warning lower threshold"), information,
						"thresholds.warningLowerThreshold");
				tableDetail.setField(Shared.getMessage("Warning upper threshold"), information,
						"thresholds.warningUpperThreshold");
				tableDetail.setField(Shared.getMessage("Alarm lower threshold"), information,
						"thresholds.alarmLowerThreshold");
				tableDetail.setField(Shared.getMessage("Alarm upper threshold"), information,
						"thresholds.alarmUpperThreshold");
			}
			tableDetail.setValue(Shared.getMessage("Polling"), information.polling);
			tableDetail.setField(Shared.getMessage("Polling"), information, "polling");
		} else {
			// With null input, only the numeric rows are reset to 0. Direct and Reverse keep their
			// text, and the stored information is not replaced, so the next timer() call shows its
			// values again.
			tableDetail.setValue(Shared.getMessage("Warning lower threshold"), 0);
			tableDetail.setValue(Shared.getMessage("Warning upper threshold"), 0);
			tableDetail.setValue(Shared.getMessage("Alarm lower threshold"), 0);
			tableDetail.setValue(Shared.getMessage("Alarm upper threshold"), 0);
			tableDetail.setValue(Shared.getMessage("Polling"), 0);
		}
	}

	private void initialise() {
		this.panelTop = new FlatPanel();
		this.tableDetail = new FlatTableInput(200);
		this.tableDetail.addTitle(Shared.getMessage("Detail Information"), 26);
		this.tableDetail.addTextField(Shared.getMessage("Direct"), 22);
		this.tableDetail.addTextField(Shared.getMessage("Reverse"), 22);
		// Row labels are the lookup keys that reload() uses, so the getMessage text here must
		// match the text there exactly.
		this.tableDetail.addNumericTextField(Shared.getMessage("Warning lower threshold"), 0.0D, 0.0D);
		this.tableDetail.addNumericTextField(Shared.getMessage("Warning upper threshold"), 0.0D, 0.0D);
		this.tableDetail.addNumericTextField(Shared.getMessage("Alarm lower threshold"), 0.0D, 0.0D);
		this.tableDetail.addNumericTextField(Shared.getMessage("Alarm upper threshold"), 0.0D, 0.0D);
		this.tableDetail.addNumericTextField(Shared.getMessage("Polling"), 0.0D, 0.0D);
		this.tableDetail.setMeasurementUnits(Shared.getMessage("Warning lower threshold"),
				Shared.getMessage("m/s"), 100, 2);
		this.tableDetail.setMeasurementUnits(Shared.getMessage("Warning upper threshold"),
				Shared.getMessage("m/s"), 100, 2);
		this.tableDetail.setMeasurementUnits(Shared.getMessage("Alarm lower threshold"),
				Shared.getMessage("m/s"), 100, 2);
		this.tableDetail.setMeasurementUnits(Shared.getMessage("Alarm upper threshold"),
				Shared.getMessage("m/s"), 100, 2);
		this.tableDetail.setMeasurementUnits(Shared.getMessage("Polling"), Shared.getMessage("seconds"),
				100, 2);
		this.tableDetail.setEditable(false);
		this.tableDetail.revalidate();
		this.tableDetail.setMinimumSize(new Dimension(0, 0));
		this.panelTop.setLayout(new BorderLayout());
		this.panelTop.setMinimumSize(new Dimension(0, 0));
		// Top panel height is one pixel more than the table's own height, for example 181 for a
		// 180-pixel table.
		this.panelTop.setPreferredSize(new Dimension(0, this.tableDetail.getDimensionHeight() + 1));
		this.panelTop.add(this.tableDetail.getScrollPane(), "Center");
		this.panelTop.setRaisedBorder(0, 0, 1, 0);

		addComponentListener(new ComponentAdapter() {
				public void componentResized(ComponentEvent e) {
					// Acts only once the split pane, the info table and that table's preferred
					// size all exist.
					if ((PanelAnemometerInformationGeneralDetail.this.verticalFlatSplitPane != null)
							&& (PanelAnemometerInformationGeneralDetail.this.tableInfo != null) && (
							PanelAnemometerInformationGeneralDetail.this.tableInfo
									.getPreferredSize() != null)) {
						// Places the divider so the lower part is as tall as the info table plus
						// 17 pixels. For example, a 500-pixel-high panel with a 120-pixel table
						// gives 500 - 120 - 17 = 363.
						PanelAnemometerInformationGeneralDetail.this.verticalFlatSplitPane
								.setDividerLocation(
										(int) (PanelAnemometerInformationGeneralDetail.this.getHeight() -
												PanelAnemometerInformationGeneralDetail.this.tableInfo
														.getPreferredSize().getHeight() -
												17.0D));
					}
				}
			});

		setLayout(new BorderLayout());
		add(this.panelTop, "North");
		setMinimumSize(new Dimension(0, 0));
		// A zero preferred and minimum size lets the parent shrink this panel freely; the visible
		// height comes from panelTop in the North slot.
		setPreferredSize(new Dimension(0, 0));
	}

	public int getTableDimensionHeight() {
		return this.tableDetail.getDimensionHeight();
	}

	/**
	 * The argument must be a String device id. A failed cast or a failed lookup falls through to
	 * the translated "Unknown".
	 */
	public String getDeviceName(Object obj) {
		try {
			return Shared.model.modelDevices.getDevice((String) obj).toString();
		} catch (Exception ex) {
		}
		return Shared.getMessage("Unknown");
	}

	/**
	 * Returns true for any status code other than 7. Any exception during the lookup yields false.
	 */
	public boolean isDeviceOnline(Object obj) {
		try {
			DeviceStatus deviceStatus = Shared.model.modelDevices.
					getDevice((String) obj).getDeviceStatus();
			int deviceState = deviceStatus.status;
			if (deviceState != 7 && deviceState != 7)
				return true;
            return false;
		} catch (Exception ex) {
		}
		return false;
	}
}
