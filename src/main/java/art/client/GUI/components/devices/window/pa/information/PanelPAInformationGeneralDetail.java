/*
 * Shows a public-address device's information in a labelled input table, with a read-only zone
 * list under it when the device has zones. The constructor stores the device's information, builds
 * the rows in initialise and fills them through reload. The timer and edit methods both call
 * reload with the stored information. Rows for the Barix and radio sections are created only when
 * the matching data is present at construction, and reload writes them under the same conditions.
 * Each row is addressed by its localized label, so adding and filling a row must use the same
 * Shared.getMessage key.
 */
package art.client.GUI.components.devices.window.pa.information;

import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTableInput;
import art.library.gui.flat.table.FlatTable;
import art.library.gui.flat.table.Model.TableDataColumn;
import art.library.model.devices.audio.PA.Pa;
import art.library.model.devices.audio.PA.PaInformation;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;

public class PanelPAInformationGeneralDetail extends FlatPanel {

    private FlatPanel panel;
    private FlatTableInput table;
    /**
     * Mirrors the table's editable state as last set through edit.
     */
    private boolean editing;
    /**
     * Holds the information most recently shown, which timer and edit pass back into reload.
     */
    private PaInformation information;
    /**
     * Stays null unless the device has at least one zone, and initialise checks it before adding
     * the zone panel.
     */
    private FlatPanel panelTableZones;

    public PanelPAInformationGeneralDetail(Pa pa) {
        // This must be assigned before initialise runs, because initialise reads barix, type and
        // zones to decide which rows and sections exist.
        information = pa.getDeviceInformation();
        initialise();
        reload(information);
    }

    public void timer() {
        reload(information);
    }

    public void edit(boolean value) {
        // When editing is switched on, the reload below returns at once. When it is switched off,
        // reload is no longer blocked and refills the rows from the stored information.
        editing = value;
        table.setEditable(editing);
        reload(information);
    }

    public void reload(PaInformation information) {
        if (information != null) {
            // While the table is editable, reload neither replaces the stored information nor
            // writes any row, so a timer refresh cannot overwrite values the user is typing.
            if (table.isEditable()) {
                return;
            }
            this.information = information;

            table.setValue(Shared.getMessage("Firmware version"), information.firmwareVersion);
            table.setValue(Shared.getMessage("Serial number"), information.serialNumber);
            table.setValue(Shared.getMessage("Hardware identifier"), information.hardwareId);
            table.setValue(Shared.getMessage("Polling"), information.polling);
            // These rows exist only if barix was non-null when initialise ran, which is the same
            // check made here.
            if (information.barix != null) {
                table.setValue(Shared.getMessage("Transmission sleep"), information.barix.transmissionSleep);
                table.setValue(Shared.getMessage("Public channel"), information.barix.publicChannel);
                table.setValue(Shared.getMessage("Private channel"), information.barix.privateChannel);
                table.setValue(Shared.getMessage("Barix address"), information.barix.address);
                table.setValue(Shared.getMessage("Barix port"), information.barix.port);
                table.setValue(Shared.getMessage("Barix timeout"), information.barix.timeout);
            }
            // The radio rows are added in initialise only when type is 1, so they are filled under
            // that same condition, and only if radio is also present.
            if (information.type == 1) {
                if (information.radio != null) {
                    table.setValue(Shared.getMessage("Channel selection time"), information.radio.channelSelectionTime);
                    table.setValue(Shared.getMessage("Radio address"), information.radio.address);
                    table.setValue(Shared.getMessage("Radio port"), information.radio.port);
                    table.setValue(Shared.getMessage("Radio timeout"), information.radio.timeout);
                }
            }

            // After the values are written, each label is also given the object and the field name
            // that its row corresponds to.
            table.setField(Shared.getMessage("Manufacturer"), information, "manufacturer");
            table.setField(Shared.getMessage("Model"), information, "model");
            table.setField(Shared.getMessage("Firmware version"), information, "firmwareVersion");
            table.setField(Shared.getMessage("Serial number"), information, "serialNumber");
            table.setField(Shared.getMessage("Hardware identifier"), information, "hardwareId");

            table.setField(Shared.getMessage("Type"), information, "type");
            table.setField(Shared.getMessage("Polling"), information, "polling");

            table.setField(Shared.getMessage("Barix address"), information.barix, "address");
            table.setField(Shared.getMessage("Barix port"), information.barix, "port");
            table.setField(Shared.getMessage("Barix timeout"), information.barix, "timeout");
            table.setField(Shared.getMessage("Public channel"), information.barix, "publicChannel");
            table.setField(Shared.getMessage("Private channel"), information.barix, "privateChannel");
            table.setField(Shared.getMessage("Transmission sleep"), information.barix, "transmissionSleep");
            table.setField(Shared.getMessage("Radio address"), information.radio, "address");
            table.setField(Shared.getMessage("Radio port"), information.radio, "port");
            table.setField(Shared.getMessage("Radio timeout"), information.radio, "timeout");
            table.setField(Shared.getMessage("Channel selection time"), information.radio, "channelSelectionTime");
        }
    }

