/*
 * Holds the display options and the XYZ dataset that FlatChartXYZ reads when it builds its chart
 * and again on each tooltip paint; fields are public and read directly, with no change
 * notification.
 */
package art.library.gui.flat.charts.xyz;

import java.awt.Color;
import java.text.Format;

import org.jfree.chart.axis.AxisLocation;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.data.xy.DefaultXYZDataset;

/**
 * XYZ Chart Data
 */
public class FlatChartXYZData {

    public String title;

    // Charts properties

    public int maximumRange = 0;
    public int visibleRange = 0;

    public boolean showTitle = true;
    public boolean showValue = true;
    public boolean showLegend = true;

    public PlotOrientation orientation = PlotOrientation.VERTICAL;
    
    /**
     * Selects FlatChartXYZ.TYPE_XYZBubble or TYPE_XYZBlock.
     */
    public byte type = FlatChartXYZ.TYPE_XYZBubble;

    // Block Data
    public double minimumZ = 0;
    /**
     * With minimumZ, the bounds of the block colour spectrum; blocks whose Z is at or below
     * minimumZ are not drawn.
     */
    public double maximumZ = 0;

    public Color color = Color.BLUE;

    // Domain Axis (X)

    public String titleX;

    public boolean showAxleX = true;    // Mostrar o eixo
    public boolean autoRangeX = true;   // Ajustar eixo ao conteúdo
    public boolean integerUnitsX = true;

    /**
     * A SimpleDateFormat makes the X axis a date axis; formatLabelX formats the tooltip's X value.
     */
    public Format formatX = null;
    public Format formatLabelX = null;

    public boolean showTitleX = true;

    // Range Axis (Y)

    public String titleY;

    public boolean showAxleY = true;    // Mostrar o eixo
    public boolean autoRangeY = true;   // Ajustar eixo ao conteúdo
    public boolean integerUnitsY = true;

    public Format formatY = null;
    public Format formatLabelY = null;

    public boolean showTitleY = true;

    // Range Axis (Z)

    public String titleZ;

    public boolean showAxleZ = true;    // Mostrar o eixo
    public boolean autoRangeZ = true;   // Ajustar eixo ao conteúdo

    public boolean showTitleZ = true;

    public Format formatLabelZ = null;

    public AxisLocation locationZ = AxisLocation.TOP_OR_RIGHT;

    public double blockWidth = 1.0;

    // Dataset

    protected DefaultXYZDataset dataset = new DefaultXYZDataset();

    public DefaultXYZDataset getDataset() {
        return(dataset);
    }

    /**
     * Uses title as the series key, so title must be non-null; the three arrays must have equal
     * lengths, and an existing series with the same key is replaced.
     */
    public void setDataset(double[] x , double[] y , double[] z) {
        double[][] data = { x , y , z };
        dataset.addSeries(title , data);
    }

    public void setDataset(double[][] newdata) {
        dataset.addSeries(title , newdata);
    }

    /**
     * Swaps the instance; a chart built earlier keeps the dataset it was built with, so the chart
     * must be rebuilt to draw the new one.
     */
    public void setDataset(DefaultXYZDataset newdataset) {
        dataset = newdataset;
    }

}
