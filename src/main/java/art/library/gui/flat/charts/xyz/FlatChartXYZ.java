/*
 * Builds a JFreeChart XYZ plot from a FlatChartXYZData object and shows it in a ChartPanel. The
 * ChartPanel sits inside a canvas that paints a value tooltip over the chart. createChart picks
 * date or number axes from the data's formats. It then builds either a block heat map with a
 * colour-spectrum legend or a bubble plot, depending on data.type. Mouse listeners on the
 * ChartPanel record the pointer position and whether the pointer is inside, then ask for a
 * repaint. The canvas then finds the item nearest the pointer in screen space and draws its X, Y
 * and Z beside the cursor.
 */
package art.library.gui.flat.charts.xyz;

import art.library.gui.FlatGUI;
import art.library.gui.flat.FlatMenuItemCheck;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatPopupMenu;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.geom.Rectangle2D;
import java.text.SimpleDateFormat;

import javax.swing.JPanel;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.AxisLocation;
import org.jfree.chart.axis.DateAxis;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.plot.CrosshairState;
import org.jfree.chart.plot.PlotRenderingInfo;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.PaintScale;
import org.jfree.chart.renderer.xy.XYBlockRenderer;
import org.jfree.chart.renderer.xy.XYBubbleRenderer;
import org.jfree.chart.renderer.xy.XYItemRendererState;
import org.jfree.chart.title.PaintScaleLegend;
import org.jfree.data.xy.DefaultXYZDataset;
import org.jfree.data.xy.XYDataset;
import org.jfree.ui.RectangleEdge;
import org.jfree.ui.RectangleInsets;

public class FlatChartXYZ extends FlatPanel {

    /**
     * Type codes compared with data.type in createChart; any other value makes createChart return
     * null.
     */
    static public final byte TYPE_XYZBubble = 0;
    static public final byte TYPE_XYZBlock  = 1;

    /**
     * Shared with the caller and read again on every paint, so changes to its fields show up at
     * the next repaint unless they only matter when the chart is built.
     */
    public FlatChartXYZData data = null;

    private PanelCanvas panel1 = null;

    private ChartPanel chartPanel = null;
    private JFreeChart chart = null;

    private FlatPanel panel2 = null;

    /**
     * Last pointer position in ChartPanel coordinates, -1 until the first mouse event; the tooltip
     * is drawn at this point.
     */
    private int mousex =- 1;
    private int mousey =- 1;
    private int mousepressedx =- 1;

    /**
     * The tooltip is painted only while this is true, so leaving the chart hides it at the next
     * repaint.
     */
    private boolean mousein = false;

    public FlatChartXYZ(FlatChartXYZData data) {
        this.data = data;
        initialise();
    }

