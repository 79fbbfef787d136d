/*
 * Builds a tabbed frame on the Swing event thread, waits for it, and then opens a separate
 * FlatWindow with the widget library. Each create method except createFlatWindow returns the
 * component for one tab. The ADF and GPX tabs write temporary files that are deleted when the JVM
 * exits. If any step throws, the exception is printed and the steps after it do not run.
 */
package art.library;

import art.library.adf.DocumentoADF;
import art.library.adf.entities.control.MyRenderingHints;
import art.library.adf.entities.dibujo.Camino;
import art.library.adf.entities.dibujo.Elipse;
import art.library.adf.entities.dibujo.Linea;
import art.library.adf.entities.dibujo.ObjetoGeometrico;
import art.library.adf.entities.dibujo.Rectangulo;
import art.library.adf.entities.dibujo.Texto;
import art.library.gui.FlatGUI;
import art.library.gui.flat.FlatDatePicker;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatWindow;
import art.library.gui.flat.charts.xy.FlatChartXY;
import art.library.gui.flat.charts.xy.FlatChartXYData;
import art.library.gui.flat.charts.xy.FlatChartXYDataSerie;
import art.library.gui.flat.schedule.PanelSchedule;
import art.library.gui.flat.table.FlatTableVerticalFilter;
import art.library.gui.flat.table.Model.TableDataColumn;
import art.library.model.devices.Device;
import art.library.model.devices.vms.pvv.Pvv;
import art.library.reports.gpx.GPXDevice;

import com.quasavik.datepicker.DateSelectionModel;
import com.quasavik.datepicker.JDatePicker;
import com.quasavik.datepicker.JMonthView;
import com.quasavik.datepicker.event.DateSelectionAdapter;
import com.quasavik.datepicker.event.DateSelectionEvent;

import sistema.Configuracion;
import sistema.DatosSistema;
import sistema.Sistema;
import sistema.VistaSistema;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridLayout;
import java.awt.RenderingHints;
import java.awt.geom.GeneralPath;
import java.io.File;
import java.nio.file.Files;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

/**
 * Example of the library parts that no program of this project starts: the date picker
 * (JDatePicker, JMonthView), the JVM monitor (sistema.VistaSistema), an ADF drawing that is
 * written to a file, read back and painted, and a GPX track of a few devices. Each part is one tab
 * of the window.
 * Start it from the repository root (sistema reads Datos/...).
 */
public class Example {

    public static void main(String[] args) throws Exception {
        // invokeAndWait builds everything on the event thread and blocks main until it is done;
        // the lambda catches exceptions itself because a Runnable cannot throw checked ones.
        SwingUtilities.invokeAndWait(() -> {
            try {
                JFrame frame = new JFrame("art.library example");
                frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
                JTabbedPane tabs = new JTabbedPane();
                tabs.addTab("Date picker", createDatePicker());
                tabs.addTab("ADF drawing", createDrawingPanel());
                tabs.addTab("System monitor", createSystemMonitor());
                tabs.addTab("GPX export", createGpxExport());
                frame.getContentPane().add(tabs);
                frame.setSize(640, 480);
                frame.setLocationRelativeTo(null);
                frame.setVisible(true);
                // Opened after the frame is shown; it calls FlatGUI.initialise itself before
                // building any flat widget.
                createFlatWindow();
            } catch (Exception e) {
                // An exception in any tab stops the remaining ones; e.g. if createSystemMonitor
                // throws, the GPX tab, setVisible and the flat window are all skipped.
                e.printStackTrace();
            }
        });
    }

