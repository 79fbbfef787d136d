/*
 * Lists the cameras that sequences can use in a read-only table with group and name columns,
 * sorted ascending by group and allowing several rows to be selected. reload fills it with every
 * device the shared model holds under the Camera class name.
 */
package art.client.GUI.components.window.cctv.sequences.sources;

import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTitle;
import art.library.gui.flat.table.FlatTableVerticalFilter;
import art.library.gui.flat.table.Model.TableDataColumn;
import art.library.model.devices.cctv.camera.Camera;

import java.awt.BorderLayout;
import java.util.ArrayList;

import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;

/**
 * The cameras the sequences can show
 */
public class PanelCameraSources extends FlatPanel {

    public FlatTableVerticalFilter tableCameraSource;

    public PanelCameraSources() {
        tableCameraSource = new FlatTableVerticalFilter("table.camera.sources");
        tableCameraSource.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Group"), "information.group", 0.35F, false, true, SwingConstants.LEFT));
        // The name column reads each camera through toString, so it shows whatever the device's
        // toString returns.
        tableCameraSource.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Name"), "toString", 0.65F, false, true, SwingConstants.LEFT));
        tableCameraSource.initialise();
        // Sorting is set after initialise and names the column by its translated title, so it must
        // match the title given above.
        tableCameraSource.tableData.properties.sortNameColumn = Shared.getMessage("Group");
        tableCameraSource.tableData.properties.sortAscendent = true;
        tableCameraSource.table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        tableCameraSource.setEditable(false);
        tableCameraSource.allowEditing(false);

        setLayout(new BorderLayout());
        add(new FlatTitle(Shared.getMessage("Cameras"), 24), BorderLayout.NORTH);
        add(tableCameraSource, BorderLayout.CENTER);
    }

    public void reload() {
        // Replaces the rows on each call; the selection is left as it is.
        tableCameraSource.tableData.setData(new ArrayList<Object>(Shared.model.modelDevices.getDevices(Camera.class.getName())));
        tableCameraSource.repaint();
    }
}