    /**
     * Removes all children and builds a fresh canvas, chart and ChartPanel with new listeners;
     * runs from the constructor and again whenever the title option is toggled, so any earlier
     * chart is discarded.
     */
    private void initialise() {
        removeAll();

        panel1 = new PanelCanvas();

        chart = createChart();

        chartPanel = new ChartPanel(chart);
        chartPanel.addMouseListener(new MyMouseListener());
        chartPanel.addMouseMotionListener(new MyMouseMotionListener());

        // Zooming is off, so dragging does not draw a zoom rectangle; the min and max draw sizes
        // of 0 and 9999 keep ChartPanel from scaling the chart image, and built-in tooltips are
        // off because the canvas draws its own.
        chartPanel.setRangeZoomable(false);
        chartPanel.setDomainZoomable(false);
        chartPanel.setMinimumDrawWidth(0);
        chartPanel.setMinimumDrawHeight(0);
        chartPanel.setMaximumDrawWidth(9999);
        chartPanel.setMaximumDrawHeight(9999);
        chartPanel.setDisplayToolTips(false);

        FlatPopupMenu popup = new FlatPopupMenu();
        FlatMenuItemCheck menuTitle = new FlatMenuItemCheck(FlatGUI.configuration.getMessage("Title"));
        menuTitle.setSelected(data.showTitle);
        menuTitle.setStayOpen(true);
        // The title is applied only inside createChart, so toggling it has to rebuild the whole
        // component; setStayOpen keeps the menu open after the click.
        menuTitle.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                FlatMenuItemCheck menuItem = (FlatMenuItemCheck) e.getSource();
                data.showTitle = menuItem.isSelected();
                initialise();
            }
        });
        popup.add(menuTitle);
        FlatMenuItemCheck menuValue = new FlatMenuItemCheck(FlatGUI.configuration.getMessage("Tooltip"));
        menuValue.setSelected(data.showValue);
        menuValue.setStayOpen(true);
        // Only flips the flag, which the canvas reads on its next paint, so no rebuild is needed
        // here.
        menuValue.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                FlatMenuItemCheck menuItem = (FlatMenuItemCheck) e.getSource();
                data.showValue = menuItem.isSelected();
            }
        });
        popup.add(menuValue);
        chartPanel.setPopupMenu(popup);

        // Zero minimum and preferred sizes let the layout shrink the chart to any size the parent
        // gives it.
        panel1.setMinimumSize(new Dimension(0, 0));
        panel1.setPreferredSize(new Dimension(0, 0));
        panel1.setLayout(new BorderLayout());
        panel1.add(chartPanel, BorderLayout.CENTER);

        // Hand cursor while idle; a mouse press switches to the pan cursor and a release switches
        // back.
        setCursor(FlatGUI.lookDesign.getCursor("cursor.hand"));
        setLayout(new BorderLayout());
        add(panel1, BorderLayout.NORTH);
        add(panel1, BorderLayout.CENTER);

        revalidate();
        repaint();
    }

    private JFreeChart createChart() {
        ValueAxis xAxis = null;
        // A SimpleDateFormat gives a date axis that uses it for tick labels; any other Format, or
        // null, gives a number axis with whole-number ticks when integerUnitsX is set.
        if (data.formatX instanceof SimpleDateFormat) {
            xAxis = new DateAxis();
            ((DateAxis) xAxis).setDateFormatOverride((SimpleDateFormat) data.formatX);
        } else {
            xAxis = new NumberAxis();
            if (data.integerUnitsX) {
                ((NumberAxis) xAxis).setStandardTickUnits(NumberAxis.createIntegerTickUnits());
            }
        }
        xAxis.setAutoRange(data.autoRangeX);
        xAxis.setLabelFont(FlatGUI.lookDesign.getFont("chart.xy.domain.font"));
        xAxis.setVisible(data.showAxleX);
        xAxis.setLabelPaint(FlatGUI.lookDesign.getColor("chart.xy.domain.font.color"));
        xAxis.setTickMarkPaint(FlatGUI.lookDesign.getColor("chart.xy.domain.color.tick"));
        xAxis.setTickLabelPaint(FlatGUI.lookDesign.getColor("chart.xy.domain.color.tick"));
        xAxis.setLabelFont(FlatGUI.lookDesign.getFont("chart.xy.domain.font"));
        // A hidden title becomes an empty label, so the axis keeps its place but shows no text.
        if (!data.showTitleX) {
            xAxis.setLabel("");
        } else {
            xAxis.setLabel(data.titleX);
        }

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
        yAxis.setLabelFont(FlatGUI.lookDesign.getFont("chart.xy.range.font"));
        yAxis.setVisible(data.showAxleY);
        yAxis.setLabelPaint(FlatGUI.lookDesign.getColor("chart.xy.range.font.color"));
        yAxis.setTickMarkPaint(FlatGUI.lookDesign.getColor("chart.xy.range.color.tick"));
        yAxis.setTickLabelPaint(FlatGUI.lookDesign.getColor("chart.xy.range.color.tick"));
        yAxis.setLabelFont(FlatGUI.lookDesign.getFont("chart.xy.range.font"));
        yAxis.setLabelFont(FlatGUI.lookDesign.getFont("chart.xy.range.font"));
        if (!data.showTitleY) {
            yAxis.setLabel("");
        } else {
            yAxis.setLabel(data.titleY);
        }

        // The Z axis is never attached to the plot; in block mode it serves only as the scale of
        // the paint-scale legend.
        NumberAxis zAxis = new NumberAxis(data.titleZ);
        zAxis.setAutoRange(data.autoRangeZ);
        zAxis.setLabelFont(FlatGUI.lookDesign.getFont("chart.xy.range.font"));
        zAxis.setVisible(data.showAxleZ);
        zAxis.setLabelPaint(FlatGUI.lookDesign.getColor("chart.xy.range.font.color"));
        zAxis.setTickMarkPaint(FlatGUI.lookDesign.getColor("chart.xy.range.color.tick"));
        zAxis.setTickLabelPaint(FlatGUI.lookDesign.getColor("chart.xy.range.color.tick"));
        zAxis.setLabelFont(FlatGUI.lookDesign.getFont("chart.xy.range.font"));
        zAxis.setLabelFont(FlatGUI.lookDesign.getFont("chart.xy.range.font"));
        if (!data.showTitleZ) {
            zAxis.setLabel("");
        } else {
            zAxis.setLabel(data.titleZ);
        }

        // Block mode draws each item as a coloured rectangle whose colour comes from Z.
        if (data.type == TYPE_XYZBlock) {

            XYPlot plot = new XYPlot(data.dataset, xAxis, yAxis, null);
            plot.setDomainGridlinePaint(FlatGUI.lookDesign.getColor("chart.xy.color.domain.grid.line"));
            plot.setRangeGridlinePaint(FlatGUI.lookDesign.getColor("chart.xy.color.range.grid.line"));
            plot.setForegroundAlpha(FlatGUI.lookDesign.getFloat("chart.xy.foreground.alpha"));
            plot.setBackgroundPaint(FlatGUI.lookDesign.getColor("chart.xy.color.background.paint"));
            plot.setDomainGridlineStroke(new BasicStroke(FlatGUI.lookDesign.getFloat("chart.xy.domain.thickness")));
            plot.setRangeGridlineStroke(new BasicStroke(FlatGUI.lookDesign.getFloat("chart.xy.range.thickness")));
            plot.setAxisOffset(RectangleInsets.ZERO_INSETS);
            plot.setOutlinePaint(FlatGUI.lookDesign.getColor("chart.xy.border.color"));

            // Block width is in X data units; the same paint scale object goes to the renderer and
            // the legend so their colours match.
            MyXYBlockRenderer renderer = new MyXYBlockRenderer();
            renderer.setBlockWidth(data.blockWidth);
            SpectrumPaintScale spectrumPaintScale = new SpectrumPaintScale(data.minimumZ, data.maximumZ);
            renderer.setPaintScale(spectrumPaintScale);
            plot.setRenderer(renderer);

            // The last constructor argument false stops JFreeChart from adding its own legend; the
            // spectrum legend below is added as a subtitle instead.
            JFreeChart chart = new JFreeChart(data.title, FlatGUI.lookDesign.getFont("chart.xy.domain.font"), plot, false);
            if (!data.showTitle) { 
                chart.setTitle("");
            }

            // Places the colour strip, 16 pixels wide with 16-pixel padding, on the right edge of
            // the chart.
            PaintScaleLegend legend = new PaintScaleLegend(spectrumPaintScale, zAxis);
            legend.setAxisLocation(AxisLocation.TOP_OR_RIGHT);
            legend.setPadding(new RectangleInsets(16, 16, 16, 16));
            legend.setStripWidth(16);
            legend.setPosition(RectangleEdge.RIGHT);
            legend.setBackgroundPaint(FlatGUI.lookDesign.getColor("chart.xy.color.background.paint"));
            chart.setBackgroundPaint(FlatGUI.lookDesign.getColor("chart.xy.color.background.paint"));

            chart.addSubtitle(legend);

            return chart;

        } else if (data.type == TYPE_XYZBubble) {

            XYPlot plot = new XYPlot(data.dataset, xAxis, yAxis, null);
            plot.setDomainGridlinePaint(FlatGUI.lookDesign.getColor("chart.xy.color.domain.grid.line"));
            plot.setRangeGridlinePaint(FlatGUI.lookDesign.getColor("chart.xy.color.range.grid.line"));
            plot.setForegroundAlpha(FlatGUI.lookDesign.getFloat("chart.xy.foreground.alpha"));
            plot.setBackgroundPaint(FlatGUI.lookDesign.getColor("chart.xy.color.background.paint"));
            plot.setDomainGridlineStroke(new BasicStroke(FlatGUI.lookDesign.getFloat("chart.xy.domain.thickness")));
            plot.setRangeGridlineStroke(new BasicStroke(FlatGUI.lookDesign.getFloat("chart.xy.range.thickness")));
            plot.setAxisOffset(RectangleInsets.ZERO_INSETS);
            plot.setOutlinePaint(FlatGUI.lookDesign.getColor("chart.xy.border.color"));

            // Every series gets the same fill and outline colour; the loop covers only the series
            // present when the chart is built, so series added later use the renderer's default
            // paints.
            XYBubbleRenderer renderer = new XYBubbleRenderer();
            for (int i = 0; i < data.dataset.getSeriesCount(); i++) {
                renderer.setSeriesPaint(i, data.color);
                renderer.setSeriesOutlinePaint(i, data.color);
            }

            plot.setRenderer(renderer);

            JFreeChart chart = new JFreeChart(data.title, FlatGUI.lookDesign.getFont("chart.xy.domain.font"), plot, false);
            if (!data.showTitle) {
                chart.setTitle("");
            }

            return chart;

        }

        return null;
    }

    /**
     * Set by a drag and cleared on release; mouseEntered reads it so the pan cursor stays on when
     * the pointer comes back in during a drag.
     */
    private boolean dragging = false;
    private class MyMouseMotionListener implements MouseMotionListener {
        /**
         * Updates the pointer position and repaints so the tooltip follows the pointer while
         * dragging.
         */
        public void mouseDragged(MouseEvent e) {
            dragging = true;
            chart.getXYPlot();
            chartPanel.getChartRenderingInfo().getPlotInfo();
            mousex = e.getX();
            mousey = e.getY();
            dragging = true;
            repaint();
        }

        public void mouseMoved(MouseEvent e) {
            mousex = e.getX();
            mousey = e.getY();
            repaint();
        }
    }

    private class MyMouseListener implements MouseListener {
        public void mouseClicked(MouseEvent e) {
        }

        /**
         * Starts a pan gesture: stores the press position and shows the pan cursor.
         */
        public void mousePressed(MouseEvent e) {
            mousex = e.getX();
            mousey = e.getY();
            mousepressedx = e.getX();
            setCursor(FlatGUI.lookDesign.getCursor("cursor.pan"));
        }

        /**
         * Ends the gesture and restores the hand cursor.
         */
        public void mouseReleased(MouseEvent e) {
            dragging = false;
            mousex = e.getX();
            mousey = e.getY();
            setCursor(FlatGUI.lookDesign.getCursor("cursor.hand"));
            repaint();
        }

        /**
         * Marks the pointer as inside so the tooltip can be drawn, and picks the cursor that
         * matches the current drag state.
         */
        public void mouseEntered(MouseEvent e) {
            mousein = true;
            if (dragging) {
                setCursor(FlatGUI.lookDesign.getCursor("cursor.pan"));
            } else {
                setCursor(FlatGUI.lookDesign.getCursor("cursor.hand"));
            }
            repaint();
        }

        /**
         * Clears the inside flag so the next paint leaves out the tooltip.
         */
        public void mouseExited(MouseEvent e) {
            mousein = false;
            repaint();
        }
    }

    private  boolean start = true;

    /**
     * Holds the ChartPanel and paints it first through super.paint, then draws the tooltip over it
     * in the same Graphics.
     */
    private class PanelCanvas extends JPanel {
        public PanelCanvas() {
        }

        public void paint(Graphics g) {
            Graphics2D g2 = (Graphics2D) g;
            // Hints are set before super.paint so the tooltip box and text drawn afterwards are
            // antialiased.
            g2.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_OFF);
            g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_LCD_HRGB);
            g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            g2.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
            g2.setRenderingHint(RenderingHints.KEY_DITHERING, RenderingHints.VALUE_DITHER_DEFAULT);
            g2.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_NEAREST_NEIGHBOR);
            g2.setRenderingHint(RenderingHints.KEY_ALPHA_INTERPOLATION, RenderingHints.VALUE_ALPHA_INTERPOLATION_QUALITY);
            g2.setRenderingHint(RenderingHints.KEY_COLOR_RENDERING, RenderingHints.VALUE_COLOR_RENDER_QUALITY);
            g2.setRenderingHint(RenderingHints.KEY_STROKE_CONTROL, RenderingHints.VALUE_STROKE_NORMALIZE);

            super.paint(g);

            XYPlot plot = chart.getXYPlot();
            plot.getRenderer();
            // The data area comes from the ChartPanel's last rendering and is used to convert
            // between data values and pixel positions.
            PlotRenderingInfo plotInfo = chartPanel.getChartRenderingInfo().getPlotInfo();

            if (data.showValue && mousein) {

                DefaultXYZDataset dataset = data.getDataset();

                double x = plot.getDomainAxis().java2DToValue(mousex, plotInfo.getDataArea(), plot.getDomainAxisEdge());
                double y = plot.getRangeAxis().java2DToValue(mousey, plotInfo.getDataArea(), plot.getRangeAxisEdge());

                // Nearest item to the mouse position
                double distance = 999999;
                double xvalue = 0;
                double yvalue = 0;
                double zvalue = 0;

                // Each item is converted to pixels and compared by Euclidean pixel distance, and a
                // strict comparison keeps the first item on a tie. For example, with the pointer
                // at (100,50), an item drawn at (103,54) is 5 pixels away. With an empty dataset
                // the values stay at 0.
                for (int i = 0; i < dataset.getSeriesCount(); i++) {
                    for (int j = 0; j < dataset.getItemCount(i); j++) {
                        double xitem = dataset.getXValue(i, j);
                        double yitem = dataset.getYValue(i, j);
                        double zitem = dataset.getZValue(i, j);
                        double newdistance = Math.sqrt(Math.pow(mousex - plot.getDomainAxis().valueToJava2D(xitem, plotInfo.getDataArea(), plot.getDomainAxisEdge()), 2) + Math.pow(mousey - plot.getRangeAxis().valueToJava2D(yitem, plotInfo.getDataArea(), plot.getRangeAxisEdge()), 2));
                        if (newdistance < distance) {
                            distance = newdistance;
                            xvalue = xitem;
                            yvalue = yitem;
                            zvalue = zitem;
                        }
                    }
                }
                // The tooltip is anchored at the pointer and uses the data area's right edge to
                // decide which side it goes on.
                paintTooltip(g2, mousex, mousey, xvalue , yvalue , zvalue, plotInfo.getDataArea());
            }
        }

        /**
         * Builds the text " (x , y)  z " from the three label formats and draws it in a filled,
         * outlined box. The box starts 5 pixels right of the pointer and is 6 pixels wider than
         * the text. For example, at x 200 with text 80 wide, the box spans 205 to 291. If 291
         * reaches the data area's right edge, the box moves left to span 109 to 195. Any
         * exception, such as from a null label format, is swallowed, and no tooltip is drawn.
         */
        private void paintTooltip(Graphics2D g2, double x, double y, double valuex ,double valuey ,double valuez, Rectangle2D plotDataArea) {
            try {
                Font font = FlatGUI.lookDesign.getFont("chart.xy.font.label");
                g2.setFont(font);
                String texto = " ("+ data.formatLabelX.format(valuex) +" , "+data.formatLabelY.format(valuey)+")  "+data.formatLabelZ.format(valuez)+" ";
                FontMetrics metrics = g2.getFontMetrics();
                double textWidth = metrics.stringWidth(texto);
                double textHeight = metrics.getHeight();
                int dx = 5;
                // Subtracting the height and adding the descent places the box so the text
                // baseline at y falls inside it.
                Rectangle2D r = new Rectangle2D.Double(x + dx , y - textHeight + metrics.getDescent(), textWidth + 6, textHeight);
                if (r.getMaxX() >= plotDataArea.getMaxX()) {
                    r = new Rectangle2D.Double(x - dx - textWidth - 6, y - textHeight + metrics.getDescent(), textWidth + 6, textHeight);
                    g2.setColor(FlatGUI.lookDesign.getColor("chart.xy.color.background.paint"));
                    g2.fill(r);
                    g2.setColor(FlatGUI.lookDesign.getColor("chart.xy.range.font.color"));
                    g2.draw(r);
                    g2.drawString(texto, (float) (x - dx - textWidth - 3D), (float) y);
                } else {
                    g2.setColor(FlatGUI.lookDesign.getColor("chart.xy.color.background.paint"));
                    g2.fill(r);
                    g2.setColor(FlatGUI.lookDesign.getColor("chart.xy.range.font.color"));
                    g2.draw(r);
                    g2.drawString(texto, (float) x + dx + 3, (float) y);
                }
            } catch (Exception e) { }
        }
    }

    /**
     * Maps a value linearly onto a hue between 0.45 at the lower bound and 0 at the upper bound,
     * at full saturation and brightness. For example, with bounds 0 and 10, the value 5 gives
     * scaled 0.5 and hue 0.225. Values outside the bounds give hues outside that range, and
     * getHSBColor keeps only the fractional part of the hue.
     */
    private static class SpectrumPaintScale implements PaintScale {

        private static final float H = 0f;
        private static final float Hw = 0.45f;

        private final double lowerBound;
        private final double upperBound;

        public SpectrumPaintScale(double lowerBound, double upperBound) {
            this.lowerBound = lowerBound;
            this.upperBound = upperBound;
        }

        public double getLowerBound() {
            return this.lowerBound;
        }

        public double getUpperBound() {
            return this.upperBound;
        }

        public Paint getPaint(double value) {
            try {
            double limit = getUpperBound() - getLowerBound();
            double scaledValue = 1 - (float) (value - getLowerBound()) / limit;
            double scaledH = H + (scaledValue * Hw);
            return Color.getHSBColor((float) scaledH, 1f, 1f);
            } catch (Exception e) {
                return Color.white;
            }
        }
    }

    /**
     * Reads Z from the data object's dataset using the same series and item indexes before drawing
     * a block.
     */
    private class MyXYBlockRenderer extends XYBlockRenderer {
        public void drawItem(Graphics2D g2, XYItemRendererState state, Rectangle2D dataArea,
                             PlotRenderingInfo info, XYPlot plot, ValueAxis domainAxis, ValueAxis rangeAxis,
                             XYDataset dataset, int series, int item, CrosshairState crosshairState, int pass) {

            // Blocks at or below the minimum Z are not drawn
            double value = data.getDataset().getZValue(series, item);
            if (value <= data.minimumZ)  return;

            super.drawItem(g2, state, dataArea, info, plot, domainAxis, rangeAxis,
                    dataset, series, item, crosshairState, pass);
        }
    }

}
