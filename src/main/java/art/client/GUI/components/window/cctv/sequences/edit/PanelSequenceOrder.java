/*
 * Shows the cameras of one sequence as numbered rows with camera name and seconds. reload wraps
 * each camera in a SequenceOrderBean that numbers it by its place in the list and resolves its
 * source to a device name. The table starts read-only; edit switches it.
 */
package art.client.GUI.components.window.cctv.sequences.edit;

import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTitle;
import art.library.gui.flat.table.FlatTableVerticalFilter;
import art.library.gui.flat.table.Model.TableDataColumn;
import art.library.model.devices.Device;
import art.library.model.devices.cctv.camera.information.CameraInformationSequenceCamera;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;

/**
 * The cameras of a sequence in the order they are shown, with the seconds each one stays
 */
public class PanelSequenceOrder extends FlatPanel {

    public FlatTableVerticalFilter tableSequenceOrder;

    public PanelSequenceOrder() {
        tableSequenceOrder = new FlatTableVerticalFilter("table.sequence.order");
        tableSequenceOrder.tableData.addTableColumn(TableDataColumn.newTableDataColumnNumeric(Shared.getMessage("Order"), "order", 0.15F, false, true, SwingConstants.LEFT));
        tableSequenceOrder.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Camera"), "camera", 0.6F, false, true, SwingConstants.LEFT));
        // The seconds are read through the wrapped camera object by a nested path, and this column
        // alone has its fourth argument set to true.
        tableSequenceOrder.tableData.addTableColumn(TableDataColumn.newTableDataColumnNumeric(Shared.getMessage("Seconds"), "cameraInformationSequenceCamera.seconds", 0.25F, true, true, SwingConstants.LEFT));
        tableSequenceOrder.initialise();
        tableSequenceOrder.table.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
        tableSequenceOrder.setEditable(false);

        setLayout(new BorderLayout());
        add(new FlatTitle(Shared.getMessage("Cameras of the sequence"), 24), BorderLayout.NORTH);
        add(tableSequenceOrder, BorderLayout.CENTER);
    }

    /**
     * Numbers run from 1 in list order: size() is read before each add, so three cameras get 1, 2
     * and 3.
     */
    public void reload(List<CameraInformationSequenceCamera> lcamera) {
        List<Object> lbean = new ArrayList<>();
        for (CameraInformationSequenceCamera camera : lcamera) {
            lbean.add(new SequenceOrderBean(lbean.size() + 1, camera));
        }
        tableSequenceOrder.clearSelection();
        tableSequenceOrder.tableData.setData(lbean);
        tableSequenceOrder.repaint();
    }

    /**
     * Turns the table's editing on or off; it starts off.
     */
    public void edit(boolean value) {
        tableSequenceOrder.setEditable(value);
    }

    /**
     * A row: a camera of the sequence, its place and its name
     */
    public static class SequenceOrderBean {

        public int order;
        public String camera;
        /**
         * The sequence camera the row stands for, kept so the seconds column reads from it.
         */
        public CameraInformationSequenceCamera cameraInformationSequenceCamera;

        public SequenceOrderBean(int order, CameraInformationSequenceCamera cameraInformationSequenceCamera) {
            this.order = order;
            this.cameraInformationSequenceCamera = cameraInformationSequenceCamera;
            // The source is looked up among the shared model's devices; when none matches, the raw
            // source text is shown instead.
            Device device = Shared.model.modelDevices.getDevice(cameraInformationSequenceCamera.source);
            this.camera = device != null ? device.toString() : cameraInformationSequenceCamera.source;
        }
    }
}
