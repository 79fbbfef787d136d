/*
 * Draws the latest DatosSistema.cpu reading as a single vertical JFreeChart bar on a black panel,
 * with a fixed 0–100 scale and hidden axes. The two-argument constructor builds the chart and
 * starts a Timer. Every cfg.periodoLectura milliseconds the Timer replaces the one dataset value
 * and recolours the bar green, yellow or red against cpuLimit1 and cpuLimit2. The no-argument
 * constructor only sets the background and layout and creates no chart or timer.
 */
package sistema;

import java.awt.BorderLayout;
import java.awt.Color;
import java.util.Timer;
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

public class PanelCPU extends JPanel {
    
    private DatosSistema datosSistema;
    private Configuracion cfg;
    private JFreeChart chart1;
    private DefaultCategoryDataset dataset1;
// -------------------------------------------------------------------------------------
    
    public PanelCPU() {
        initComponents();
    }

    public PanelCPU(DatosSistema datosSistema, Configuracion cfg) {
        this.datosSistema = datosSistema;
        this.cfg = cfg;
        initComponents();
        // initComponents must run first so createChart copies the black background. inicializar
        // must run before the timer starts, because the task uses dataset1 and chart1.
        inicializar();
        
        // Iniciar timer de actualización de la información
        Timer timer = new Timer();
        // Delay 0 draws the first bar at once.
        timer.scheduleAtFixedRate(new TimerTask() {
            public void run() {
                java.awt.EventQueue.invokeLater(timerTask);
            }
        }, 0, cfg.periodoLectura);
    }

    private void initComponents() {

        setBackground(java.awt.Color.black);
        setLayout(new java.awt.BorderLayout());
    }       
// -------------------------------------------------------------------------------------
    
private void inicializar(){
    
    // --- BARRA 1---
    dataset1 = new DefaultCategoryDataset();
    // Fixed 0–100 scale, so a reading above 100, such as the first getCpu value, draws past the
    // top.
    chart1 = createChart(dataset1, "", 0, 100);
    ChartPanel chartPanel1 = new ChartPanel(chart1);
    add(chartPanel1, BorderLayout.CENTER);
}
    
private JFreeChart createChart(CategoryDataset dataset, String titulo, double min, double max) {
    
    JFreeChart chart = ChartFactory.createBarChart(
        titulo,
        "",
        "",
        dataset,
        PlotOrientation.VERTICAL,
        false,
        false,
        false);
    
    chart.setBackgroundPaint(getBackground());
    
    CategoryPlot plot = chart.getCategoryPlot();
    plot.setBackgroundPaint(Color.black);
    plot.setForegroundAlpha(1.0f);
    plot.setDomainGridlinePaint(Color.black);
    plot.setRangeGridlinePaint(Color.black);
    
    NumberAxis rangeAxis = (NumberAxis) plot.getRangeAxis();
    rangeAxis.setStandardTickUnits(NumberAxis.createIntegerTickUnits());
    rangeAxis.setRange(new Range(min, max));
    rangeAxis.setVisible(false);

    BarRenderer renderer = (BarRenderer) plot.getRenderer();
    renderer.setDrawBarOutline(true);
    renderer.setShadowVisible(false);
    renderer.setBarPainter(new StandardBarPainter());
    
    CategoryAxis domainAxis = plot.getDomainAxis();
    domainAxis.setCategoryLabelPositions(CategoryLabelPositions.createUpRotationLabelPositions(Math.PI / 6.0));
    domainAxis.setVisible(false);

    return chart;
}
    
// -------------------------------------------------------------------------------------
    TimerTask timerTask = new TimerTask(){
        public void run() {
            // Any exception is swallowed so the Timer keeps running.
            try {
                // Clearing first keeps exactly one value under row key "" and column key "", so it
                // is series 0 that setSeriesPaint colours below.
                dataset1.clear();
                dataset1.addValue(datosSistema.cpu,"","");
                
                CategoryPlot plot = chart1.getCategoryPlot();
                BarRenderer renderer = (BarRenderer) plot.getRenderer();
                // The comparisons are strict, so with limits 90 and 95 a reading of 95.0 is
                // yellow, 90.0 is green and 95.1 is red.
                if(datosSistema.cpu>cfg.cpuLimit2){
                    renderer.setSeriesPaint(0, Color.red);
                }else if(datosSistema.cpu>cfg.cpuLimit1) {
                    renderer.setSeriesPaint(0, Color.yellow);
                } else{
                    renderer.setSeriesPaint(0, Color.green);
                }
            } catch(Exception e) {}
        }
    };

// -------------------------------------------------------------------------------------
}
