/*
 * Abstract callback receiving the x bounds of a selected window.
 */
package art.library.gui.flat.charts.xy;

public abstract class FlatChartXYListener
{
    public abstract void windowSelection(double xmin, double xmax);
}
