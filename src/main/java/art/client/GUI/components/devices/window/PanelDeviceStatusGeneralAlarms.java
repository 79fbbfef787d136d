/*
 * Lists the alarms a device's family implements, one read-only row each, showing since when an
 * active alarm has been on, or No. The rows are created once in initialise from the alarms present
 * at construction. reload only rewrites their values, so the set of rows stays fixed for the
 * panel's life.
 */
package art.client.GUI.components.devices.window;

import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTableInput;
import art.library.model.devices.Device;
import art.library.model.devices.DeviceAlarms;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The alarms of a device: one row per alarm of its family, with the time it went on.
 */
public class PanelDeviceStatusGeneralAlarms extends FlatPanel {
	private Device device = null;
	private boolean hideTitle = false;
	private FlatTableInput tableAlarms = null;
	private SimpleDateFormat dateFormat = null;

	public PanelDeviceStatusGeneralAlarms(Device device) {
		this(device, false);
	}

	/**
	 * @param hideTitle true when the tab or panel around the table already names it
	 */
	public PanelDeviceStatusGeneralAlarms(Device device, boolean hideTitle) {
		this.device = device;
		this.hideTitle = hideTitle;
		initialise();
		reload();
	}

	public void reload() {
		// Without an alarms object there are no rows to fill, and the table is left as it is.
		if (device.getDeviceAlarms() == null) {
			return;
		}
		for (DeviceAlarms.MyAlarm alarm : device.getDeviceAlarms().getAlarmsImplemented()) {
			// A timestamp above zero counts as active, and the row reads Since followed by the
			// formatted time; zero or below reads No.
			String value = (alarm.timestamp > 0) ? Shared.getMessage("Since") + " " + dateFormat.format(new Date(alarm.timestamp)) : Shared.getMessage("No");
			tableAlarms.setValue(getAlarmName(alarm.name), value);
		}
	}

	/**
	 * Width is fixed at 300; the height is whatever the table reports.
	 */
	public Dimension getTableDimensionWith() {
		return new Dimension(300, tableAlarms.getDimensionHeight());
	}

	// alarm_almost_complete: "Alarm almost complete"
	private static String getAlarmName(String field) {
		// The first six characters are dropped whatever they are, so every alarm name must be at
		// least six long; the result is then looked up as a message key.
		return Shared.getMessage("Alarm " + field.substring("alarm_".length()).replace('_', ' '));
	}

	private void initialise() {
		dateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Shared.configuration.getLocale());
		tableAlarms = new FlatTableInput(200);
		if (!hideTitle) {
			tableAlarms.addTitle(Shared.getMessage("Alarms"), Shared.model.modelGui.TABLE_TITLE_HEIGTH);
		}
		if (device.getDeviceAlarms() != null) {
			for (DeviceAlarms.MyAlarm alarm : device.getDeviceAlarms().getAlarmsImplemented()) {
				tableAlarms.addTextField(getAlarmName(alarm.name), Shared.model.modelGui.TABLE_FIELD_HEIGTH);
			}
		}
		tableAlarms.setEditable(false);
		tableAlarms.revalidate();

		setLayout(new BorderLayout());
		setMinimumSize(new Dimension(0, 0));
		add(tableAlarms.getScrollPane(), BorderLayout.CENTER);
	}
}
