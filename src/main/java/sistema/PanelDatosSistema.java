/*
 * Shows live figures from a DatosSistema object in a tabbed view: a CPU tab with CPU-percentage
 * and thread-count line charts stacked one above the other, a memory tab with max, used and free
 * series, a percentage tab holding a PanelSistemaPorcentages, and a read-only property table on
 * the left. A java.util.Timer started in the constructor fires every cfg.periodoLectura
 * milliseconds. Each tick calls actualizar, which refreshes datosSistema and rebuilds the table.
 * Only every escala-th tick appends one point to each of the five series, and all five share the x
 * counter ejex.
 */
package sistema;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.util.Date;
import java.util.TimerTask;
import java.util.Vector;

import javax.swing.GroupLayout;
import javax.swing.JPanel;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.XYPlot;
import org.jfree.data.xy.XYDataset;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;

import sistema.TablaPropiedades.Propiedad;
import sistema.TablaPropiedades.TablaPropiedades;

/**
 * Panel que muestra los datos del sistema: CPU, memória ("Heap", "Non Heap"...),
 * threads (número de "threads" actuales).
 */
public class PanelDatosSistema extends JPanel {

    // series de las gráficas
    private XYSeries series1;
    /**
     * series2 to series4 feed the memory chart together and series5 feeds the thread chart; all
     * are created in inicializar and written only by the timer task.
     */
    private XYSeries series2;
    private XYSeries series3;
    private XYSeries series4;
    private XYSeries series5;

    /**
     * Containers built by initComponents: jPanel7 and jPanel8 are the top and bottom halves of
     * jSplitPane1 in the CPU tab, jPanel3 and jPanel4 are the memory and percentage tabs, and
     * jPanel6 holds jScrollPane1 for the table.
     */
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JPanel jPanel4;
    private javax.swing.JPanel jPanel5;
    private javax.swing.JPanel jPanel6;
    private javax.swing.JPanel jPanel7;
    private javax.swing.JPanel jPanel8;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JSplitPane jSplitPane1;
    private javax.swing.JTabbedPane jTabbedPane1;

    /**
     * Constructor
     *
     * @param datosSistema Datos del sistema. El objeto datosSistema cambia sus datos porque los está muestreando
     */
    public PanelDatosSistema(DatosSistema datosSistema, Configuracion cfg) {
        // initComponents must run first because inicializar places charts into the panels it
        // creates, and both fields must be set before inicializar reads cfg and datosSistema.
        initComponents();
        this.datosSistema = datosSistema;
        this.cfg = cfg;
        inicializar();
        // The timer starts last so that its first run, at delay zero, finds the series and table
        // already built; nothing in this class cancels it.
        java.util.Timer timer = new java.util.Timer();
        timer.scheduleAtFixedRate(new TimerTask() {
            public void run() {
                java.awt.EventQueue.invokeLater(timerTask);
            }
        }, 0, cfg.periodoLectura);
    }

