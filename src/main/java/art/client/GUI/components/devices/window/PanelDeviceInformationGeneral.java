/*
 * Form that shows a device's general information as twelve text rows, a symbol combo box and a
 * description area, all filled from a DeviceInformation by reload. setField binds each row to a
 * named field of the information object, and the symbol combo writes the chosen symbol back into
 * the information directly. Fields start read-only; edit switches the table and description
 * between read-only and editable and then reloads. When reload fails, clear blanks every value.
 */
package art.client.GUI.components.devices.window;

import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatScrollPane;
import art.library.gui.flat.FlatTableInput;
import art.library.gui.flat.FlatTextAreaScrollable;
import art.library.gui.flat.FlatTitle;
import art.library.gui.flat.combobox.FlatComboBox;
import art.library.model.devices.DeviceInformation;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PanelDeviceInformationGeneral extends FlatPanel {
	/**
	 * Device class used to look up the symbol-name map that fills the Symbol combo.
	 */
	private String deviceClassName = "";
	private DeviceInformation information = null;	
	private FlatTableInput tableGeneral;	
	private FlatTextAreaScrollable textAreaDescription = null;
	/**
	 * Label of the table's first title row, passed through Shared.getMessage in initialise.
	 */
	private String firstTitle;
	private FlatPanel panelGeneralAndService;
	private FlatPanel panelDescription;
	/**
	 * Formats latitude and longitude with at most four fraction digits in the default locale, e.g.
	 * 40.4167754 becomes "40.4168" (the separator depends on the locale).
	 */
	private DecimalFormat df;
	
	
	/**
	 * Uses "General" as the first title; the other constructor takes the title as given. Both must
	 * run initialise before reload, since reload uses the table, text area and formatter.
	 */
	public PanelDeviceInformationGeneral(DeviceInformation deviceInformation, String deviceClassName) {
		this.deviceClassName = deviceClassName;
		this.information = deviceInformation;
		this.firstTitle = "General";
		initialise();
		reload(information);
	}
	
	public PanelDeviceInformationGeneral(DeviceInformation deviceInformation, String deviceClassName, String firstTitle) {
		this.deviceClassName = deviceClassName;
		this.information = deviceInformation;
		this.firstTitle = firstTitle;
		initialise();
		reload(information);
	}	
	
	public void timer() {
	}
	
	public void edit(boolean value) {
		textAreaDescription.setEditable(value);
		tableGeneral.setEditable(value);
		tableGeneral.setEditable(value);
		reload(information);
	}
	
	/**
	 * Rows are bound to the information's field names first, then filled with the values when
	 * information is not null.
	 */
	public void reload(DeviceInformation information) {
		try {
			this.information = information;
			tableGeneral.setField(Shared.getMessage("Number"), information, "number");
			tableGeneral.setField(Shared.getMessage("Name"), information, "name");
			tableGeneral.setField(Shared.getMessage("Group"), information, "group");
			tableGeneral.setField(Shared.getMessage("Location"), information, "location");
			tableGeneral.setField(Shared.getMessage("Direction"), information, "direction");
			tableGeneral.setField(Shared.getMessage("Municipality"), information, "municipality");
			tableGeneral.setField(Shared.getMessage("Road"), information, "road");
			tableGeneral.setField(Shared.getMessage("Kilometric point"), information, "kilometricPoint");
			tableGeneral.setField(Shared.getMessage("Latitude"), information, "latitude");
			tableGeneral.setField(Shared.getMessage("Longitude"), information, "longitude");
			tableGeneral.setField(Shared.getMessage("Owner"), information, "owner");
			tableGeneral.setField(Shared.getMessage("Maintainer"), information, "maintainer");			
			textAreaDescription.setField(information, "description");
			
			if (information != null) {			
				tableGeneral.setValue(Shared.getMessage("Number"), information.number);
				tableGeneral.setValue(Shared.getMessage("Name"), information.name);
				tableGeneral.setValue(Shared.getMessage("Group"), information.group);
				tableGeneral.setValue(Shared.getMessage("Location"), information.location);
				tableGeneral.setValue(Shared.getMessage("Direction"), information.direction);
				tableGeneral.setValue(Shared.getMessage("Municipality"), information.municipality);
				tableGeneral.setValue(Shared.getMessage("Road"), information.road);
				tableGeneral.setValue(Shared.getMessage("Kilometric point"), information.kilometricPoint);
				tableGeneral.setValue(Shared.getMessage("Latitude"), df.format(information.latitude));
				tableGeneral.setValue(Shared.getMessage("Longitude"), df.format(information.longitude));
				tableGeneral.setValue(Shared.getMessage("Owner"), information.owner);
				tableGeneral.setValue(Shared.getMessage("Maintainer"), information.maintainer);
				// The combo's items are refreshed on each reload from the map's keys, the names
				// shown to the user.
				Map<String, String> msymbolName = Shared.model.modelDevices.getSymbolsNamesMap(deviceClassName);
				FlatComboBox comboBoxSymbols	 = (FlatComboBox) tableGeneral.getComponentValue(Shared.getMessage("Symbol"));
				comboBoxSymbols.setItems(msymbolName.keySet().toArray());
				// Selects the entry by the message text of the stored symbol, so a match exists
				// only when that text equals one of the map's keys.
				tableGeneral.setValue(Shared.getMessage("Symbol"), Shared.getMessage(information.symbol));
			}
			textAreaDescription.setText(information.description);
		} catch (Exception exception) {
			// Any exception raised in this block, from binding or from reading the information,
			// ends here and blanks every field.
			clear();
		}
		repaint();
	}
	
	private void initialise() {
		this.df = new DecimalFormat();
        df.setMaximumFractionDigits(4);			
		FlatPanel container = new FlatPanel();
		panelGeneralAndService = new FlatPanel();
		tableGeneral = new FlatTableInput(200);
		// Title row is 26 pixels high and every input row 22.
		tableGeneral.addTitle(Shared.getMessage(firstTitle), 26);
		tableGeneral.addTextField(Shared.getMessage("Number"), 22);
		tableGeneral.addTextField(Shared.getMessage("Name"), 22);
		tableGeneral.addTextField(Shared.getMessage("Group"), 22);
		tableGeneral.addTextField(Shared.getMessage("Location"), 22);
		tableGeneral.addTextField(Shared.getMessage("Direction"), 22);
		tableGeneral.addTextField(Shared.getMessage("Municipality"), 22);
		tableGeneral.addTextField(Shared.getMessage("Road"), 22);
		tableGeneral.addTextField(Shared.getMessage("Kilometric point"), 22);
		tableGeneral.addTextField(Shared.getMessage("Latitude"), 22);
		tableGeneral.addTextField(Shared.getMessage("Longitude"), 22);
		tableGeneral.addTextField(Shared.getMessage("Owner"), 22);
		tableGeneral.addTextField(Shared.getMessage("Maintainer"), 22);
		// Keys are the names shown in the combo; values are the symbols stored in the information.
		Map<String, String> msymbolName = Shared.model.modelDevices.getSymbolsNamesMap(deviceClassName);
		tableGeneral.addComboBox(Shared.getMessage("Symbol"), msymbolName.keySet().toArray(), 22);
		FlatComboBox comboBoxSymbols = (FlatComboBox) tableGeneral.getComponentValue(Shared.getMessage("Symbol"));
		// The listener reads the information field at event time, so it always writes into the
		// object loaded most recently. It maps the item through the map built here, and it runs
		// for both deselection and selection events.
		comboBoxSymbols.addItemListener(e -> information.symbol = msymbolName.get(e.getItem()));
		// Read-only until edit(true) is called.
		tableGeneral.setEditable(false);
		tableGeneral.revalidate();
		
		panelGeneralAndService.setLayout(new BorderLayout());
		panelGeneralAndService.add(tableGeneral.getScrollPane(), BorderLayout.CENTER);
		panelGeneralAndService.setRaisedBorder(0, 0, 1, 0);
		
		panelDescription = new FlatPanel();
		textAreaDescription = new FlatTextAreaScrollable();
		textAreaDescription.setEditable(false);
		panelDescription.setLayout(new BorderLayout());							
		panelDescription.add(new FlatTitle(Shared.getMessage("Description"), 26), BorderLayout.NORTH);
		panelDescription.add(textAreaDescription, BorderLayout.CENTER);
	
		container.setLayout(new BorderLayout());
		container.add(panelGeneralAndService, BorderLayout.NORTH);
		container.add(panelDescription, BorderLayout.CENTER);
		// Preferred height is the table's height plus 90 pixels, which leaves room for the
		// 26-pixel description title and some of the text area.
		container.setPreferredSize(new Dimension(0, tableGeneral.getDimensionHeight() + 90));
		
		FlatScrollPane scroll = new FlatScrollPane(container);
		scroll.setHorizontalScrollBarPolicy(javax.swing.JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		scroll.setVerticalScrollBarPolicy(javax.swing.JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);		
		// With wheel scrolling off on the inner table, wheel events pass to the outer scroll pane,
		// so the whole form scrolls as one.
		tableGeneral.getScrollPane().setWheelScrollingEnabled(false);
		setLayout(new BorderLayout());
		add(scroll);
	}
	
	private void clear() {
		tableGeneral.setValue(Shared.getMessage("Number"), "");
		tableGeneral.setValue(Shared.getMessage("Name"), "");
		tableGeneral.setValue(Shared.getMessage("Group"), "");
		tableGeneral.setValue(Shared.getMessage("Location"), "");
		tableGeneral.setValue(Shared.getMessage("Direction"), "");
		tableGeneral.setValue(Shared.getMessage("Municipality"), "");
		tableGeneral.setValue(Shared.getMessage("Road"), "");
		tableGeneral.setValue(Shared.getMessage("Kilometric point"), "");
		tableGeneral.setValue(Shared.getMessage("Latitude"), "");
		tableGeneral.setValue(Shared.getMessage("Longitude"), "");
		tableGeneral.setValue(Shared.getMessage("Owner"), "");
		tableGeneral.setValue(Shared.getMessage("Maintainer"), "");
		tableGeneral.setValue(Shared.getMessage("Symbol"), "");
		// Also blanks service rows that this table does not add here.
		tableGeneral.setValue(Shared.getMessage("Service name"), "");
		tableGeneral.setValue(Shared.getMessage("Internal address"), "");
		tableGeneral.setValue(Shared.getMessage("Internal port"), "");
		tableGeneral.setValue(Shared.getMessage("External address"), "");
		tableGeneral.setValue(Shared.getMessage("External port"), "");
		List<String> lserverName = new ArrayList<String>();
		FlatComboBox comboBoxServer = (FlatComboBox) tableGeneral.getComponentValue(Shared.getMessage("Service name"));
		// Guard needed because this table has no Service name row of its own, so the lookup may
		// return null.
		if (comboBoxServer != null) {
			comboBoxServer.setItems(lserverName.toArray());
			comboBoxServer.setSelectedItem("");
		}
		tableGeneral.setValue(Shared.getMessage("Service name"), "");
		textAreaDescription.setText("");
	}
	
	public FlatTableInput getGeneralInformationTable() {
		return tableGeneral;
	}	
	
	/**
	 * Returns the same table as getGeneralInformationTable.
	 */
	public FlatTableInput getServiceInformationTable() {
		return tableGeneral;
	}
	
	public int getTableDimensionHeight() {
		return tableGeneral.getDimensionHeight();
	}
}
