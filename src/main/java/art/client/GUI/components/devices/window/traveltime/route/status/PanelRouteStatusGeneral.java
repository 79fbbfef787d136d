/*
 * Shows the general status of a travel-time route as a horizontal split pane. The left side holds
 * the device status panel above the alarms panel, and the right side holds a read-only "Detailed
 * status" table. The constructor builds the layout in initialise and then calls reload, which
 * timer also calls. reload refreshes the child panels and then runs each registered table consumer
 * against the route's current status. Each add...Fields method creates its rows in the shared
 * table and registers a consumer that fills those same rows by label, so rows and consumers stay
 * paired in insertion order.
 */
package art.client.GUI.components.devices.window.traveltime.route.status;

import art.client.GUI.components.devices.window.PanelDeviceStatusGeneral;
import art.client.GUI.components.devices.window.PanelDeviceStatusGeneralAlarms;
import art.client.GUI.components.devices.window.PanelDeviceStatusGeneralSvg;
import art.client.models.Shared;
import art.library.gui.flat.FlatLabel;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatSplitPane;
import art.library.gui.flat.FlatTabbedPane;
import art.library.gui.flat.FlatTableInput;
import art.library.gui.flat.FlatTitle;
import art.library.gui.flat.table.FlatTableVerticalFilter;
import art.library.model.devices.traveltime.route.Route;
import art.library.model.devices.traveltime.route.RouteStatus;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import javax.swing.JSplitPane;

public class PanelRouteStatusGeneral extends FlatPanel {

	// MODEL
	private final Route device;
	/**
	 * Row height for every field of the detail table, read from the shared GUI model once when the
	 * panel is constructed.
	 */
	private final int TABLE_FIELD_HEIGTH = Shared.model.modelGui.TABLE_FIELD_HEIGTH;
	private final int TABLE_TITLE_HEIGTH = Shared.model.modelGui.TABLE_TITLE_HEIGTH;
	
	// GUI
	private static final int COLOR_MAGENTA = (255 << 16) + (0 << 8) + 255;
	/**
	 * Preferred size shared by both halves of the split pane; its width is read from the status
	 * panel during initialise, before this panel is laid out, and its height is 0.
	 */
	private Dimension symmetricalWidthDimension;
	private FlatSplitPane flatSplitPane1 = null;
	
	private PanelDeviceStatusGeneralSvg panelDeviceStatusGeneralSvg;
	private PanelDeviceStatusGeneral panelDeviceStatusGeneral;
	private PanelDeviceStatusGeneralAlarms panelDeviceStatusGeneralAlarms;
	private FlatTableVerticalFilter tablePredictions;
	
	/**
	 * Created in initialise with the configured locale (day/month/year hours:minutes:seconds);
	 * only the current-data consumer uses it, for the measurement timestamp.
	 */
	private SimpleDateFormat dateFormat = null;

	// TABBED PANES
	private FlatTabbedPane tabbedPanePrediction;
	
	// TABLE CONSUMERS
	private final List<Consumer<RouteStatus>> reloadTableConsumers = new ArrayList<Consumer<RouteStatus>>();

	/**
	 * The order matters: initialise must create the children and register the table consumers
	 * before reload can fill them.
	 */
	public PanelRouteStatusGeneral(Route device) {
		this.device = device;
		initialise();
		reload();
	}

	/**
	 * Periodic refresh entry point; it does the same work as a manual reload.
	 */
	public void timer() {
		reload();
	}

	public void edit(boolean value) {
	}

	@Override
	public void selection() {
	}

	@Override
	public void deselection() {
	}

