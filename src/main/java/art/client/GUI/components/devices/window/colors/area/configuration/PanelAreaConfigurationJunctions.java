/*
 * Shows an area configuration's junctions in a single-selection table on the left of a split pane,
 * with a detail panel for the chosen junction on the right. Choosing a row makes the table
 * listener look the junction up by identifier in the area configuration, build a new
 * PanelAreaConfigurationJunction for it and place it in the detail pane. The selected and editing
 * flags are shared state handed to each new detail panel. reload() swaps in new table data and
 * tries to keep the previous row selection, and exceptions in these steps are caught and ignored.
 */
package art.client.GUI.components.devices.window.colors.area.configuration;

import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatSplitPane;
import art.library.gui.flat.FlatTableInput;
import art.library.gui.flat.table.FlatTableListener;
import art.library.gui.flat.table.FlatTableVerticalFilter;
import art.library.gui.flat.table.Model.TableDataColumn;
import art.library.model.devices.colors.area.configuration.AreaConfigurationArea;
import art.library.model.devices.colors.area.configuration.AreaConfigurationJunction;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyEvent;

import javax.swing.JSplitPane;
import javax.swing.ListSelectionModel;

public class PanelAreaConfigurationJunctions extends FlatPanel {
    /**
     * Replaced on every reload; its ljunction list fills the table and the listener resolves the
     * chosen row's identifier against it.
     */
    private AreaConfigurationArea areaConfiguration = null;
    /**
     * Current detail panel; the listener replaces it on each row selection, and selection()
     * forwards the flag only to this instance.
     */
    private PanelAreaConfigurationJunction panelAreaConfigurationJunction = null;
    private FlatPanel panelDetail = null;
    private FlatSplitPane splitPane = null;
    private FlatTableVerticalFilter tableJunctions = null;
    private boolean editing = false;
    /**
     * Remembered so that a detail panel built later by the listener starts with the same selected
     * state.
     */
    private boolean selected = false;

    /**
     * initialise must run first because reload uses tableJunctions and the detail panel; at that
     * point areaConfiguration is still null, so the first detail panel is built with a null area.
     */
    public PanelAreaConfigurationJunctions(AreaConfigurationArea areaConfiguration, boolean editing) {
        super();
        initialise();
        reload(areaConfiguration, editing);
    }

    /**
     * Selection/deselection
     */
    public void selection(boolean selected) {
        this.selected = selected;

        if (selected) {
            selectionInternal();
        } else {
            deselectionInternal();
        }
    }

    public void selection() {
        selection(true);
    }

    public void deselection() {
        selection(false);
    }

    private void selectionInternal() {
        try {
            // Passes the stored flag rather than true; any exception, such as one from the detail
            // panel, is caught so selection never fails here.
            panelAreaConfigurationJunction.selection(selected);
        } catch (Exception ex) {
        }
    }

    private void deselectionInternal() {
        try {
            panelAreaConfigurationJunction.deselection();
        } catch (Exception ex) {
        }
    }

    public void reload(AreaConfigurationArea areaConfiguration, boolean editing) {
        this.areaConfiguration = areaConfiguration;
        this.editing = editing;

        // The data swap sits between a deselection and a reselection, so the detail panel's
        // selected state is reapplied after the table changes.
        deselectionInternal();

        try {
            // The selection is saved as row objects, cleared, and reapplied to the new data; if
            // areaConfiguration or its list is null, setData throws and the table stays without a
            // selection.
            Object[] ljunction = tableJunctions.getSelectedData();

            tableJunctions.table.clearSelection();
            tableJunctions.tableData.setData(areaConfiguration.ljunction.toArray());
            tableJunctions.setSelectedObjects(ljunction);
        } catch (Exception ex) {
        }

        selectionInternal();
        revalidate();
        repaint();
    }