    // A JDatePicker for one date and a JMonthView for an interval; the label shows what is picked
    static JComponent createDatePicker() {
        final JLabel selection = new JLabel(" ");
        final DateFormat format = DateFormat.getDateInstance(DateFormat.MEDIUM);

        final JDatePicker picker = new JDatePicker();
        picker.addDateSelectionListener(new DateSelectionAdapter() {
            public void dateSelectionChanged(DateSelectionEvent e) {
                // When no date is selected, the label keeps its previous text.
                if (picker.getSelectedDate() != null) selection.setText("Date: " + format.format(picker.getSelectedDate()));
            }
        });

        final JMonthView monthView = new JMonthView();
        // With a single interval, the text uses the first and last selected dates as the ends and
        // the array length as the count, e.g. five dates give "(5 days)".
        monthView.getDateSelectionModel().setSelectionMode(DateSelectionModel.SelectionMode.SINGLE_INTERVAL);
        monthView.addDateSelectionListener(new DateSelectionAdapter() {
            public void dateSelectionChanged(DateSelectionEvent e) {
                Date[] dates = monthView.getDateSelectionModel().getSelectedDates();
                if (dates.length > 0) selection.setText("Interval: " + format.format(dates[0]) + " - " + format.format(dates[dates.length - 1]) + " (" + dates.length + " days)");
            }
        });

        JPanel top = new JPanel(new FlowLayout(FlowLayout.LEFT));
        top.add(new JLabel("Date:"));
        top.add(picker);
        JPanel center = new JPanel(new FlowLayout(FlowLayout.LEFT));
        center.add(new JLabel("Interval (click, then shift+click):"));
        center.add(monthView);
        JPanel panel = new JPanel(new BorderLayout());
        panel.add(top, BorderLayout.NORTH);
        panel.add(center, BorderLayout.CENTER);
        panel.add(selection, BorderLayout.SOUTH);
        return panel;
    }

    // A small drawing: a line, a rectangle, an ellipse, a filled path and a text
    public static DocumentoADF createDrawing() {
        BasicStroke stroke = new BasicStroke(2f);
        Camino triangle = new Camino(stroke, new Color(200, 60, 60), GeneralPath.WIND_NON_ZERO, false);
        triangle.append(new Linea(420, 200, 520, 200, stroke, Color.black));
        triangle.append(new Linea(520, 200, 470, 110, stroke, Color.black));
        triangle.finalizar(true);

        DocumentoADF document = new DocumentoADF();
        document.myRenderingHints = new MyRenderingHints();
        document.objetos = new ObjetoGeometrico[] {
            new Linea(20, 20, 300, 120, stroke, Color.blue),
            new Rectangulo(40, 150, 240, 260, stroke, new Color(0, 120, 0)),
            new Elipse(330, 240, 60, 40, stroke, Color.magenta),
            triangle,
            new Texto(40, 320, "ADF drawing read back from its file", new Font("Dialog", Font.PLAIN, 18), Color.black)
        };
        return document;
    }

    // The drawing is written to a file and the panel paints the document read back from it
    static JComponent createDrawingPanel() throws Exception {
        File file = File.createTempFile("example", ".adf");
        file.deleteOnExit();
        // Saving with guardarv2 and reading back with leerv2 into a new document means the panel
        // shows only what survives the file round trip.
        createDrawing().guardarv2(file.getPath());
        final DocumentoADF document = new DocumentoADF();
        document.leerv2(file.getPath());

        return new JPanel() {
            protected void paintComponent(Graphics g) {
                super.paintComponent(g);
                Graphics2D g2 = (Graphics2D) g;
                // Fills the whole panel with the document's background colour before the objects
                // are drawn.
                g2.setColor(document.colorFondo);
                g2.fillRect(0, 0, getWidth(), getHeight());
                g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
                for (ObjetoGeometrico objeto : document.getObjetosGeometricos()) {
                    objeto.dibujar(g2);
                }
            }
        };
    }

    // sistema's JVM monitor opens in its own window
    static JComponent createSystemMonitor() throws Exception {
        // Runs once when the tab is built, before the configuration and data objects are created,
        // and not on each click.
        Sistema.inicializar("en");
        final Configuracion configuracion = new Configuracion();
        final DatosSistema datos = new DatosSistema(configuracion);
        JButton open = new JButton("Open the JVM monitor");
        open.addActionListener(e -> {
            // Each click opens a new monitor window; all of them share the same data and
            // configuration objects.
            VistaSistema vista = new VistaSistema(datos, configuracion);
            vista.setSize(700, 500);
            vista.setVisible(true);
        });
        JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        panel.add(open);
        return panel;
    }

