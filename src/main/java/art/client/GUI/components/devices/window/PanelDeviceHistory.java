/*
 * Shows the stored changes of one device over the past 24 hours in a read-only table, newest
 * first. Selecting the tab calls reload, which asks the device's server on a daemon thread for the
 * history between now minus PERIOD and now. The returned rows are then handed to the table on the
 * Swing event thread. A failed request ends in an error toast, and the table keeps what it last
 * showed.
 */
package art.client.GUI.components.devices.window;

import art.client.GUI.components.ArticPanel;
import art.client.models.Shared;
import art.library.gui.flat.FlatToast;
import art.library.gui.flat.table.FlatTableVerticalFilter;
import art.library.gui.flat.table.Model.TableDataColumn;
import art.library.interop.InteropParameter;
import art.library.interop.InteropParameters;
import art.library.interop.InteropResponse;
import art.library.model.devices.Device;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

/**
 * The history of a device over the last day, as its server stored it (getDevicesHistory): one row
 * per stored change. It loads when the tab is shown.
 */
public class PanelDeviceHistory extends ArticPanel {
	/**
	 * The width of the window asked for: 24 × 3600 × 1000 = 86,400,000 milliseconds.
	 */
	private static final long PERIOD = 24 * 3600 * 1000L;

	private Device device = null;
	private FlatTableVerticalFilter tableHistory = null;

	public PanelDeviceHistory(Device device) {
		this.device = device;
		initialise();
	}

	@Override
	public void reload() {
		Thread thread = new Thread(() -> {
			try {
				// One clock reading sets both ends, so the window is exactly PERIOD wide: with to
				// = 1,000,000,000 the request asks from 913,600,000.
				long to = System.currentTimeMillis();
				InteropParameters parameters = new InteropParameters();
				parameters.addParameter(new InteropParameter("operation", "getDevicesHistory"));
				parameters.addParameter(new InteropParameter("identifier", device.getIdentifier()));
				parameters.addParameter(new InteropParameter("from", String.valueOf(to - PERIOD)));
				parameters.addParameter(new InteropParameter("to", String.valueOf(to)));
				// This call blocks the worker thread, not the interface, until the server answers
				// or the 15000 wait given runs out.
				InteropResponse response = device.invoke("get", parameters, 15000, Shared.isConnectionExternal);
				// The table is a Swing component, so its data are replaced on the event thread,
				// using the response captured by the worker.
				SwingUtilities.invokeLater(() -> {
					tableHistory.tableData.setData(response.getValue());
					tableHistory.revalidate();
					tableHistory.repaint();
				});
			} catch (Exception exception) {
				FlatToast.showToast(getWindow(this), Shared.getMessage("History") + ". " + exception.getMessage(), FlatToast.TOAST_ERROR);
			}
		}, "Device History");
		// A daemon thread does not keep the application running if the window closes while a
		// request is still waiting.
		thread.setDaemon(true);
		thread.start();
	}

	@Override
	public void grants() {
	}

	@Override
	public void timer() {
	}

	@Override
	public void print() {
	}

	@Override
	public void edit(boolean value) {
	}

	@Override
	public void selection() {
		// Each time the tab is shown a fresh request starts, so the history always ends at the
		// moment of selection.
		reload();
	}

	@Override
	public void deselection() {
	}

	private void initialise() {
		tableHistory = new FlatTableVerticalFilter("table.devicehistory");
		tableHistory.tableData.addTableColumn(TableDataColumn.newTableDataColumnDateTime(Shared.getMessage("Timestamp"), "getLastTimestampUpdate", 0.3f, false, true, SwingConstants.LEFT));
		tableHistory.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Status"), "status.getStatusMessage", 0.3f, false, true, SwingConstants.LEFT));
		tableHistory.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Name"), "information.name", 0.4f, false, true, SwingConstants.LEFT));
		tableHistory.initialise();
		tableHistory.setMinimumSize(new Dimension(0, 0));
		tableHistory.setEditable(false);
		tableHistory.allowEditing(false);
		tableHistory.setNewable(false);
		// The sort column is found by its translated title, which must match the title given to
		// the Timestamp column above; sorting it descending puts the latest change on top.
		tableHistory.tableData.properties.sortNameColumn = Shared.getMessage("Timestamp");
		tableHistory.tableData.properties.sortAscendent = false;

		setLayout(new BorderLayout());
		add(tableHistory, BorderLayout.CENTER);
	}
}
