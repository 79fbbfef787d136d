/*
 * Shows the results table that PanelDeviceCommands fills, one DeviceActionBean per row. The table
 * can be handed in already built and shared, or it can be given its columns here.
 */
package art.client.GUI.components.devices.window;

import art.client.GUI.components.ArticPanel;
import art.client.models.Shared;
import art.library.gui.flat.table.FlatTableVerticalFilter;
import art.library.gui.flat.table.Model.TableDataColumn;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;

/**
 * The results of the commands sent to devices: one row (DeviceActionBean) per answer.
 */
public class PanelDeviceCommandsResult extends ArticPanel {
	private FlatTableVerticalFilter tableResults = null;

	public PanelDeviceCommandsResult(FlatTableVerticalFilter tableResults) {
		// The layout must be set before setTableResult adds the table at the center.
		setLayout(new BorderLayout());
		setTableResult(tableResults);
	}

	/**
	 * Shows the table, with the columns of the results when it has none yet
	 */
	public void setTableResult(FlatTableVerticalFilter tableResults) {
		// The old table is removed so that a single table fills the center.
		if (this.tableResults != null) {
			remove(this.tableResults);
		}
		this.tableResults = tableResults;
		// A table that is already built, such as one PanelDeviceCommands made, keeps its columns
		// untouched.
		initialiseTable(tableResults);
		add(tableResults, BorderLayout.CENTER);
		revalidate();
		repaint();
	}

	/**
	 * Gives the table the columns of the results, unless it is already built
	 */
	public static void initialiseTable(FlatTableVerticalFilter table) {
		// A table whose inner table exists counts as built, so a shared table is not given its
		// columns twice.
		if (table.table != null) {
			return;
		}
		// Each column reads the bean getter named in it; the widths 0.2, 0.2, 0.15, 0.15, 0.1 and
		// 0.2 add up to 1.
		table.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Device"), "getDevice", 0.2f, false, true, SwingConstants.LEFT));
		table.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Action"), "getActionName", 0.2f, false, true, SwingConstants.LEFT));
		table.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Request timestamp"), "getRequestTimestamp", 0.15f, false, true, SwingConstants.CENTER));
		table.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Result timestamp"), "getResultTimestamp", 0.15f, false, true, SwingConstants.CENTER));
		table.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Result"), "getResult", 0.1f, false, true, SwingConstants.CENTER));
		table.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Result message"), "getResultMessage", 0.2f, false, true, SwingConstants.LEFT));
		table.initialise();
		table.setMinimumSize(new Dimension(0, 0));
		table.setEditable(false);
		table.allowEditing(false);
		table.setNewable(false);
		table.table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	}

	@Override
	public void reload() {
		// PanelDeviceCommands sets the rows; reload only lays out and repaints the table.
		tableResults.revalidate();
		tableResults.repaint();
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
	}

	@Override
	public void deselection() {
	}
}