    private void initComponents() {//GEN-BEGIN:initComponents
    jPanel5 = new javax.swing.JPanel();
    jPanel1 = new javax.swing.JPanel();
    jTabbedPane1 = new javax.swing.JTabbedPane();
    jPanel2 = new javax.swing.JPanel();
    jSplitPane1 = new javax.swing.JSplitPane();
    jPanel7 = new javax.swing.JPanel();
    jPanel8 = new javax.swing.JPanel();
    jPanel3 = new javax.swing.JPanel();
    jPanel4 = new javax.swing.JPanel();
    jPanel6 = new javax.swing.JPanel();
    jScrollPane1 = new javax.swing.JScrollPane();

    GroupLayout jPanel5Layout = new GroupLayout(jPanel5);
    jPanel5.setLayout(jPanel5Layout);
    jPanel5Layout.setHorizontalGroup(
        jPanel5Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
        .addGap(0, 100, Short.MAX_VALUE)
    );
    jPanel5Layout.setVerticalGroup(
        jPanel5Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
        .addGap(0, 100, Short.MAX_VALUE)
    );
    setLayout(new java.awt.BorderLayout());

    jPanel1.setLayout(new java.awt.BorderLayout());

    // Keeps the CPU and thread charts at equal height whenever the CPU tab changes size.
    jPanel2.addComponentListener(new java.awt.event.ComponentAdapter() {
        public void componentResized(java.awt.event.ComponentEvent evt) {
            jPanel2ComponentResized(evt);
        }
    });

    jPanel2.setLayout(new java.awt.BorderLayout());

    // With a vertical split, setTopComponent and setRightComponent put jPanel7 above and jPanel8
    // below.
    jSplitPane1.setOrientation(javax.swing.JSplitPane.VERTICAL_SPLIT);
    jPanel7.setLayout(new java.awt.BorderLayout());

    jSplitPane1.setTopComponent(jPanel7);

    jPanel8.setLayout(new java.awt.BorderLayout());

    jSplitPane1.setRightComponent(jPanel8);

    jPanel2.add(jSplitPane1, java.awt.BorderLayout.CENTER);

    jTabbedPane1.addTab("  CPU  ", jPanel2);

    jPanel3.setLayout(new java.awt.BorderLayout());

    jTabbedPane1.addTab("  Memoria  ", jPanel3);

    jPanel4.setLayout(new java.awt.BorderLayout());

    jTabbedPane1.addTab("  %  ", jPanel4);

    jPanel1.add(jTabbedPane1, java.awt.BorderLayout.CENTER);

    // Fixes the width of the property-table column on the WEST side; BorderLayout gives the tabbed
    // charts all the remaining space.
    jPanel6.setPreferredSize(new java.awt.Dimension(300, 200));
    jPanel6.setLayout(new java.awt.BorderLayout());

    jPanel6.add(jScrollPane1, java.awt.BorderLayout.CENTER);

    jPanel1.add(jPanel6, java.awt.BorderLayout.WEST);

    add(jPanel1, java.awt.BorderLayout.CENTER);

}//GEN-END:initComponents

    private void jPanel2ComponentResized(java.awt.event.ComponentEvent evt) {
        // Recomputed on every resize, so a divider the user has dragged returns to the middle at
        // the next resize.
        jSplitPane1.setDividerLocation(jPanel2.getHeight() / 2);
    }

    // Tabla de propiedades
    private TablaPropiedades tablaPropiedades = new TablaPropiedades();

    /**
     * Shared with the timer task, which reads its fields on every tick.
     */
    private DatosSistema datosSistema;
    private Configuracion cfg;
    /**
     * Ticks counted since the last chart point; reset to zero when it reaches escala.
     */
    private int pasadas = 0;
    private int escala = 30;

