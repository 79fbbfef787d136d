/*
 * Holds an XY chart's settings and its series, and keeps two JFreeChart collections in step with
 * them. Each registered series puts its full input series in the first collection and its display
 * series in the second. Points reach a series through add, by index. Each series reads
 * maximumRange when it is constructed, so set that field before creating series.
 */
package art.library.gui.flat.charts.xy;

import java.text.Format;
import java.util.ArrayList;
import java.util.List;

import org.jfree.chart.axis.AxisLocation;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.data.xy.XYSeriesCollection;

public class FlatChartXYData
{
    public String title;
    public int maximumRange = 0;       // maximo de elementos por serie (0 = sin limite)
    public int visibleRange = 0;

    public boolean showTitle = true;
    public boolean showValue = true;
    public boolean showLegend = true;
    
    public PlotOrientation orientation = PlotOrientation.VERTICAL;
    public byte type =   0;
    public byte typeApproach =   0;
    
    public String titleX;
    public boolean showAxleX = true;
    public boolean autoRangeX = true;
    public double rangeX1 = 0;
    public double rangeX2 = 0;
    public boolean integerUnitsX = true;
    public Format formatX = null;
    public Format formatLabelX = null;
    public boolean showTitleX = true;
    public AxisLocation locationX = AxisLocation.TOP_OR_LEFT;
    
    public String titleY;
    public boolean showAxleY = true;
    public boolean autoRangeY = true;
    public double rangeY1 = 0;
    public double rangeY2 = 0;
    public boolean integerUnitsY = true;
    public Format formatY = null;
    public Format formatLabelY = null;
    public boolean showTitleY = true;
    public AxisLocation locationY = AxisLocation.BOTTOM_OR_LEFT;
    
    public String titleZ = null;
    public boolean showTitleZ = true;
    public Format formatZ = null;
    
    
    /**
     * Complete input data of every series, in registration order.
     */
    protected XYSeriesCollection dataset1;
    
    /**
     * Display data of every series, which filtrar and the item cap can shrink.
     */
    protected XYSeriesCollection dataset2;

    public List<FlatChartXYDataSerie> series = new ArrayList<>();

    public FlatChartXYData()
    {
        dataset1 = new XYSeriesCollection();
        dataset2 = new XYSeriesCollection();
    }
    
    /**
     * Numbers the series by its list position, so the index passed to add matches its position in
     * both collections; the third series added gets number 2.
     */
    public void addSerie(FlatChartXYDataSerie serie)
    {
        series.add(serie);
        serie.number = series.size() - 1;
        dataset1.addSeries(serie.series1);  
        dataset2.addSeries(serie.series2);
    }
    
    /**
     * Indexes the list directly, so an unknown number throws IndexOutOfBoundsException.
     */
    public void add(int numeroSerie, double x, double y)
    {
        FlatChartXYDataSerie serie = series.get(numeroSerie);
        serie.add(x, y);
    }

    public int getNumberSeries()
    {
        return series.size();
    }

    /**
     * Counts only the first series' full input, and throws IndexOutOfBoundsException before any
     * series is added.
     */
    public int getNumberSerieElements()
    {
        return series.get(0).series1.getItemCount();
    }
    
    
    
}
