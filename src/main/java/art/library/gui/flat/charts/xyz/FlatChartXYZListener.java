package art.library.gui.flat.charts.xyz;

/**
 * XYZ Chart Window Selection Listener
 */
public abstract class FlatChartXYZListener {

    public abstract void windowSelection(double start , double end);

}