    private void initialise() {
        panel = new FlatPanel();
        table = new FlatTableInput(200);
        table.addTitle(Shared.getMessage("Detailed Information"), 26);
        table.addTextField(Shared.getMessage("Firmware version"), 22);
        table.addTextField(Shared.getMessage("Serial number"), 22);
        table.addTextField(Shared.getMessage("Hardware identifier"), 22);
        // Polling is added as a numeric field so that units can be attached to its label on the
        // next line.
        table.addNumericTextField(Shared.getMessage("Polling"), 0.0, 0.0, 22);
        table.setMeasurementUnits(Shared.getMessage("Polling"), Shared.getMessage("seconds"), 100, 2);
        if (information.barix != null) {
            table.addTitle(Shared.getMessage("Barix information"), 26);
            table.addNumericTextField(Shared.getMessage("Transmission sleep"), 0.0, 0.0, 22);
            table.addNumericTextField(Shared.getMessage("Public channel"), 0.0, 0.0, 22);
            table.addNumericTextField(Shared.getMessage("Private channel"), 0.0, 0.0, 22);
            table.addTextField(Shared.getMessage("Barix address"), 22);
            table.addNumericTextField(Shared.getMessage("Barix port"), 0.0, 0.0, 22);
            table.addNumericTextField(Shared.getMessage("Barix timeout"), 0.0, 0.0, 22);
            table.setMeasurementUnits(Shared.getMessage("Barix timeout"), Shared.getMessage("seconds"), 100, 2);
        }
        if (information.type == 1) {
            table.addTitle(Shared.getMessage("Radio information"), 26);
            table.addTextField(Shared.getMessage("Radio address"), 22);
            table.addNumericTextField(Shared.getMessage("Radio port"), 0.0, 0.0, 22);
            table.addNumericTextField(Shared.getMessage("Radio timeout"), 0.0, 0.0, 22);
            table.setMeasurementUnits(Shared.getMessage("Radio timeout"), Shared.getMessage("seconds"), 100, 2);
            table.addNumericTextField(Shared.getMessage("Channel selection time"), 0.0, 0.0, 22);
            table.setMeasurementUnits(Shared.getMessage("Channel selection time"), Shared.getMessage("milliseconds"), 100, 2);
        }
        // The zone list is built once here from the zones present at construction, and reload
        // never updates it.
        if (information.zones != null && !information.zones.isEmpty()) {
            panelTableZones = new FlatPanel();
            table.addTitle(Shared.getMessage("Zones"));
            FlatTable tableZones = new FlatTable();
            // The single column shows each zone's name property and takes the whole table width.
            tableZones.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Name"),
                    "name", 1.0f, false, true, SwingConstants.LEFT));
            tableZones.initialise();
            // Sorting is set after initialise, by the Name column in ascending order.
            tableZones.tableData.properties.sortNameColumn = Shared.getMessage("Name");
            tableZones.tableData.properties.sortAscendent = true;
            tableZones.table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            tableZones.setMinimumSize(new Dimension(0, 0));
            tableZones.setEditable(false);
            tableZones.allowEditing(false);
            panelTableZones.setLayout(new BorderLayout());
            panelTableZones.add(tableZones);
            // The zones are handed over as an array in list order, and the sort settings above
            // then order them by name.
            tableZones.tableData.setData(information.zones.toArray());
            tableZones.revalidate();
            tableZones.repaint();
            panel.addComponentListener(new ComponentAdapter() {
                @Override
                public void componentResized(ComponentEvent e) {
                    // The zone table gets the panel height left over once the input table's
                    // preferred height plus one is taken away. For example, a 500-pixel panel and
                    // a 300-pixel table leave 199 pixels for the zones.
                    tableZones.setPreferredSize(new Dimension(0, panel.getSize().height - (table.getPreferredSize().height + 1)));
                }
            });
        }
        table.revalidate();
        panel.setLayout(new BorderLayout());
        panel.setMinimumSize(new Dimension(0, 0));
        // The panel's preferred height is the table's computed height plus one, which gives the
        // table room for all its rows.
        panel.setPreferredSize(new Dimension(0, table.getDimensionHeight() + 1));
        panel.add(table.getScrollPane(), BorderLayout.CENTER);
        if (panelTableZones != null) {
            // Placing the zones in the south slot keeps them below the scrolling input table, and
            // the resize listener sets their height.
            panel.add(panelTableZones, BorderLayout.SOUTH);
        }
        panel.setRaisedBorder(0, 0, 1, 0);
        setLayout(new BorderLayout());
        add(panel, BorderLayout.CENTER);
        setMinimumSize(new Dimension(0, 0));
        // A zero minimum and preferred size leaves the panel's size entirely to its parent's
        // layout.
        setPreferredSize(new Dimension(0, 0));
    }

    /**
     * This is the same height that initialise used to set the inner panel's preferred height.
     */
    public int getTableDimensionHeight() {
        return table.getDimensionHeight();
    }
}
