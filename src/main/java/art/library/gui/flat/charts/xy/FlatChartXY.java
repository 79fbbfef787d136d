/*
 * Displays one or more XY datasets in a single JFreeChart panel, with an overview strip (the
 * approach panel) above it in a vertical split, a popup menu of display options, drag panning
 * along the domain and a hover marker with a value label. The constructors store the data and call
 * initialise, which builds the panels and the popup and calls createChart; createChart gives each
 * FlatChartXYData its own axis pair and renderer through configureDataset and addDataset. Menu
 * actions change fields of the FlatChartXYData entries and then either repaint or rerun initialise
 * to rebuild everything. The mouse listeners write the shared mouse fields, and PanelCanvas.paint
 * reads them to draw the overlay. Each series' check item stores its visibility and, in its name,
 * the index of its ldata entry.
 */
package art.library.gui.flat.charts.xy;

import art.library.gui.FlatGUI;
import art.library.gui.flat.FlatMenu;
import art.library.gui.flat.FlatMenuItem;
import art.library.gui.flat.FlatMenuItemCheck;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatPopupMenu;
import art.library.gui.flat.FlatSplitPane;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RectangularShape;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JPanel;
import javax.swing.JSplitPane;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.DateAxis;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.plot.PlotRenderingInfo;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.ClusteredXYBarRenderer;
import org.jfree.chart.renderer.xy.SamplingXYLineRenderer;
import org.jfree.chart.renderer.xy.StandardXYItemRenderer;
import org.jfree.chart.renderer.xy.XYAreaRenderer;
import org.jfree.chart.renderer.xy.XYBarPainter;
import org.jfree.chart.renderer.xy.XYBarRenderer;
import org.jfree.chart.renderer.xy.XYDifferenceRenderer;
import org.jfree.chart.renderer.xy.XYErrorRenderer;
import org.jfree.chart.renderer.xy.XYItemRenderer;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.jfree.chart.renderer.xy.XYShapeRenderer;
import org.jfree.chart.renderer.xy.XYSplineRenderer;
import org.jfree.chart.renderer.xy.XYStepAreaRenderer;
import org.jfree.chart.renderer.xy.XYStepRenderer;
import org.jfree.chart.title.LegendTitle;
import org.jfree.data.xy.XYDataItem;
import org.jfree.ui.RectangleEdge;
import org.jfree.ui.RectangleInsets;

/**
 * Swing panel that owns a JFreeChart chart, its ChartPanel and a FlatChartXYApproach, all built
 * from the entries in ldata. It must be used on the event thread like any Swing component.
 */
public class FlatChartXY extends FlatPanel {

	/**
	 * Renderer codes stored in FlatChartXYData.type and matched by the switch in configureDataset
	 * and by the popup's Type submenu. Codes 0 to 9 are consecutive.
	 */
	public static final byte TYPE_XYLineRenderer = 0;
	public static final byte TYPE_XYSamplingLineRenderer = 1;
	public static final byte TYPE_XYDotRenderer = 2;
	public static final byte TYPE_XYShapeRenderer = 3;
	public static final byte TYPE_XYBarRenderer = 4;
	public static final byte TYPE_XYBarStackRender = 5;
	public static final byte TYPE_XYAreaRenderer = 6;
	public static final byte TYPE_XYLineAndShapeRenderer = 7;
	public static final byte TYPE_XYStepRenderer = 8;
	public static final byte TYPE_XYStepAreaRenderer = 9;

	/**
	 * These two codes are 16 and 17, not 10 and 11. Only equality against data.type is ever
	 * tested, so the gap changes nothing.
	 */
	public static final byte TYPE_XYDifferenceRenderer = 16;
	public static final byte TYPE_XYSplineRenderer = 17;

	/**
	 * One entry per dataset. Index i of this list is also the dataset index, the domain axis
	 * index, the range axis index and the renderer index in the plot, and menu items store i as
	 * their name.
	 */
	public List<FlatChartXYData> ldata = new ArrayList<FlatChartXYData>();

	private FlatPanel panel1 = null;
	private FlatSplitPane flatSplitPane1 = null;

	private ChartPanel chartPanel = null;
	private JFreeChart chart = null;
	private MyGraficoListener listener = null;

	private FlatChartXYApproach approach = null;

	private MenuSerieActionListener menuSerieActionListener = null;

	private FlatPanel panel2 = null;

	/**
	 * Last mouse position in chartPanel pixels, or -1 before any mouse event. Both listeners write
	 * these and PanelCanvas.paint reads them for the crosshair and the nearest-item search.
	 */
	private int mousex = -1;
	private int mousey = -1;
	/**
	 * Pixel x recorded by mousePressed, the reference point from which mouseDragged measures how
	 * far the domain has moved.
	 */
	private int mousepressedx = -1;
	/**
	 * True while the pointer is over chartPanel. MyItemNearest finds no item when it is false, so
	 * the hover marker disappears on exit.
	 */
	private boolean mousein = false;

	/**
	 * Domain values at the left and right edges of the data area when the mouse was pressed. Every
	 * drag shifts this fixed window, so a long drag does not build up rounding drift.
	 */
	private double xmin0 = 0;
	private double xmax0 = 0;

	/**
	 * Starting state of the approach strip and of the Approach menu check. It is read again on
	 * every initialise, so a rebuild after a type change restores this value rather than the
	 * current menu state.
	 */
	private boolean showApproach = true;

	public FlatChartXY(FlatChartXYData data, boolean showApproach) {
		ldata.add(data);
		this.showApproach = showApproach;
		initialise();
	}

	public FlatChartXY(FlatChartXYData[] ldata, boolean showApproach) {
		this.ldata.addAll(Arrays.asList(ldata));
		this.showApproach = showApproach;
		initialise();
	}

	/**
	 * Keeps the caller's list itself rather than a copy, so later changes to that list are seen by
	 * this component. The other two constructors fill the component's own ArrayList instead.
	 */
	public FlatChartXY(List<FlatChartXYData> data, boolean showApproach) {
		this.ldata = data;
		this.showApproach = showApproach;
		initialise();
	}

