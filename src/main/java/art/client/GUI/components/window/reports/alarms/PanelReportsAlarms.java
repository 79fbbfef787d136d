/*
 * Builds the alarm report screen by swapping the base report panel's device tree for tabs of
 * filter panels (groups, types, devices, alarms), and sends their selections plus the active and
 * inactive alarm flags as report parameters. Every filter panel shares one callback that calls
 * reload(), which rebuilds the three allowed-value lists from the Groups, Types and Devices
 * selections and then reloads each panel. This lets each tab's available devices be narrowed by
 * what is chosen in the other tabs. getData gathers these parameters and asks for the report, and
 * initialise must run first because it creates the lists and the filter map.
 */
package art.client.GUI.components.window.reports.alarms;

import art.client.GUI.components.window.reports.PanelReportsGeneral;
import art.client.GUI.components.window.reports.commonfilters.AbstractPanelReportFilter;
import art.client.GUI.components.window.reports.commonfilters.PanelReportFilterDevices;
import art.client.GUI.components.window.reports.commonfilters.PanelReportFilterGroups;
import art.client.GUI.components.window.reports.commonfilters.PanelReportFilterTypes;
import art.client.models.Shared;
import art.library.gui.flat.FlatCheckBox;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTabbedPane;
import art.library.interop.InteropParameter;
import art.library.model.devices.Device;
import art.library.model.devices.user.User;

import java.awt.BorderLayout;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/**
 *  Alarm report components
 */
public class PanelReportsAlarms extends PanelReportsGeneral {

	/* variables */
	
	private Map<String, AbstractPanelReportFilter> mapPanelFilters;
	/**
	 * Reverse-translated values chosen in the Groups tab, refilled by reload; an empty list means
	 * no narrowing by group, and the same holds for the two lists below.
	 */
	private List<String> lAllowedGroups;
	private List<String> lAllowedTypes;
	private List<String> lAllowedDevices;
	
	/**
	 * toString gives the translated label shown in the report type combo box, and getReportValue
	 * is sent as the "report" parameter.
	 */
	enum ReportType {
		Alarms(Shared.getMessage("Alarms"), "alarms");

		private final String type;
		private final String value;
		
		ReportType(String name, String value) {
			this.type = name;
			this.value = value;
		}

		@Override
		public String toString() {
			return type;
		}
		
		public String getReportValue() {
			return value;
		}
	}
	
	/**
	 * toString is both the tab title and the key in mapPanelFilters, while the filter key becomes
	 * the parameter name that the panel's ReportFilter is sent under.
	 */
	enum FilterType {
		GROUPS(Shared.getMessage("Groups"), "group"), 
		TYPES(Shared.getMessage("Types"), "type"),
		DEVICES(Shared.getMessage("Devices"), "devicelist"),
		ALARMS(Shared.getMessage("Alarms"), "alarm");

		private final String name;
		private final String filterValue;
		
		FilterType(String name, String filterValue) {
			this.name = name;
			this.filterValue = filterValue;
		}

		@Override
		public String toString() {
			return name;
		}
		
		public String getFilterKey() {
			return filterValue;
		}
	}
	
	@Override
	public void initialise() {
		super.initialise();
		
		//No need to translate
		lAllowedGroups = new ArrayList();
		lAllowedTypes = new ArrayList();
		lAllowedDevices = new ArrayList();
		
		// The lists are created before the panels because each anonymous panel's getAllowedDevices
		// reads them.
		mapPanelFilters = getFilterPanelsMap();
		
		//Show all registers
		reloadTableFilter();

		//Remove left panel devices
		FlatPanel leftPanel = (FlatPanel) this.treeDevices.getParent();
		// The parent of treeDevices is cast to FlatPanel, and the filter tabs take over its CENTER
		// slot.
		leftPanel.remove(this.treeDevices);
	
		leftPanel.add(getTabbedPaneWithFilters(), BorderLayout.CENTER);
		// Swing needs revalidate and repaint after children are swapped on a panel that is already
		// shown.
		leftPanel.revalidate();
		leftPanel.repaint();
		
		// The combo is hidden, not removed, because getSelectedReportType still reads its selected
		// ReportType.
		createFilterTable();
		removeReportTypeCombo();
	}
	
	private void removeReportTypeCombo() {
		tableReportType.setVisible(false);
	}
	
	private void createFilterTable() {
		
		super.setReportTypes(ReportType.values());
		
		hiddenFields = new ArrayList<>();
		// The "Time period" field is passed to addBasicFilter as a hidden field.
		hiddenFields.add("Time period");
		
		tableFilter.addCheckBox(Shared.getMessage("Active alarms"), Shared.getMessage("Yes"), Shared.getMessage("No"));
		tableFilter.addCheckBox(Shared.getMessage("Inactive alarms"), Shared.getMessage("Yes"), Shared.getMessage("No"));
		
		// Listeners can only be attached now, since the checkboxes are looked up by their
		// translated labels after they are added.
		setCheckBoxListeners();
		
		addBasicFilter(hiddenFields);
	}
	
