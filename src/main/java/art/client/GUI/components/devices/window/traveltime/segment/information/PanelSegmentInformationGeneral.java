/*
 * Lays out a segment's general information in a horizontal split. The left side holds the shared
 * device information panel; the right side is a tabbed pane with a General tab (detailed fields,
 * thresholds and a service-level table) and a Nodes tab holding one field table per node.
 * initialise builds each component once with fixed labels; reload then writes values into them and
 * rebuilds the node tabs, so it must run after initialise. edit stores the editing flag, changes
 * the editable state of the tables and reloads the stored values.
 */
package art.client.GUI.components.devices.window.traveltime.segment.information;

import art.client.GUI.components.devices.window.PanelDeviceInformationGeneral;
import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatSplitPane;
import art.library.gui.flat.FlatTabbedPane;
import art.library.gui.flat.FlatTableInput;
import art.library.gui.flat.FlatTitle;
import art.library.gui.flat.table.FlatTable;
import art.library.gui.flat.table.Model.TableDataColumn;
import art.library.model.devices.traveltime.segment.Segment;
import art.library.model.devices.traveltime.segment.SegmentConfiguration;
import art.library.model.devices.traveltime.segment.SegmentInformation;
import art.library.model.devices.traveltime.segment.information.SegmentInformationNode;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JSplitPane;
import javax.swing.ListSelectionModel;

public class PanelSegmentInformationGeneral extends FlatPanel {

	/**
	 * Replaced on each reload; a null argument becomes an empty SegmentInformation, so the tables
	 * always have something to show.
	 */
	private SegmentInformation					information				= null;
	private SegmentConfiguration				configuracion			= null;

	private FlatSplitPane						flatSplitPane			= null;

	private FlatTabbedPane						tabbedPaneInformation	= null;
	private FlatTableInput						tableDetailed			= null;
	private PanelDeviceInformationGeneral		panelDeviceInformationGeneral	= null;

	private FlatTableInput						tableNodeStart			= null;
	private FlatTableInput						tableNodeEnd			= null;

	private boolean								editing					= false;
	private boolean								selected				= false;

	/**
	 * Row heights are read from the shared GUI model once, when the panel is built.
	 */
	private final int							TABLE_FIELD_HEIGTH		= Shared.model.modelGui.TABLE_FIELD_HEIGTH;
	private final int							TABLE_TITLE_HEIGTH		= Shared.model.modelGui.TABLE_TITLE_HEIGTH;

	private FlatTable								tableServiceLevels;

	/**
	 * Holds one tab per node. reload clears and refills it each time.
	 */
	private FlatTabbedPane							tabbedPaneNodes;

	/**
	 * Holds the detailed table and the service-level table. Its preferred height is recomputed on
	 * every reload.
	 */
	private FlatPanel								panelTop;

	public PanelSegmentInformationGeneral(Segment segment) {
		information = segment.getDeviceInformation();
		configuracion = segment.getDeviceConfiguration();
		// initialise must come first, because reload writes into the tables it creates.
		initialise();
		reload(information, configuracion);
	}

	public void edit(boolean value) {
		editing = value;
		panelDeviceInformationGeneral.edit(editing);
		tableDetailed.setEditable(value);
		// After the editable state changes, reload writes the stored information back into the
		// tables.
		reload(information, configuracion);
	}