	/**
	 * Builds or rebuilds the whole component from ldata. The type menu items call it again after
	 * changing data.type. ldata must hold at least one entry, because ldata.get(0) is read here
	 * and in createChart, and get on an empty ArrayList throws IndexOutOfBoundsException.
	 */
	private void initialise() {
		// Clears the children added by any earlier run, so a rebuild does not stack a second title
		// panel and split pane.
		removeAll();
		panel1 = new FlatPanel();
		panel1.setPreferredSize(new Dimension(0, 0));

		flatSplitPane1 = new FlatSplitPane();

		panel2 = new FlatPanel();

		// The approach panel receives the same list, so it sees the same data objects and the same
		// series that this chart filters.
		approach = new FlatChartXYApproach(ldata);
		panel2.setMinimumSize(new Dimension(0, 0));
		panel2.setPreferredSize(new Dimension(0, 0));
		panel2.setLayout(new BorderLayout());
		panel2.add(approach, BorderLayout.CENTER);
		// The listener is stored in a field as well, because mouseDragged calls it directly with
		// the same window it sends to approach.
		approach.setListener(listener = new MyGraficoListener());

		PanelCanvas chartContainer = new PanelCanvas();

		chart = createChart();

		chartPanel = new ChartPanel(chart);
		chartPanel.addMouseListener(new MyMouseListener());
		chartPanel.addMouseMotionListener(new MyMouseMotionListener());
		// Built-in zooming is turned off on both axes, so a left drag is left to
		// MyMouseMotionListener, which pans instead of drawing a zoom box.
		chartPanel.setRangeZoomable(false);
		chartPanel.setDomainZoomable(false);
		// A minimum of 0 and a maximum of 9999 make ChartPanel draw at its real size at almost any
		// window size. Otherwise it draws at a limit size and scales the image, which would move
		// pixels away from the java2DToValue and valueToJava2D mapping used by the overlay.
		chartPanel.setMinimumDrawWidth(0);
		chartPanel.setMinimumDrawHeight(0);
		chartPanel.setMaximumDrawWidth(9999);
		chartPanel.setMaximumDrawHeight(9999);
		// The library's tooltips are off because PanelCanvas paints its own value label.
		chartPanel.setDisplayToolTips(false);

		FlatPopupMenu popup = new FlatPopupMenu();

		FlatMenuItemCheck menuTitle = new FlatMenuItemCheck(FlatGUI.configuration.getMessage("Title"));
		// The title panel's starting visibility follows the first dataset only, and the check
		// toggles panel1 for all of them.
		menuTitle.setSelected(ldata.get(0).showTitle);
		menuTitle.setStayOpen(true);
		menuTitle.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				panel1.setVisible(((JCheckBoxMenuItem) e.getSource()).isSelected());
				revalidate();
				repaint();
			}
		});
		popup.add(menuTitle);

		final FlatMenuItemCheck menuApproach = new FlatMenuItemCheck(FlatGUI.configuration.getMessage("Approach"));
		menuApproach.setSelected(showApproach);
		menuApproach.setStayOpen(true);
		menuApproach.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Unchecked collapses the strip, because setDividerLocation(0) takes the int
				// overload, a pixel position. Checked uses 0.15f, which widens to the double
				// overload, a proportion: 15% of the split height.
				if (!((JCheckBoxMenuItem) e.getSource()).isSelected()) {
					flatSplitPane1.setDividerLocation(0);
					flatSplitPane1.setDividerSize(0);
				} else {
					flatSplitPane1.setDividerLocation(0.15f);
					flatSplitPane1.setDividerSize(16);
				}
				revalidate();
				repaint();
			}
		});
		popup.add(menuApproach);

		popup.addSeparator();

		FlatMenu menu = new FlatMenu("", FlatGUI.configuration.getMessage("Tooltip"));

		for (int i = 0; i < ldata.size(); i++) {
			FlatChartXYData data = ldata.get(i);

			FlatMenuItemCheck menuValue = new FlatMenuItemCheck(data.title);
			// The ldata index is stored as text in the item name, because the listener is created
			// inside the loop and reads the index back with Integer.parseInt from the event
			// source.
			menuValue.setName("" + i);
			menuValue.setSelected(data.showValue);
			menuValue.setStayOpen(true);

			menuValue.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					FlatMenuItemCheck flatMenuItemCheck = (FlatMenuItemCheck) e.getSource();
					// This only flips showValue. MyItemNearest skips any dataset whose showValue
					// is false, so the next repaint hides or shows that dataset's marker and
					// label.
					ldata.get(Integer.parseInt(flatMenuItemCheck.getName())).showValue = ((JCheckBoxMenuItem) e.getSource()).isSelected();
					revalidate();
					repaint();
				}
			});

			menu.add(menuValue);
		}

		popup.add(menu);

		FlatMenu menuType = new FlatMenu("", FlatGUI.configuration.getMessage("Type"));

		for (int i = 0; i < ldata.size(); i++) {
			FlatChartXYData data = ldata.get(i);

			// One submenu per dataset, listing every renderer type. Each item carries the dataset
			// index in its name, just like the Tooltip items.
			FlatMenu menuSerie = new FlatMenu("", data.title);
			menuSerie.setName("" + i);

			FlatMenuItem menuitem = new FlatMenuItem(FlatGUI.configuration.getMessage("XY Line"));
			menuitem.setName("" + i);
			menuSerie.add(menuitem);

			menuitem.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					FlatMenuItem menuitem = (FlatMenuItem) e.getSource();
					FlatChartXYData data = ldata.get(Integer.parseInt(menuitem.getName()));
					// Changing the type needs a full rebuild, because renderers are chosen only
					// once, in configureDataset during createChart.
					data.type = TYPE_XYLineRenderer;
					initialise();
				}
			});

			FlatMenuItem menuitem1 = new FlatMenuItem(FlatGUI.configuration.getMessage("XY Sampling line"));
			menuitem1.setName("" + i);
			menuSerie.add(menuitem1);

			menuitem1.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					FlatMenuItem menuitem = (FlatMenuItem) e.getSource();
					FlatChartXYData data = ldata.get(Integer.parseInt(menuitem.getName()));
					data.type = TYPE_XYSamplingLineRenderer;
					initialise();
				}
			});

			FlatMenuItem menuitem2 = new FlatMenuItem(FlatGUI.configuration.getMessage("XY Dot"));
			menuitem2.setName("" + i);
			menuSerie.add(menuitem2);

			menuitem2.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					FlatMenuItem menuitem = (FlatMenuItem) e.getSource();
					FlatChartXYData data = ldata.get(Integer.parseInt(menuitem.getName()));
					data.type = TYPE_XYDotRenderer;
					initialise();
				}
			});

			FlatMenuItem menuitem3 = new FlatMenuItem(FlatGUI.configuration.getMessage("XY Bar"));
			menuitem3.setName("" + i);
			menuSerie.add(menuitem3);

			menuitem3.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					FlatMenuItem menuitem = (FlatMenuItem) e.getSource();
					FlatChartXYData data = ldata.get(Integer.parseInt(menuitem.getName()));
					data.type = TYPE_XYBarRenderer;
					initialise();
				}
			});

			FlatMenuItem menuitem4 = new FlatMenuItem(FlatGUI.configuration.getMessage("XY Stacked bars"));
			menuitem4.setName("" + i);
			menuSerie.add(menuitem4);

			menuitem4.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					FlatMenuItem menuitem = (FlatMenuItem) e.getSource();
					FlatChartXYData data = ldata.get(Integer.parseInt(menuitem.getName()));
					data.type = TYPE_XYBarStackRender;
					initialise();
				}
			});

			FlatMenuItem menuitem5 = new FlatMenuItem(FlatGUI.configuration.getMessage("XY Area"));
			menuitem5.setName("" + i);
			menuSerie.add(menuitem5);

			menuitem5.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					FlatMenuItem menuitem = (FlatMenuItem) e.getSource();
					FlatChartXYData data = ldata.get(Integer.parseInt(menuitem.getName()));
					data.type = TYPE_XYAreaRenderer;
					initialise();
				}
			});

			FlatMenuItem menuitem6 = new FlatMenuItem(FlatGUI.configuration.getMessage("XY Line and shape"));
			menuitem6.setName("" + i);
			menuSerie.add(menuitem6);

			menuitem6.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					FlatMenuItem menuitem = (FlatMenuItem) e.getSource();
					FlatChartXYData data = ldata.get(Integer.parseInt(menuitem.getName()));
					data.type = TYPE_XYLineAndShapeRenderer;
					initialise();
				}
			});

			FlatMenuItem menuitem7 = new FlatMenuItem(FlatGUI.configuration.getMessage("XY Step"));
			menuitem7.setName("" + i);
			menuSerie.add(menuitem7);

			menuitem7.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					FlatMenuItem menuitem = (FlatMenuItem) e.getSource();
					FlatChartXYData data = ldata.get(Integer.parseInt(menuitem.getName()));
					data.type = TYPE_XYStepRenderer;
					initialise();
				}
			});

			FlatMenuItem menuitem8 = new FlatMenuItem(FlatGUI.configuration.getMessage("XY Step area"));
			menuitem8.setName("" + i);
			menuSerie.add(menuitem8);

			menuitem8.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					FlatMenuItem menuitem = (FlatMenuItem) e.getSource();
					FlatChartXYData data = ldata.get(Integer.parseInt(menuitem.getName()));
					data.type = TYPE_XYStepAreaRenderer;
					initialise();
				}
			});

			FlatMenuItem menuitem9 = new FlatMenuItem(FlatGUI.configuration.getMessage("XY Difference"));
			menuitem9.setName("" + i);
			menuSerie.add(menuitem9);

			menuitem9.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					FlatMenuItem menuitem = (FlatMenuItem) e.getSource();
					FlatChartXYData data = ldata.get(Integer.parseInt(menuitem.getName()));
					data.type = TYPE_XYDifferenceRenderer;
					initialise();
				}
			});

			FlatMenuItem menuitem10 = new FlatMenuItem(FlatGUI.configuration.getMessage("XY Spline"));
			menuitem10.setName("" + i);
			menuSerie.add(menuitem10);

			menuitem10.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					FlatMenuItem menuitem = (FlatMenuItem) e.getSource();
					FlatChartXYData data = ldata.get(Integer.parseInt(menuitem.getName()));
					data.type = TYPE_XYSplineRenderer;
					initialise();
				}
			});

			menuType.add(menuSerie);
		}

		popup.add(menuType);

		popup.addSeparator();

		// One shared listener serves every series check item. It tells the items apart by the
		// ldata index in the item name.
		menuSerieActionListener = new MenuSerieActionListener();

		for (int i = 0; i < ldata.size(); i++) {
			for (int j = 0; j < ldata.get(i).series.size(); j++) {
				FlatChartXYDataSerie serie = ldata.get(i).series.get(j);

				// Carries the check state across rebuilds. On the first run serie.menu is null, so
				// the series starts visible; on later runs the old item's state is copied into the
				// new item that replaces it.
				boolean selected = serie.menu == null || serie.menu.isSelected();
				serie.menu = new FlatMenuItemCheck(serie.title);
				// The name holds the ldata index, not the series index. MenuSerieActionListener
				// and paintTooltip both parse it to find the owning FlatChartXYData.
				serie.menu.setName("" + i);
				serie.menu.setSelected(selected);
				popup.add(serie.menu);

				serie.menu.setStayOpen(true);
				serie.menu.addActionListener(menuSerieActionListener);
			}
		}

		popup.addSeparator();

		FlatMenuItem menuitem = new FlatMenuItem(FlatGUI.configuration.getMessage("Restore"));
		menuitem.setSelected(ldata.get(0).showTitle);
		menuitem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Restore is passed on to the approach panel as it is. This class itself does no
				// resetting.
				approach.restore();
			}
		});

		popup.add(menuitem);

		chartPanel.setPopupMenu(popup);

		chartContainer.setMinimumSize(new Dimension(0, 0));
		chartContainer.setPreferredSize(new Dimension(0, 0));
		chartContainer.setLayout(new BorderLayout());
		chartContainer.add(chartPanel, BorderLayout.CENTER);

		// Keeps the strip at 15% of the split pane height whenever the pane is resized. For a 600
		// pixel pane the divider goes to 90, or to 0 when the Approach check is off. Exceptions
		// here are caught and ignored.
		flatSplitPane1.addComponentListener(new ComponentAdapter() {
			public void componentResized(ComponentEvent e) {
				try {
					FlatSplitPane flatSplitPane = (FlatSplitPane) e.getSource();
					int height = menuApproach.isSelected() ? (int) (flatSplitPane.getHeight() * 0.15) : 0;
					panel2.setPreferredSize(new Dimension(0, height));
					flatSplitPane1.setDividerLocation(height);
				} catch (Exception exc) {
				}
			}
		});

		flatSplitPane1.setOrientation(JSplitPane.VERTICAL_SPLIT);
		flatSplitPane1.setOneTouchExpandable();
		flatSplitPane1.changeDividerSize(16);
		flatSplitPane1.setLeftComponent(panel2);
		flatSplitPane1.setRightComponent(chartContainer);

		// Applies the starting choice. A location of 0 together with a divider size of 0 hides
		// both the strip and its divider.
		if (showApproach) {
			flatSplitPane1.setDividerLocation(0.15f);
		} else {
			flatSplitPane1.setDividerLocation(0);
			flatSplitPane1.setDividerSize(0);
		}

		// The hand cursor is the idle state. mousePressed swaps it for the pan cursor, and
		// mouseReleased swaps it back.
		setCursor(FlatGUI.lookDesign.getCursor("cursor.hand"));

		setLayout(new BorderLayout());
		add(panel1, BorderLayout.NORTH);
		add(flatSplitPane1, BorderLayout.CENTER);

		revalidate();
		repaint();
	}

	/**
	 * The factory builds the chart around the first dataset, with only one axis pair. The loop
	 * then makes one domain axis and one range axis per ldata entry, and these replace the
	 * factory's axes through setDomainAxes and setRangeAxes. Finally dataset 0 is configured in
	 * place and datasets 1 and up are attached with addDataset.
	 */
	private JFreeChart createChart() {
		chart = ChartFactory.createXYLineChart("", ldata.get(0).titleX, ldata.get(0).titleY, ldata.get(0).dataset2, ldata.get(0).orientation, ldata.get(0).showLegend,
				false, false);

		List<ValueAxis> axesX = new ArrayList<ValueAxis>();
		List<ValueAxis> axesY = new ArrayList<ValueAxis>();

		for (int i = 0; i < ldata.size(); i++) {
			FlatChartXYData data = ldata.get(i);

			ValueAxis xAxis = null;

			// A SimpleDateFormat means the values are timestamps, so a DateAxis is used with that
			// format for its ticks. Any other format gives a NumberAxis, which can be limited to
			// whole-number ticks.
			if (data.formatX instanceof SimpleDateFormat) {
				xAxis = new DateAxis();
				((DateAxis) xAxis).setDateFormatOverride((SimpleDateFormat) data.formatX);
			} else {
				xAxis = new NumberAxis();
				if (data.integerUnitsX) {
					((NumberAxis) xAxis).setStandardTickUnits(NumberAxis.createIntegerTickUnits());
				}
			}

			// With auto range off, the axis is fixed to rangeX1..rangeX2 until something else
			// changes it.
			xAxis.setAutoRange(data.autoRangeX);
			if (!data.autoRangeX) {
				xAxis.setRange(data.rangeX1, data.rangeX2);
			}
			xAxis.setLabelFont(FlatGUI.lookDesign.getFont("chart.xy.domain.font"));
			xAxis.setVisible(data.showAxleX);
			xAxis.setLabelPaint(FlatGUI.lookDesign.getColor("chart.xy.domain.font.color"));
			xAxis.setTickMarkPaint(FlatGUI.lookDesign.getColor("chart.xy.domain.color.tick"));
			xAxis.setTickLabelPaint(FlatGUI.lookDesign.getColor("chart.xy.domain.color.tick"));
			xAxis.setLabelFont(FlatGUI.lookDesign.getFont("chart.xy.domain.font"));

			// Sets the location for axis index i before the axes are installed. setDomainAxes
			// below only replaces the axis objects, so these locations stay in force.
			chart.getXYPlot().setDomainAxisLocation(i, data.locationX);

			if (!data.showTitleX) {
				xAxis.setLabel("");
			} else {
				xAxis.setLabel(data.titleX);
			}

			axesX.add(xAxis);

			ValueAxis yAxis = null;

			if (data.formatY instanceof SimpleDateFormat) {
				yAxis = new DateAxis();
				((DateAxis) yAxis).setDateFormatOverride((SimpleDateFormat) data.formatY);
			} else {
				yAxis = new NumberAxis();
				if (data.integerUnitsY) {
					((NumberAxis) yAxis).setStandardTickUnits(NumberAxis.createIntegerTickUnits());
				}
			}

			yAxis.setAutoRange(data.autoRangeY);
			if (!data.autoRangeY) {
				yAxis.setRange(data.rangeY1, data.rangeY2);
			}
			yAxis.setLabelFont(FlatGUI.lookDesign.getFont("chart.xy.range.font"));
			yAxis.setVisible(data.showAxleY);
			yAxis.setLabelPaint(FlatGUI.lookDesign.getColor("chart.xy.range.font.color"));
			yAxis.setTickMarkPaint(FlatGUI.lookDesign.getColor("chart.xy.range.color.tick"));
			yAxis.setTickLabelPaint(FlatGUI.lookDesign.getColor("chart.xy.range.color.tick"));
			yAxis.setLabelFont(FlatGUI.lookDesign.getFont("chart.xy.range.font"));
			yAxis.setLabelFont(FlatGUI.lookDesign.getFont("chart.xy.range.font"));

			chart.getXYPlot().setRangeAxisLocation(i, data.locationY);

			if (!data.showTitleY) {
				yAxis.setLabel("");
			} else {
				yAxis.setLabel(data.titleY);
			}

			axesY.add(yAxis);
		}

		// Array position i becomes axis index i, which configureDataset later ties to dataset i.
		chart.getXYPlot().setDomainAxes(axesX.toArray(new ValueAxis[axesX.size()]));
		chart.getXYPlot().setRangeAxes(axesY.toArray(new ValueAxis[axesY.size()]));

		// Dataset 0 came from the factory and is already in the plot, so it only needs
		// configuring.
		configureDataset(0, ldata.get(0));

		for (int i = 1; i < ldata.size(); i++) {
			addDataset(i, ldata.get(i));
		}

		return chart;
	}

	/**
	 * Puts the dataset at plot index number and then configures it. The axes for that index must
	 * already be installed, because configureDataset maps the dataset to them.
	 */
	private void addDataset(int number, FlatChartXYData data) {
		chart.getXYPlot().setDataset(number, data.dataset2);
		configureDataset(number, data);
	}

	/**
	 * Applies chart-wide look settings, then the renderer and series styles for one dataset index.
	 * The chart-wide part is repeated for every dataset, so the values set on the last call are
	 * the ones that remain.
	 */
	private void configureDataset(int number, FlatChartXYData data) {
		// The legend visibility below also ends up following the last dataset configured, because
		// there is only one legend.
		chart.setBackgroundPaint(FlatGUI.lookDesign.getColor("chart.xy.background"));
		chart.setBorderVisible(false);
		chart.setTextAntiAlias(true);

		LegendTitle legend = chart.getLegend();
		legend.setPosition(RectangleEdge.TOP);
		legend.setItemFont(FlatGUI.lookDesign.getFont("chart.xy.font.legend"));
		chart.setBorderVisible(false);
		legend.setMargin(8, 8, 8, 8);
		legend.setVisible(data.showLegend);
		legend.setItemFont(FlatGUI.lookDesign.getFont("chart.xy.font.label"));

		XYPlot plot = chart.getXYPlot();
		plot.setDomainGridlinePaint(FlatGUI.lookDesign.getColor("chart.xy.color.domain.grid.line"));
		plot.setRangeGridlinePaint(FlatGUI.lookDesign.getColor("chart.xy.color.range.grid.line"));
		// The foreground alpha covers the whole plot. Each call resets it from lookDesign and may
		// then set 0.5, so the last dataset decides. For ldata [area, line], the first call leaves
		// 0.5 and the second call puts the lookDesign value back.
		plot.setForegroundAlpha(FlatGUI.lookDesign.getFloat("chart.xy.foreground.alpha"));
		plot.setBackgroundPaint(FlatGUI.lookDesign.getColor("chart.xy.color.background.paint"));
		plot.setDomainGridlineStroke(new BasicStroke(FlatGUI.lookDesign.getFloat("chart.xy.domain.thickness")));
		plot.setRangeGridlineStroke(new BasicStroke(FlatGUI.lookDesign.getFloat("chart.xy.range.thickness")));
		plot.setAxisOffset(RectangleInsets.ZERO_INSETS);
		plot.setOutlinePaint(FlatGUI.lookDesign.getColor("chart.xy.border.color"));

		// Picks the renderer for this dataset index from data.type. A value outside the constants
		// matches no case and leaves whatever renderer the plot already has at that index; for
		// index 0 that is the factory's renderer.
		switch (data.type) {
		case TYPE_XYLineRenderer:
			StandardXYItemRenderer renderer = new StandardXYItemRenderer();
			plot.setRenderer(number, renderer);
			break;

		case TYPE_XYSamplingLineRenderer:
			SamplingXYLineRenderer renderer1 = new SamplingXYLineRenderer();
			plot.setRenderer(number, renderer1);
			break;

		// The Dot code is drawn with XYErrorRenderer.
		case TYPE_XYDotRenderer:
			XYErrorRenderer renderer2 = new XYErrorRenderer();
			plot.setRenderer(number, renderer2);
			break;

		case TYPE_XYShapeRenderer:
			XYShapeRenderer renderer3 = new XYShapeRenderer();
			plot.setRenderer(number, renderer3);
			break;

		case TYPE_XYBarRenderer:
			// A margin of 1 together with the shadow flag set to true.
			ClusteredXYBarRenderer renderer4 = new ClusteredXYBarRenderer(1f, true);
			plot.setRenderer(number, renderer4);
			break;

		case TYPE_XYBarStackRender:
			XYBarRenderer renderer5 = new XYBarRenderer();
			plot.setRenderer(number, renderer5);
			// Filled types are drawn half transparent when the dataset has any series, so
			// overlapping fills stay visible.
			if (data.series.size() > 0) {
				plot.setForegroundAlpha(0.5f);
			}
			break;

		case TYPE_XYAreaRenderer:
			XYAreaRenderer renderer6 = new XYAreaRenderer();
			plot.setRenderer(number, renderer6);
			if (data.series.size() > 0) {
				plot.setForegroundAlpha(0.5f);
			}
			break;

		case TYPE_XYLineAndShapeRenderer:
			XYLineAndShapeRenderer renderer7 = new XYLineAndShapeRenderer();
			plot.setRenderer(number, renderer7);
			break;

		case TYPE_XYStepRenderer:
			XYStepRenderer renderer8 = new XYStepRenderer();
			plot.setRenderer(number, renderer8);
			break;

		case TYPE_XYStepAreaRenderer:
			XYStepAreaRenderer renderer9 = new XYStepAreaRenderer();
			plot.setRenderer(number, renderer9);
			if (data.series.size() > 0) {
				plot.setForegroundAlpha(0.5f);
			}
			break;

		case TYPE_XYDifferenceRenderer:
			XYDifferenceRenderer renderer10 = new XYDifferenceRenderer();
			plot.setRenderer(number, renderer10);
			if (data.series.size() > 0) {
				plot.setForegroundAlpha(0.5f);
			}
			break;

		case TYPE_XYSplineRenderer:
			XYSplineRenderer renderer11 = new XYSplineRenderer();
			plot.setRenderer(number, renderer11);
			break;
		}

		// Style index i follows the series' position in data.series. MenuSerieActionListener later
		// repaints colors by position in the dataset once some series are hidden.
		for (int i = 0; i < data.series.size(); i++) {
			FlatChartXYDataSerie serie = data.series.get(i);
			plot.getRenderer(number).setSeriesStroke(i, new BasicStroke(serie.lineWidth));
			plot.getRenderer(number).setSeriesPaint(i, serie.color1);
		}

		// Ties dataset number to the axis pair with the same index, so each dataset is scaled by
		// its own axes.
		plot.mapDatasetToDomainAxis(number, number);
		plot.mapDatasetToRangeAxis(number, number);
	}

	/**
	 * True from the first drag event until release. mouseEntered uses it to show the pan cursor
	 * when the pointer comes back in during a drag.
	 */
	private boolean dragging = false;

	/**
	 * Pans during a drag and tracks the pointer for the hover overlay.
	 */
	private class MyMouseMotionListener implements MouseMotionListener {
		public void mouseDragged(MouseEvent e) {
			dragging = true;

			XYPlot plot = chart.getXYPlot();
			PlotRenderingInfo plotInfo = chartPanel.getChartRenderingInfo().getPlotInfo();

			// Both pixel positions are turned into domain values on axis 0, so the pan amount is
			// measured in the first dataset's units.
			double x0 = plot.getDomainAxis().java2DToValue(e.getX(), plotInfo.getDataArea(), plot.getDomainAxisEdge());
			double x1 = plot.getDomainAxis().java2DToValue(mousepressedx, plotInfo.getDataArea(), plot.getDomainAxisEdge());

			// The window moves opposite to the pointer. If the press was at value 50, the pointer
			// now sits at 60 and the window was [0, 100], then dx is 10 and the window becomes
			// [-10, 90], bringing earlier values into view.
			double dx = x0 - x1;
			double xmin = xmin0 - dx;
			double xmax = xmax0 - dx;

			// The same window is sent to both: the listener refilters every dataset shown in the
			// main chart, and approach receives it as well.
			listener.windowSelection(xmin, xmax);
			approach.windowSelection(xmin, xmax);

			mousex = e.getX();
			mousey = e.getY();

			dragging = true;
			repaint();
		}

		public void mouseMoved(java.awt.event.MouseEvent e) {
			mousex = e.getX();
			mousey = e.getY();
			repaint();
		}
	}

	/**
	 * Records the pan start on press and handles the cursor and overlay state for press, release,
	 * enter and exit.
	 */
	private class MyMouseListener implements MouseListener {
		public void mouseClicked(MouseEvent e) {
		}

		public void mousePressed(MouseEvent e) {
			mousex = e.getX();
			mousey = e.getY();

			mousepressedx = e.getX();

			XYPlot plot = chart.getXYPlot();
			PlotRenderingInfo plotInfo = chartPanel.getChartRenderingInfo().getPlotInfo();

			// Reads the domain values at both edges of the data area from the last rendering.
			// mouseDragged shifts these values and never reads the live axis range.
			xmin0 = plot.getDomainAxis().java2DToValue(plotInfo.getDataArea().getMinX(), plotInfo.getDataArea(), plot.getDomainAxisEdge());
			xmax0 = plot.getDomainAxis().java2DToValue(plotInfo.getDataArea().getMaxX(), plotInfo.getDataArea(), plot.getDomainAxisEdge());

			setCursor(FlatGUI.lookDesign.getCursor("cursor.pan"));
		}

		/**
		 * Only resets state and the cursor. Each drag event has already applied the pan, so there
		 * is nothing left to commit.
		 */
		public void mouseReleased(MouseEvent e) {
			dragging = false;
			mousex = e.getX();
			mousey = e.getY();
			setCursor(FlatGUI.lookDesign.getCursor("cursor.hand"));
			repaint();
		}

		public void mouseEntered(MouseEvent e) {
			mousein = true;
			if (dragging) {
				setCursor(FlatGUI.lookDesign.getCursor("cursor.pan"));
			} else {
				setCursor(FlatGUI.lookDesign.getCursor("cursor.hand"));
			}
			repaint();
		}

		public void mouseExited(MouseEvent e) {
			mousein = false;
			repaint();
		}
	}

	/**
	 * Rebuilds each dataset's visible series for a domain window, and repaints.
	 */
	private class MyGraficoListener extends FlatChartXYListener {
		@Override
		public void windowSelection(double xmin, double xmax) {
			for (int k = 0; k < ldata.size(); k++) {
				FlatChartXYData data = ldata.get(k);
				// The dataset is emptied and then refilled. Each serie is filtered by filtrar with
				// the window, and its series2 is added back only when its check item is selected,
				// so hidden series stay hidden after a pan.
				data.dataset2.removeAllSeries();
				for (int i = 0; i < data.series.size(); i++) {
					FlatChartXYDataSerie serie = data.series.get(i);
					serie.filtrar(xmin, xmax);
					if (serie.menu.isSelected()) {
						data.dataset2.addSeries(serie.series2);
					}
				}
			}
			FlatChartXY.this.repaint();
		}
	}

	private boolean start = true;

	/**
	 * Holds chartPanel and paints the hover overlay after the chart, so the overlay is drawn on
	 * top of it.
	 */
	private class PanelCanvas extends JPanel {

		public PanelCanvas() {
			super();
		}

		/**
		 * Sets the rendering hints, lets the children paint, and then draws the marker for the
		 * single item nearest the pointer across all datasets.
		 */
		public void paint(Graphics g) {
			Graphics2D g2 = (Graphics2D) g;

			g2.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_OFF);
			g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_LCD_HRGB);
			g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			g2.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
			g2.setRenderingHint(RenderingHints.KEY_DITHERING, RenderingHints.VALUE_DITHER_DEFAULT);
			g2.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_NEAREST_NEIGHBOR);
			g2.setRenderingHint(RenderingHints.KEY_ALPHA_INTERPOLATION, RenderingHints.VALUE_ALPHA_INTERPOLATION_QUALITY);
			g2.setRenderingHint(RenderingHints.KEY_COLOR_RENDERING, RenderingHints.VALUE_COLOR_RENDER_QUALITY);
			g2.setRenderingHint(RenderingHints.KEY_STROKE_CONTROL, RenderingHints.VALUE_STROKE_NORMALIZE);

			// The chart is painted first. Everything after this line is drawn over it.
			super.paint(g);

			List<MyItemNearest> lnearest = new ArrayList<MyItemNearest>();
			MyItemNearest nearest = null;

			// Builds one candidate per dataset. Each constructor runs its own search, and datasets
			// with showValue off, or a pointer outside the panel, leave itemNearest null.
			for (int i = 0; i < ldata.size(); i++) {
				MyItemNearest myItemNearest = new MyItemNearest(i, ldata.get(i));
				lnearest.add(myItemNearest);
			}

			// Keeps the candidate with the smallest currentDistance, which is a vertical pixel
			// distance. On a tie the earlier dataset stays.
			for (int i = 0; i < lnearest.size(); i++) {
				if (lnearest.get(i).itemNearest != null) {
					if (nearest == null) {
						nearest = lnearest.get(i);
					} else {
						if (nearest.currentDistance > lnearest.get(i).currentDistance) {
							nearest = lnearest.get(i);
						}
					}
				}
			}

			if (nearest != null) {

				XYPlot plot = chart.getXYPlot();
				Rectangle2D plotDataArea = chartPanel.getChartRenderingInfo().getPlotInfo().getDataArea();
				XYItemRenderer renderer = plot.getRenderer(nearest.number);
				PlotRenderingInfo plotInfo = FlatChartXY.this.chartPanel.getChartRenderingInfo().getPlotInfo();
				// The marker takes the bounds of the renderer's shape, which surround the origin,
				// so adding the item's pixel position centres the marker on the item.
				Rectangle2D shape = renderer.getItemShape(0, 0).getBounds2D();

				double xitem = plot.getDomainAxis(nearest.number).valueToJava2D(nearest.itemNearest.getXValue(), plotInfo.getDataArea(), plot.getDomainAxisEdge(nearest.number));
				double yitem = plot.getRangeAxis(nearest.number).valueToJava2D(nearest.itemNearest.getYValue(), plotInfo.getDataArea(), plot.getRangeAxisEdge(nearest.number));

				double x1 = xitem + shape.getMinX();
				double x2 = xitem + shape.getMaxX();

				double y1 = yitem + shape.getMinY();
				double y2 = yitem + shape.getMaxY();

				// Bars of a cluster are spread around the x value, so the marker is moved onto
				// this series' bar. With 3 series, a barWidth of 10 and a series number of 0: dx =
				// 15 - 0 - 5 = 10, so the marker moves 10 pixels left; with series number 2, dx =
				// -10 and it moves right.
				if (nearest.data.type == TYPE_XYBarRenderer) {
					double dx = (nearest.data.getNumberSeries() * barWidth / 2f);
					dx = dx - nearest.serie.number * barWidth - barWidth / 2f;

					x1 -= dx;
					x2 -= dx;
				}

				g2.setColor(nearest.serie.color1);
				// A dashed line in the series color: vertically at the pointer's x, and
				// horizontally at the item's y.
				g2.setStroke(new BasicStroke(FlatGUI.lookDesign.getFloat("chart.xy.selection.thickness"), BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 1.0f, new float[] { 1.75f, 1.75f }, 0.0f));
				g2.draw(new Line2D.Double(mousex, plotDataArea.getY(), mousex, plotDataArea.getY() + plotDataArea.getHeight()));
				g2.draw(new Line2D.Double(plotDataArea.getX(), yitem, plotDataArea.getX() + plotDataArea.getWidth(), yitem));

				g2.setStroke(new BasicStroke(FlatGUI.lookDesign.getFloat("chart.xy.tooltip.thickness")));
				g2.setColor(nearest.serie.color2);
				// The filled marker uses color2, and the label is placed beside it with its text
				// baseline at the marker's bottom edge.
				g2.fill(new Ellipse2D.Double(x1, y1, x2 - x1, y2 - y1));
				paintTooltip(g2, x1, x2, y2, nearest.itemNearest, plotDataArea, nearest.serie);
			}
		}

		/**
		 * Draws "x, y" in a box beside the item, filled with color1 and outlined in color2. y is
		 * the text baseline; the box top is y - height + descent, so the glyphs fit inside it.
		 */
		private void paintTooltip(Graphics2D g2, double x1, double x2, double y, XYDataItem item, Rectangle2D plotDataArea, FlatChartXYDataSerie serie) {
			Font font = FlatGUI.lookDesign.getFont("chart.xy.font.label");
			g2.setFont(font);

			// The series only knows its owning dataset through the ldata index kept in its check
			// item's name.
			FlatChartXYData data = ldata.get(Integer.parseInt(serie.menu.getName()));

			// Every comma in each formatted value is replaced by a dot, so a value formatted with
			// a decimal comma shows a dot.
			String texto = data.formatLabelX.format(item.getXValue()).replace(",", ".") + ", " + data.formatLabelY.format(item.getYValue()).replace(",", ".");

			FontMetrics metrics = g2.getFontMetrics();

			double textWidth = metrics.stringWidth(texto);
			double textHeight = metrics.getHeight();

			g2.setColor(serie.color1);

			int dx = 5;
			// The box starts 5 pixels right of the marker and is 6 pixels wider than the text,
			// leaving 3 pixels of padding on each side.
			Rectangle2D r = new Rectangle2D.Double(x2 + dx, y - textHeight + metrics.getDescent(), textWidth + 6, textHeight);
			if (r.getMaxX() >= plotDataArea.getMaxX()) {
				// Not enough room on the right: draw the label to the left of the item
				r = new Rectangle2D.Double(x1 - dx - textWidth - 6, y - textHeight + metrics.getDescent(), textWidth + 6, textHeight);
				g2.fill(r);
				g2.setColor(serie.color2);
				g2.draw(r);
				g2.drawString(texto, (float) (x1 - dx - textWidth - 3), (float) y);
			} else {
				g2.fill(r);
				g2.setColor(serie.color2);
				g2.draw(r);
				g2.drawString(texto, (float) x2 + dx + 3, (float) y);
			}
		}
	}

	/**
	 * Shows or hides one series after its check item changes, by rebuilding both of its dataset's
	 * collections from the selected series.
	 */
	private class MenuSerieActionListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			FlatMenuItemCheck menu = (FlatMenuItemCheck) e.getSource();
			int number = Integer.parseInt(menu.getName());
			FlatChartXYData data = ldata.get(number);
			// Both collections are cleared so that they can be refilled in the original series
			// order, leaving out unchecked series.
			data.dataset1.removeAllSeries();
			data.dataset2.removeAllSeries();
			// apuntador is the series' position in the refilled dataset. With series A, B and C
			// and B unchecked, C lands at position 1 and its color is set at position 1, in both
			// the main renderer and the approach renderer.
			int apuntador = 0;
			for (int i = 0; i < data.series.size(); i++) {
				try {
					FlatChartXYDataSerie serie = data.series.get(i);
					if (serie.menu.isSelected()) {
						data.dataset1.addSeries(serie.series1);
						data.dataset2.addSeries(serie.series2);
						// If a step throws, that series' remaining steps are skipped and the loop
						// goes on to the next series.
						chart.getXYPlot().getRenderer(number).setSeriesPaint(apuntador, data.series.get(i).color1);
						approach.chart.getXYPlot().getRenderer().setSeriesPaint(apuntador, data.series.get(i).color1);
						apuntador++;
					}
				} catch (Exception exc) {
				}
			}
			repaint();
		}
	}

	/**
	 * Search result for one dataset: the chosen item, its series and its vertical pixel distance
	 * from the pointer.
	 */
	private class MyItemNearest {
		public int number = 0;
		public FlatChartXYData data = null;
		public FlatChartXYDataSerie serie = null;
		public XYDataItem itemNearest = null;
		public double currentDistance = 0;

		public MyItemNearest(int number, FlatChartXYData data) {
			this.number = number;
			this.data = data;

			// The marker shape comes from renderer 0, while the axes used are those of this
			// dataset's index.
			XYPlot plot = chart.getXYPlot();
			XYItemRenderer renderer = plot.getRenderer();
			PlotRenderingInfo plotInfo = FlatChartXY.this.chartPanel.getChartRenderingInfo().getPlotInfo();
			Rectangle2D shape = renderer.getItemShape(0, 0).getBounds2D();

			// The search has two stages. For each visible series, the item nearest the pointer in
			// x is chosen. Among those, the one nearest in y wins. With the pointer at y 100 and
			// candidates at y pixels 90 and 140, the first wins with a distance of 10.
			if (data.showValue && mousein) {

				List<XYDataItem> litem = new ArrayList<XYDataItem>();
				List<FlatChartXYDataSerie> lserie = new ArrayList<FlatChartXYDataSerie>();

				for (int i = 0; i < data.series.size(); i++) {
					FlatChartXYDataSerie serie = data.series.get(i);
					if (serie.menu.isSelected()) {
						XYDataItem itemNearest = null;
						double currentDistance = 0;
						// Inside this block itemNearest and currentDistance are local variables
						// that hide the fields. The fields are written only in the second loop
						// below.
						for (int j = 0; j < serie.series2.getItemCount(); j++) {
							XYDataItem item = serie.series2.getDataItem(j);
							double xitem = plot.getDomainAxis(number).valueToJava2D(item.getXValue(), plotInfo.getDataArea(), plot.getDomainAxisEdge(number));
							if (itemNearest == null) {
								currentDistance = Math.abs(xitem - mousex);
								itemNearest = item;
							} else {
								double newDistance = Math.abs(xitem - mousex);
								if (newDistance < currentDistance) {
									currentDistance = newDistance;
									itemNearest = item;
								}
							}
						}

						if (itemNearest != null) {
							double xitem = plot.getDomainAxis(number).valueToJava2D(itemNearest.getXValue(), plotInfo.getDataArea(), plot.getDomainAxisEdge(number));
							double x1 = xitem + shape.getMinX();
							double x2 = xitem + shape.getMaxX();

							if (data.type == TYPE_XYBarRenderer) {
								x2 += barWidth;
							}

							if (data.showValue) {
								litem.add(itemNearest);
								lserie.add(serie);
							}
						}
					}
				}

				// The pick among the per-series winners sets the fields that PanelCanvas compares
				// across datasets.
				for (int i = 0; i < litem.size(); i++) {
					XYDataItem item = litem.get(i);
					double yitem = plot.getRangeAxis(number).valueToJava2D(item.getYValue(), plotInfo.getDataArea(), plot.getRangeAxisEdge(number));
					if (itemNearest == null) {
						currentDistance = Math.abs(yitem - mousey);
						itemNearest = item;
						serie = lserie.get(i);
					} else {
						double newDistance = Math.abs(yitem - mousey);
						if (newDistance < currentDistance) {
							currentDistance = newDistance;
							itemNearest = item;
							serie = lserie.get(i);
						}
					}
				}
			}
		}
	}

	/**
	 * Bar width in pixels. It stays 0 until MyXYBarPainter.paintBar runs, and is read by the
	 * overlay to offset markers within bar clusters.
	 */
	private double barWidth = 0;

	/**
	 * Bar painter that draws each bar with a width of its own, in the series color, and without
	 * shadows.
	 */
	private class MyXYBarPainter implements XYBarPainter {
		private FlatChartXYData data = null;

		public MyXYBarPainter(FlatChartXYData data) {
			this.data = data;
		}

		/**
		 * No shadow is drawn.
		 */
		@Override
		public void paintBarShadow(Graphics2D g2, XYBarRenderer renderer, int row, int column, RectangularShape bar, final RectangleEdge base, boolean pegShadow) {
		}

		/**
		 * Recomputes the shared barWidth for every bar and then redraws the bar with it. row
		 * indexes both the position in the cluster and data.series for the color.
		 */
		@Override
		public void paintBar(Graphics2D g2, XYBarRenderer renderer, int row, int column, RectangularShape bar, RectangleEdge base) {
			// 96 pixels of the component width are left out and the rest is split evenly across
			// every bar. A width of 696 with 10 elements and 3 series gives 600 / 30 = 20.
			barWidth = (FlatChartXY.this.getWidth() - 96) / (data.getNumberSerieElements() * data.getNumberSeries());
			// Centres the cluster on the bar's original x and shifts each series by its row. With
			// 3 series and a width of 20: row 0 starts 30 pixels left of that x, and row 2 starts
			// 10 pixels right of it.
			double x = bar.getX() - barWidth * ((double) data.getNumberSeries()) / 2f + barWidth * (double) row;
			bar.setFrame(x, bar.getY(), barWidth, bar.getHeight());
			g2.setColor(data.series.get(row).color1);
			g2.fill(bar);
		}
	}
}
