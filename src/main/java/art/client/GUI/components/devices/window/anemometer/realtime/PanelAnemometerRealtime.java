/*
 * Displays an anemometer's live wind direction and speed in a panel split into two equal halves,
 * with the readings table on the left and an empty bordered panel on the right. timer() calls
 * reload(), which reads the device's realtime object and writes both rows. Direction codes are
 * turned into text with the converter from the status panel, so both views label codes alike. The
 * remaining lifecycle methods do nothing.
 */
package art.client.GUI.components.devices.window.anemometer.realtime;

import art.client.GUI.components.ArticPanel;
import art.client.GUI.components.devices.window.anemometer.status.PanelAnemometerStatusGeneral;
import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTableInput;
import art.library.model.devices.Device;
import art.library.model.devices.tunnel.enviromental.anemometer.AnemometerRealtime;

import java.awt.BorderLayout;
import java.awt.GridLayout;

public class PanelAnemometerRealtime extends ArticPanel {

    private final Device device;
    private FlatTableInput tableInputSensorRealtime;

    /**
     * The panel is not filled on construction; values appear with the first timer() or reload()
     * call.
     */
    public PanelAnemometerRealtime(Device device) {
        this.device = device;
        initialise();
    }

    private void initialise() {
        FlatPanel panel_main = new FlatPanel();
        FlatPanel panel_left = new FlatPanel();
        tableInputSensorRealtime = new FlatTableInput(150);
        tableInputSensorRealtime.addTextField(Shared.getMessage("Wind direction"), 22);
        // Wind speed is a numeric row shown in m/s; its label text is also the key reload() uses
        // to set it.
        tableInputSensorRealtime.addNumericTextField(Shared.getMessage("Wind speed"), 0.0, 0.0, 22);
        tableInputSensorRealtime.setMeasurementUnits(Shared.getMessage("Wind speed"), Shared.getMessage("m/s"), 100, 2);
        panel_left.setRaisedBorder(0, 0, 0, 1);
        panel_left.setLayout(new BorderLayout());
        panel_left.add(tableInputSensorRealtime.getScrollPane());
        FlatPanel panel_right = new FlatPanel();
        panel_right.setRaisedBorder(0, 1, 0, 0);
        panel_right.setLayout(new BorderLayout());
        // One row and two columns give each half the same width whatever the window size.
        panel_main.setLayout(new GridLayout(1, 2));
        panel_main.add(panel_left);
        panel_main.add(panel_right);
        this.setLayout(new BorderLayout());
        this.add(panel_main);
        revalidate();
        repaint();
    }

    public void grants() {
    }

    public void timer() {
        this.reload();
    }

    public void reload() {

        // Without realtime data the rows keep their previous values, or stay empty if never
        // filled.
        if (device.getDeviceRealtime() == null) {
            return;
        }
        // The cast assumes the device's realtime object is an AnemometerRealtime.
        AnemometerRealtime anemometerRealtime = (AnemometerRealtime) device.getDeviceRealtime();

        tableInputSensorRealtime.setValue(Shared.getMessage("Wind direction"),
                PanelAnemometerStatusGeneral.getWindDirectionToString(anemometerRealtime.windDirection));

        tableInputSensorRealtime.setValue(Shared.getMessage("Wind speed"),
                anemometerRealtime.windSpeed);
    }

    public void selection() {
    }

    public void deselection() {
    }

    public void help() {
    }

    public void print() {
    }

    public void edit(boolean edit) {
    }

}
