/*
 * Lists the measurement points of an area in a table on the left of a split pane and opens one
 * meter editor tab for each selected row on the right. Changing the selected rows rebuilds the tab
 * pane. The editor in the visible tab is tracked in panelSelected, which receives the selection
 * and deselection calls forwarded from this panel. While this panel is selected in edit mode, Add
 * and Remove buttons sit in the enclosing FlatWindow's menu; each selection change removes them
 * first and then adds them back. Adding or removing a meter changes the area's measurement point
 * list directly and then reloads the table from that list.
 */
package art.client.GUI.components.devices.window.colors.area.configuration;

import art.client.models.Shared;
import art.library.gui.flat.FlatButton;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatSplitPane;
import art.library.gui.flat.FlatTabbedPane;
import art.library.gui.flat.FlatTableInput;
import art.library.gui.flat.FlatWindow;
import art.library.gui.flat.table.FlatTableListener;
import art.library.gui.flat.table.FlatTableVerticalFilter;
import art.library.gui.flat.table.Model.TableDataColumn;
import art.library.model.devices.colors.area.configuration.AreaConfigurationArea;
import art.library.model.devices.colors.area.configuration.AreaConfigurationMeasurementPoint;
import art.library.utils.resources.Resources;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyEvent;

import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class PanelAreaConfigurationTrafficMeters extends FlatPanel {
	private AreaConfigurationArea areaConfiguration = null;
	private FlatSplitPane splitPane = null;
	private FlatTableVerticalFilter tableMeters = null;
	private FlatPanel panel2 = null;
	private FlatButton buttonAdd = null;
	private FlatButton buttonRemove = null;
	/**
	 * The meter editor in the visible tab, or null when no meter row is selected; it is replaced
	 * whenever the tab or the row selection changes.
	 */
	private PanelAreaConfigurationTrafficMeter panelSelected = null;
	private boolean editing = false;
	private boolean selected = false;
	
	/**
	 * The editing flag is stored by reload rather than here; initialise must run first because
	 * reload fills the table that initialise creates.
	 */
	public PanelAreaConfigurationTrafficMeters(AreaConfigurationArea areaConfiguration, boolean editing) {
		this.areaConfiguration = areaConfiguration;
		
		initialise();
		reload(areaConfiguration, editing);
	}
	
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
	
	/**
	 * The buttons are removed before they are added, so repeated calls leave a single copy; Remove
	 * is offered only while at least one meter row is selected.
	 */
	private void selectionInternal() {
		deselectionInternal();
		
		try {
			//If selected and in configuration mode
			if (selected && editing) {
				// Outside a FlatWindow the root is null or of another type, the cast or the call
				// fails, and the catch skips the remaining steps, including the forwarded
				// selection.
				FlatWindow window = (FlatWindow) SwingUtilities.getRoot(this);
				window.addButtonSeparator();
				window.addButtonMenu(buttonAdd);
				if (tableMeters.getSelectedData().length > 0) {
					window.addButtonMenu(buttonRemove);
				}
			}
			// Runs whenever the try gets this far, even when this panel is not selected or not in
			// edit mode.
			panelSelected.selection();
		} catch (Exception e) {}
	}
	
	/**
	 * If the window lookup fails, the catch also skips deselecting the current meter editor.
	 */
	private void deselectionInternal() {
		try {
			FlatWindow window = (FlatWindow) SwingUtilities.getRoot(this);
			window.removeComponentMenu(buttonAdd);
			window.removeComponentMenu(buttonRemove);
			panelSelected.deselection();
		} catch (Exception e) {}
	}
	
	/**
	 * Replaces the table rows with the area's current measurement points; it runs after every add
	 * and remove so the table follows the list.
	 */
	public void reload(AreaConfigurationArea areaConfiguration, boolean editing) {
		this.areaConfiguration = areaConfiguration;
		this.editing = editing;
		
		// Buttons and the current tab are released before the rows change and restored afterwards.
		deselectionInternal();
		
		try {
			tableMeters.table.clearSelection();
			tableMeters.tableData.setData(areaConfiguration.lmeasurementPoint.toArray());
		} catch (Exception e) {
		}
		
		selectionInternal();
		
		revalidate();
		repaint();
	}
	
	private void initialise() {
		try {
			buttonAdd = new FlatButton(Shared.getMessage("&Add meter"));
			buttonAdd.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/002-music.png"));
			// The preferred width is the label's rendered string width, and the zero height leaves
			// the height to the layout.
			buttonAdd.setPreferredSize(new Dimension(buttonAdd.getStringWidth(), 0));
			buttonAdd.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent evt) {
					addMeter();
				}
			});
			
			buttonRemove = new FlatButton(Shared.getMessage("&Remove meter"));
			buttonRemove.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/003-music.png"));
			buttonRemove.setPreferredSize(new Dimension(buttonRemove.getStringWidth(), 0));
			buttonRemove.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent evt) {
					removeMeter();
				}
			});
			
			splitPane = new FlatSplitPane();
			
			FlatPanel panelMeters = new FlatPanel();
			tableMeters = new FlatTableVerticalFilter("Table meters");
			
			tableMeters.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Group"), "group", 0.3f, false, true, 2));
			// Meters are sorted by this identifier column in ascending order.
			tableMeters.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Meter"), "identifier", 0.2f, false, true, 0));
			tableMeters.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Name"), "name", 0.5f, false, true, 2));
			tableMeters.initialise();
			
			tableMeters.tableData.properties.sortNameColumn = Shared.getMessage("Meter");
			tableMeters.tableData.properties.sortAscendent = true;
			// Several meters can be selected at once; each one gets its own tab, and Remove
			// deletes all of them.
			tableMeters.table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
			tableMeters.addFlatTableListener(new MeterTableListener());
			
			tableMeters.setMinimumSize(new Dimension(0, 0));
			tableMeters.setEditable(true);
			tableMeters.allowEditing(false);
			
			panelMeters.setLayout(new BorderLayout());
			panelMeters.add(tableMeters, BorderLayout.CENTER);
			panelMeters.add(getPanelTitle(Shared.getMessage("Meters")), BorderLayout.NORTH);
			panelMeters.setMinimumSize(new Dimension(0, 0));
			// The 640 preferred width matches the divider location that is reapplied on each
			// resize.
			panelMeters.setPreferredSize(new Dimension(640, 0));
			
			panel2 = new FlatPanel();
			panel2.setLayout(new BorderLayout());
			panel2.setMinimumSize(new Dimension(0, 0));
			panel2.setPreferredSize(new Dimension(0, 0));
			
			panel2.setLayout(new BorderLayout());
			panel2.setDoubleBuffered(true);
			
			splitPane.setOrientation(FlatSplitPane.HORIZONTAL_SPLIT);
			splitPane.setOneTouchExpandable();
			splitPane.changeDividerSize(16);
			splitPane.setLeftComponent(panelMeters);
			splitPane.setRightComponent(panel2);
			
			// Every resize puts the divider back at 640 pixels, so a divider moved by hand resets
			// whenever the panel changes size.
			addComponentListener(new ComponentAdapter() {
				public void componentResized(ComponentEvent e) {
					if (splitPane != null) {
						splitPane.setDividerLocation(640);
					}
				}
			});
			
			setLayout(new BorderLayout());
			add(splitPane, BorderLayout.CENTER);
		} catch (Exception e) {
		}
	}
	
	private void addMeter() {
		try {
			// Every new meter gets the localized word for Meter as its identifier, so several
			// added meters share the same identifier until they are renamed.
			AreaConfigurationMeasurementPoint areaConfigurationMeasurementPoint = new AreaConfigurationMeasurementPoint();
			areaConfigurationMeasurementPoint.identifier = Shared.getMessage("Meter");
			// The meter is appended to the area's own list, and reload then rebuilds the table
			// from that list.
			areaConfiguration.lmeasurementPoint.add(areaConfigurationMeasurementPoint);
			
			reload(areaConfiguration, editing);
		} catch (Exception e) {
		}
	}
	
	public void removeMeter() {
		try {
			// List.remove drops the first element equal to each selected row; reload below runs
			// even if the loop throws.
			for (Object object: tableMeters.getSelectedData()) {
				areaConfiguration.lmeasurementPoint.remove(object);
			}
		} catch (Exception e) {
		}
		
		reload(areaConfiguration, editing);
	}
	
	/**
	 * The same heading strip as in the detector panel: a one-row input table plus one pixel of
	 * height.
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
	
	private class MeterTableListener extends FlatTableListener {
		public void selection(Object[] objects) {
			// Deselection comes first, so the outgoing tab and the menu buttons are released
			// before panelSelected is replaced.
			PanelAreaConfigurationTrafficMeters.this.deselectionInternal();
			try {
				FlatTabbedPane tabbedPane = new FlatTabbedPane();
				tabbedPane.setDoubleBuffered(true);
				tabbedPane.allowTitleChange(false);
				
				//Create a tab for all the selected objects
				for (Object object: objects) {
					AreaConfigurationMeasurementPoint measurementPoint = (AreaConfigurationMeasurementPoint) object;
					// Each editor receives the meter table and the new tab pane, along with the
					// current editing and selected flags.
					PanelAreaConfigurationTrafficMeter panelMeter = new PanelAreaConfigurationTrafficMeter(areaConfiguration, measurementPoint, new Component[]{tableMeters, tabbedPane}, editing, selected);
					tabbedPane.addTab(measurementPoint.identifier,
							panelMeter);
				}
				
				// Registered after the tabs exist, so only later tab switches reach it; it
				// deselects the old editor and selects the new one.
				tabbedPane.addChangeListener(new ChangeListener() {
					public void stateChanged(ChangeEvent e) {
						FlatTabbedPane flatTabbedPane = (FlatTabbedPane) e.getSource();
						//Only if the previous selected panel exists
						if (panelSelected != null) {
							panelSelected.deselection();
						}
						
						panelSelected = (PanelAreaConfigurationTrafficMeter) flatTabbedPane.getComponentAt(tabbedPane.getSelectedIndex());
						
						panelSelected.selection();
					}
				});
				
				//The first tab is the selected one
				panelSelected = (PanelAreaConfigurationTrafficMeter) tabbedPane.getComponentAt(0);
				
				// With no row selected, getComponentAt(0) above throws before this point, and the
				// catch shows only the title.
				panel2.removeAll();
				panel2.add(getPanelTitle(Shared.getMessage("Selected meters")), BorderLayout.NORTH);
				panel2.add(tabbedPane, BorderLayout.CENTER);
				
				panel2.revalidate();
				panel2.repaint();
			} catch (Exception e) {
				//Clear the panel
				panelSelected = null;
				panel2.removeAll();
				panel2.add(getPanelTitle(Shared.getMessage("Selected meters")), BorderLayout.NORTH);
				
				panel2.revalidate();
				panel2.repaint();
			}
			
			// Re-adds the menu buttons, including Remove only if rows remain selected, and selects
			// the new current editor.
			PanelAreaConfigurationTrafficMeters.this.selectionInternal();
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
