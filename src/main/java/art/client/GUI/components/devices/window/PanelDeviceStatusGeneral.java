/*
 * Shows three read-only rows for a device: its translated status message, when its measurements
 * were taken and when it was last updated. initialise builds the rows once. reload, called at
 * construction and later by the panel's owner, rewrites their values from the device's current
 * status.
 */
package art.client.GUI.components.devices.window;

import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTableInput;
import art.library.model.devices.Device;
import art.library.model.devices.DeviceStatus;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The general status of a device: its status, the time of its measurements and of its last update.
 */
public class PanelDeviceStatusGeneral extends FlatPanel {
	private Device device = null;
	private boolean hideTitle = false;
	private FlatTableInput tableStatus = null;
	private SimpleDateFormat dateFormat = null;

	public PanelDeviceStatusGeneral(Device device) {
		this(device, false);
	}

	/**
	 * @param hideTitle true when the tab or panel around the table already names it
	 */
	public PanelDeviceStatusGeneral(Device device, boolean hideTitle) {
		this.device = device;
		this.hideTitle = hideTitle;
		initialise();
		reload();
	}

	public void reload() {
		DeviceStatus status = device.getDeviceStatus();
		// A device without status shows Unknown and an empty measurements time; the last-update
		// row is filled in either case.
		if (status != null) {
			// Rows are found by the same translated labels they were added with in initialise, so
			// a label changed in one place must change in the other.
			tableStatus.setValue(Shared.getMessage("Status"), Shared.getMessage(status.getStatusMessage()));
			tableStatus.setValue(Shared.getMessage("Measurements timestamp"), getDate(status.measurementsTimestamp));
		} else {
			tableStatus.setValue(Shared.getMessage("Status"), Shared.getMessage("Unknown"));
			tableStatus.setValue(Shared.getMessage("Measurements timestamp"), "");
		}
		tableStatus.setValue(Shared.getMessage("Last update"), getDate(device.getLastTimestampUpdate()));
	}

	/**
	 * Fixed width of 300 with the table's own height, which is one title row shorter when
	 * hideTitle is set.
	 */
	public Dimension getTableDimensionWith() {
		return new Dimension(300, getTableDimensionHeight());
	}

	public int getTableDimensionHeight() {
		return tableStatus.getDimensionHeight();
	}

	private String getDate(long timestamp) {
		// Zero or negative means no time is known and gives an empty cell instead of a date near
		// the epoch.
		return (timestamp > 0) ? dateFormat.format(new Date(timestamp)) : "";
	}

	private void initialise() {
		dateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Shared.configuration.getLocale());
		tableStatus = new FlatTableInput(200);
		if (!hideTitle) {
			tableStatus.addTitle(Shared.getMessage("General status"), Shared.model.modelGui.TABLE_TITLE_HEIGTH);
		}
		tableStatus.addTextField(Shared.getMessage("Status"), Shared.model.modelGui.TABLE_FIELD_HEIGTH);
		tableStatus.addTextField(Shared.getMessage("Measurements timestamp"), Shared.model.modelGui.TABLE_FIELD_HEIGTH);
		tableStatus.addTextField(Shared.getMessage("Last update"), Shared.model.modelGui.TABLE_FIELD_HEIGTH);
		tableStatus.setEditable(false);
		// With wheel scrolling off, wheel events pass on to an enclosing scrollable container
		// instead of being taken by this short table.
		tableStatus.getScrollPane().setWheelScrollingEnabled(false);
		tableStatus.revalidate();

		setLayout(new BorderLayout());
		setMinimumSize(new Dimension(0, 0));
		// The preferred height is read after all rows are added, so it covers the three fields
		// plus the title unless the title is hidden.
		setPreferredSize(new Dimension(0, tableStatus.getDimensionHeight() + 1));
		add(tableStatus.getScrollPane(), BorderLayout.CENTER);
	}
}
