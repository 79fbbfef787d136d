/*
 * Builds a read-only table of a device's information or status object by reflection: each public
 * field that carries @JsonProperty and has a primitive or String type becomes a row. Each row
 * holds a consumer that adds its widget to a FlatTableInput. build() drops the table and replays
 * every row's consumer, in list order, into a fresh one. Sorting, measurement units and custom
 * rows each change the row list and then rebuild. reload(), also driven by timer(), reads each
 * field's current value and writes it into the widget bound during the last build, so values only
 * appear once a table has been built.
 */
package art.client.GUI.components.devices.window.Abstract.AutomationPanels;

import art.client.GUI.components.ArticPanel;
import art.client.models.Shared;
import art.library.gui.flat.FlatTableInput;
import art.library.model.devices.Device;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.sun.javafx.scene.control.skin.VirtualFlow;

import java.awt.BorderLayout;
import java.lang.reflect.Field;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.function.Consumer;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javafx.util.Pair;

public class PanelDeviceDataUtil extends ArticPanel {

    private final Device device;
    /**
     * Row list kept ordered by each row's position; its order is the order in which rows are
     * drawn.
     */
    private final MySortingRowsList<MyTableRowObject> lTablerowObjects;
    /**
     * Title shown above the rows. The one-argument row constructor reads it when a row is created,
     * so it must be set before those rows are made.
     */
    private String panelType;

    /**
     * Maps a Java field name to its measurement unit text; keys are matched against rows with
     * fieldNameEquals.
     */
    private final Map<String, String> mapMeasurementUnits;
    private int tableWidth = 200;

    /**
     * Supported field types, matched by exact type name. An int field has the name "int", while a
     * java.lang.Integer field has the name "java.lang.Integer" and matches none, so wrapper-typed
     * fields never become rows.
     */
    enum ClassType {
        BYTE(byte.class.getName()),
        INT(int.class.getName()),
        FLOAT(float.class.getName()),
        DOUBLE(double.class.getName()),
        LONG(long.class.getName()),
        STRING(String.class.getName()),
        BOOLEAN(boolean.class.getName());

        public final String type;

        ClassType(String type) {
            this.type = type;
        }

        public boolean isAssignable(Field field) {
            return field.getType().
                    getName().
                    equals(type);
        }
    }

    public PanelDeviceDataUtil(Device device) {
        Objects.requireNonNull(device);
        lTablerowObjects = new MySortingRowsList<>();
        mapMeasurementUnits = new HashMap<>();
        this.device = device;
    }


    /**
     * Lists the fields of the device's information class, keeps the supported ones, marks each row
     * to read from getDeviceInformation() and rebuilds. The list is not cleared first, so a second
     * call appends a second set of rows.
     */
    public void createGenericInformationTable() {
        panelType = Shared.getMessage("Detailed information");
        lTablerowObjects.addAll(Stream.of(device.
                        getDeviceInformation().
                        getClass().
                        getFields()).
                filter(PanelDeviceDataUtil::isAssignable).
                map(field -> new MyTableRowObject(field)).
                map(MyTableRowObject::sourceTypeInformation).
                collect(Collectors.toList()));
        build();
    }

    /**
     * Works like the information table, but its rows read from getDeviceStatus() and it uses the
     * status title.
     */
    public void createGenericStatusTable() {
        panelType = Shared.getMessage("Detailed status");
        lTablerowObjects.addAll(Stream.of(device.
                        getDeviceStatus().
                        getClass().
                        getFields()).
                filter(PanelDeviceDataUtil::isAssignable).
                map(field -> new MyTableRowObject(field)).
                map(MyTableRowObject::sourceTypeStatus).
                collect(Collectors.toList()));
        build();
    }

    // The fields of the JSON (the rows take their names) of the types the table shows
    private static boolean isAssignable(Field field) {
        // Both checks are needed: buildRowConsumer needs a ClassType match, and the row
        // constructor reads the JsonProperty value as the row label.
        return field.isAnnotationPresent(JsonProperty.class) && Stream.
                of(ClassType.
                        values()).
                anyMatch(classType -> classType.
                        isAssignable(field));
    }