	/**
	 * The child panels share one try, so an exception in one skips the panels after it for this
	 * call, but the tables below still refresh.
	 */
	public void reload() {		
		try {
			// CHILDS
			if (panelDeviceStatusGeneral != null)
				panelDeviceStatusGeneral.reload();
			if (panelDeviceStatusGeneralAlarms != null) 
				panelDeviceStatusGeneralAlarms.reload();
			if (panelDeviceStatusGeneralSvg != null) 
				panelDeviceStatusGeneralSvg.reload();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// TABLES
		reloadTableConsumers.forEach(consumer -> {
			try {
				// The status is fetched again for each consumer, and each consumer has its own
				// try, so one failing table section does not stop the others.
				consumer.accept(device.getDeviceStatus());
			} catch (Exception e) {
				e.printStackTrace();
			}
		});
	}

	/**
	 * Builds the whole component tree; any exception ends the build where it occurs and is
	 * discarded, leaving a partly built panel.
	 */
	private void initialise() {
		try {
			// DATE FORMAT
			dateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Shared.configuration.getLocale());

			// ALARMS
			panelDeviceStatusGeneralAlarms = new PanelDeviceStatusGeneralAlarms(device, true);
			// Initial alarm height taken from its table; panel1's resize listener replaces it.
			panelDeviceStatusGeneralAlarms.setPreferredSize(panelDeviceStatusGeneralAlarms.getTableDimensionWith());

			// SPLIT 1
			flatSplitPane1 = new FlatSplitPane();

			// *****************************************
			// PANEL 1
			// *****************************************

			FlatPanel panel1 = new FlatPanel();
			panelDeviceStatusGeneral = new PanelDeviceStatusGeneral(device);
			panelDeviceStatusGeneralSvg = new PanelDeviceStatusGeneralSvg(device);

			// MIN SIZE
			panel1.setMinimumSize(new Dimension(0, 0));

			// LAYOUT MANAGER
			panel1.setLayout(new BorderLayout());

			// ADD CHILDS TO PANEL
			panel1.add(panelDeviceStatusGeneral, BorderLayout.CENTER);
			panel1.add(panelDeviceStatusGeneralAlarms, BorderLayout.SOUTH);

			// COMPONENT LISTENER
			panel1.addComponentListener(new ComponentAdapter() {
				@Override
				public void componentResized(ComponentEvent e) {
					// Gives the alarms the height left under the status table, at least 150, minus
					// 1. Example: a panel1 height of 600 and a table height of 380 give max(150,
					// 220) - 1 = 219; a height of 400 and a table height of 300 give max(150, 100)
					// - 1 = 149.
					panelDeviceStatusGeneralAlarms.setPreferredSize(new Dimension(0, Math.max(150,
							(panel1.getSize().height - panelDeviceStatusGeneral.getTableDimensionHeight())) - 1));
				}
			});

			// *****************************************
			// PANEL 2
			// *****************************************

			// DIMENSION
			symmetricalWidthDimension = new Dimension(panelDeviceStatusGeneral.getWidth(), 0);

			// PANEL
			FlatPanel panelDetailedStatus = new FlatPanel();

			// TOP
			FlatPanel panelTop = new FlatPanel();
			FlatTitle title = new FlatTitle(Shared.getMessage("Detailed status"), TABLE_TITLE_HEIGTH);

			// TOP LAYOUT
			panelTop.setLayout(new BorderLayout());
			panelTop.add(title, BorderLayout.CENTER);

			// TABS
			FlatTabbedPane panel2 = new FlatTabbedPane();

			// FLAT PANEL
			FlatPanel panelCurrentData = new FlatPanel();
			
			// FLAT TABLE
			FlatTableInput flatTableInput = new FlatTableInput(260); 
			// These three calls set the row order of the table and also the order of the consumers
			// in reloadTableConsumers.
			addStatusFields(flatTableInput);
			addRouteStatusDataFields(flatTableInput);
			addRouteStatusLevelFields(flatTableInput);
			// Read-only: values reach the table only through the registered consumers.
			flatTableInput.setEditable(false);
			flatTableInput.revalidate();
			
			// PANEL CURRENT DATA
			panelCurrentData.setLayout(new BorderLayout());
			panelCurrentData.setRaisedBorder(0, 0, 1, 0);
	        panelCurrentData.add(flatTableInput.getScrollPane(), BorderLayout.CENTER);		

			// TABS PREDICTIONS
			tabbedPanePrediction = new FlatTabbedPane();
			tabbedPanePrediction.setBackground(getBackground());
			tabbedPanePrediction.setOpaque(true);
			tabbedPanePrediction.setMinimumSize(new Dimension(0, 0));
			tabbedPanePrediction.allowTitleChange(false);

			// PANEL
			panel2.setMinimumSize(new Dimension(0, 0));
			panel2.setBackground(getBackground());
			panel2.setOpaque(true);
			panel2.allowTitleChange(false);
			panel2.setPreferredSize(symmetricalWidthDimension);

			// ADD PANELS TO TABBED PANE
			panel2.addTab(Shared.getMessage("Current data"), panelCurrentData);						
			// The prediction tab is added only if, at construction time, the status exists and has
			// non-empty predictionData; reload never adds it later.
			if ((device.getDeviceStatus() != null) && (device.getDeviceStatus().predictionData != null) && (!device.getDeviceStatus().predictionData.isEmpty()))
				panel2.addTab(Shared.getMessage("Prediction data"), tabbedPanePrediction);

			// SET PANELS
			panelDetailedStatus.setLayout(new BorderLayout());
			panelDetailedStatus.add(panelTop, BorderLayout.NORTH);
			panelDetailedStatus.add(panel2, BorderLayout.CENTER);

			// *****************************************
			// SPLIT 1
			// *****************************************

			// PANEL 1 SET PREFERRED SIZE
			panel1.setPreferredSize(symmetricalWidthDimension);

			// SPLIT PANE 1 PARAMETERS
			flatSplitPane1.setOrientation(JSplitPane.HORIZONTAL_SPLIT);
			flatSplitPane1.setOneTouchExpandable();
			flatSplitPane1.changeDividerSize(16);

			// SET PANELS
			flatSplitPane1.setLeftComponent(panel1);
			flatSplitPane1.setRightComponent(panelDetailedStatus);

			// COMPONENT LISTENER
			addComponentListener(new ComponentAdapter() {
				
				// Every resize of this panel moves the divider back to the middle, overriding any
				// position the user dragged it to.
				public void componentResized(ComponentEvent e) {
					// SPLIT 1
					if (flatSplitPane1 != null)
						flatSplitPane1.setDividerLocation(0.5);
				}
			});

			// SET LAYOUT
			setLayout(new BorderLayout());
			add(flatSplitPane1, BorderLayout.CENTER);
		} catch (Exception e) {
		}
	}
	

