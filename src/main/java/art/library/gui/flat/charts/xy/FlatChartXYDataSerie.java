/*
 * Keeps one chart series twice: a full input series, and a display copy that grows alongside it or
 * is rebuilt from it for an x window by filtrar. Both are XYSeries keyed by the title, and the
 * check menu item starts with the given visibility. When maximumRange is positive, both are held
 * to that many points.
 */
package art.library.gui.flat.charts.xy;

import art.library.gui.flat.FlatMenuItemCheck;

import java.awt.Color;
import java.text.Format;

import org.jfree.data.xy.XYDataItem;
import org.jfree.data.xy.XYSeries;

public class FlatChartXYDataSerie
{
    public int number;
    public String title;
    public Color color1;
    public Color color2;
    public Format format1;
    public float lineWidth;
    public FlatChartXYData data;
    
    public boolean visible = true;
    
    protected XYSeries series1;  // serie de entrada (completa)
    protected XYSeries series2;  // serie de visualizacion (filtrada)
    
    protected FlatMenuItemCheck menu;

    public FlatChartXYDataSerie(String titleA, Color color1A, Color color2A, Format format1A, 
            float lineWidthA, boolean visibleA, FlatChartXYData data)
    {
        this.data = data;
        this.title = titleA;
        this.color1 = color1A;
        this.color2 = color2A;
        this.format1 = format1A;
        this.lineWidth = lineWidthA;
        series1 = new XYSeries(titleA);
        series2 = new XYSeries(titleA);
        // Once this cap is passed, XYSeries drops its first item.
        if (data.maximumRange > 0) series2.setMaximumItemCount(data.maximumRange);
        
        this.visible = visibleA;
        menu = new FlatMenuItemCheck(title);
        menu.setSelected(visibleA);
    }
    
    public int getItemCount()
    {
        return series1.getItemCount();
    }
    
    // reconstruye la serie de visualizacion con los puntos cuya x esta en [xmin, xmax]
    public void filtrar(double xmin, double xmax)
    {
        int total = 0;
        
        // Clearing first removes points that fall outside the new window; the window includes both
        // ends.
        series2.clear();
            
        for (int i = 0; i < series1.getItemCount(); i++)
        {
            XYDataItem item = series1.getDataItem(i);
            
            if (item.getXValue() >= xmin && item.getXValue() <= xmax)
            {
                series2.add(item);
                total++;
            }
        }
        
        // Applies the current maximumRange, which may have changed since construction, trimming
        // the display copy from the front.
        if (data.maximumRange > 0) series2.setMaximumItemCount(data.maximumRange);
        series2.fireSeriesChanged();
    }
    
    public void add(double x, double y)
    {
        // A full input series first loses its item at index 0, the lowest x, since XYSeries sorts
        // by x by default; with cap 3 holding x 1,2,3, adding x 4 leaves 2,3,4. The display copy
        // loses its first item only when that item matches in both x and y.
        if (series1.getItemCount() >= data.maximumRange && data.maximumRange > 0)
        {
            XYDataItem removed = series1.remove(0);
            if (series2.getItemCount() > 0 && series2.getDataItem(0).equals(removed)) series2.remove(0);
        }
        series1.add(x, y);
        series2.add(x, y);
    }
    
    public void clear()
    {
        series1.clear();
        series2.clear();
    }
    
    
    
}
