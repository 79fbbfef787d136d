/*
 * Shows one or more XY datasets in a JFreeChart panel and overlays a movable selection window on
 * it: two vertical bars held as domain values, with the area outside them dimmed. The constructor
 * and every popup type change run initialise, which rebuilds the chart through createChart,
 * configureDataset and addDataset, wraps it in PanelCanvas and installs the mouse listeners.
 * Pressing, dragging and releasing near or between the bars update the shared xdomain1/xdomain2
 * values and mode flags, and the release reports the window to the listener, as restore also does.
 * windowSelection lets outside code move the window without a callback.
 */
package art.library.gui.flat.charts.xy;

import art.library.gui.FlatGUI;
import art.library.gui.flat.FlatMenu;
import art.library.gui.flat.FlatMenuItem;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatPopupMenu;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RectangularShape;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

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
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.jfree.chart.renderer.xy.XYShapeRenderer;
import org.jfree.chart.renderer.xy.XYSplineRenderer;
import org.jfree.chart.renderer.xy.XYStepAreaRenderer;
import org.jfree.chart.renderer.xy.XYStepRenderer;
import org.jfree.ui.RectangleEdge;
import org.jfree.ui.RectangleInsets;

public class FlatChartXYApproach  extends FlatPanel{

    /**
     * Each entry is drawn as its own dataset with its own domain and range axis. Its list index is
     * the dataset index, the axis index and the name given to its popup menu items. Entry 0 also
     * supplies the dataset and orientation the chart is first created with, so at least one entry
     * is needed for a chart to be built.
     */
    public List <FlatChartXYData>ldata = new ArrayList<>();
    
    /**
     * Holds the chart panel and paints the bars after the chart itself.
     */
    protected PanelCanvas canvas;
    protected ChartPanel chartPanel;
    protected JFreeChart chart;
    /**
     * Receives windowSelection when a drag ends and when restore runs.
     */
    protected FlatChartXYListener listener;
    

    
    /**
     * Last mouse x in chart-panel pixels; the drag handler uses it as the previous position to
     * compute each step's shift, then overwrites it.
     */
    private int mousex=0;
    private int mousey=0;
    /**
     * Left and right bar positions in domain-axis units, not pixels, so the bars stay on the same
     * data values when the panel is resized. They hold -1 only until the first paint sets them to
     * the full data area. The drag code keeps xdomain1 no larger than xdomain2 by swapping them.
     */
    private double xdomain1=-1;
    private double xdomain2=-1;
    /**
     * Drag modes chosen on press: one bar is being moved, or, with betweenbars, the whole window
     * is panned; all three are cleared on release.
     */
    private boolean bar1selected=false;
    private boolean bar2selected=false;
    private boolean mousein=false;
    private boolean betweenbars=false;
    /**
     * Set by the first paint. initialise does not reset it, so a rebuild from the popup keeps the
     * current window instead of reverting to the full range.
     */
    private boolean initialised=false;
    
    
        
    /**
     * Keeps the caller's list itself, so the popup's typeApproach changes are written into the
     * caller's entries.
     */
    public FlatChartXYApproach(List <FlatChartXYData>ldata) {
             this.ldata=ldata;
 
            
       initialise();
    }
    
