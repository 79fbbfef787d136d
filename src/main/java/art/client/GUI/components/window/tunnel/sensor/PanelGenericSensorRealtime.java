/*
 * Shows a device's realtime sensor reading as one read-only numeric row, with an optional units
 * label, in the left half of a two-column panel whose right half stays empty. reload uses
 * reflection to find a public field named value on the device's realtime object and copies its
 * number into the row. timer calls reload, so the row is refreshed on each timer tick.
 */
package art.client.GUI.components.window.tunnel.sensor;

import art.client.GUI.components.ArticPanel;
import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTableInput;
import art.library.model.devices.Device;
import art.library.model.devices.DeviceRealtime;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.lang.reflect.Field;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Stream;

public class PanelGenericSensorRealtime extends ArticPanel {
    private FlatTableInput tableInputSensorRealtime;
    private final Device device;
    private final String units;

    public PanelGenericSensorRealtime(Device device, String units) {
        // units must not be null; an empty string means no units label is shown.
        Objects.requireNonNull(units, "Sensor units shouldn't be null");
        this.units = units;
        this.device = device;
        initialise();
        // reload runs after initialise because it writes into the table that initialise builds.
        reload();
    }

    private void initialise() {
        // main panels
        FlatPanel panel_main = new FlatPanel();
        FlatPanel panel_left = new FlatPanel();

        // input cells
        tableInputSensorRealtime = new FlatTableInput(150);

        tableInputSensorRealtime.addNumericTextField(Shared.getMessage("Value"), 0.0, 0.0, 22);
        if(!units.isEmpty()) {
            tableInputSensorRealtime.setMeasurementUnits(Shared.getMessage("Value"), Shared.getMessage(units), 100, 2);
        }
        tableInputSensorRealtime.setEditable(false);
        tableInputSensorRealtime.revalidate();
        tableInputSensorRealtime.repaint();
        //
        // put all together
        //
        // left
        panel_left.setRaisedBorder(0, 0, 0, 1);
        panel_left.setLayout(new BorderLayout());
        panel_left.add(tableInputSensorRealtime.getScrollPane());

        // right
        FlatPanel panel_right = new FlatPanel();
        panel_right.setRaisedBorder(0, 1, 0, 0);
        panel_right.setLayout(new BorderLayout());

        // main
        panel_main.setLayout(new GridLayout(1, 2));
        panel_main.add(panel_left);
        panel_main.add(panel_right);

        // panel
        this.setLayout(new BorderLayout());
        this.add(panel_main);

        revalidate();
        repaint();
    }

    @Override
    public void reload() {
        // Without realtime data, the row keeps whatever value it last showed.
        if(device.getDeviceRealtime() == null) {
            return;
        }

        // getFields lists public fields, inherited ones included. The reduce keeps the last one
        // named value and gives null, and so an empty Optional, when none matches.
        Optional<Field> sensorValueField = Optional.ofNullable(Stream.of(device.getDeviceRealtime().getClass().getFields()).reduce(null, this::findSensorValueField));
        sensorValueField.ifPresent(this::setTableSensorValueFromField);
    }

    private void setTableSensorValueFromField(Field sensorFieldValue) {
        DeviceRealtime realtime = device.getDeviceRealtime();
        try {
            // getDouble throws when the field's type cannot widen to double; the exception is
            // dropped and the row keeps its old value.
            tableInputSensorRealtime.setValue(Shared.getMessage("Value"), sensorFieldValue.getDouble(realtime));
        } catch (Exception ignored) {}
    }

    private Field findSensorValueField(Field accumulated, Field next) {
        return "value".equals(next.getName()) ? next : accumulated;
    }

    @Override
    public void grants() {
    }

    @Override
    public void help() {
    }

    @Override
    public void timer() {
        reload();
    }

    @Override
    public void print() {
    }

    @Override
    public void edit(boolean value) {
    }

    @Override
    public void selection() {
    }

    @Override
    public void deselection() {
    }
}