    /**
     * Builds the series, the three charts and the table, and plugs them into the panels. escala is
     * the number of readings per chart point, with both periods in milliseconds: with
     * periodoPaneles 30000 and periodoLectura 1000 it is 30, so the charts advance every 30
     * seconds while the table changes every second.
     */
    private void inicializar() {

        // número de lecturas entre cada actualización de los gráficos
        escala = cfg.periodoPaneles / cfg.periodoLectura;

        // series para las gráficas
        series1 = new XYSeries(Sistema.texto("cpu"));
        series2 = new XYSeries(Sistema.texto("memory-max"));
        series3 = new XYSeries(Sistema.texto("memory-used"));
        series4 = new XYSeries(Sistema.texto("memory-free"));
        series5 = new XYSeries(Sistema.texto("threads"));

        // Caps each series at numeroValores points; JFreeChart drops the oldest point once a new
        // one would exceed the cap, which gives a scrolling window.
        series1.setMaximumItemCount(datosSistema.numeroValores);
        series2.setMaximumItemCount(datosSistema.numeroValores);
        series3.setMaximumItemCount(datosSistema.numeroValores);
        series4.setMaximumItemCount(datosSistema.numeroValores);
        series5.setMaximumItemCount(datosSistema.numeroValores);

        // etiqueta eje x de gráficas
        String escalaTiempo = Sistema.texto("time") + " (" + cfg.periodoPaneles / 1000 + " s)";

        // ----- 1 Porcentaje de uso del CPU ---------------------------------------------------------

        XYSeriesCollection dataset1 = new XYSeriesCollection(series1);
        // Only the memory chart passes true for the legend, because it is the only chart with more
        // than one series.
        JFreeChart chart1 = createChart(Sistema.texto("cpu-pct"), escalaTiempo, "%", dataset1, false);
        ChartPanel chartPanel1 = new ChartPanel(chart1);
        chartPanel1.setPreferredSize(new java.awt.Dimension(500, 270));
        jPanel7.add(chartPanel1, BorderLayout.CENTER);

        // ----- 2 Estadisticas memoria heap ---------------------------------------------------------

        XYSeriesCollection dataset2 = new XYSeriesCollection(series2);
        // The dataset starts with series2 only. series3 and series4 are added below it and draw
        // over it in the same plot, in collection order, as series indices 1 and 2.
        JFreeChart chart2 = createChart(Sistema.texto("memory"), escalaTiempo, "Kb", dataset2, true);
        ChartPanel chartPanel2 = new ChartPanel(chart2);
        // agrego el panel al tab de memoria
        jPanel3.add(chartPanel2, BorderLayout.CENTER);
        // agrego las otras 2 series (las que aparecen superpuestas a la primera serie)
        dataset2.addSeries(series3);
        dataset2.addSeries(series4);

        // ----- 3 Número de threads -----------------------------------------------------------------

        XYSeriesCollection dataset3 = new XYSeriesCollection(series5);
        JFreeChart chart3 = createChart(Sistema.texto("threads"), escalaTiempo, Sistema.texto("number"), dataset3, false);
        ChartPanel chartPanel3 = new ChartPanel(chart3);
        jPanel8.add(chartPanel3, BorderLayout.CENTER);

        // ponemos el tamaño mínimo de los panels de las gráficas en 0
        chartPanel1.setMinimumSize(new Dimension(0, 0));
        // A zero minimum size lets the split pane and the tabs shrink the charts freely instead of
        // holding them at ChartPanel's preferred size.
        chartPanel2.setMinimumSize(new Dimension(0, 0));
        chartPanel3.setMinimumSize(new Dimension(0, 0));

        // ----- 4 - Tabla de propiedades --------------------------------------

        jScrollPane1.getViewport().add(tablaPropiedades.instance(), null);

        // Edicción de la tabla de propiedades desactivada
        tablaPropiedades.modeloTabla.setEditable(false);
        // Both the model and the table are set non-editable; actualizar replaces the values
        // wholesale on every tick.
        tablaPropiedades.setEditable(false);

        // color de fondo de la tabla de propiedades
        jScrollPane1.getViewport().setBackground(Color.white);

        // ----- 5 - Porcentajes -----------------------------------------------------

        jPanel4.add(new PanelSistemaPorcentages(datosSistema, cfg));

        // ponemos los títulos de las pestañas
        jTabbedPane1.setTitleAt(0, "  " + Sistema.texto("cpu") + "  ");
        // Only the first two tabs are retitled; the third keeps the literal percent title set in
        // initComponents.
        jTabbedPane1.setTitleAt(1, "  " + Sistema.texto("memory") + "  ");
    }