    /**
     * Rebuilds the whole component from ldata: old children are removed, a new chart and chart
     * panel are created, the per-dataset type menu is regenerated, and the chart is placed in a
     * new canvas. Menu actions call it again after changing one entry's typeApproach. An exception
     * stops the build where it occurs and is caught here without being reported.
     */
    protected void initialise () {
       
        // Clears the previous canvas so the rebuilt one replaces it rather than sitting beside it.
        this.removeAll();

        try {
            
        // createChart also assigns the chart field itself; this assignment stores the same object.
        chartPanel = new ChartPanel(chart=createChart());
        // The listeners go on the chart panel, so event coordinates share the pixel space of its
        // rendering info.
        chartPanel.addMouseListener(new MyMouseListener());
        chartPanel.addMouseMotionListener(new MyMouseMotionListener());

        // With no minimum and a very large maximum draw size, the chart is drawn at the panel's
        // real size rather than scaled. This keeps the data-area pixels from the rendering info
        // equal to the mouse pixels that the press and drag code compares against.
        chartPanel.setMinimumDrawWidth(0);
        chartPanel.setMinimumDrawHeight(0);
        chartPanel.setMaximumDrawWidth(9999);
        chartPanel.setMaximumDrawHeight(9999);

        // Zoom is off so that the chart panel does not turn a drag into a zoom rectangle, leaving
        // drags to the bar handling.
        chartPanel.setRangeZoomable(false);
        chartPanel.setDomainZoomable(false);
        chartPanel.setDisplayToolTips(false);

        
        
        // The popup holds a Type menu with one submenu per dataset listing the renderer choices,
        // followed by a Restore item.
        FlatPopupMenu popup=new FlatPopupMenu();
        
            FlatMenu menu=new FlatMenu("",FlatGUI.configuration.getMessage("Type"));
            for (int i=0;i<ldata.size(); i++) {
                var data=ldata.get(i);
                
                
                // The submenu is titled with the entry's title and named with its index.
                FlatMenu seriesMenu =new FlatMenu("",data.title);
                 seriesMenu.setName(""+i);
                        
                    // Every item carries its dataset index as its name. The handler parses the
                    // name back to find the entry, sets its typeApproach and rebuilds the chart so
                    // the new renderer takes effect. The items below follow the same pattern with
                    // other type constants.
                    FlatMenuItem lineItem=new FlatMenuItem(FlatGUI.configuration.getMessage("XY Line"));
                    lineItem.setName(""+i);
                    seriesMenu.add(lineItem);
                    lineItem.addActionListener(new ActionListener(){
                        @Override
                        public void actionPerformed(ActionEvent e){
                            FlatMenuItem item=(FlatMenuItem)e.getSource();
                            
                            // The index comes from the clicked item's name, not from the loop
                            // variable, so each item changes only its own entry.
                            FlatChartXYData data=ldata.get(Integer.parseInt(item.getName()));
                            data.typeApproach=FlatChartXY.TYPE_XYLineRenderer;
                            
                            initialise();
                        }
                    });
                
                    FlatMenuItem samplingItem=new FlatMenuItem(FlatGUI.configuration.getMessage("XY Sampling line"));
                    samplingItem.setName(""+i);
                    seriesMenu.add(samplingItem);
                    samplingItem.addActionListener(new ActionListener(){
                        @Override
                        public void actionPerformed(ActionEvent e){
                            FlatMenuItem item=(FlatMenuItem)e.getSource();
                            
                            FlatChartXYData data=ldata.get(Integer.parseInt(item.getName()));
                            data.typeApproach=FlatChartXY.TYPE_XYSamplingLineRenderer;
                            
                            initialise();
                        }
                    });
                    
                    // The dot choice is drawn with XYErrorRenderer in configureDataset.
                    FlatMenuItem dotItem=new FlatMenuItem(FlatGUI.configuration.getMessage("XY Dot"));
                    dotItem.setName(""+i);
                    seriesMenu.add(dotItem);
                    dotItem.addActionListener(new ActionListener(){
                        @Override
                        public void actionPerformed(ActionEvent e){
                            FlatMenuItem item=(FlatMenuItem)e.getSource();
                            
                            FlatChartXYData data=ldata.get(Integer.parseInt(item.getName()));
                            data.typeApproach=FlatChartXY.TYPE_XYDotRenderer;
                            
                            initialise();
                        }
                    });
                    
                    // The bar choice uses ClusteredXYBarRenderer with MyXYBarPainter, which sets
                    // the bar widths itself.
                    FlatMenuItem barItem=new FlatMenuItem(FlatGUI.configuration.getMessage("XY Bar"));
                    barItem.setName(""+i);
                    seriesMenu.add(barItem);
                    barItem.addActionListener(new ActionListener(){
                        @Override
                        public void actionPerformed(ActionEvent e){
                            FlatMenuItem item=(FlatMenuItem)e.getSource();
                            
                            FlatChartXYData data=ldata.get(Integer.parseInt(item.getName()));
                            data.typeApproach=FlatChartXY.TYPE_XYBarRenderer;
                            
                            initialise();
                        }
                    });
                    
                    // The stacked-bar choice maps to a plain XYBarRenderer drawn at half
                    // foreground alpha.
                    FlatMenuItem stackedBarItem=new FlatMenuItem(FlatGUI.configuration.getMessage("XY Stacked bars"));
                    stackedBarItem.setName(""+i);
                    seriesMenu.add(stackedBarItem);
                    stackedBarItem.addActionListener(new ActionListener(){
                        @Override
                        public void actionPerformed(ActionEvent e){
                            FlatMenuItem item=(FlatMenuItem)e.getSource();
                            
                            FlatChartXYData data=ldata.get(Integer.parseInt(item.getName()));
                            data.typeApproach=FlatChartXY.TYPE_XYBarStackRender;
                            
                            initialise();
                        }
                    });
                    
                    FlatMenuItem areaItem=new FlatMenuItem(FlatGUI.configuration.getMessage("XY Area"));
                    areaItem.setName(""+i);
                    seriesMenu.add(areaItem);
                    areaItem.addActionListener(new ActionListener(){
                        @Override
                        public void actionPerformed(ActionEvent e){
                            FlatMenuItem item=(FlatMenuItem)e.getSource();
                            
                            FlatChartXYData data=ldata.get(Integer.parseInt(item.getName()));
                            data.typeApproach=FlatChartXY.TYPE_XYAreaRenderer;
                            
                            initialise();
                        }
                    });
                    
                    FlatMenuItem lineShapeItem=new FlatMenuItem(FlatGUI.configuration.getMessage("XY Line and shape"));
                    lineShapeItem.setName(""+i);
                    seriesMenu.add(lineShapeItem);
                    lineShapeItem.addActionListener(new ActionListener(){
                        @Override
                        public void actionPerformed(ActionEvent e){
                            FlatMenuItem item=(FlatMenuItem)e.getSource();
                            
                            FlatChartXYData data=ldata.get(Integer.parseInt(item.getName()));
                            data.typeApproach=FlatChartXY.TYPE_XYLineAndShapeRenderer;
                            
                            initialise();
                        }
                    });

                    FlatMenuItem stepItem=new FlatMenuItem(FlatGUI.configuration.getMessage("XY Step"));
                    stepItem.setName(""+i);
                    seriesMenu.add(stepItem);
                    stepItem.addActionListener(new ActionListener(){
                        @Override
                        public void actionPerformed(ActionEvent e){
                            FlatMenuItem item=(FlatMenuItem)e.getSource();
                            
                            FlatChartXYData data=ldata.get(Integer.parseInt(item.getName()));
                            data.typeApproach=FlatChartXY.TYPE_XYStepRenderer;
                            
                            initialise();
                        }
                    });
                    
                    FlatMenuItem stepAreaItem=new FlatMenuItem(FlatGUI.configuration.getMessage("XY Step area"));
                    stepAreaItem.setName(""+i);
                    seriesMenu.add(stepAreaItem);
                    stepAreaItem.addActionListener(new ActionListener(){
                        @Override
                        public void actionPerformed(ActionEvent e){
                            FlatMenuItem item=(FlatMenuItem)e.getSource();
                            
                            FlatChartXYData data=ldata.get(Integer.parseInt(item.getName()));
                            data.typeApproach=FlatChartXY.TYPE_XYStepAreaRenderer;
                            
                            initialise();
                        }
                    });
                    
                    FlatMenuItem differenceItem=new FlatMenuItem(FlatGUI.configuration.getMessage("XY Difference"));
                    differenceItem.setName(""+i);
                    seriesMenu.add(differenceItem);
                    differenceItem.addActionListener(new ActionListener(){
                        @Override
                        public void actionPerformed(ActionEvent e){
                            FlatMenuItem item=(FlatMenuItem)e.getSource();
                            
                            FlatChartXYData data=ldata.get(Integer.parseInt(item.getName()));
                            data.typeApproach=FlatChartXY.TYPE_XYDifferenceRenderer;
                            
                            initialise();
                        }
                    });
                    
                    FlatMenuItem splineItem=new FlatMenuItem(FlatGUI.configuration.getMessage("XY Spline"));
                    splineItem.setName(""+i);
                    seriesMenu.add(splineItem);
                    splineItem.addActionListener(new ActionListener(){
                        @Override
                        public void actionPerformed(ActionEvent e){
                            FlatMenuItem item=(FlatMenuItem)e.getSource();
                            
                            FlatChartXYData data=ldata.get(Integer.parseInt(item.getName()));
                            data.typeApproach=FlatChartXY.TYPE_XYSplineRenderer;
                            
                            initialise();
                        }
                    });
                    
                

                menu.add(seriesMenu);
                   
            }
            popup.add(menu);
            popup.addSeparator();
            // Restore resets the window to the whole visible data area and notifies the listener.
            FlatMenuItem restoreItem=new FlatMenuItem(FlatGUI.configuration.getMessage("Restore"));
            restoreItem.addActionListener(new ActionListener(){
                @Override
                public void actionPerformed(ActionEvent e){
                    
                    restore();
                }
            });
            popup.add(restoreItem);
            

            // The chart panel shows this popup in place of its default one.
            chartPanel.setPopupMenu(popup);
            
            canvas=new PanelCanvas();
            // BorderLayout CENTER makes the chart panel fill the canvas.
            canvas.setLayout(new BorderLayout());
            canvas.add(chartPanel,BorderLayout.CENTER);

            setLayout(new BorderLayout());
            add(canvas,BorderLayout.CENTER);
            
        } catch(Exception ex){
            
        
        }
    }

       
    /**
     * The listener must be set before a drag ends or restore runs, because both call it directly.
     */
    public void setListener(FlatChartXYListener  listener){
        
        this.listener=listener;
        
    }
        
