/*
 * Edits one traffic meter detector entry of an area configuration. A property table shows the
 * chosen counter and lane, the intensity limits, the calculation flags and the percentages. In
 * edit mode, two side-by-side tables also let the user pick a traffic counter and then one of its
 * lanes. The constructor builds the components in initialise and only then fills them in reload,
 * because reload needs every table to exist already. Picking a counter fills the lane table with
 * that counter's lanes; picking a lane writes the counter identifier, name and lane number
 * straight into the detector configuration object and refreshes the two read-only rows.
 */
package art.client.GUI.components.devices.window.colors.area.configuration;

import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTableInput;
import art.library.gui.flat.table.FlatTableListener;
import art.library.gui.flat.table.FlatTableVerticalFilter;
import art.library.gui.flat.table.Model.TableDataColumn;
import art.library.model.devices.Device;
import art.library.model.devices.colors.area.configuration.AreaConfigurationArea;
import art.library.model.devices.colors.area.configuration.AreaConfigurationMeasurementPointDetector;
import art.library.model.devices.etd.Etd;
import art.library.model.devices.etd.information.EtdInformationLane;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.KeyEvent;
import java.util.List;

import javax.swing.ListSelectionModel;

public class PanelAreaConfigurationTrafficMeterDetector extends FlatPanel {
	private AreaConfigurationArea areaConfiguration = null;
	/**
	 * The detector configuration being edited: reload reads from it and the lane listener writes
	 * into it directly, and this panel keeps no copy of it.
	 */
	private AreaConfigurationMeasurementPointDetector meterConfiguration = null;
	private FlatTableInput tableInput = null;
	private FlatPanel panelCounters = null;
	private FlatTableVerticalFilter tableCounters = null;
	private FlatTableVerticalFilter tableDetectors = null;
	/**
	 * Fixed at construction; it decides whether the property rows are editable and whether the
	 * counter and lane pickers are shown at all.
	 */
	private boolean editing = false;
	private boolean selected = false;
	
	public PanelAreaConfigurationTrafficMeterDetector(AreaConfigurationArea areaConfiguration, AreaConfigurationMeasurementPointDetector meterConfiguration, boolean editing) {
		this.areaConfiguration = areaConfiguration;
		this.meterConfiguration = meterConfiguration;
		this.editing = editing;
		
		initialise();
		reload();
	}
	
	/**
	 * Stores the flag and routes to the internal hooks; the no-argument selection and deselection
	 * overloads call this with true or false.
	 */
	public void selection(boolean value) {
		selected = value;
		
		if (value) {
			selectionInternal();
		} else {
			deselectionInternal();
		}
	}
	
	public void selection() {
		selection(true);
	}
	
	public void deselection() {
		selection(false);
	}
	
	private void selectionInternal() {
		deselectionInternal();
	}
	
	private void deselectionInternal() {
	}
	
