/*
 * Draws a single bar showing the memory in use, on a vertical scale fixed from zero to
 * datosSistema.memoryMax divided by 1000, and colours it green, yellow or red against two
 * configured limits. The two-argument constructor builds the chart and starts a java.util.Timer
 * that repeats every cfg.periodoLectura milliseconds. Each run replaces the bar value and picks
 * its colour. The task only reads datosSistema and never calls its actualizar, so the figures are
 * only as fresh as another caller keeps them.
 */
package sistema;

import java.awt.BorderLayout;
import java.awt.Color;
import java.util.TimerTask;

import javax.swing.JPanel;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.CategoryAxis;
import org.jfree.chart.axis.CategoryLabelPositions;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.renderer.category.BarRenderer;
import org.jfree.chart.renderer.category.StandardBarPainter;
import org.jfree.data.Range;
import org.jfree.data.category.CategoryDataset;
import org.jfree.data.category.DefaultCategoryDataset;

/**
 * Panel de datos de memória
 *
 */

public class PanelMemoria extends JPanel {

    private DatosSistema datosSistema;
    private Configuracion cfg;

    private JFreeChart chart1;
    private DefaultCategoryDataset dataset1;

    /**
     * Sets up only the black background and the layout, with no chart and no timer.
     */
    public PanelMemoria() {
        initComponents();
    }

    public PanelMemoria(DatosSistema datosSistema, Configuracion cfg) {
        this.datosSistema = datosSistema;
        this.cfg = cfg;
        initComponents();
        inicializar();
        java.util.Timer timer = new java.util.Timer();
        timer.scheduleAtFixedRate(new TimerTask() {
            public void run() {
                java.awt.EventQueue.invokeLater(timerTask);
            }
        }, 0, cfg.periodoLectura);
    }


    private void initComponents() {
        setBackground(Color.black);
        setLayout(new java.awt.BorderLayout());
    }

    private void inicializar() {

        dataset1 = new DefaultCategoryDataset();

        // The range is fixed once here, so a later change in memoryMax does not rescale the bar.
        chart1 = createChart(dataset1, "", 0, datosSistema.memoryMax/1000);

        ChartPanel chartPanel1 = new ChartPanel(chart1);
        add(chartPanel1, BorderLayout.CENTER);
    }

    /**
     * Crea el gráfico
     *
     * @param titulo titulo del gráfico
     * @return el gráfico creado
     */
    private JFreeChart createChart(CategoryDataset dataset, String titulo, double min, double max) {

        // creación del gráfico
        JFreeChart chart = ChartFactory.createBarChart(
                titulo,    // titulo del gráfico
                "",        // nombre del eje x
                "",        // nombre del eje y
                dataset,   // conjunto de series
                PlotOrientation.VERTICAL, // orientacion de los ejes
                false,     // mostrar las leyendas
                false,     // mostrar tooltips
                false      // mostrar urls
        );

        chart.setBackgroundPaint(getBackground());

        CategoryPlot plot = chart.getCategoryPlot();

        plot.setBackgroundPaint(Color.black);
        plot.setForegroundAlpha(1f);

        plot.setDomainGridlinePaint(Color.black);
        plot.setRangeGridlinePaint(Color.black);

        NumberAxis rangeAxis = (NumberAxis) plot.getRangeAxis();

        // Gridlines and both axes are painted black or hidden, which leaves only the coloured bar
        // on black.
        rangeAxis.setStandardTickUnits(NumberAxis.createIntegerTickUnits());
        rangeAxis.setRange(new Range(min, max));
        rangeAxis.setVisible(false);

        BarRenderer renderer = (BarRenderer) plot.getRenderer();

        renderer.setDrawBarOutline(true);
        renderer.setShadowVisible(false);

        // StandardBarPainter fills the bar with flat colour instead of a gradient.
        renderer.setBarPainter(new StandardBarPainter());

        CategoryAxis domainAxis = plot.getDomainAxis();

        domainAxis.setCategoryLabelPositions(CategoryLabelPositions.createUpRotationLabelPositions(Math.PI / 6.0));
        domainAxis.setVisible(false);

        return chart;
    }

    // ============================================================================================
    //    TIMER
    // ============================================================================================
    
    TimerTask timerTask = new TimerTask() {

        public void run() {
            try {

                // Every figure is divided by 1000 to match the chart range set in inicializar.
                double memoriaMaxima = datosSistema.memoryMax/1000;
                double memoriaUsada = datosSistema.memoryTotal/1000;
                
                double memoriaHeapUsada = datosSistema.memoryHeapUsed/1000;

                // The bar shows the smaller of the two used figures: a total of 800 with 650 of
                // heap used gives a bar of 650.
                if(memoriaHeapUsada < memoriaUsada) {
                    memoriaUsada = memoriaHeapUsada;
                }

                // Clearing before adding keeps exactly one bar in the dataset.
                dataset1.clear();
                dataset1.addValue(memoriaUsada, "", "");

                CategoryPlot plot = chart1.getCategoryPlot();

                BarRenderer renderer = (BarRenderer) plot.getRenderer();

                // Red is tested first, so memoryLimit2 acts as the higher fraction. With a maximum
                // of 1000, limit1 0.7 and limit2 0.9, a used value of 800 is yellow and 950 is
                // red.
                if (memoriaUsada > (memoriaMaxima * cfg.memoryLimit2)) {
                    renderer.setSeriesPaint(0, Color.red);
                } else if (memoriaUsada > (memoriaMaxima * cfg.memoryLimit1)) {
                    renderer.setSeriesPaint(0, Color.yellow);
                } else {
                    renderer.setSeriesPaint(0, Color.green);
                }

            } catch (Exception e) {

            }

        }
    };

}
