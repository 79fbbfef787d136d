/*
 * Builds a Swing view of a travel-time segment's status: a split pane whose left side stacks a
 * general status panel over an alarms panel, and whose right side holds a detailed-status tab
 * pane. That tab pane shows current measurements and a nested tab pane with one tab per
 * prediction. The constructor keeps the device, builds every component in initialise and then
 * fills them through reload. reload depends on initialise having created table2, dateFormat and
 * tabbedPanePrediction. A private inner panel shows a service level number next to a colour swatch
 * looked up in the segment's configured levels.
 */
package art.client.GUI.components.devices.window.traveltime.segment.status;

import art.client.GUI.components.devices.window.PanelDeviceStatusGeneral;
import art.client.GUI.components.devices.window.PanelDeviceStatusGeneralAlarms;
import art.client.GUI.components.devices.window.PanelDeviceStatusGeneralSvg;
import art.client.models.Shared;
import art.library.gui.flat.FlatLabel;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatSplitPane;
import art.library.gui.flat.FlatTabbedPane;
import art.library.gui.flat.FlatTableInput;
import art.library.gui.flat.FlatTextField;
import art.library.gui.flat.FlatTitle;
import art.library.gui.flat.table.FlatTableVerticalFilter;
import art.library.model.devices.traveltime.segment.Segment;
import art.library.model.devices.traveltime.segment.SegmentInformation;
import art.library.model.devices.traveltime.segment.SegmentRealtime;
import art.library.model.devices.traveltime.segment.SegmentStatus;
import art.library.model.devices.traveltime.segment.information.SegmentInformationServiceLevel;
import art.library.model.devices.traveltime.segment.status.SegmentStatusData;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.text.SimpleDateFormat;

import javax.swing.SwingConstants;

public class PanelSegmentStatusGeneral extends FlatPanel {

	private Segment device = null;
	private FlatSplitPane flatSplitPane1 = null;
	private FlatTableInput table2 = null;
	/**
	 * Row heights are read once from the shared GUI model when the panel is constructed and reused
	 * for every table this class builds.
	 */
	private final int TABLE_FIELD_HEIGTH = Shared.model.modelGui.TABLE_FIELD_HEIGTH,
			TABLE_TITLE_HEIGTH = Shared.model.modelGui.TABLE_TITLE_HEIGTH;
	/**
	 * The same Dimension instance becomes the preferred size of both split halves, with its width
	 * read from the general status panel during initialise.
	 */
	private Dimension symmetricalWidthDimension;
	private PanelDeviceStatusGeneralSvg panelDeviceStatusGeneralSvg;
	private PanelDeviceStatusGeneral panelDeviceStatusGeneral;
	private PanelDeviceStatusGeneralAlarms panelDeviceStatusGeneralAlarms;

	private SegmentRealtime deviceRealtime;
	private FlatTableVerticalFilter tablePredictions;
	/**
	 * Null until initialise runs; reload, getPanelPredictions and getMeasurementDate all format
	 * through it.
	 */
	private SimpleDateFormat dateFormat = null;
	private FlatTabbedPane tabbedPanePrediction;

	/**
	 * Order matters: initialise must create the components before reload writes values into them.
	 */
	public PanelSegmentStatusGeneral(Segment device) {
		this.device = device;
		deviceRealtime = device.getDeviceRealtime();
		initialise();
		reload();
	}

