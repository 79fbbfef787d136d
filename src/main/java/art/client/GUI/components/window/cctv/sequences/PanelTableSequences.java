/*
 * Lists camera sequences in a read-only table with a group column and a name column, read from the
 * group and name fields of each row object; several rows can be selected at once. reloadSequence
 * replaces all rows with a given list.
 */
package art.client.GUI.components.window.cctv.sequences;

import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.table.FlatTableVerticalFilter;
import art.library.gui.flat.table.Model.TableDataColumn;
import art.library.model.devices.cctv.camera.information.CameraInformationSequence;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;

/**
 * The camera sequences of the selected user
 */
public class PanelTableSequences extends FlatPanel {

    public FlatTableVerticalFilter tableSequences;

    public PanelTableSequences() {
        tableSequences = new FlatTableVerticalFilter("table.sequences");
        // Widths are fractions of the table, 0.4 and 0.6, adding up to the full width.
        tableSequences.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Group"), "group", 0.4F, false, true, SwingConstants.LEFT));
        tableSequences.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Name"), "name", 0.6F, false, true, SwingConstants.LEFT));
        // The columns are declared before initialise, and the selection mode is set on its table
        // afterwards.
        tableSequences.initialise();
        tableSequences.table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        tableSequences.setEditable(false);
        tableSequences.allowEditing(false);

        setLayout(new BorderLayout());
        add(tableSequences, BorderLayout.CENTER);
    }

    public void reloadSequence(List<CameraInformationSequence> lsequence) {
        // Selection is cleared first so no selected row refers to the list being replaced.
        tableSequences.clearSelection();
        // The sequences are copied into an Object list, the element type setData takes.
        tableSequences.tableData.setData(new ArrayList<Object>(lsequence));
        tableSequences.repaint();
    }
}