    /**
     * Moves the bars to the given domain values and repaints, without calling the listener back,
     * so a caller can mirror a window chosen elsewhere. Values are not clamped to the data area
     * here.
     */
    public void windowSelection(double xmin, double xmax){
        
        xdomain1=xmin;
        xdomain2=xmax;
        repaint();
        
    }
    
    /**
     * Converts the left and right pixel edges of the last rendered data area back to domain
     * values, so the window covers everything currently shown, then reports that window. It
     * depends on the chart having been drawn at least once, since the data area comes from the
     * rendering info.
     */
    public void restore () {
        try {
            XYPlot plot = chart.getXYPlot();
            Rectangle2D plotDataArea = chartPanel.getChartRenderingInfo().getPlotInfo().getDataArea();
            PlotRenderingInfo plotInfo = chartPanel.getChartRenderingInfo().getPlotInfo();
            xdomain1 =   plot.getDomainAxis().java2DToValue(plotDataArea.getMinX(), plotInfo.getDataArea(), plot.getDomainAxisEdge());
            xdomain2 =   plot.getDomainAxis().java2DToValue(plotDataArea.getMaxX(), plotInfo.getDataArea(), plot.getDomainAxisEdge());

            listener.windowSelection(xdomain1, xdomain2);
            repaint();
            
        }catch(Exception e ){
            
        }
   }

    
    /**
     * Creates the base chart from entry 0's dataset and orientation. It then builds one hidden
     * domain axis and one hidden range axis per entry, installs them at matching indices and
     * configures each dataset's renderer. The returned chart is also left in the chart field.
     */
    private JFreeChart createChart () {

        // The three false flags turn off the legend, tooltips and URLs.
        chart = ChartFactory.createXYLineChart("", "", "", ldata.get(0).dataset1, ldata.get(0).orientation, false, false, false);

         List <ValueAxis> axesX= new ArrayList<>();
         List <ValueAxis> axesY= new ArrayList<>();

         for (int i=0;i<ldata.size();i++){
             FlatChartXYData data=ldata.get(i);

             // Axes X
             ValueAxis xAxis=null;
             // A SimpleDateFormat gives a date axis that uses that format for tick labels. Any
             // other format gives a number axis, limited to whole-number ticks when integerUnitsX
             // is set.
             if ( data.formatX instanceof SimpleDateFormat){

                 xAxis = new DateAxis();
                 ((DateAxis)xAxis).setDateFormatOverride((SimpleDateFormat)data.formatX);

             }else {

                 xAxis = new NumberAxis();
                 if (data.integerUnitsX)
                 ((NumberAxis)xAxis).setStandardTickUnits(NumberAxis.createIntegerTickUnits());

             }                 

            // With auto range off, the axis is fixed to rangeX1..rangeX2.
            xAxis.setAutoRange(data.autoRangeX);
            if (!data.autoRangeX)
            xAxis.setRange(data.rangeX1, data.rangeX2);

            xAxis.setLabelFont(FlatGUI.lookDesign.getFont("chart.xy.domain.font"));
            xAxis.setVisible(data.showAxleX);
            xAxis.setLabelPaint(FlatGUI.lookDesign.getColor("chart.xy.domain.font.color"));
            xAxis.setTickMarkPaint(FlatGUI.lookDesign.getColor("chart.xy.domain.color.tick"));
            xAxis.setTickLabelPaint(FlatGUI.lookDesign.getColor("chart.xy.domain.color.tick"));

            xAxis.setLabelFont(FlatGUI.lookDesign.getFont("chart.xy.domain.font"));


            // This sets the location of the primary domain axis on every pass, so the value from
            // the last entry is the one that stays.
            chart.getXYPlot().setDomainAxisLocation(data.locationX);

            if (!data.showTitleX) 
                xAxis.setLabel("");
            else
                xAxis.setLabel(data.titleX);

            // No visibility of any axis, only the X vertical lines
            xAxis.setVisible(false);

            // The position in axesX equals the entry index, which mapDatasetToDomainAxis in
            // configureDataset relies on.
            axesX.add(xAxis);

            // Axes Range 
            ValueAxis yAxis=null;
            // The range axis follows the same date-or-number rule using formatY and integerUnitsY.
            if ( data.formatY instanceof SimpleDateFormat){

                yAxis = new DateAxis();
                ((DateAxis)yAxis).setDateFormatOverride((SimpleDateFormat)data.formatY);

            }else {

                yAxis = new NumberAxis();
                if (data.integerUnitsY)
                ((NumberAxis)yAxis).setStandardTickUnits(NumberAxis.createIntegerTickUnits());

            }                 

             yAxis.setAutoRange(data.autoRangeY);
            if (!data.autoRangeY)
            yAxis.setRange(data.rangeY1, data.rangeY2);

            yAxis.setLabelFont(FlatGUI.lookDesign.getFont("chart.xy.range.font"));
            yAxis.setVisible(data.showAxleY);
            yAxis.setLabelPaint(FlatGUI.lookDesign.getColor("chart.xy.range.font.color"));
            yAxis.setTickMarkPaint(FlatGUI.lookDesign.getColor("chart.xy.range.color.tick"));
            yAxis.setTickLabelPaint(FlatGUI.lookDesign.getColor("chart.xy.range.color.tick"));

           

            yAxis.setLabelFont(FlatGUI.lookDesign.getFont("chart.xy.range.font"));

            yAxis.setLabelFont(FlatGUI.lookDesign.getFont("chart.xy.range.font"));
            // As with the domain axis, the location from the last entry is the one left in place.
            chart.getXYPlot().setRangeAxisLocation(data.locationY);

            if (!data.showTitleY) 
              yAxis.setLabel("");
            else
              yAxis.setLabel(data.titleY);

            // No visibility of any axis, only the X vertical lines
            yAxis.setVisible(false);

            axesY.add(yAxis);


        }    

       // Installing the arrays replaces the factory's default axes; axis i belongs to entry i.
       chart.getXYPlot().setDomainAxes (axesX.toArray(new ValueAxis[axesX.size()]) );
       chart.getXYPlot().setRangeAxes (axesY.toArray(new ValueAxis[axesY.size()]) );

       // Dataset 0 is already on the plot from the factory, so it only needs styling; later
       // entries are added first and then styled.
       configureDataset(0,ldata.get(0));

       for (int i=1;i<ldata.size(); i++) 
           addDataset(i,ldata.get(i));

       return chart;

    }    