	public void reload(SegmentInformation segmentInformation, SegmentConfiguration segmentConfiguration) {
		information = segmentInformation;
		if (information == null) {
			// Using an empty object lets the rest of reload run without null checks on information
			// itself.
			information = new SegmentInformation();
		}
		panelDeviceInformationGeneral.reload(information);

		// information.type is used as a position in the type list built in initialise, so 0
		// selects "None" and 1 selects "Inrix".
		tableDetailed.setValueIndex(Shared.getMessage("Type"), information.type);
		tableDetailed.setValue(Shared.getMessage("Length"), information.length);
		tableDetailed.setValue(Shared.getMessage("Period"), information.period);
		tableDetailed.setValue(Shared.getMessage("Base travel time"), information.baseTravelTime);
		tableDetailed.setValue(Shared.getMessage("Warning threshold (activation)"), information.percentageWarningThresholdActivation);
		tableDetailed.setValue(Shared.getMessage("Warning threshold (deactivation)"), information.percentageWarningThresholdDeactivation);
		tableDetailed.setValue(Shared.getMessage("Alarm threshold (activation)"), information.percentageAlarmThresholdActivation);
		tableDetailed.setValue(Shared.getMessage("Alarm threshold (deactivation)"), information.percentageAlarmThresholdDeactivation);

		// Clearing first keeps repeated reloads from piling up duplicate node tabs. Each reload
		// builds new tables.
		tabbedPaneNodes.removeAll();

		if (information.nodes != null && !information.nodes.isEmpty()) {
			
			for(SegmentInformationNode node : information.nodes){ 				
				FlatTableInput tableNode = getNodeTable(node.name);
				fillNodeTable( tableNode, node);
				// The tab title falls back to the localised "Unknown" for an unnamed node. The tab
				// holds the table's scroll pane rather than the bare table.
				tabbedPaneNodes.addTab(node.name != null ? node.name : Shared.getMessage("Unknown") , tableNode.getScrollPane());
			}
			
		}
		// Height 200 when there is at least one node tab and 0 when there is none, which collapses
		// the empty pane.
		tabbedPaneNodes.setPreferredSize(new Dimension(0,tabbedPaneNodes.getTabCount()>0?200:0));
		// The height is the detailed table's height, plus the node pane's height, plus 1. For
		// example, a 250-pixel table with nodes gives 451, and without nodes gives 251.
		panelTop.setPreferredSize(new Dimension(0,tableDetailed.getDimensionHeight()+tabbedPaneNodes.getPreferredSize().height+1));
		tabbedPaneNodes.revalidate();
		tabbedPaneNodes.repaint();
		// A null level list leaves whatever rows the service-level table already showed.
		if (information.levels != null) {
			tableServiceLevels.tableData.setData(information.levels.toArray());
		}
	}