    /**
     * Gives the row for the named field a new position, re-sorts and rebuilds. With automatic
     * positions 1000, 1001 and 1002, setting position 0 on the third row moves it to the top. An
     * unknown name changes no row but still re-sorts and rebuilds.
     */
    public void setSortingOrderFor(String fieldName, int sortingPosition) {
        lTablerowObjects.
                stream().
                filter(row -> row.
                        fieldNameEquals(fieldName)).
                findAny().
                ifPresent(row -> row.position = sortingPosition);
        lTablerowObjects.sort(Comparator.comparingInt((MyTableRowObject row) -> row.position));
        build();
    }

    /**
     * putIfAbsent keeps the first unit given for a field, and a later pair with the same key is
     * ignored. Units go only to rows that exist now, so rows added later with that name get them
     * on the next call.
     */
    public void addMeasurementUnitsPair(Pair<String, String> keyV) {
        mapMeasurementUnits.putIfAbsent(keyV.getKey(), keyV.getValue());
        updateMeasurementUnits();
    }

    /**
     * The list's add positions the row: one with position -1 takes the next automatic number, for
     * example 1003 after 1000 to 1002.
     */
    public void addCustomRow(MyTableRowObject row) {
        lTablerowObjects.add(row);
        build();
    }

    /**
     * Copies every stored unit to each row whose field name matches. A unit shows only when
     * build() replays the row consumers.
     */
    private void updateMeasurementUnits() {
        mapMeasurementUnits.
                keySet().
                forEach(key -> lTablerowObjects.
                        stream().
                        filter(row -> row.
                                fieldNameEquals(key)).
                        forEach(row -> row.
                                setMeasurementUnits(mapMeasurementUnits.
                                        get(key))));
        build();
    }

    /**
     * Every call makes a new table, so each row's updateRowValue is rebound to it. With an empty
     * row list the panel is only cleared.
     */
    private void build() {
        FlatTableInput tabla = null;
        if (!lTablerowObjects.isEmpty()) {
            FlatTableInput newTable = new FlatTableInput(tableWidth);
            lTablerowObjects.
                    forEach(row -> row.
                            insertRow.
                            accept(newTable));
            tabla = newTable;
            tabla.setEditable(false);
            tabla.revalidate();
            tabla.repaint();
        }
        // The old table is removed before the new one is added, so repeated builds never stack
        // tables.
        this.removeAll();
        this.setLayout(new BorderLayout());
        if (tabla != null) {
            this.add(tabla, BorderLayout.NORTH);
        }
    }

    @Override
    public void grants() {

    }

    @Override
    public void help() {

    }

    @Override
    public void timer() {
        // Each tick rereads every field from the device.
        reload();
    }