    /**
     * Places the entry's dataset1 at plot index number, then styles it and binds it to its axes.
     */
    private void addDataset (int number,FlatChartXYData data) {

        // Add the dataset to the plot
        chart.getXYPlot().setDataset(number, data.dataset1);
        configureDataset(number,data);

   }    

   /**
    * Applies plot-wide look settings, picks the renderer for index number from data.typeApproach,
    * sets each series' stroke width and colour, and ties the dataset to the axes at the same
    * index. The plot-wide settings are rewritten with the same values on every call, except the
    * foreground alpha, which some types change.
    */
   private void configureDataset (int number,FlatChartXYData data) {

       chart.setBackgroundPaint(FlatGUI.lookDesign.getColor("chart.xy.background"));
       chart.setBorderVisible(false);
       chart.setTextAntiAlias(true);

        
        
       final XYPlot plot = chart.getXYPlot();

        plot.setDomainGridlinePaint(FlatGUI.lookDesign.getColor("chart.xy.color.domain.grid.line"));
        plot.setRangeGridlinePaint(FlatGUI.lookDesign.getColor("chart.xy.color.range.grid.line"));
      
        // The alpha is plot-wide and reset here on each call, so the value left in place is the
        // one set while configuring the last dataset. For example, an area entry at index 0
        // followed by a line entry at index 1 ends with the look value, not 0.5.
        plot.setForegroundAlpha(FlatGUI.lookDesign.getFloat("chart.xy.foreground.alpha"));

        plot.setBackgroundPaint(FlatGUI.lookDesign.getColor("chart.xy.color.background.paint"));
        plot.setDomainGridlineStroke(new BasicStroke(FlatGUI.lookDesign.getFloat("chart.xy.domain.thickness")));        
        plot.setRangeGridlineStroke(new BasicStroke(FlatGUI.lookDesign.getFloat("chart.xy.range.thickness")));

        // A zero axis offset puts the data area directly against the plot edge.
        plot.setAxisOffset(RectangleInsets.ZERO_INSETS);
        
        plot.setOutlinePaint(FlatGUI.lookDesign.getColor("chart.xy.border.color"));
        
	// With gridlines hidden, the selection bars are the only vertical lines drawn over the data.
	plot.setRangeGridlinesVisible(false);
	plot.setDomainGridlinesVisible(false);
         
       
       
       // A typeApproach that matches no case sets no renderer here; for index 0, the renderer
       // created by the factory remains.
       switch (data.typeApproach) {
           case FlatChartXY.TYPE_XYLineRenderer: {
                StandardXYItemRenderer renderer = new StandardXYItemRenderer();
                plot.setRenderer(number,renderer);
                break;
           }
           case FlatChartXY.TYPE_XYSamplingLineRenderer: {
                SamplingXYLineRenderer renderer = new SamplingXYLineRenderer();
                plot.setRenderer(number,renderer);
                break;
           }
           case FlatChartXY.TYPE_XYDotRenderer: {
                XYErrorRenderer renderer = new XYErrorRenderer();
                plot.setRenderer(number,renderer);
                break;
           }
           case FlatChartXY.TYPE_XYShapeRenderer: {
                XYShapeRenderer renderer = new XYShapeRenderer();
                plot.setRenderer(number,renderer);
                break;
           }
           // The bars are clustered and centred on their x value, and MyXYBarPainter replaces the
           // widths and colours the renderer would otherwise use.
           case FlatChartXY.TYPE_XYBarRenderer: {
                ClusteredXYBarRenderer renderer = new ClusteredXYBarRenderer(1.0,true);
                MyXYBarPainter painter=new MyXYBarPainter(data);
                renderer.setBarPainter(painter);
                plot.setRenderer(number,renderer);
                break;
           }
           // The four filled types set the foreground alpha to 0.5 when the entry has any series,
           // so overlapping fills stay visible.
           case FlatChartXY.TYPE_XYBarStackRender: {
                XYBarRenderer renderer = new XYBarRenderer();
                plot.setRenderer(number,renderer);
                if (data.series.size()>0) plot.setForegroundAlpha(0.5f);
                break;
           }
           case FlatChartXY.TYPE_XYAreaRenderer: {
                XYAreaRenderer renderer = new XYAreaRenderer();
                plot.setRenderer(number,renderer);
                if (data.series.size()>0) plot.setForegroundAlpha(0.5f);
                break;
           }
           case FlatChartXY.TYPE_XYLineAndShapeRenderer: {
                XYLineAndShapeRenderer renderer = new XYLineAndShapeRenderer();
                plot.setRenderer(number,renderer);
                break;
           }
           case FlatChartXY.TYPE_XYStepRenderer: {
                XYStepRenderer renderer = new XYStepRenderer();
                plot.setRenderer(number,renderer);
                break;
           }
           case FlatChartXY.TYPE_XYStepAreaRenderer: {
                XYStepAreaRenderer renderer = new XYStepAreaRenderer();
                plot.setRenderer(number,renderer);
                if (data.series.size()>0) plot.setForegroundAlpha(0.5f);
                break;
           }
           case FlatChartXY.TYPE_XYDifferenceRenderer: {
                XYDifferenceRenderer renderer = new XYDifferenceRenderer();
                plot.setRenderer(number,renderer);
                if (data.series.size()>0) plot.setForegroundAlpha(0.5f);
                break;
           }
           case FlatChartXY.TYPE_XYSplineRenderer: {
                XYSplineRenderer renderer = new XYSplineRenderer();
                plot.setRenderer(number,renderer);
                break;
           }
               

       }
       

        
       // Series i of this entry gets its lineWidth and color1 on this dataset's renderer; the
       // renderer's defaults apply to series the list does not cover.
       for (int i=0;i<data.series.size();i++) {
            FlatChartXYDataSerie serie=data.series.get(i);

            plot.getRenderer(number).setSeriesStroke(i, new BasicStroke(serie.lineWidth));
            plot.getRenderer(number).setSeriesPaint(i,serie.color1);
       }       
       
       // Dataset number is scaled by the domain and range axes built at the same index in
       // createChart, so each entry has its own scales.
       plot.mapDatasetToDomainAxis(number, number);
       plot.mapDatasetToRangeAxis(number, number);

   }
    
