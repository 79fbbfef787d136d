/*
 * Shows a route's general information in a horizontal split. The shared device-information panel
 * is on the left. The right side has a General tab with a read-only detail table of the period and
 * threshold percentages above a service-levels table. The tables are not kept in fields: each
 * builder registers a Consumer that refreshes its table, and reload runs all of them with the
 * current RouteInformation. edit switches the device panel and the detail table between modes and
 * then reloads. The constructor calls initialise before reload, because the consumers and
 * panelDeviceInformationGeneral exist only after initialise.
 */
package art.client.GUI.components.devices.window.traveltime.route.information;

import art.client.GUI.components.devices.window.PanelDeviceInformationGeneral;
import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatSplitPane;
import art.library.gui.flat.FlatTabbedPane;
import art.library.gui.flat.FlatTableInput;
import art.library.gui.flat.FlatTitle;
import art.library.gui.flat.table.FlatTable;
import art.library.gui.flat.table.Model.TableDataColumn;
import art.library.model.devices.traveltime.route.Route;
import art.library.model.devices.traveltime.route.RouteInformation;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import javax.swing.JSplitPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;

public class PanelRouteInformationGeneral extends FlatPanel {

	/**
	 * Holds the information currently shown. reload replaces a null argument with an empty
	 * RouteInformation, so the consumers never receive null.
	 */
	private RouteInformation information;
	private PanelDeviceInformationGeneral panelDeviceInformationGeneral = null;
	/**
	 * Height of the detail table, measured after its rows are added; it is used to size the top
	 * panel.
	 */
	private int tableHeight;

	/**
	 * Filled during initialise in build order: the detail-table consumer first, from
	 * getPanelTopDetailed, then the service-levels consumer from getPanelTableInformation.
	 */
	private final List<Consumer<RouteInformation>> listReloadTableInformationConsumer = new ArrayList<>();
	/**
	 * Set in addTableInformationFields and called by edit without a null check, so edit must not
	 * run before initialise.
	 */
	private Consumer<Boolean> editTableConsumer;

	public void edit(boolean value) {
		panelDeviceInformationGeneral.edit(value);
		editTableConsumer.accept(value);
		// Runs reload again so the detail values and field bindings are refreshed after the mode
		// change.
		reload(information);
	}

	public void reload(RouteInformation routeInformation) {
		information = (routeInformation == null) ? new RouteInformation() : routeInformation;
		panelDeviceInformationGeneral.reload(information);
		// Every registered table is refreshed from the same information object, in the order the
		// consumers were added.
		listReloadTableInformationConsumer.forEach( consumer -> consumer.accept(information));
	}

	private void initialise() {
		FlatSplitPane flatSplitPane = new FlatSplitPane();
		FlatPanel panelLeft = getPanelGeneral();
		FlatTabbedPane panelRight = new FlatTabbedPane();
		FlatPanel panelRightTop = getPanelTopDetailed();
		panelRightTop.add(getPanelTableInformation(), BorderLayout.CENTER);
		panelRight.allowTitleChange(false);
		panelRight.addTab(Shared.getMessage("General"), panelRightTop);
		// The preferred width is half the panel's current width. The split itself is decided by
		// the divider location set below and on each resize.
		panelRight.setPreferredSize(new Dimension(getWidth() / 2, 0));
		flatSplitPane.setOrientation(JSplitPane.HORIZONTAL_SPLIT);
		flatSplitPane.setOneTouchExpandable();
		flatSplitPane.changeDividerSize(16);
		flatSplitPane.setLeftComponent(panelLeft);
		flatSplitPane.setRightComponent(panelRight);
		// A proportional divider location only takes effect once the split pane has a size, so the
		// resize listener sets it again to keep both halves equal.
		flatSplitPane.setDividerLocation(0.5);
		addComponentListener(new ComponentAdapter() {
			@Override public void componentResized(ComponentEvent e) {
				if (flatSplitPane != null)
					flatSplitPane.setDividerLocation(0.5);
			}
		});
		setLayout(new BorderLayout());
		add(flatSplitPane, BorderLayout.CENTER);
	}