	public void timer() {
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
	 * Refreshes the child panels, rewrites the current-data rows and rebuilds the prediction tabs;
	 * any exception is caught, so a failure leaves the remaining rows unchanged.
	 */
	public void reload() {
		try {
			// Each child panel is checked for null because initialise swallows exceptions and may
			// stop before creating all of them.
			if (panelDeviceStatusGeneral != null)
				panelDeviceStatusGeneral.reload();
			if (panelDeviceStatusGeneralAlarms != null)
				panelDeviceStatusGeneralAlarms.reload();
			if (panelDeviceStatusGeneralSvg != null)
				panelDeviceStatusGeneralSvg.reload();
			// Detailed Status
			SegmentStatus deviceStatus = device.getDeviceStatus();
			// Real values are written only when both the status and its current data exist;
			// otherwise the else branch writes placeholders.
			if (deviceStatus != null && deviceStatus.currentData != null) {
				table2.setValue(Shared.getMessage("Expired"), deviceStatus.currentData.expired?Shared.getMessage("Yes"):Shared.getMessage("No"));
				
				// The timestamp is shown as text in the dd/MM/yyyy HH:mm:ss pattern rather than as
				// a number.
				table2.setValue(Shared.getMessage("Measurement timestamp"), dateFormat.format(deviceStatus.currentData.measurementTimestamp));
				table2.setValue(Shared.getMessage("Travel time"), deviceStatus.currentData.travelTime);
				table2.setValue(Shared.getMessage("Period intensity"), deviceStatus.currentData.intensity);
				table2.setValue(Shared.getMessage("Current vehicles inside"), deviceStatus.currentData.vehicles);
				// Period is read from the status itself, not from currentData; the service level
				// row comes next and is updated through the custom component, so its swatch is
				// recoloured too.
				table2.setValue(Shared.getMessage("Period"), deviceStatus.period);
				
				((MyServiceComponent)table2.getComponentValue(Shared.getMessage("Service level"))).setValue(deviceStatus.currentData.levelService.level);
			} else {
				// With no status, Expired shows the localized Unknown and every other row is set
				// to 0.
				table2.setValue(Shared.getMessage("Expired"), Shared.getMessage("Unknown"));
				table2.setValue(Shared.getMessage("Measurement timestamp"), 0);
				table2.setValue(Shared.getMessage("Travel time"), 0);
				table2.setValue(Shared.getMessage("Service level"), 0);
				table2.setValue(Shared.getMessage("Period intensity"), 0);
				table2.setValue(Shared.getMessage("Current vehicles inside"), 0);
				table2.setValue(Shared.getMessage("Period"), 0);
			}
			
			// All tabs are cleared on every reload, so predictions are rebuilt from scratch; with
			// null or empty prediction data the pane stays empty.
			tabbedPanePrediction.removeAll();
			if (deviceStatus != null && deviceStatus.predictionData != null) {
				for(SegmentStatusData segmentStatusData: deviceStatus.predictionData) {
					// Each tab is titled with its formatted timestamp, so two predictions with
					// equal timestamps produce two tabs with the same title.
					tabbedPanePrediction.addTab(dateFormat.format(segmentStatusData.measurementTimestamp), getPanelPredictions(segmentStatusData));
				}
			}
		} catch (Exception ex) {
			// ignore
		}
	}

	private void initialise() {
		try {
			// The date pattern uses the configured locale, the same one that supplies the
			// localized labels.
			dateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Shared.configuration.getLocale());

			// Components
			panelDeviceStatusGeneralAlarms = new PanelDeviceStatusGeneralAlarms(device, true);
			// The starting height comes from the alarms table; the resize listener below replaces
			// it once panel1 has a real size.
			panelDeviceStatusGeneralAlarms.setPreferredSize(panelDeviceStatusGeneralAlarms.getTableDimensionWith());
			flatSplitPane1 = new FlatSplitPane();

			// Left panel
			final FlatPanel panel1 = new FlatPanel();
			panelDeviceStatusGeneral = new PanelDeviceStatusGeneral(device);
			panelDeviceStatusGeneralSvg = new PanelDeviceStatusGeneralSvg(device);
			// A zero minimum size lets the split divider shrink this side completely.
			panel1.setMinimumSize(new Dimension(0, 0));
			panel1.setLayout(new BorderLayout());
			panel1.add(panelDeviceStatusGeneral, BorderLayout.CENTER);
			panel1.add(panelDeviceStatusGeneralAlarms, BorderLayout.SOUTH);
			panel1.addComponentListener(new ComponentAdapter() {

				@Override
				public void componentResized(ComponentEvent e) {
					// Alarms get the space left under the general table, at least 150, minus 1.
					// For example, a panel 600 high with a 380 table gives 219, and a panel 400
					// high gives 149.
					panelDeviceStatusGeneralAlarms.setPreferredSize(new Dimension(0, Math.max(150,
							panel1.getSize().height - panelDeviceStatusGeneral.getTableDimensionHeight()) - 1));
				}
			});

			// Detailed status
			symmetricalWidthDimension = new Dimension(panelDeviceStatusGeneral.getWidth(), 0);
			final FlatPanel panelDetailedStatus = new FlatPanel();
			final FlatPanel panelTop = new FlatPanel();
			final FlatTitle title = new FlatTitle(Shared.getMessage("Detailed status"), TABLE_TITLE_HEIGTH);
			panelTop.setLayout(new BorderLayout());
			panelTop.add(title, BorderLayout.CENTER);
			FlatTabbedPane panel2 = new FlatTabbedPane();
			final FlatPanel panelCurrentData = new FlatPanel();

			// Rows are looked up by their localized label, so reload, setMeasurementUnits and
			// these add calls must all pass the same Shared.getMessage keys.
			table2 = new FlatTableInput(260);
			table2.addTitle(Shared.getMessage("Detailed State"), TABLE_TITLE_HEIGTH);
			table2.addTextField(Shared.getMessage("Expired"), TABLE_FIELD_HEIGTH);
			table2.addTextField(Shared.getMessage("Measurement timestamp"), TABLE_FIELD_HEIGTH);
			table2.addNumericTextField(Shared.getMessage("Period intensity"), 0, 0, TABLE_FIELD_HEIGTH);
			table2.addNumericTextField(Shared.getMessage("Current vehicles inside"), 0, 0, TABLE_FIELD_HEIGTH);
			table2.addNumericTextField(Shared.getMessage("Period"), 0, 0, TABLE_FIELD_HEIGTH);
			table2.addNumericTextField(Shared.getMessage("Travel time"), 0, 0, TABLE_FIELD_HEIGTH);
			// Service level uses the custom component so reload can cast the row back to it and
			// set the value with its colour.
			table2.addComponent(Shared.getMessage("Service level"), new MyServiceComponent(device));
			table2.setMeasurementUnits(Shared.getMessage("Period"), Shared.getMessage("seconds"), 100, 0);
			table2.setMeasurementUnits(Shared.getMessage("Travel time"), Shared.getMessage("seconds"), 100, 0);
			// The table is read-only; values change only through reload.
			table2.setEditable(false);
			table2.revalidate();

			panelCurrentData.setLayout(new BorderLayout());
			panelCurrentData.setRaisedBorder(0, 0, 1, 0);
			panelCurrentData.add(table2.getScrollPane(), BorderLayout.CENTER);
			
			// Filled only by reload, with one tab per prediction entry.
			tabbedPanePrediction = new FlatTabbedPane();
			tabbedPanePrediction.setBackground(getBackground());
			tabbedPanePrediction.setOpaque(true);
			tabbedPanePrediction.setMinimumSize(new Dimension(0, 0));
			tabbedPanePrediction.allowTitleChange(false);

			panel2.setMinimumSize(new Dimension(0, 0));
			panel2.setBackground(getBackground());
			panel2.setOpaque(true);
			panel2.allowTitleChange(false);
			panel2.setPreferredSize(symmetricalWidthDimension);
			panel2.addTab(Shared.getMessage("Current data"), panelCurrentData);
			panel2.addTab(Shared.getMessage("Prediction data"), tabbedPanePrediction);

			panelDetailedStatus.setLayout(new BorderLayout());
			panelDetailedStatus.add(panelTop, BorderLayout.NORTH);
			panelDetailedStatus.add(panel2, BorderLayout.CENTER);

			panel1.setPreferredSize(symmetricalWidthDimension);
			flatSplitPane1.setOrientation(SwingConstants.VERTICAL);
			flatSplitPane1.setOneTouchExpandable();
			flatSplitPane1.changeDividerSize(16);
			flatSplitPane1.setLeftComponent(panel1);
			flatSplitPane1.setRightComponent(panelDetailedStatus);

			// Every resize of this panel puts the divider back at half of the split, discarding
			// any position the user dragged it to.
			addComponentListener(new ComponentAdapter() {

				@Override
				public void componentResized(ComponentEvent e) {
					if (flatSplitPane1 != null)
						flatSplitPane1.setDividerLocation(0.5);
				}
			});

			// General panel
			setLayout(new BorderLayout());
			add(flatSplitPane1, BorderLayout.CENTER);
		} catch (Exception ex) {
			// ignore
		}
	}
	
