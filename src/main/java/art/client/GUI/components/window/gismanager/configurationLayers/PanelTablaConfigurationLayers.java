/*
 * Read-only table of the layers of road lines, with one row per GeoLine showing its road type and
 * its zoom levels. The rows come from the static list llayer. The first reload that finds that
 * list empty fills it from the JSON resource. The edit panel appends to the same list, and both
 * sides lock on the list itself.
 */
package art.client.GUI.components.window.gismanager.configurationLayers;

import art.client.GUI.components.window.ArticWindow;
import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTitle;
import art.library.gui.flat.table.FlatTableVerticalFilter;
import art.library.gui.flat.table.Model.TableDataColumn;
import art.library.interop.serialization.Serialization;
import art.library.osm.configurationLayers.GeoLine;
import art.library.utils.resources.Resources;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;

/**
 * The layers of road lines of the map (data/art.client/gis/layers.json): the type of road of each
 * and the zoom levels it is drawn at
 */
public class PanelTablaConfigurationLayers extends FlatPanel {

    /**
     * The layers of this client, read once
     */
    static final List<GeoLine> llayer = new ArrayList<>();

    public FlatTableVerticalFilter table;

    public PanelTablaConfigurationLayers(ArticWindow window) {
        table = new FlatTableVerticalFilter("table.configuration.layers");
        table.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Road type"), "roadType", 0.4F, false, true, SwingConstants.LEFT));
        table.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Zoom levels"), "lzoom", 0.6F, false, true, SwingConstants.LEFT));
        table.initialise();
        table.table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        table.setEditable(false);
        table.allowEditing(false);

        setLayout(new BorderLayout());
        add(new FlatTitle(Shared.getMessage("Layers"), 26), BorderLayout.NORTH);
        add(table, BorderLayout.CENTER);
    }

    public void reload() {
        // Holds a failure to read the file so that the message is shown only after the lock is
        // released.
        Exception error = null;
        synchronized (llayer) {
            // The file is read only while the list is empty; once it holds any layer, including
            // one added by the edit panel, reload just shows the list.
            if (llayer.isEmpty()) {
                try {
                    llayer.addAll(Arrays.asList(Serialization.deserialize(GeoLine[].class, Resources.getResourceStream("data/art.client/gis/layers.json"))));
                } catch (Exception exception) {
                    error = exception;
                }
            }
            // The table gets a copy, so later changes to llayer appear only after the next reload.
            table.tableData.setData(new ArrayList<Object>(llayer));
        }
        table.repaint();
        if (error != null) {
            // On failure the table still shows what the list holds, which may be nothing, and the
            // error text appears in a modal message.
            JOptionPane.showMessageDialog(this, String.valueOf(error), Shared.getMessage("Layers"), JOptionPane.ERROR_MESSAGE);
        }
    }
}