    /**
     * Actualizar los datos del panel
     */
    public void actualizar() {
        // Refreshes datosSistema first, so the table and any series point added later in the same
        // tick show the same reading.
        datosSistema.actualizar();

        // ----- Actualizar las propiedades en la tabla del sistema -------------

        Vector propiedades = new Vector();

        // Two-argument entries carry an empty value and open each group; the three-argument
        // entries below them are the value rows. Every value is turned into a display string here,
        // with Kb appended to memory figures.
        propiedades.add(new Propiedad(Sistema.texto("system-data"), ""));
        // CPU is rounded to a whole percent for the table, so 37.6 shows as 38 %, while the chart
        // series keeps the full double.
        propiedades.add(new Propiedad(Sistema.texto("cpu-pct"), (int) Math.round(datosSistema.cpu) + " %", new Object()));
        propiedades.add(new Propiedad(Sistema.texto("threads"), "" + datosSistema.threads, new Object()));
        propiedades.add(new Propiedad(Sistema.texto("threads-max"), "" + datosSistema.threadsMax, new Object()));

        propiedades.add(new Propiedad(Sistema.texto("uptime"), datosSistema.online, new Object()));

        propiedades.add(new Propiedad(Sistema.texto("memory"), ""));

        propiedades.add(new Propiedad(Sistema.texto("memory-max"), datosSistema.memoryMax + " Kb", new Object()));
        propiedades.add(new Propiedad(Sistema.texto("memory-used"), datosSistema.memoryTotal + " Kb", new Object()));
        propiedades.add(new Propiedad(Sistema.texto("memory-free"), datosSistema.memoryFree + " Kb", new Object()));
        propiedades.add(new Propiedad("Heap Init", datosSistema.memoryHeapInit + " Kb", new Object()));
        propiedades.add(new Propiedad("Heap Used", datosSistema.memoryHeapUsed + " Kb", new Object()));
        propiedades.add(new Propiedad("Heap Max", datosSistema.memoryHeapMax + " Kb", new Object()));
        propiedades.add(new Propiedad("Heap Reserved", datosSistema.memoryHeapReservada + " Kb", new Object()));
        propiedades.add(new Propiedad("Non Heap Init", datosSistema.memoryNonHeapInit + " Kb", new Object()));
        propiedades.add(new Propiedad("Non Heap Used", datosSistema.memoryNonHeapUsed + " Kb", new Object()));
        propiedades.add(new Propiedad("Non Heap Max", datosSistema.memoryNonHeapMax + " Kb", new Object()));
        propiedades.add(new Propiedad("Non Heap Reserved", datosSistema.memoryNonHeapReservada + " Kb", new Object()));
        propiedades.add(new Propiedad("Objects Pending", "" + datosSistema.memoryObjectPending, new Object()));

        propiedades.add(new Propiedad(Sistema.texto("os"), ""));

        propiedades.add(new Propiedad(Sistema.texto("name"), datosSistema.osName, new Object()));
        propiedades.add(new Propiedad(Sistema.texto("version-en"), datosSistema.osVersion, new Object()));
        propiedades.add(new Propiedad(Sistema.texto("architecture"), datosSistema.osArch, new Object()));
        propiedades.add(new Propiedad(Sistema.texto("processors"), "" + datosSistema.osProcessors, new Object()));

        propiedades.add(new Propiedad("Virtual Machine", ""));

        propiedades.add(new Propiedad("Spec Name", datosSistema.javaName, new Object()));
        propiedades.add(new Propiedad("Spec Vendor", datosSistema.javaSpecVendor, new Object()));
        propiedades.add(new Propiedad("Spec Version", datosSistema.javaSpecVersion, new Object()));
        propiedades.add(new Propiedad("VM Name", datosSistema.javaVmName, new Object()));
        propiedades.add(new Propiedad("VM Version", datosSistema.javaVmVersion, new Object()));
        propiedades.add(new Propiedad("VM Vendor", datosSistema.javaVmVendor, new Object()));
        // javaStartTime is treated as epoch milliseconds and shown in the default Date string
        // form.
        propiedades.add(new Propiedad("Start Time", new Date(datosSistema.javaStartTime).toString(), new Object()));

        // The selected row is read before the data are replaced and restored afterwards, so the
        // user's selection survives each refresh. Any exception from the table is caught here, so
        // the timer task goes on running.
        try {

            // actualizar los datos guardando los datos seleccionados

            int row = tablaPropiedades.getSelectedRow();

            tablaPropiedades.setDatos(propiedades);

            tablaPropiedades.clearSelection();
            tablaPropiedades.setSelectedRow(row);
            tablaPropiedades.repintar();

        } catch (Exception e) {
        }
    }

