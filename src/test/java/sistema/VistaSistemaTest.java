/*
 * Loads the English texts and builds the window on the event thread from a DatosSistema and a
 * Configuracion. It adds a change listener to every chart that records whether each change arrives
 * on the event thread. It then polls the property table on the event thread until a Threads row
 * exists and two chart changes were seen, and checks the readings' formats and that no change came
 * from another thread. The window is disposed in finally even when an assertion fails.
 */
package sistema;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import art.library.gui.FlatTesting;

import java.awt.Component;
import java.awt.Container;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.jfree.chart.ChartPanel;
import org.junit.Test;

// The JVM monitor window shows the CPU, memory and thread readings, with its texts from Datos/language/system.xml
public class VistaSistemaTest {

    /**
     * Depth-first; returns the first JTable found, or null.
     */
    static JTable findTable(Component component) {
        if (component instanceof JTable) return (JTable) component;
        if (component instanceof Container) {
            for (Component child : ((Container) component).getComponents()) {
                JTable table = findTable(child);
                if (table != null) return table;
            }
        }
        return null;
    }

    @Test
    public void showsCpuMemoryAndThreads() throws Exception {
        Sistema.inicializar("en");
        Configuracion configuracion = new Configuracion();
        DatosSistema datos = new DatosSistema(configuracion);
        VistaSistema[] vista = new VistaSistema[1];
        // The one-element array carries the window out of the lambda.
        SwingUtilities.invokeAndWait(() -> vista[0] = new VistaSistema(datos, configuracion));
        try {
            assertEquals(" System information", vista[0].getTitle());
            JTable table = findTable(vista[0].getContentPane());
            // the readings change the charts on the event thread alone, which paints them
            List<Boolean> onEventThread = new CopyOnWriteArrayList<>();
            SwingUtilities.invokeAndWait(() -> FlatTesting.findAll(vista[0].getContentPane(), ChartPanel.class)
                    .forEach(panel -> panel.getChart().addChangeListener(event -> onEventThread.add(SwingUtilities.isEventDispatchThread()))));
            Map<String, String> rows = new HashMap<>();
            // Up to 50 rounds 100 ms apart, about 5 s.
            for (int wait = 0; wait < 50 && (!rows.containsKey("Threads") || onEventThread.size() < 2); wait++) {
                Thread.sleep(100);
                // The table is read on the event thread; each row maps the text of its first
                // column to that of its second.
                SwingUtilities.invokeAndWait(() -> {
                    for (int row = 0; row < table.getRowCount(); row++) {
                        rows.put(String.valueOf(table.getValueAt(row, 0)), String.valueOf(table.getValueAt(row, 1)));
                    }
                });
            }
            assertTrue(Integer.parseInt(rows.get("Threads")) > 0);
            assertTrue(rows.get("CPU (%)").endsWith(" %"));
            // For example, "Maximum memory" of "524288 Kb" parses to 524288; any other text makes
            // parseLong throw.
            assertTrue(Long.parseLong(rows.get("Maximum memory").replace(" Kb", "")) > 0);
            assertTrue(onEventThread.size() >= 2);
            assertFalse(onEventThread.contains(false));
        } finally {
            SwingUtilities.invokeAndWait(() -> vista[0].dispose());
        }
    }
}