    // One row of the widget library's table
    public static class Measure {
        /**
         * The field names must match the "name" and "value" properties given to the table columns,
         * which are read by name.
         */
        public String name;
        public double value;

        Measure(String name, double value) {
            this.name = name;
            this.value = value;
        }
    }

    // The widget library: a FlatWindow holding a date picker, a table with its filter, an XY chart and a schedule
    static void createFlatWindow() {
        FlatGUI.initialise();

        FlatTableVerticalFilter table = new FlatTableVerticalFilter("measures");
        table.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric("Name", "name", 0.6f, false, true, SwingConstants.LEFT));
        table.tableData.addTableColumn(TableDataColumn.newTableDataColumnNumeric("Value", "value", 0.4f, false, true, SwingConstants.RIGHT));
        // Called after the columns are added and before setData.
        table.initialise();
        table.tableData.setData(new Object[] { new Measure("CO", 12.5), new Measure("NO", 3.2), new Measure("Opacity", 0.4) });

        FlatChartXYData data = new FlatChartXYData();
        data.title = "CO";
        data.titleX = "min";
        data.titleY = "ppm";
        data.formatLabelX = new DecimalFormat("0");
        data.formatLabelY = new DecimalFormat("0.0");
        data.addSerie(new FlatChartXYDataSerie("CO", Color.red, Color.white, null, 2f, true, data));
        for (int x = 0; x < 60; x++) {
            // Adds to series index 0, the CO series added above: 60 points, one per minute, with y
            // = 10 + 5·sin(x/6) between 5 and 15; e.g. x = 9 gives sin(1.5) ≈ 0.997, so y ≈ 15.0.
            data.add(0, x, 10 + 5 * Math.sin(x / 6.0));
        }

        FlatPanel widgets = new FlatPanel();
        // One row of three equal cells: the table, the chart and the schedule.
        widgets.setLayout(new GridLayout(1, 3));
        widgets.add(table);
        widgets.add(new FlatChartXY(data, true));
        widgets.add(new PanelSchedule(15));
        FlatPanel panel = new FlatPanel();
        panel.setLayout(new BorderLayout());
        panel.add(new FlatDatePicker(FlatDatePicker.TYPE_PICKER_DAY, SwingConstants.HORIZONTAL), BorderLayout.NORTH);
        panel.add(widgets, BorderLayout.CENTER);

        FlatWindow window = new FlatWindow("art.library widgets");
        window.setContent(panel);
        window.setSize(1200, 500);
        window.setVisible(true);
    }

    // Three signs, west of Greenwich and south of the equator too, exported as one GPX track
    static JComponent createGpxExport() throws Exception {
        Device[] devices = {new Pvv("Madrid"), new Pvv("Sydney"), new Pvv("Rio de Janeiro")};
        // Paired with devices by index as {latitude, longitude}; the negative values place Sydney
        // and Rio de Janeiro south of the equator, and Madrid and Rio de Janeiro west of
        // Greenwich.
        double[][] positions = {{40.41678, -3.70379}, {-33.86882, 151.20929}, {-22.90685, -43.17290}};
        for (int i = 0; i < devices.length; i++) {
            devices[i].information.latitude = positions[i][0];
            devices[i].information.longitude = positions[i][1];
        }
        File file = File.createTempFile("example", ".gpx");
        file.deleteOnExit();
        GPXDevice gpx = new GPXDevice(file, "art.library example");
        // All three devices are passed in a single call, so they form one track.
        gpx.newDevice(Arrays.asList(devices));
        gpx.save();
        // Shows the file path followed by the saved file's bytes decoded as UTF-8.
        JTextArea text = new JTextArea(file.getPath() + "\n\n" + new String(Files.readAllBytes(file.toPath()), "UTF-8"));
        text.setEditable(false);
        return new JScrollPane(text);
    }
}