	private void reload() {
		deselectionInternal();
		
		try {
			// Editability is set for the whole table first, then the counter and lane rows are
			// forced read-only, since those two values change only by picking rows in the tables
			// below.
			tableInput.setEditable(editing);
			tableInput.setEditable(Shared.getMessage("Traffic counter"), false);
			tableInput.setEditable(Shared.getMessage("Traffic lane"), false);
			
			// Values are written from the configuration on every reload, so the rows show the
			// object's current state rather than anything typed into them earlier.
			tableInput.setValue(Shared.getMessage("Traffic counter"), meterConfiguration.etdName);
			tableInput.setValue(Shared.getMessage("Traffic lane"), meterConfiguration.etdDetector);
			
			tableInput.setValue(Shared.getMessage("Intensity lower limit"), meterConfiguration.intensitiyLowerLimit);
			tableInput.setValue(Shared.getMessage("Intensity upper limit"), meterConfiguration.intensitiyUpperLimit);
			
			tableInput.setValue(Shared.getMessage("Used for intensity calculation"), meterConfiguration.usedForMeasurementPointIntensityCalculation);
			tableInput.setValue(Shared.getMessage("Used for occupancy calculation"), meterConfiguration.usedForMeasurementPointOccupancyCalculation);
			
			tableInput.setValue(Shared.getMessage("Percentage used for intensity calculation"), meterConfiguration.measurementPointIntensityCalculationPercentage);
			tableInput.setValue(Shared.getMessage("Percentage used for occupancy time calculation"), meterConfiguration.measurementPointOccupancyCalculationPercentage);
			
			// Each string passed to setField spells, letter for letter, the configuration field
			// read on the matching setValue line above, so renaming a field means changing these
			// strings as well.
			tableInput.setField(Shared.getMessage("Intensity lower limit"), meterConfiguration, "intensitiyLowerLimit");
			tableInput.setField(Shared.getMessage("Intensity upper limit"), meterConfiguration, "intensitiyUpperLimit");
			
			tableInput.setField(Shared.getMessage("Used for intensity calculation"), meterConfiguration, "usedForMeasurementPointIntensityCalculation");
			tableInput.setField(Shared.getMessage("Used for occupancy calculation"), meterConfiguration, "usedForMeasurementPointOccupancyCalculation");
			
			tableInput.setField(Shared.getMessage("Percentage used for intensity calculation"), meterConfiguration, "measurementPointIntensityCalculationPercentage");
			tableInput.setField(Shared.getMessage("Percentage used for occupancy time calculation"), meterConfiguration, "measurementPointOccupancyCalculationPercentage");
			
			if (editing) {
				panelCounters.setVisible(true);
				
				//Select the ETD from the counters list
				List<Device> devices = Shared.model.modelDevices.getDevices(Etd.class.getName());
				Device selected = null;
				// The identifier match ignores case and stops at the first hit; with no match,
				// selected stays null and the selection call below receives an array holding only
				// null.
				for (Device device: devices) {
					if (device.getIdentifier().equalsIgnoreCase(meterConfiguration.etdIdentifier)) {
						selected = device;
						break;
					}
				}
				
				// The selection is cleared before the rows are replaced, so no earlier selection
				// carries over onto the new data.
				tableCounters.table.clearSelection();
				// Only devices registered under the Etd class name are offered as counters.
				tableCounters.tableData.setData(devices.toArray());
				// After this, counterSelected is called directly rather than left to the counter
				// listener, because only counterSelected also reselects the stored lane number.
				tableCounters.setSelectedObjects(new Object[]{selected});
				
				//Select the detector for the selected ETD
				counterSelected();
			} else {
				// Outside edit mode the pickers are hidden, and the counter and lane appear only
				// as read-only text.
				panelCounters.setVisible(false);
			}
		} catch (Exception e) {
		}
		
		// Runs after the rows are filled, whether or not filling them threw.
		selectionInternal();
	}
	