	private void initialise() {
		try {

			flatSplitPane = new FlatSplitPane();

			FlatPanel panelGeneral = new FlatPanel();
			panelDeviceInformationGeneral = new PanelDeviceInformationGeneral(information, Segment.class.getName());
			panelGeneral.setLayout(new BorderLayout());
			panelGeneral.add(panelDeviceInformationGeneral,BorderLayout.CENTER);
			panelGeneral.setRaisedBorder(0, 0, 0, 1);
			// The panel has not been laid out yet, so getWidth() is 0 here. The real split comes
			// from the proportional divider location set below.
			panelGeneral.setPreferredSize(new Dimension(getWidth() / 2, 0));

			tabbedPaneInformation = new FlatTabbedPane();

			panelTop = new FlatPanel();
			
			FlatPanel panelDetailed = new FlatPanel();
			tableDetailed = new FlatTableInput(300);
			// The order of this list defines the indexes that reload passes to setValueIndex.
			List<String> typeSegment = new ArrayList<String>();
			typeSegment.add(Shared.getMessage("None"));
			typeSegment.add(Shared.getMessage("Inrix"));
						
			// Rows are looked up later by their localised label in setValue and
			// setMeasurementUnits, so a label must match exactly wherever it is used.
			tableDetailed.addTitle(Shared.getMessage("Detailed information"), TABLE_TITLE_HEIGTH);
			tableDetailed.addComboBox(Shared.getMessage("Type"), typeSegment);		
			// Each numeric field starts at 0 until reload fills it.
			tableDetailed.addNumericTextField(Shared.getMessage("Length"), 0d, 0d, TABLE_FIELD_HEIGTH);
			tableDetailed.addNumericTextField(Shared.getMessage("Period"), 0d, 0d, TABLE_FIELD_HEIGTH);
			tableDetailed.addNumericTextField(Shared.getMessage("Base travel time"), 0d, 0d, TABLE_FIELD_HEIGTH);
			tableDetailed.addTitle(Shared.getMessage("Thresholds"), TABLE_TITLE_HEIGTH);
			tableDetailed.addNumericTextField(Shared.getMessage("Warning threshold (activation)"), 0d, 0d, TABLE_FIELD_HEIGTH);
			tableDetailed.addNumericTextField(Shared.getMessage("Warning threshold (deactivation)"), 0d, 0d, TABLE_FIELD_HEIGTH);
			tableDetailed.addNumericTextField(Shared.getMessage("Alarm threshold (activation)"), 0d, 0d, TABLE_FIELD_HEIGTH);
			tableDetailed.addNumericTextField(Shared.getMessage("Alarm threshold (deactivation)"), 0d, 0d, TABLE_FIELD_HEIGTH);

			// Units are attached to rows by label, so each call here must use the same message key
			// as the matching addNumericTextField.
			tableDetailed.setMeasurementUnits(Shared.getMessage("Length"), Shared.getMessage("meters"), 100, 0);
			tableDetailed.setMeasurementUnits(Shared.getMessage("Period"), Shared.getMessage("minutes"), 100, 0);
			tableDetailed.setMeasurementUnits(Shared.getMessage("Base travel time"), Shared.getMessage("seconds"), 100, 0);
			tableDetailed.setMeasurementUnits(Shared.getMessage("Warning threshold (activation)"), Shared.getMessage("%"), 100, 0);
			tableDetailed.setMeasurementUnits(Shared.getMessage("Warning threshold (deactivation)"), Shared.getMessage("%"), 100, 0);
			tableDetailed.setMeasurementUnits(Shared.getMessage("Alarm threshold (activation)"), Shared.getMessage("%"), 100, 0);
			tableDetailed.setMeasurementUnits(Shared.getMessage("Alarm threshold (deactivation)"), Shared.getMessage("%"), 100, 0);
			
			// The table stays read-only until edit(true) makes it editable.
			tableDetailed.setEditable(false);
			tableDetailed.revalidate();
			
			panelDetailed.setLayout(new BorderLayout());
			panelDetailed.setRaisedBorder(0, 0, 1, 0);
			panelDetailed.add(tableDetailed.getScrollPane(), BorderLayout.CENTER);
			
			tabbedPaneNodes = new FlatTabbedPane();
			tabbedPaneNodes.allowTitleChange(false);
			tabbedPaneNodes.setBackground(getBackground());
			tabbedPaneNodes.setOpaque(true);

			panelTop.setLayout(new BorderLayout());
			panelTop.setRaisedBorder(0, 0, 1, 0);
			panelTop.add(panelDetailed, BorderLayout.NORTH);
			
			FlatPanel panelTable = new FlatPanel();
			FlatTitle panelTitle = new FlatTitle(Shared.getMessage("Service levels"), TABLE_TITLE_HEIGTH);	
			tableServiceLevels = new FlatTable();
			// The columns bind by property name to the level, levelName, percentage and color of
			// each element of information.levels.
			tableServiceLevels.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Level"), "level",.13f, false, true, 2));
			tableServiceLevels.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Level name"), "levelName", .13f, false, true, 2));
			tableServiceLevels.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Percentage"), "percentage",.13f, false, true, 2));
			tableServiceLevels.tableData.addTableColumn(TableDataColumn.newTableDataColumnButtonColor(Shared.getMessage("Color"), "color", .13f, false, true, 2));
			tableServiceLevels.initialise();
			// The sort column is named by its localised header, so it must match the "Level"
			// column title above.
			tableServiceLevels.tableData.properties.sortNameColumn = Shared.getMessage("Level");
			tableServiceLevels.tableData.properties.sortAscendent = true;
			tableServiceLevels.table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			tableServiceLevels.setMinimumSize(new Dimension(0,0));
			// Both the editable flag and editing permission are switched off, so the service-level
			// table is display only.
			tableServiceLevels.setEditable(false);
			
			tableServiceLevels.allowEditing(false);
			panelTable.setLayout(new BorderLayout());
			panelTable.setRaisedBorder(1, 0, 0, 0);
			
			panelTable.add(panelTitle,BorderLayout.NORTH);
			panelTable.add(tableServiceLevels,BorderLayout.CENTER);
			
			panelTop.add(panelTable,BorderLayout.CENTER);
			
			tabbedPaneInformation.allowTitleChange(false);
			tabbedPaneInformation.addTab(Shared.getMessage("General"), panelTop);
			tabbedPaneInformation.addTab(Shared.getMessage("Nodes"), tabbedPaneNodes);
			// As above, the width is 0 at this point; the split pane's divider decides the actual
			// sizes.
			tabbedPaneInformation.setPreferredSize(new Dimension(getWidth() / 2, 0));

			flatSplitPane.setOrientation(JSplitPane.HORIZONTAL_SPLIT);
			flatSplitPane.setOneTouchExpandable();
			flatSplitPane.changeDividerSize(16);
			flatSplitPane.setLeftComponent(panelGeneral);
			flatSplitPane.setRightComponent(tabbedPaneInformation);
			// A proportional location only takes effect once the split pane has a real size; the
			// resize listener below reapplies it.
			flatSplitPane.setDividerLocation(0.5);

			// Keep the split centered whenever the panel is resized
			addComponentListener(new ComponentAdapter() {
				@Override
				public void componentResized(ComponentEvent e) {
					if (flatSplitPane != null) {
						flatSplitPane.setDividerLocation(0.5);
					}
				}
			});

			setLayout(new BorderLayout());
			add(flatSplitPane, BorderLayout.CENTER);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Null strings are shown as empty text, and numbers are written unchanged. If any setValue
	 * throws, the remaining rows are left unfilled and no error is reported.
	 */
	private void fillNodeTable(FlatTableInput tableInput, SegmentInformationNode node) {
	
		try{
			if(tableInput != null && node != null){
				tableInput.setValue(Shared.getMessage("Identifier"), node.identifier!=null?node.identifier:"");
				tableInput.setValue(Shared.getMessage("Name"), node.name!=null?node.name:"");
				tableInput.setValue(Shared.getMessage("Description"), node.description!=null?node.description:"");
				tableInput.setValue(Shared.getMessage("Longitude"),node.longitude );
				tableInput.setValue(Shared.getMessage("Latitude"), node.latitude);
				tableInput.setValue(Shared.getMessage("Road"), node.road!=null?node.road:"");
				tableInput.setValue(Shared.getMessage("Road kilometer"), node.roadKilometer);
				tableInput.setValue(Shared.getMessage("Road meter"), node.roadMeters);				
			}
		}catch(Exception e){
			
		}
		
	}

	/**
	 * Builds a new, empty table with eight labelled rows. Its labels must match the ones
	 * fillNodeTable writes to, because rows are found by label.
	 */
	private FlatTableInput getNodeTable(String title) {
		
		FlatTableInput tableInput = new FlatTableInput(200);	
		tableInput.addTextField(Shared.getMessage("Identifier"), TABLE_FIELD_HEIGTH);
		tableInput.addTextField(Shared.getMessage("Name"), TABLE_FIELD_HEIGTH);
		tableInput.addTextField(Shared.getMessage("Description"), TABLE_FIELD_HEIGTH);
		tableInput.addNumericTextField(Shared.getMessage("Longitude"), 0d, 0d, TABLE_FIELD_HEIGTH);
		tableInput.addNumericTextField(Shared.getMessage("Latitude"), 0d, 0d, TABLE_FIELD_HEIGTH);
		tableInput.addTextField(Shared.getMessage("Road"), TABLE_FIELD_HEIGTH);
		tableInput.addNumericTextField(Shared.getMessage("Road kilometer"), 0d, 0d, TABLE_FIELD_HEIGTH);
		tableInput.addNumericTextField(Shared.getMessage("Road meter"), 0d, 0d, TABLE_FIELD_HEIGTH);
		
		// Only the road position rows carry units; longitude and latitude are shown without any.
		tableInput.setMeasurementUnits(Shared.getMessage("Road kilometer"), Shared.getMessage("kilometers"), 100, 0);
		tableInput.setMeasurementUnits(Shared.getMessage("Road meter"), Shared.getMessage("meters"), 100, 0);
		
		return tableInput;
		
	}

}