	/**
	 * Builds a read-only table for one prediction, with the same labels as the current-data table
	 * but no Expired or Period rows; a new panel is created for each call.
	 */
	private FlatPanel getPanelPredictions(SegmentStatusData segmentStatusData) {
		FlatPanel panelPredictions = new FlatPanel();
		FlatTableInput tablePrediction = new FlatTableInput(260);

		tablePrediction.addTextField(Shared.getMessage("Measurement timestamp"), TABLE_FIELD_HEIGTH);
		tablePrediction.addNumericTextField(Shared.getMessage("Period intensity"), 0, 0, TABLE_FIELD_HEIGTH);
		tablePrediction.addNumericTextField(Shared.getMessage("Current vehicles inside"), 0, 0, TABLE_FIELD_HEIGTH);
		tablePrediction.addNumericTextField(Shared.getMessage("Travel time"), 0, 0, TABLE_FIELD_HEIGTH);
		// The level is passed to the constructor, so the swatch colour is set before the table is
		// shown.
		tablePrediction.addComponent(Shared.getMessage("Service level"), new MyServiceComponent(device, segmentStatusData.levelService.level));
		tablePrediction.setMeasurementUnits(Shared.getMessage("Travel time"), Shared.getMessage("seconds"), 100, 0);
		
		tablePrediction.setValue(Shared.getMessage("Measurement timestamp"), dateFormat.format(segmentStatusData.measurementTimestamp));
		tablePrediction.setValue(Shared.getMessage("Travel time"), segmentStatusData.travelTime);
		tablePrediction.setValue(Shared.getMessage("Period intensity"), segmentStatusData.intensity);
		tablePrediction.setValue(Shared.getMessage("Current vehicles inside"), segmentStatusData.vehicles);
		tablePrediction.setEditable(false);
		tablePrediction.revalidate();

		panelPredictions.setLayout(new BorderLayout());
		panelPredictions.add(tablePrediction.getScrollPane(), BorderLayout.CENTER);
		
		return panelPredictions;
	}

	
	/**
	 * Formats the timestamp of a SegmentStatusData passed as Object; any other type makes the cast
	 * throw ClassCastException.
	 */
	public String getMeasurementDate(Object o) {
		return dateFormat.format(((SegmentStatusData)o).measurementTimestamp);
	}
	
