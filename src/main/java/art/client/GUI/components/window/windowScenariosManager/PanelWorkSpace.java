/*
 * The client's open windows are listed with their title, position and size. reload fills the table
 * and two index-aligned lists, the windows and their bounds, in the order GuiManager returns them.
 * timer compares the current bounds with that snapshot and reloads only when they differ. A double
 * click on a row finds the matching window by row index, restores it if minimised and brings it to
 * the front.
 */
package art.client.GUI.components.window.windowScenariosManager;

import art.client.GUI.components.ArticPanel;
import art.client.GUI.components.window.GuiManager;
import art.client.models.Shared;
import art.client.utils.ArticSwingUtils;
import art.library.gui.flat.FlatTitle;
import art.library.gui.flat.FlatWindow;
import art.library.gui.flat.table.FlatTableVerticalFilter;
import art.library.gui.flat.table.Model.TableDataColumn;
import art.library.model.transactions.client.ParametersWindow;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;

/**
 * The workspace: the windows of the client that are open and where each one is. A double click
 * brings the window to the front.
 */
public class PanelWorkSpace extends ArticPanel {

    private FlatTableVerticalFilter tableWindows;
    /**
     * Kept at the same index as the table rows, so a row's position in the data is its window's
     * position here.
     */
    private final List<FlatWindow> lwindow = new ArrayList<>();
    /**
     * The bounds at the last reload, which timer compares against.
     */
    private final List<Rectangle> lbounds = new ArrayList<>();

    public PanelWorkSpace() {
        tableWindows = new FlatTableVerticalFilter("table.workspace");
        tableWindows.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Window"), "identifier", 0.4F, false, true, SwingConstants.LEFT));
        tableWindows.tableData.addTableColumn(TableDataColumn.newTableDataColumnNumeric(Shared.getMessage("x"), "x", 0.15F, false, true, SwingConstants.RIGHT));
        tableWindows.tableData.addTableColumn(TableDataColumn.newTableDataColumnNumeric(Shared.getMessage("y"), "y", 0.15F, false, true, SwingConstants.RIGHT));
        tableWindows.tableData.addTableColumn(TableDataColumn.newTableDataColumnNumeric(Shared.getMessage("Width"), "w", 0.15F, false, true, SwingConstants.RIGHT));
        tableWindows.tableData.addTableColumn(TableDataColumn.newTableDataColumnNumeric(Shared.getMessage("Height"), "h", 0.15F, false, true, SwingConstants.RIGHT));
        tableWindows.initialise();
        tableWindows.table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        tableWindows.setEditable(false);
        tableWindows.allowEditing(false);
        tableWindows.addFlatTableListener(ArticSwingUtils.getFlatTableListenerDoubleClick(objects -> {
            // The double-clicked record is looked up in the table data to get the index into
            // lwindow.
            int index = tableWindows.tableData.data.indexOf(objects[0]);
            if (index >= 0) {
                FlatWindow window = lwindow.get(index);
                // Only the iconified bit is cleared, so a maximised window comes back maximised.
                window.setExtendedState(window.getExtendedState() & ~Frame.ICONIFIED);
                window.toFront();
            }
        }));

        setLayout(new BorderLayout());
        add(new FlatTitle(Shared.getMessage("Open windows"), 26), BorderLayout.NORTH);
        add(tableWindows, BorderLayout.CENTER);
        reload();
    }

    @Override
    public void reload() {
        // Both lists are emptied before filling, so they stay aligned with the table data set
        // below.
        lwindow.clear();
        lbounds.clear();
        List<Object> lparameters = new ArrayList<>();
        for (FlatWindow window : GuiManager.getWindows()) {
            ParametersWindow parameters = new ParametersWindow();
            parameters.identifier = window.getTitle();
            parameters.x = window.getX();
            parameters.y = window.getY();
            parameters.w = window.getWidth();
            parameters.h = window.getHeight();
            lwindow.add(window);
            lbounds.add(window.getBounds());
            lparameters.add(parameters);
        }
        // One ParametersWindow per window, in lwindow's order, so row indices match.
        tableWindows.tableData.setData(lparameters);
        tableWindows.repaint();
    }

    /**
     * Shows the windows again when one opens, closes or moves
     */
    @Override
    public void timer() {
        List<Rectangle> lcurrent = new ArrayList<>();
        for (FlatWindow window : GuiManager.getWindows())
            lcurrent.add(window.getBounds());
        // List equality compares in order, so opening, closing, moving, resizing or reordering
        // windows triggers a reload, while a title change alone does not.
        if (!lcurrent.equals(lbounds))
            reload();
    }

    @Override
    public void grants() {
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