    /**
     * Forwards motion events to the outer handlers: plain moves update the cursor, and drags move
     * the bars.
     */
    private class MyMouseMotionListener implements MouseMotionListener{

        @Override
        public void mouseDragged(MouseEvent e) {
            myMouseDragged(e);
        }

        @Override
        public void mouseMoved(MouseEvent e) {
            myMouseMoved(e);
        }

    }

    /**
     * Press and release go to the outer handlers. Click and enter only record the position, and
     * exit clears mousein and repaints.
     */
    private class MyMouseListener implements MouseListener {
        @Override
        public void mouseClicked(MouseEvent e) {
            mousex=e.getX();
            mousey=e.getY();

        }

        @Override
        public void mousePressed(MouseEvent e) {
            myMousePressed(e);
        }

        @Override
        public void mouseReleased(MouseEvent e) {
            myMouseReleased(e);
        }

        @Override
        public void mouseEntered(MouseEvent e) {
            mousex=e.getX();
            mousey=e.getY();
            mousein=true;
        }

        @Override
        public void mouseExited(MouseEvent e) {
            mousein=false;
            repaint();
        }
    }

    /**
     * Hosts the chart panel and paints the selection overlay over it after the chart has been
     * drawn.
     */
    private class PanelCanvas extends JPanel{
        public PanelCanvas (){

        }
        @Override
        public void paint (Graphics g) {

            Graphics2D g2=(Graphics2D)g;

            // These hints apply to the overlay drawn below as well as to the children painted
            // through super.paint.
            g2.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_OFF);
            g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_LCD_HRGB);    
            g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            g2.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
            g2.setRenderingHint(RenderingHints.KEY_DITHERING, RenderingHints.VALUE_DITHER_DEFAULT);
            g2.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_NEAREST_NEIGHBOR);
            g2.setRenderingHint(RenderingHints.KEY_ALPHA_INTERPOLATION, RenderingHints.VALUE_ALPHA_INTERPOLATION_QUALITY);
            g2.setRenderingHint(RenderingHints.KEY_COLOR_RENDERING, RenderingHints.VALUE_COLOR_RENDER_QUALITY);
            g2.setRenderingHint(RenderingHints.KEY_STROKE_CONTROL, RenderingHints.VALUE_STROKE_NORMALIZE);

            // The children, including the chart, are painted first so that the overlay lands on
            // top.
            super.paint(g);

            XYPlot plot = chart.getXYPlot();
            // This is the data area from the most recent chart render, in chart-panel pixels.
            Rectangle2D plotDataArea = chartPanel.getChartRenderingInfo().getPlotInfo().getDataArea();
            PlotRenderingInfo plotInfo = chartPanel.getChartRenderingInfo().getPlotInfo();

            g2.setFont(FlatGUI.lookDesign.getFont("chart.xy.approach.font"));

            // On the first paint, the window is set to the full data area of that render, because
            // no data area exists to convert from before the chart has been drawn.
            if (!initialised) {
                
                xdomain1 =   plot.getDomainAxis().java2DToValue(plotDataArea.getMinX(), plotInfo.getDataArea(), plot.getDomainAxisEdge());
                xdomain2 =   plot.getDomainAxis().java2DToValue(plotDataArea.getMaxX(), plotInfo.getDataArea(), plot.getDomainAxisEdge());
                initialised=true;
            }


            // The stored domain values are turned back into pixels for the current layout, so the
            // bars follow resizing and range changes.
            double xbar1= plot.getDomainAxis().valueToJava2D(xdomain1,plotInfo.getDataArea(), plot.getDomainAxisEdge());
            double xbar2= plot.getDomainAxis().valueToJava2D(xdomain2,plotInfo.getDataArea(), plot.getDomainAxisEdge());

            // Selection
            g2.setColor(FlatGUI.lookDesign.getColor("chart.xy.background"));
            g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER,FlatGUI.lookDesign.getFloat("chart.xy.approach.alpha")));
            // The regions left of bar 1 and right of bar 2 are filled with the chart background at
            // the configured alpha, dimming what lies outside the window, while the 1- and 2-pixel
            // insets keep the fill inside the outline. For example, a data area spanning x 50..450
            // with bars at 150 and 350 gives one fill starting at 51 with width 98 and another
            // starting at 350 with width 98.
            g2.fill(new Rectangle2D.Double(plotDataArea.getMinX()+1,plotDataArea.getMinY()+1,xbar1-plotDataArea.getMinX()-2,plotDataArea.getHeight()-1));
            g2.fill(new Rectangle2D.Double(xbar2,plotDataArea.getMinY()+1,plotDataArea.getMaxX()-xbar2-2,plotDataArea.getHeight()-1));
            
            // Full opacity is restored so the bars are drawn solid.
            g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER,1f));

            
            g2.setColor(FlatGUI.lookDesign.getColor("chart.xy.approach.color"));
            
            // The bars are drawn 1.25 pixels wide across the full height of the data area.
            g2.setStroke(new BasicStroke(1.25f,BasicStroke.CAP_BUTT , BasicStroke.JOIN_MITER));
            
            g2.draw(new Line2D.Double(xbar1, plotDataArea.getMinY(), xbar1, plotDataArea.getMaxY()));
            g2.draw(new Line2D.Double(xbar2, plotDataArea.getMinY(), xbar2, plotDataArea.getMaxY()));            

            // The stroke is reset to width 1 for any later painting.
            g2.setStroke(new BasicStroke(1,BasicStroke.CAP_BUTT , BasicStroke.JOIN_MITER));
        }

    }
    
    /**
     * Gives hover feedback only: a resize cursor within 2 pixels of either bar, and a hand cursor
     * otherwise. For example, a bar at 150 shows the resize cursor for mouse x 148 through 152.
     * The press handler uses a 3-pixel margin, so a press just outside the hover zone can still
     * grab a bar.
     */
    private void myMouseMoved (MouseEvent e) {

        mousex=e.getX();
        mousey=e.getY();

        XYPlot plot = chart.getXYPlot();
        Rectangle2D plotDataArea = chartPanel.getChartRenderingInfo().getPlotInfo().getDataArea();

        double xbar1= plot.getDomainAxis().valueToJava2D(xdomain1,plotDataArea, plot.getDomainAxisEdge());
        double xbar2= plot.getDomainAxis().valueToJava2D(xdomain2,plotDataArea, plot.getDomainAxisEdge());

        setCursor(FlatGUI.lookDesign.getCursor("cursor.hand"));
        // Each move repaints, even when the cursor does not change.
        repaint();

        // Bar 1 is tested first, so when the bars are within 4 pixels of each other the hover
        // matches bar 1.
        if (mousex>=(xbar1-2) && mousex<=(xbar1+2)) {

            setCursor(FlatGUI.lookDesign.getCursor("cursor.resize.right"));
            repaint();

        }else

        if (mousex>=(xbar2-2) && mousex<=(xbar2+2)) {
            
            setCursor(FlatGUI.lookDesign.getCursor("cursor.resize.right"));
            repaint();

        }else

        if (mousex>xbar1 && mousex<xbar2) {

            // Moving between the bars with no button held clears the bar flags. A drag fires
            // mouseDragged instead of mouseMoved, so this does not interrupt a drag in progress.
            setCursor(FlatGUI.lookDesign.getCursor("cursor.hand"));
            bar1selected=false;
            bar2selected=false;
            repaint();

        }else {

            setCursor(FlatGUI.lookDesign.getCursor("cursor.hand"));
            repaint();

        }
        
    }    

    /**
     * Chooses the drag mode from where the press lands: within 3 pixels of bar 1, within 3 pixels
     * of bar 2, strictly between them, or elsewhere, which sets no mode. mousex becomes the anchor
     * that the first drag step measures from.
     */
    private void myMousePressed (MouseEvent e) {

        mousex=e.getX();

        XYPlot plot = chart.getXYPlot();
        Rectangle2D plotDataArea = chartPanel.getChartRenderingInfo().getPlotInfo().getDataArea();

        double xbar1= plot.getDomainAxis().valueToJava2D(xdomain1,plotDataArea, plot.getDomainAxisEdge());
        double xbar2= plot.getDomainAxis().valueToJava2D(xdomain2,plotDataArea, plot.getDomainAxisEdge());

        // Bar 1 wins when both bars are in reach; if it is then dragged past bar 2, the drag
        // handler swaps the two bars.
        if (mousex>=(xbar1-3) && mousex<=(xbar1+3)) {

            setCursor(FlatGUI.lookDesign.getCursor("cursor.resize.right"));
            bar1selected=true;
            bar2selected=false;
            betweenbars=false;
            repaint();

        }else

        if (mousex>=(xbar2-3) && mousex<=(xbar2+3)) {
            
            setCursor(FlatGUI.lookDesign.getCursor("cursor.pan"));
            bar1selected=false;
            bar2selected=true;
            betweenbars=false;
            repaint();

        }else

        if (mousex>xbar1 && mousex<xbar2) {

            setCursor(FlatGUI.lookDesign.getCursor("cursor.pan"));
            bar1selected=false;
            bar2selected=false;
            betweenbars=true;
            repaint();

        }else {

            setCursor(FlatGUI.lookDesign.getCursor("cursor.hand"));
            bar1selected=false;
            bar2selected=false;
            betweenbars=false;
            repaint();

        }
        
    }

    /**
     * Applies one drag step. A pan shifts both bars by the pixel distance since the previous event
     * and commits only if both bars stay inside the data area, so the window keeps its width and
     * stops at an edge. A bar drag puts the selected bar under the mouse, clamped to the data
     * area, and swaps the bars if they cross so that xdomain1 stays the smaller value.
     */
    private void myMouseDragged (MouseEvent e) {

        PlotRenderingInfo plotInfo = chartPanel.getChartRenderingInfo().getPlotInfo();

        XYPlot plot = chart.getXYPlot();
        Rectangle2D plotDataArea = chartPanel.getChartRenderingInfo().getPlotInfo().getDataArea();
        
        // Translation of domain

        if (betweenbars) {

            double xbar1 =  plot.getDomainAxis().valueToJava2D(xdomain1,plotInfo.getDataArea(), plot.getDomainAxisEdge());
            double xbar2 =  plot.getDomainAxis().valueToJava2D(xdomain2,plotInfo.getDataArea(), plot.getDomainAxisEdge());

            // Example: bars at 150 and 350, previous x 200 and current x 230 move both bars 30
            // pixels to 180 and 380, applied only if 380 does not pass the area's right edge.
            double newxbar1=xbar1-(mousex-e.getX());
            double newxbar2=xbar2-(mousex-e.getX());

            if (newxbar1>=plotDataArea.getMinX()  &&  newxbar2<=plotDataArea.getMaxX() ) {
                xdomain1 =  plot.getDomainAxis().java2DToValue(newxbar1, plotInfo.getDataArea(), plot.getDomainAxisEdge());
                xdomain2 =  plot.getDomainAxis().java2DToValue(newxbar2, plotInfo.getDataArea(), plot.getDomainAxisEdge());
            }            

        }    

        // Updating the anchor here makes each step relative to the last event, not to the press
        // position.
        mousex=e.getX();
        
        if (bar1selected) {
           xdomain1 =  plot.getDomainAxis().java2DToValue(mousex, plotInfo.getDataArea(), plot.getDomainAxisEdge());
        }    

        if (bar2selected) {
           xdomain2 =  plot.getDomainAxis().java2DToValue(mousex, plotInfo.getDataArea(), plot.getDomainAxisEdge());
        }

        if (bar1selected || bar2selected) {

           // Past either edge of the data area, the selected bar is pinned to the domain value of
           // that edge.
           if (mousex<plotDataArea.getMinX()) {
                double limit = plot.getDomainAxis().java2DToValue(plotDataArea.getMinX(), plotInfo.getDataArea(), plot.getDomainAxisEdge());
                if (bar1selected) xdomain1 = limit; else xdomain2 = limit;
           }
           
           if (mousex>plotDataArea.getMaxX()) {
               double limit = plot.getDomainAxis().java2DToValue(plotDataArea.getMaxX(), plotInfo.getDataArea(), plot.getDomainAxisEdge());
               if (bar2selected) xdomain2 = limit; else xdomain1 = limit;
           }

           // The swap exchanges the values and the selection flags together, so the bar under the
           // pointer stays grabbed. Dragging bar 1 from 150 to 400 past bar 2 at 350 leaves
           // xdomain1 at 350's value, xdomain2 at 400's value, and bar 2 selected.
           if (xdomain1>xdomain2) {
               double aux=xdomain2;

               xdomain2=xdomain1;
               xdomain1=aux;
               bar1selected=!bar1selected;
               bar2selected=!bar2selected;
           }    
        }
         
       repaint();

    }

    /**
     * Ends a drag by clearing all modes and repainting.
     */
    private void myMouseReleased (MouseEvent e) {

        mousex=e.getX();

        // When a bar or the window was grabbed on press, the final window is reported once, even
        // if the mouse never moved; a press outside the bars reports nothing.
        if (bar1selected || bar2selected) {

            listener.windowSelection(xdomain1, xdomain2);

        }

        if (betweenbars) { 

            listener.windowSelection(xdomain1, xdomain2);

        }

        bar1selected=false;
        bar2selected=false;
        betweenbars=false;
        repaint();

    }
    
    /**
     * Written by MyXYBarPainter every time a bar is painted, so it holds the last width computed.
     */
    private double barWidth = 0;
    
    /**
     * Replaces the renderer's bar geometry. Every bar gets the same width, derived from the outer
     * panel's width, and is shifted by its series index so that a dataset's series sit side by
     * side. Each bar is filled with its series' color1.
     */
    private class MyXYBarPainter implements XYBarPainter {

        private  FlatChartXYData data=null;

        public MyXYBarPainter(FlatChartXYData data) {
            this.data=data;
        }
        
        @Override
        public void paintBar(Graphics2D g2, XYBarRenderer renderer, int row, int column, RectangularShape bar, RectangleEdge base) {
             
            // getWidth here is the outer panel's width. Example: a width of 496 with 10 elements
            // and 2 series gives (496-96)/(10*2) = 20 pixels per bar.
            barWidth = (((getWidth()-96) / (data.getNumberSerieElements()*data.getNumberSeries())));
            // x moves left by half the combined width of all series, then right by one bar width
            // per series index. With 2 series at 20 pixels, series 0 starts 20 pixels left of the
            // renderer's x and series 1 starts at it.
            double x=bar.getX()-(barWidth*(data.getNumberSeries())/2d)+(barWidth*row);

            bar.setFrame(x, bar.getY(), barWidth,   bar.getHeight());
            // The row is the series index, so each bar takes its series' color1 instead of the
            // renderer's paint.
            g2.setColor(data.series.get(row).color1);
            g2.fill(bar);

        }

        /**
         * Left empty, so no bar shadows are drawn.
         */
        @Override
        public void paintBarShadow(Graphics2D g2, XYBarRenderer renderer, int row, int column, RectangularShape bar, RectangleEdge base, boolean pegShadow) {
               
        }

    
    }    
    
    
}