	/**
	 * FIELDS CURRENT DATA
	 */
	
	private void addStatusFields(FlatTableInput tableInput) {
		tableInput.addNumericTextField(Shared.getMessage("Period"), 0.0, 0.0, 
				TABLE_FIELD_HEIGTH);
		tableInput.addNumericTextField(Shared.getMessage("Base travel time"), 0.0, 0.0, 
				TABLE_FIELD_HEIGTH);		
		tableInput.addNumericTextField(Shared.getMessage("Length"), 0.0, 0.0, 
				TABLE_FIELD_HEIGTH);			
		// Rows are addressed by their translated label, the same key later passed to setValue, so
		// the labels here and in the consumer must match exactly.
		tableInput.setMeasurementUnits(Shared.getMessage("Period"), Shared.getMessage("seconds"), 100, 0);
		tableInput.setMeasurementUnits(Shared.getMessage("Base travel time"), Shared.getMessage("seconds"), 100, 0);
		tableInput.setMeasurementUnits(Shared.getMessage("Length"), Shared.getMessage("meters"), 100, 0);
	    // A null status writes an empty string to each row; otherwise each number is shown through
	    // String.valueOf. pos must follow the array order, which matches the setValue calls.
	    reloadTableConsumers.add(routeStatus -> {
	        Object[] values = {
	            routeStatus == null ? "" : routeStatus.period,
	            routeStatus == null ? "" : routeStatus.baseTravelTime,
	            routeStatus == null ? "" : routeStatus.length
	        };
	        int pos = 0;
	        tableInput.setValue(Shared.getMessage("Period"), String.valueOf(values[pos++]));
	        tableInput.setValue(Shared.getMessage("Base travel time"), String.valueOf(values[pos++]));
	        tableInput.setValue(Shared.getMessage("Length"), String.valueOf(values[pos++]));
	    });

	}