	private void initialise() {
		FlatPanel panelTop = new FlatPanel();
		
		//Component properties
		tableInput = new FlatTableInput(350);
		// Rows are keyed by their localized label, so reload, setField and the lane listener must
		// look each row up with the same Shared.getMessage text.
		tableInput.addTextField(Shared.getMessage("Traffic counter"), 24);
		tableInput.addTextField(Shared.getMessage("Traffic lane"), 24);
		tableInput.addNumericTextField(Shared.getMessage("Intensity lower limit"), 0.0, 0.0, 24);
		tableInput.addNumericTextField(Shared.getMessage("Intensity upper limit"), 0.0, 0.0, 24);
		tableInput.addCheckBox(Shared.getMessage("Used for intensity calculation"), Shared.getMessage("Yes"), Shared.getMessage("No"), 24);
		tableInput.addCheckBox(Shared.getMessage("Used for occupancy calculation"), Shared.getMessage("Yes"), Shared.getMessage("No"), 24);
		tableInput.addNumericTextField(Shared.getMessage("Percentage used for intensity calculation"), 0.0, 100.0, 24);
		tableInput.addNumericTextField(Shared.getMessage("Percentage used for occupancy time calculation"), 0.0, 100.0, 24);
		
		tableInput.setMeasurementUnits(Shared.getMessage("Intensity lower limit"), Shared.getMessage("veh/h"), 100, 0);
		tableInput.setMeasurementUnits(Shared.getMessage("Intensity upper limit"), Shared.getMessage("veh/h"), 100, 0);
		
		tableInput.setMeasurementUnits(Shared.getMessage("Percentage used for intensity calculation"), Shared.getMessage("%"), 100, 0);
		tableInput.setMeasurementUnits(Shared.getMessage("Percentage used for occupancy time calculation"), Shared.getMessage("%"), 100, 0);
		
		// Everything starts read-only; reload then applies the real editability from the editing
		// flag.
		tableInput.setEditable(false);
		tableInput.revalidate();
		
		panelTop.setLayout(new BorderLayout());
		panelTop.setRaisedBorder(0, 0, 1, 0);
		// The height is the property table's own height plus one pixel, and the zero width leaves
		// the width to the border layout.
		panelTop.setPreferredSize(new Dimension(0, tableInput.getDimensionHeight() + 1));
		panelTop.add(tableInput.getScrollPane(), BorderLayout.NORTH);
		
		//Content area
		FlatPanel panelContent = new FlatPanel();
		
		//Counters
		panelCounters = new FlatPanel();
		
		//Counters list
		FlatPanel panelCounterList = new FlatPanel();
		
		tableCounters = new FlatTableVerticalFilter("Table traffic counters");
		
		// Cell values come from the property paths information.group and information.name of each
		// device row.
		tableCounters.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Group"), "information.group", 0.5f, false, true, 2));
		tableCounters.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Counter"), "information.name", 0.5f, false, true, 2));
		
		// This listener only refreshes the lane table and never touches the configuration.
		tableCounters.addFlatTableListener(new CounterTableListener());
		tableCounters.initialise();
		
		tableCounters.tableData.properties.sortNameColumn = Shared.getMessage("Counter");
		tableCounters.tableData.properties.sortAscendent = true;
		// Single interval selection; counterSelected and both listeners read only the first
		// selected row.
		tableCounters.table.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
		
		// A zero minimum size lets the grid shrink the table below its preferred size.
		tableCounters.setMinimumSize(new Dimension(0, 0));
		tableCounters.setEditable(true);
		tableCounters.allowEditing(false);
		
		panelCounterList.setLayout(new BorderLayout());
		panelCounterList.add(getPanelTitle(Shared.getMessage("Traffic counters")), BorderLayout.NORTH);
		panelCounterList.add(tableCounters, BorderLayout.CENTER);
		panelCounterList.setRaisedBorder(0, 0, 0, 1);
		
		//Counters detectors list
		FlatPanel panelDetectorList = new FlatPanel();
		tableDetectors = new FlatTableVerticalFilter("Table traffic detectors");
		
		// Lane rows show the number and description properties of each lane object.
		tableDetectors.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Detector"), "number", 0.5f, false, true, 2));
		tableDetectors.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Name"), "description", 0.5f, false, true, 2));
		
		// The lane listener is the only place in this panel that changes the counter and lane
		// fields of the configuration.
		tableDetectors.addFlatTableListener(new DetectorTableListener());
		tableDetectors.initialise();
		
		tableDetectors.tableData.properties.sortNameColumn = Shared.getMessage("Detector");
		tableDetectors.tableData.properties.sortAscendent = true;
		tableDetectors.table.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
		
		tableDetectors.setMinimumSize(new Dimension(0, 0));
		tableDetectors.setEditable(true);
		tableDetectors.allowEditing(false);
		
		panelDetectorList.setLayout(new BorderLayout());
		panelDetectorList.add(getPanelTitle(Shared.getMessage("Traffic counters detectors")), BorderLayout.NORTH);
		panelDetectorList.add(tableDetectors, BorderLayout.CENTER);
		panelDetectorList.setRaisedBorder(0, 1, 0, 0);
		
		// One row with two columns: counters on the left and their lanes on the right, each taking
		// half the width.
		panelCounters.setLayout(new GridLayout(1, 2));
		panelCounters.add(panelCounterList);
		panelCounters.add(panelDetectorList);
		
		//Content panels
		panelContent.setLayout(new BorderLayout());
		panelContent.add(panelCounters, BorderLayout.CENTER);
		
		//Add to panel
		setLayout(new BorderLayout());
		add(panelTop, BorderLayout.NORTH);
		add(panelContent, BorderLayout.CENTER);
	}
	