	private FlatPanel getPanelTableInformation() {
		FlatPanel panelTable = new FlatPanel();
		FlatTitle panelTitle = new FlatTitle(Shared.getMessage("Service levels"), 26);
		FlatTable tableServiceLevels = new FlatTable();
		// The columns use the keys level, levelName, percentage and color. The rows come from
		// information.levels through the consumer registered below.
		tableServiceLevels.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Level"), "level", 0.13f, false, true, SwingConstants.LEFT));
		tableServiceLevels.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Level name"), "levelName", 0.13f, false, true, SwingConstants.LEFT));
		tableServiceLevels.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Percentage"), "percentage", 0.13f, false, true, SwingConstants.LEFT));
		tableServiceLevels.tableData.addTableColumn(TableDataColumn.newTableDataColumnButtonColor(Shared.getMessage("Color"), "color", 0.13f, false, true, SwingConstants.LEFT));
		tableServiceLevels.initialise();
		// The sort column is named by the translated header text, so it must match the message
		// used for the Level column above.
		tableServiceLevels.tableData.properties.sortNameColumn = Shared.getMessage("Level");
		tableServiceLevels.tableData.properties.sortAscendent = true;
		tableServiceLevels.table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		tableServiceLevels.setMinimumSize(new Dimension(0, 0));
		tableServiceLevels.setEditable(false);
		tableServiceLevels.allowEditing(false);
		// The table is not stored anywhere else; this consumer is the only way later reloads reach
		// it.
		listReloadTableInformationConsumer.add(getTableServiceLevelsConsumer(tableServiceLevels));
		panelTable.setLayout(new BorderLayout());
		panelTable.setRaisedBorder(1, 0, 0, 0);
		panelTable.add(panelTitle, BorderLayout.NORTH);
		panelTable.add(tableServiceLevels, BorderLayout.CENTER);
		return panelTable;
	}

	private FlatPanel getPanelTopDetailed() {
		FlatPanel panelTop = new FlatPanel();
		FlatPanel panelTopTable = new FlatPanel();
		FlatTableInput tableDetailed = new FlatTableInput(300);
		addTableInformationFields(tableDetailed);
		tableDetailed.setEditable(false);
		tableDetailed.revalidate();
		// Measured after revalidate so the height covers every row added. The top panel's
		// preferred height below is this value plus one.
		tableHeight = tableDetailed.getDimensionHeight();
		panelTopTable.setLayout(new BorderLayout());
		panelTopTable.setRaisedBorder(0, 0, 1, 0);
		panelTopTable.add(tableDetailed.getScrollPane(), BorderLayout.CENTER);
		panelTop.setLayout(new BorderLayout());
		panelTop.setRaisedBorder(0, 0, 1, 0);
		panelTop.add(panelTopTable, BorderLayout.NORTH);
		panelTop.setPreferredSize(new Dimension(0, tableHeight + 1));
		return panelTop;
	}

	private FlatPanel getPanelGeneral() {
		FlatPanel panelGeneral = new FlatPanel();
		// information here is the route's own information, assigned in the constructor before
		// initialise runs.
		panelDeviceInformationGeneral = new PanelDeviceInformationGeneral(information, Route.class.getName());
		panelGeneral.setLayout(new BorderLayout());
		panelGeneral.add(panelDeviceInformationGeneral, BorderLayout.CENTER);
		panelGeneral.setRaisedBorder(0, 0, 0, 1);
		panelGeneral.setPreferredSize(new Dimension(getWidth() / 2, 0));
		return panelGeneral;
	}