	private void addRouteStatusDataFields(FlatTableInput tableInput) {
		tableInput.addTextField(Shared.getMessage("Expired"), 
				TABLE_FIELD_HEIGTH);
		tableInput.addTextField(Shared.getMessage("Measurement timestamp"), 
				TABLE_FIELD_HEIGTH);
		tableInput.addNumericTextField(Shared.getMessage("Available length"), 0.0, 0.0, 
				TABLE_FIELD_HEIGTH);			
		tableInput.addNumericTextField(Shared.getMessage("Travel time"), 0.0, 0.0, 
				TABLE_FIELD_HEIGTH);						
		tableInput.addNumericTextField(Shared.getMessage("Travel percentage"), 0.0, 0.0, 
				TABLE_FIELD_HEIGTH);
		tableInput.addNumericTextField(Shared.getMessage("Vehicles"), 0.0, 0.0, 
				TABLE_FIELD_HEIGTH);
		tableInput.setMeasurementUnits(Shared.getMessage("Available length"), Shared.getMessage("meters"), 100, 0);
		tableInput.setMeasurementUnits(Shared.getMessage("Travel time"), Shared.getMessage("seconds"), 100, 0);
		tableInput.setMeasurementUnits(Shared.getMessage("Travel percentage"), Shared.getMessage("%"), 100, 0);
	    reloadTableConsumers.add(routeStatus -> {
	        // One flag covers both a missing status and missing currentData, so no field below
	        // dereferences a null.
	        boolean dataIsNull = routeStatus == null || routeStatus.currentData == null;
	        Object[] values = {
	            dataIsNull ? "" : routeStatus.currentData.expired ? Shared.getMessage("Yes") : Shared.getMessage("No"),
	            dataIsNull ? "" : dateFormat.format(routeStatus.currentData.measurementTimestamp),
	            dataIsNull ? "" : routeStatus.currentData.availableLength,
	            dataIsNull ? "" : routeStatus.currentData.travelTime,
	            dataIsNull ? "" : routeStatus.currentData.travelPercentage,
	            dataIsNull ? "" : routeStatus.currentData.vehicles
	        };
	        int pos = 0;
	        tableInput.setValue(Shared.getMessage("Expired"), String.valueOf(values[pos++]));
	        tableInput.setValue(Shared.getMessage("Measurement timestamp"), String.valueOf(values[pos++]));
	        tableInput.setValue(Shared.getMessage("Available length"), String.valueOf(values[pos++]));
	        tableInput.setValue(Shared.getMessage("Travel time"), String.valueOf(values[pos++]));
	        tableInput.setValue(Shared.getMessage("Travel percentage"), String.valueOf(values[pos++]));
	        tableInput.setValue(Shared.getMessage("Vehicles"), String.valueOf(values[pos++]));
	    });

	}

	private void addRouteStatusLevelFields(FlatTableInput tableInput) {
		// The Color row is a label whose background shows the service level; it is opaque so that
		// the background is actually painted.
		FlatLabel labelColor = new FlatLabel();
		labelColor.getLook().opaque = true;
		
		tableInput.addTitle(Shared.getMessage("Current service level"));
		tableInput.addTextField(Shared.getMessage("Name"), 
				TABLE_FIELD_HEIGTH);
		tableInput.addTextField(Shared.getMessage("Level"), 
				TABLE_FIELD_HEIGTH);						
		tableInput.addNumericTextField(Shared.getMessage("Percentage"), 0.0, 0.0, 
				TABLE_FIELD_HEIGTH);
		tableInput.addComponent(Shared.getMessage("Color"), labelColor, TABLE_FIELD_HEIGTH);
		tableInput.setMeasurementUnits(Shared.getMessage("Percentage"), Shared.getMessage("%"), 100, 0);
	    reloadTableConsumers.add(routeStatus -> {
	        // The flag covers a missing status, missing currentData and a missing levelService
	        // alike.
	        boolean levelIsNull = routeStatus == null || routeStatus.currentData == null || routeStatus.currentData.levelService == null;
	        Object[] values = {
	            levelIsNull ? "" : routeStatus.currentData.levelService.levelName != null ? routeStatus.currentData.levelService.levelName : Shared.getMessage("Not defined"),
	            levelIsNull ? "" : routeStatus.currentData.levelService.level,
	            levelIsNull ? "" : routeStatus.currentData.levelService.percentage
	        };
	        int pos = 0;
	        tableInput.setValue(Shared.getMessage("Name"), String.valueOf(values[pos++]));
	        tableInput.setValue(Shared.getMessage("Level"), String.valueOf(values[pos++]));
	        tableInput.setValue(Shared.getMessage("Percentage"), String.valueOf(values[pos++]));
	        // levelService.color is used as a packed RGB int. With no level, COLOR_MAGENTA, (255
	        // << 16) + 255 = 16711935, gives full red and blue with no green.
	        labelColor.getLook().colorBackground = new Color(levelIsNull ? COLOR_MAGENTA : routeStatus.currentData.levelService.color);
	        // Revalidated after the background change so the table picks up the new look.
	        labelColor.revalidate();
	    });
	}
}