	/* interface construction */
	
	private FlatTabbedPane getTabbedPaneWithFilters() {
		final FlatTabbedPane tabbedPane = new FlatTabbedPane();
		tabbedPane.allowTitleChange(false);
		
		// Because the map is a LinkedHashMap, tabs follow insertion order, Groups, Types, Devices,
		// Alarms.
		mapPanelFilters.forEach((name, panelFilter) -> tabbedPane.addTab(name, panelFilter));
		
		for(int i = 0; i < tabbedPane.getTabCount(); i++) {
			// Indices are handed out after every tab exists, so each panel's updateTitle renames
			// only its own tab.
			AbstractPanelReportFilter.class.cast(tabbedPane.getTab(i).componente).setTabIndex(tabbedPane, i);
		}
		
		return tabbedPane;
	}

	private Map<String, AbstractPanelReportFilter> getFilterPanelsMap() {
		var listener = getFilterCallbackListener();
		Map<String, AbstractPanelReportFilter> outputMap = new LinkedHashMap<>();
		
		// This call order sets both the map order and the tab order.
		putGroupFilterTab(outputMap, listener, FilterType.GROUPS);
		putTypeFilterTab(outputMap, listener, FilterType.TYPES);
		putDeviceFilterTab(outputMap, listener, FilterType.DEVICES);
		putAlarmFilterTab(outputMap, listener, FilterType.ALARMS);
		
		return outputMap;
	}

	private void putAlarmFilterTab(Map<String, AbstractPanelReportFilter> outputMap, ActionListener listener, FilterType filter) {
		// Alarms filter
		outputMap.put(filter.toString(), new PanelReportFilterAlarms(filter.getFilterKey(), listener) {
			@Override
			public List<Device> getAllowedDevices() {
				// Narrows in turn by group, type and device identifier; e.g. groups {A}, no types,
				// devices {d1} keeps only device d1 if it is in group A.
				List<Device> lDevice = Shared.model.modelDevices.getDevicesList();
				if (!lAllowedGroups.isEmpty()) {
					lDevice = lDevice.stream().filter(d -> lAllowedGroups.contains(d.getGroup()))
							.collect(Collectors.toList());
				}
				if (!lAllowedTypes.isEmpty()) {
					lDevice = lDevice.stream().filter(d -> lAllowedTypes.contains(d.getClassName()))
							.collect(Collectors.toList());
				}
				if (!lAllowedDevices.isEmpty()) {
					lDevice = lDevice.stream().filter(d -> lAllowedDevices.contains(d.getIdentifier()))
							.collect(Collectors.toList());
				}
				return lDevice;
			}
		});
	}

	private void putDeviceFilterTab(Map<String, AbstractPanelReportFilter> outputMap, ActionListener listener, FilterType filter) {
		// Devices Filter
		outputMap.put(filter.toString(), new PanelReportFilterDevices(filter.getFilterKey(), listener) {
			@Override
			public List<Device> getAllowedDevices() {
				// The Devices tab is narrowed by groups and types but never by its own selection.
				List<Device> lDevice = Shared.model.modelDevices.getDevicesList();
				if (!lAllowedGroups.isEmpty()) {
					lDevice = lDevice.stream().filter(d -> lAllowedGroups.contains(d.getGroup()))
							.collect(Collectors.toList());
				}
				if (!lAllowedTypes.isEmpty()) {
					lDevice = lDevice.stream().filter(d -> lAllowedTypes.contains(d.getClassName()))
							.collect(Collectors.toList());
				}
				return lDevice;
			}
		});
	}

	private void putTypeFilterTab(Map<String, AbstractPanelReportFilter> outputMap, ActionListener listener, FilterType filter) {
		// Types filter
		outputMap.put(filter.toString(), new PanelReportFilterTypes(filter.getFilterKey(), listener) {
			@Override
			public List<Device> getAllowedDevices() {
				// The Types tab is narrowed only by the Groups selection.
				List<Device> lDevice = Shared.model.modelDevices.getDevicesListRead();
				if (!lAllowedGroups.isEmpty()) {
					lDevice = lDevice.stream().filter(d -> lAllowedGroups.contains(d.getGroup()))
							.collect(Collectors.toList());
				}
				return lDevice;
			}
		});
	}

	private void putGroupFilterTab(Map<String, AbstractPanelReportFilter> outputMap, ActionListener listener, FilterType filter) {
		// Group Filter
		outputMap.put(filter.toString(), new PanelReportFilterGroups(filter.getFilterKey(), listener) {
			@Override
			public List<Device> getAllowedDevices() {
				// The Groups tab is narrowed only by the Types selection.
				List<Device> lDevice = Shared.model.modelDevices.getDevicesListRead();
				if (!lAllowedTypes.isEmpty()) {
					lDevice = lDevice.stream().filter(d -> lAllowedTypes.contains(d.getClassName()))
							.collect(Collectors.toList());
				}
				return lDevice;
			}
		});
	}

