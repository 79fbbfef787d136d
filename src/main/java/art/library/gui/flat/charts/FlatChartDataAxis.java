/*
 * Public, mutable settings for one chart axis: title, ranging and unit mode, value format,
 * visibility flags and placement, which defaults to bottom or right.
 */
package art.library.gui.flat.charts;

import java.text.Format;

import org.jfree.chart.axis.AxisLocation;

public class FlatChartDataAxis
{
    public String title;
    public boolean autoRange = true;
    public boolean integerUnits = true;
    public Format format = null;
    
    public boolean showApproach = true;
    public boolean showTitle = true;
    public boolean showValue = true;
    public boolean showAxle = true;
    public boolean showLegend = true;
    public AxisLocation location = AxisLocation.BOTTOM_OR_RIGHT;
}