    @Override
    public void reload() {
        // Each row fetches the device's information or status object on every call rather than
        // keeping it.
        lTablerowObjects.
                stream().
                forEach(row -> row.
                        reload(device));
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

    /**
     * A table row bound to one reflected field. Its title, label, source object and measurement
     * unit decide what its consumer draws.
     */
    public class MyTableRowObject {


        public final Consumer<FlatTableInput> insertRow;
        private final Field field;
        private final String fieldAnnotation;
        private final String requiredTitle;
        private int sourceType;
        /**
         * Sort key. The value -1 means unset, and the list then assigns the next automatic number
         * from 1000.
         */
        public int position = -1;
        private Consumer<Object> updateRowValue;
        private String measurementUnit;

        public MyTableRowObject(Field field) {
            // Takes the outer panel's current title, so rows from the createGeneric methods carry
            // the matching header.
            this(field, panelType);
        }

        public MyTableRowObject(Field field, String title) {
            this.field = field;
            // The field must carry @JsonProperty. Its value, passed through Shared.getMessage, is
            // both the row label and the key used later to set the value.
            this.fieldAnnotation = Shared.getMessage(field.
                    getAnnotation(JsonProperty.class).
                    value());
            this.insertRow = buildRowConsumer();
            this.requiredTitle = title;
        }

        /**
         * The returned consumer adds the title once per table, checked by name. It then adds the
         * widget that fits the field type and rebinds updateRowValue to that table. get() succeeds
         * only for fields of a ClassType; for any other field it throws NoSuchElementException
         * when the table is built.
         */
        protected Consumer<FlatTableInput> buildRowConsumer() {
            return tableinput -> {
                if (requiredTitle != null && tableinput.getComponentName(requiredTitle) == null) {
                    tableinput.addTitle(requiredTitle);
                }
                ClassType clType = Stream.
                        of(ClassType.
                                values()).
                        filter(clt -> clt.
                                isAssignable(field)).
                        findAny().
                        get();
                switch (clType) {
                    case BYTE:
                    case INT:
                    case LONG:
                    case FLOAT:
                    case DOUBLE:
                        tableinput.addNumericTextField(fieldAnnotation, 0.0, 0.0, 22);
                        // The unit is read at build time, not when it is set, so
                        // setMeasurementUnits takes effect only after a rebuild.
                        if (measurementUnit != null)
                            tableinput.setMeasurementUnits(fieldAnnotation, Shared.getMessage(measurementUnit), 100, 22);
                        break;
                    case BOOLEAN:
                        tableinput.addCheckBox(fieldAnnotation, Shared.getMessage("Yes"), Shared.getMessage("No"), 22);
                        break;
                    case STRING:
                        tableinput.addTextField(fieldAnnotation, 22);
                        break;
                }
                // Rebound on each build so that reload writes into the newest table.
                updateRowValue = obj -> {
                    tableinput.setValue(fieldAnnotation, obj);
                };
                tableinput.repaint();
            };
        }

        public void setMeasurementUnits(String measurementUnit) {
            this.measurementUnit = measurementUnit;
        }

        public boolean fieldNameEquals(String fieldname) {
            return this.
                    field.
                    getName().
                    equals(fieldname);
        }

        public MyTableRowObject sourceTypeInformation() {
            sourceType = SOURCE_OBJECT_INFORMATION;
            return this;
        }

        public MyTableRowObject sourceTypeStatus() {
            sourceType = SOURCE_OBJECT_STATUS;
            return this;
        }

        /**
         * Reads the field from the chosen source object and shows it. Before the row's first
         * build, updateRowValue is null. That exception, and any reflection error, is caught, and
         * the widget keeps its old value.
         */
        public void reload(Device device) {
            try {
                updateRowValue.
                        accept(field.
                                get(getSourceObjectType(device)));
            } catch (Exception e) {
            }
        }

        private static final int MEASUREMENT_UNITS_WIDTH = 100;
        private static final int SOURCE_OBJECT_INFORMATION = 1;
        public static final int SOURCE_OBJECT_STATUS = 2;

        /**
         * Chooses the object the field is read from. A row for which neither sourceType method was
         * called has sourceType 0 and throws AssertionError, which reload catches.
         */
        private Object getSourceObjectType(Device device) {
            switch (sourceType) {
                case SOURCE_OBJECT_INFORMATION:
                    return device.getDeviceInformation();
                case SOURCE_OBJECT_STATUS:
                    return device.getDeviceStatus();
            }
            throw new AssertionError();
        }
    }


    // Keeps rows ordered by position; rows without one get increasing positions from 1000
    private class MySortingRowsList<T> extends VirtualFlow.ArrayLinkedList<T> {

        /**
         * Next automatic position. It starts at 1000, so explicit positions below that sort first.
         */
        private int position = 1000;

        @Override
        public boolean add(T e) {

            // Only MyTableRowObject elements are accepted; any other element makes the cast throw
            // ClassCastException.
            MyTableRowObject row = MyTableRowObject.class.cast(e);
            if (row.position == -1) {
                row.position = position++;
            }

            boolean result = super.add(e);
            // The whole list is re-sorted on each add, ascending by position, so the order holds
            // after every insertion.
            sort(new Comparator<T>() {
                @Override
                public int compare(T lhs, T rhs) {
                    MyTableRowObject a = (MyTableRowObject) lhs;
                    MyTableRowObject b = (MyTableRowObject) rhs;
                    if (a.position > b.position) {
                        return 1;
                    } else if (a.position < b.position) {
                        return -1;
                    } else {
                        return 0;
                    }
                }
            });
            return result;
        }

        @Override
        public void clear() {
            // The counter restarts, so rows added after a clear are numbered from 1000 again.
            position = 1000;
            super.clear();
        }
    }
}