	private String getSelectedReportType() {
		// The combo only holds ReportType values, set through setReportTypes.
		return ((ReportType) getReportTypeComboBox().getSelectedItem()).getReportValue();
	}

	private ActionListener getFilterCallbackListener() {
		return evt -> {
			// Every command ends in reload(); "clearFilters" first empties the selected table of
			// every panel, and "reload" falls straight through.
			switch (evt.getActionCommand()) {
				case "clearFilters":
					mapPanelFilters.values().forEach(filter -> filter.runnableClearSelectionTable.run());
					break;
			}
			reload();
		};
	}
	
	private FlatCheckBox getCheckboxActiveAlarms() {
		return ((FlatCheckBox) this.tableFilter.getComponentValue(Shared.getMessage("Active alarms")));
	}
	
	private FlatCheckBox getCheckboxInactiveAlarms() {
		return ((FlatCheckBox) this.tableFilter.getComponentValue(Shared.getMessage("Inactive alarms")));
	}
	
	private void setCheckBoxListeners() {
		FlatCheckBox cboxActiveAlarms = getCheckboxActiveAlarms();
		FlatCheckBox cboxInactiveAlarms = getCheckboxInactiveAlarms();
		
		cboxActiveAlarms.addChangeListener(chEvent -> {
			// Keeps at least one box ticked: with Active on and Inactive off, unticking Active
			// ticks Inactive again, and the listener below does the same the other way round.
			if(!cboxInactiveAlarms.isSelected() && !cboxActiveAlarms.isSelected()) {
				cboxInactiveAlarms.setSelected(true);
			}			
		});
		
		cboxInactiveAlarms.addChangeListener(chEvent -> {
			if(!cboxActiveAlarms.isSelected() && !cboxInactiveAlarms.isSelected()) {
				cboxActiveAlarms.setSelected(true);
			}			
		});
	}
	
	/* ALARM */
	
	@Override
	public void reload() {
		// addAll appends, so without this clear the selections would pile up across reloads.
		clearListFilters();
		// Each tab's parameters are ";"-joined values, split back and mapped to model values, e.g.
		// "A;B" gives [A, B]. The lists are filled before the panels reload so getAllowedDevices
		// sees the current choice.
		mapPanelFilters.get(FilterType.GROUPS.toString()).getFilterParametersSupllier().
			ifPresent(reportFilter -> 
				lAllowedGroups.addAll(Arrays.asList(reportFilter.filterParameters.split(";")).stream().
					map(AbstractPanelReportFilter::getReverseTranslation).
					collect(Collectors.toList())));
		
		mapPanelFilters.get(FilterType.TYPES.toString()).getFilterParametersSupllier().
			ifPresent(reportFilter -> 
				lAllowedTypes.addAll(Arrays.asList(reportFilter.filterParameters.split(";")).stream().
					map(AbstractPanelReportFilter::getReverseTranslation).
					collect(Collectors.toList())));
		
		mapPanelFilters.get(FilterType.DEVICES.toString()).getFilterParametersSupllier().
			ifPresent(reportFilter -> 
				lAllowedDevices.addAll(Arrays.asList(reportFilter.filterParameters.split(";")).stream().
					map(AbstractPanelReportFilter::getReverseTranslation).
					collect(Collectors.toList())));

		// Every panel reloads; the panel that fired the change has locked itself, so it only
		// updates its tab title.
		mapPanelFilters.values().forEach(AbstractPanelReportFilter::reload);
	}
	
	private void clearListFilters() {
		lAllowedGroups.clear();
		lAllowedTypes.clear();
		lAllowedDevices.clear();
	}

	/* interface */

	@Override
	public void grants() {
	}

	@Override
	public void help() {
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

	/* report */
	
	@Override
	public void getData() {
		super.getData();
		
		// The report parameters are appended to lparams after the base getData and before the
		// report is requested.
		fillReportParameters();

		// The report is requested for a User named with the translated "Alarms" label, not for a
		// device.
		selectedDevice = new User(Shared.getMessage("Alarms"));
		
		super.getReport(selectedDevice, lparams);
	}

	private void fillReportParameters() {
		lparams.add(new InteropParameter("report", getSelectedReportType()));
		lparams.add(new InteropParameter("active", String.valueOf(getCheckboxActiveAlarms().isSelected())));
		lparams.add(new InteropParameter("inactive", String.valueOf(getCheckboxInactiveAlarms().isSelected())));
		
		// Each tab with a non-empty selection adds one parameter named by its key, e.g. "group" =
		// "A;B"; empty tabs add nothing.
		mapPanelFilters.values().forEach(filter -> filter.getFilterParametersSupllier().ifPresent(value -> lparams.add(new InteropParameter(value.filterKey, value.filterParameters))));
	}
	
	@Override
	public void validateParameters() {
		super.validateParameters();
	}
}