	private void addTableInformationFields(FlatTableInput tableDetailed) {
		tableDetailed.addTitle(Shared.getMessage("Detailed information"), 26);
		// Each field starts at 0.0. Its translated label is also the key used by
		// setMeasurementUnits, setValue and setField, so every call must use the same message
		// text.
		tableDetailed.addNumericTextField(Shared.getMessage("Period"), 0.0, 0.0, 22);
		tableDetailed.addNumericTextField(Shared.getMessage("Segments threshold alarm"), 0.0, 0.0, 22);
		tableDetailed.addTitle(Shared.getMessage("Thresholds"), 26);
		tableDetailed.addNumericTextField(Shared.getMessage("Warning threshold (activation)"), 0.0, 0.0, 22);
		tableDetailed.addNumericTextField(Shared.getMessage("Warning threshold (deactivation)"), 0.0, 0.0, 22);
		tableDetailed.addNumericTextField(Shared.getMessage("Alarm threshold (activation)"), 0.0, 0.0, 22);
		tableDetailed.addNumericTextField(Shared.getMessage("Alarm threshold (deactivation)"), 0.0, 0.0, 22);
		tableDetailed.setMeasurementUnits(Shared.getMessage("Period"), Shared.getMessage("minutes"), 100, 0);
		tableDetailed.setMeasurementUnits(Shared.getMessage("Segments threshold alarm"), Shared.getMessage("%"), 100, 0);
		tableDetailed.setMeasurementUnits(Shared.getMessage("Warning threshold (activation)"), Shared.getMessage("%"), 100, 0);
		tableDetailed.setMeasurementUnits(Shared.getMessage("Warning threshold (deactivation)"), Shared.getMessage("%"), 100, 0);
		tableDetailed.setMeasurementUnits(Shared.getMessage("Alarm threshold (activation)"), Shared.getMessage("%"), 100, 0);
		tableDetailed.setMeasurementUnits(Shared.getMessage("Alarm threshold (deactivation)"), Shared.getMessage("%"), 100, 0);
		// Both handles are created here, while the detail table is in scope, so edit and reload
		// can reach the table later.
		editTableConsumer = getEditTableConsumer(tableDetailed);
		listReloadTableInformationConsumer.add(getTableRouteInformationConsumer(tableDetailed));
	}

	private Consumer<RouteInformation> getTableServiceLevelsConsumer(FlatTable table) {
		return information -> {
			// When levels is null the table keeps its earlier rows instead of being cleared.
			if (information.levels != null) {
				table.tableData.setData(information.levels.toArray());
			}
		};
	}

	private Consumer<RouteInformation> getTableRouteInformationConsumer(FlatTableInput table) {
		return information -> {
			// setValue writes the current numbers into the fields. setField then ties each label
			// to the named field of the same information object, so the strings must match
			// RouteInformation's field names.
			table.setValue(Shared.getMessage("Period"), information.period);
			table.setValue(Shared.getMessage("Segments threshold alarm"), information.segmentsThresholdAlarm);
			table.setValue(Shared.getMessage("Warning threshold (activation)"), information.percentageWarningThresholdActivation);
			table.setValue(Shared.getMessage("Warning threshold (deactivation)"), information.percentageWarningThresholdDeactivation);
			table.setValue(Shared.getMessage("Alarm threshold (activation)"), information.percentageAlarmThresholdActivation);
			table.setValue(Shared.getMessage("Alarm threshold (deactivation)"), information.percentageAlarmThresholdDeactivation);
			table.setField(Shared.getMessage("Period"), information, "period");
			table.setField(Shared.getMessage("Segments threshold alarm"), information, "segmentsThresholdAlarm");
			table.setField(Shared.getMessage("Warning threshold (activation)"), information, "percentageWarningThresholdActivation");
			table.setField(Shared.getMessage("Warning threshold (deactivation)"), information, "percentageWarningThresholdDeactivation");
			table.setField(Shared.getMessage("Alarm threshold (activation)"), information, "percentageAlarmThresholdActivation");
			table.setField(Shared.getMessage("Alarm threshold (deactivation)"), information, "percentageAlarmThresholdDeactivation");
		};
	}

	private Consumer<Boolean> getEditTableConsumer(FlatTableInput table) {
		// The Boolean from edit is passed straight to the table's editable flag.
		return edit -> table.setEditable(edit);
	}

	public PanelRouteInformationGeneral(Route route) {
		// Assigned before initialise, because getPanelGeneral builds PanelDeviceInformationGeneral
		// from this field.
		information = route.getDeviceInformation();
		initialise();
		reload(route.getDeviceInformation());
	}

}