    /**
     * Crea el gráfico
     *
     * @param titulo titulo del gráfico
     * @param X      nombre del eje x
     * @param Y      nombre del eje y
     * @return el gráfico creado
     */
    private JFreeChart createChart(String titulo, String X, String Y, XYDataset dataset, boolean leyenda) {

        // creación del gráfico
        JFreeChart chart = ChartFactory.createXYLineChart(
                titulo,    // titulo del gráfico
                X,         // nombre del eje x
                Y,         // nombre del eje y
                dataset,   // conjunto de series
                PlotOrientation.VERTICAL, // orientacion de los ejes
                leyenda,   // mostrar las leyendas
                true,      // mostrar tooltips
                false      // mostrar urls
        );

        // A new JPanel supplies the look-and-feel default panel colour, so the chart border blends
        // with the Swing panels around it.
        chart.setBackgroundPaint(new JPanel().getBackground());

        XYPlot plot = chart.getXYPlot();

        plot.setBackgroundPaint(Color.black);
        plot.setForegroundAlpha(1f);

        plot.setDomainGridlinePaint(Color.green);
        plot.setRangeGridlinePaint(Color.green);

        // plot.getRenderer() me devuelve la interfaz XYItemRenderer
        plot.getRenderer().setSeriesStroke(0, new java.awt.BasicStroke(1.5f));
        // Indices 1 and 2 only take effect in the memory chart, the only one with three series;
        // the other charts have just series 0.
        plot.getRenderer().setSeriesStroke(1, new java.awt.BasicStroke(1.5f));
        plot.getRenderer().setSeriesStroke(2, new java.awt.BasicStroke(1.5f));

        ValueAxis xAxis = plot.getDomainAxis();

        xAxis.setTickMarkPaint(Color.black);
        // Zero margins together with auto range make the x axis run exactly from the first point
        // present to the last, so the line fills the plot width.
        xAxis.setLowerMargin(0);
        xAxis.setUpperMargin(0);
        xAxis.setAutoRange(true);
        xAxis.setVisible(true);

        ValueAxis yAxis = plot.getRangeAxis();

        yAxis.setTickMarkPaint(Color.black);

        return chart;
    }

    // ============================================================================================
    //    TIMER
    // ============================================================================================

    TimerTask timerTask = new TimerTask() {

        // The x value for the next chart point. It starts at 1, grows by one per point and is
        // never reset, so it counts chart intervals since the panel was created.
        private int ejex = 1;

        public void run() {

            try {
                actualizar();

                // With escala 30, ticks 1 to 29 only refresh the table, and the thirtieth also
                // adds a point.
                pasadas++;

                if (pasadas == escala) {

                    pasadas = 0;

                    // Removes the oldest point from all five series together, so they stay aligned
                    // on the same x values.
                    if (series1.getItemCount() > datosSistema.numeroValores) {
                        series1.remove(0);
                        series2.remove(0);
                        series3.remove(0);
                        series4.remove(0);
                        series5.remove(0);
                    }

                    // All five values use the same ejex, so matching points line up across the
                    // charts; memory figures are cast to int before they are stored.
                    series1.add(new Integer(ejex), new Double(datosSistema.cpu));
                    series2.add(new Integer(ejex), new Integer((int) datosSistema.memoryMax));
                    series3.add(new Integer(ejex), new Integer((int) datosSistema.memoryTotal));
                    series4.add(new Integer(ejex), new Integer((int) datosSistema.memoryFree));
                    series5.add(new Integer(ejex), new Integer(datosSistema.threads));

                    ejex++;
                }

                repaint();

            } catch (Exception e) {

            }

        }
    };

}