	/**
	 * Builds a heading strip: a one-row input table holding the title, sized to that table's
	 * height plus one pixel, with a raised border on one side.
	 */
	private FlatPanel getPanelTitle(String message) {
		FlatPanel panel = new FlatPanel();
		FlatTableInput table = new FlatTableInput(200);
		table.addTitle(message, 24);
		table.revalidate();
		
		panel.setLayout(new BorderLayout());
		panel.setPreferredSize(new Dimension(0, table.getDimensionHeight() + 1));
		panel.add(table.getScrollPane(), BorderLayout.NORTH);
		panel.setRaisedBorder(0, 0, 1, 0);
		
		return panel;
	}
	
	/**
	 * Reloads the lane table for the first selected counter and reselects the lane whose number
	 * equals the stored etdDetector; with no counter selected, the index access throws and the
	 * catch leaves the lane table as it was.
	 */
	private void counterSelected() {
		try {
			Etd etd = (Etd) tableCounters.getSelectedData()[0];
			
			tableDetectors.table.clearSelection();
			List<EtdInformationLane> llane = etd.getDeviceInformation().lLane;
			tableDetectors.tableData.setData(llane.toArray());
			
			//Get the selected lane
			EtdInformationLane selected = null;
			// With no lane of that number, selected stays null, as in the counter search in
			// reload.
			for (EtdInformationLane lane: llane) {
				if (lane.number == meterConfiguration.etdDetector) {
					selected = lane;
					break;
				}
			}
			tableDetectors.setSelectedObjects(new Object[]{selected});
			tableDetectors.repaint();
		} catch (Exception e) {
		}
	}
	
	private class CounterTableListener extends FlatTableListener {	
		/**
		 * Runs when the user picks a counter: the lanes are reloaded but none is reselected, so
		 * the stored lane changes only once a lane row is picked.
		 */
		public void selection(Object[] objects) {
			try {
				Etd etd = (Etd) objects[0];
				
				tableDetectors.table.clearSelection();
				tableDetectors.tableData.setData(etd.getDeviceInformation().lLane.toArray());
			} catch (Exception e) {
				//Clear the detectors table
				tableDetectors.table.clearSelection();
				// An empty selection, or a row that is not an Etd, ends here and leaves the lane
				// table empty.
				tableDetectors.tableData.clearData();
			}
		}
		
		public void doubleClick(Object[] objects) {
		}
		
		public void modified(Object newValue) {
		}
		
		public void add(int index) {
		}
		
		public void delete(Object[] objects, KeyEvent evt) {
		}
		
		public void button(Object source, Object[] objects) {
		}
	}
	
	private class DetectorTableListener extends FlatTableListener {	
		/**
		 * The passed rows are not used; both the counter and the lane are read back from the
		 * tables, and if either has nothing selected the catch leaves the configuration untouched.
		 */
		public void selection(Object[] objects) {
			try {
				Etd etd = (Etd) tableCounters.getSelectedData()[0];
				EtdInformationLane lane = (EtdInformationLane) tableDetectors.getSelectedData()[0];
				// The identifier is taken from the device information, while reload matches the
				// stored value against the device's own getIdentifier.
				meterConfiguration.etdIdentifier = etd.information.getIdentifier();
				meterConfiguration.etdName = etd.information.getName();
				meterConfiguration.etdDetector = lane.number;
				
				// Refreshes the two read-only rows so they show the newly picked counter and lane.
				tableInput.setValue(Shared.getMessage("Traffic counter"), meterConfiguration.etdName);
				tableInput.setValue(Shared.getMessage("Traffic lane"), meterConfiguration.etdDetector);
				tableInput.repaint();
			} catch (Exception e) {}
		}
		
		public void doubleClick(Object[] objects) {
		}
		
		public void modified(Object newValue) {
		}
		
		public void add(int index) {
		}
		
		public void delete(Object[] objects, KeyEvent evt) {
		}
		
		public void button(Object source, Object[] objects) {
		}
	}
}