	// --------------------------------------------------------------------------
	// Service Level custom component
	// --------------------------------------------------------------------------
	private class MyServiceComponent extends FlatPanel {

		/**
		 * Holds the configured service levels, read once from the device when the component is
		 * created.
		 */
		private SegmentInformation information;
		private FlatLabel labelColor;
		private FlatTextField textField;

		public MyServiceComponent(Segment device) {
			this.information = device.getDeviceInformation();
			initialise();
		}

		/**
		 * Chains to the one-argument constructor so the fields exist before setValue runs.
		 */
		public MyServiceComponent(Segment device, int value) {
			this(device);
			setValue(value);
		}

		private void initialise() {
			// Left Panel
			final FlatPanel panelLeft = new FlatPanel();

			textField = new FlatTextField();
			textField.setEnabled(false);
			textField.getLook().border = false;

			panelLeft.setRaisedBorder(0, 0, 0, 1);
			panelLeft.setLayout(new BorderLayout());
			panelLeft.add(textField, BorderLayout.CENTER);

			// Right Panel
			final FlatPanel panelRight = new FlatPanel();

			labelColor = new FlatLabel();
			labelColor.getLook().opaque = true;
			labelColor.revalidate();

			// The swatch has a fixed width of 99 on the east side, and the text field takes the
			// rest of the width.
			panelRight.setPreferredSize(new Dimension(99, 0));
			panelRight.setLayout(new BorderLayout());
			panelRight.add(labelColor, BorderLayout.CENTER);

			// Component
			setLayout(new BorderLayout());
			add(panelLeft, BorderLayout.CENTER);
			add(panelRight, BorderLayout.EAST);
			revalidate();
			repaint();

		}

		/**
		 * Shows the number, then scans the configured levels for the first one equal to value and
		 * uses its colour for the swatch.
		 */
		public void setValue(int value) {
			boolean found = false;

			textField.setText(String.valueOf(value));

			for (SegmentInformationServiceLevel item : information.levels) {
				if (item.level == value) {
					// Color(int) takes the red, green and blue bits of the stored int and ignores
					// its alpha bits.
					labelColor.getLook().colorBackground = new Color(item.color);
					labelColor.revalidate();
					found = true;

					break;
				}
			}

			// When no configured level matches, the swatch gets a light grey background instead.
			if (!found)
				labelColor.setBackground(new Color(245, 245, 245));
		}
	}
}