    private void initialise() {
        splitPane = new FlatSplitPane();

        FlatPanel panelTable = new FlatPanel();
        tableJunctions = new FlatTableVerticalFilter("Table junctions");
        // Columns bind to the group, identifier and name fields of each row object, with width
        // fractions 0.25 + 0.25 + 0.5 = 1.
        tableJunctions.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Group"), "group", 0.25f, false, true, 2));
        tableJunctions.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Junction"), "identifier", 0.25f, false, true, 0));
        tableJunctions.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Name"), "name", 0.5f, false, true, 2));
        tableJunctions.addFlatTableListener(new MyFlatTableListener());
        tableJunctions.initialise();
        // The sort column is named by its translated title, so it must match the message used for
        // the Junction column above.
        tableJunctions.tableData.properties.sortNameColumn = Shared.getMessage("Junction");
        tableJunctions.tableData.properties.sortAscendent = true;
        // Single selection lets the listener read only lobject[0].
        tableJunctions.table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        tableJunctions.setEditable(true);
        tableJunctions.allowEditing(false);
        panelTable.setLayout(new BorderLayout());
        panelTable.add(getPanelTitle(Shared.getMessage("Junctions")), BorderLayout.NORTH);
        panelTable.add(tableJunctions, BorderLayout.CENTER);
        panelTable.setMinimumSize(new Dimension(0, 0));
        panelTable.setMinimumSize(new Dimension(0, 0));
        panelTable.setPreferredSize(new Dimension(640, 0));

        panelDetail = new FlatPanel();
        // This first detail panel has no junction and is never added to panelDetail, so the right
        // side stays empty until a row is chosen.
        panelAreaConfigurationJunction = new PanelAreaConfigurationJunction(areaConfiguration, null, tableJunctions, editing);
        panelAreaConfigurationJunction.selection(selected);
        panelDetail.setMinimumSize(new Dimension(0, 0));
        panelDetail.setPreferredSize(new Dimension(0, 0));
        panelDetail.setLayout(new BorderLayout());
        panelDetail.setDoubleBuffered(true);

        splitPane.setOrientation(JSplitPane.HORIZONTAL_SPLIT);
        splitPane.setOneTouchExpandable();
        splitPane.changeDividerSize(16);
        splitPane.setLeftComponent(panelTable);
        splitPane.setRightComponent(panelDetail);
        // Every resize puts the divider back at 640, matching the table panel's preferred width,
        // so a divider the user moved jumps back on the next resize.
        addComponentListener(new ComponentAdapter() {
            public void componentResized(ComponentEvent evt) {
                if (splitPane != null) {
                    splitPane.setDividerLocation(640);
                }
            }
        });

        setLayout(new BorderLayout());
        add(splitPane, BorderLayout.CENTER);
    }

    /**
     * Titles
     */
    private FlatPanel getPanelTitle(String title) {
        // Builds a header from a one-title FlatTableInput; the panel is the table height plus 1
        // pixel, which leaves room for the 1-pixel raised bottom border.
        FlatPanel panelTitle = new FlatPanel();
        FlatTableInput table = new FlatTableInput(200);

        table.addTitle(title, 24);
        table.revalidate();

        panelTitle.setLayout(new BorderLayout());
        panelTitle.setPreferredSize(new Dimension(0, table.getDimensionHeight() + 1));
        panelTitle.add(table.getScrollPane(), BorderLayout.NORTH);
        panelTitle.setRaisedBorder(0, 0, 1, 0);
        return panelTitle;
    }

    /**
     * Table listener
     */
    private class MyFlatTableListener extends FlatTableListener {
        public void selection(Object[] lobject) {
            try {
                if (panelAreaConfigurationJunction != null) {
                    // The old detail panel is deselected before it is discarded, and the new one
                    // receives the current flag further down.
                    panelAreaConfigurationJunction.deselection();
                }

                // An empty selection makes lobject[0] throw, and the catch block then empties the
                // detail pane, so clearing the row clears the detail.
                AreaConfigurationJunction junction = (AreaConfigurationJunction) lobject[0];
                AreaConfigurationJunction junctionConfiguration = areaConfiguration.getJunction(junction.identifier);
                panelAreaConfigurationJunction = new PanelAreaConfigurationJunction(areaConfiguration, junctionConfiguration, tableJunctions, editing);
                panelDetail.removeAll();
                panelDetail.add(panelAreaConfigurationJunction, BorderLayout.CENTER);
                panelAreaConfigurationJunction.selection(selected);
                panelDetail.revalidate();
                panelDetail.repaint();
            } catch (Exception ex) {
                panelDetail.removeAll();
                panelDetail.revalidate();
                panelDetail.repaint();
            }
        }

        public void doubleClick(Object[] lobject) {
        }

        public void modified(Object object) {
        }

        public void add(int index) {
        }

        public void delete(Object[] lobject, KeyEvent evt) {
        }

        public void button(Object source, Object[] lobject) {
        }
    }
}
