/*
 * Form with one row per property (road type, minimum zoom and maximum zoom) and an Add button that
 * turns the chosen values into a GeoLine. The new layer is appended, under that list's lock, to
 * the list shared through PanelTablaConfigurationLayers.llayer. It is then passed to every
 * registered FilterListener, in the order they were added. The form starts disabled, and
 * setEditable switches the table and the button together.
 */
package art.client.GUI.components.window.gismanager.configurationLayers;

import art.client.GUI.listener.FilterListener;
import art.client.models.Shared;
import art.library.gui.flat.FlatButton;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTableInput;
import art.library.osm.configurationLayers.GeoLine;
import art.library.utils.resources.Resources;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingConstants;

/**
 * A new layer of road lines: its type of road and the zooms it is drawn between. Added, the layer
 * is handed to the listeners.
 */
public class PanelConfigurationLayersLayerEdit extends FlatPanel {

    private static final Object[] ROAD_TYPES = {"Motorway", "Primary", "Secondary", "Tertiary", "Trunk"};
    private static final Object[] ZOOMS = {8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18};

    private FlatTableInput tableLayer;
    private FlatButton buttonAdd;
    private final List<FilterListener> llistener = new ArrayList<>();

    public PanelConfigurationLayersLayerEdit() {
        tableLayer = new FlatTableInput(150);
        tableLayer.addTitle(Shared.getMessage("Layer"), 24);
        tableLayer.addComboBox(Shared.getMessage("Road type"), ROAD_TYPES, 24);
        tableLayer.addComboBox(Shared.getMessage("Minimum zoom"), ZOOMS, 24);
        tableLayer.addComboBox(Shared.getMessage("Maximum zoom"), ZOOMS, 24);
        // The maximum starts at the last entry of ZOOMS, 18.
        tableLayer.setValueIndex(Shared.getMessage("Maximum zoom"), ZOOMS.length - 1);

        buttonAdd = new FlatButton(Shared.getMessage("&Add layer"));
        buttonAdd.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/add-alt-24.png"));
        buttonAdd.getLook().horizontalAlignment = SwingConstants.CENTER;
        buttonAdd.setPreferredSize(new Dimension(0, 36));
        buttonAdd.addActionListener(evt -> addLayer());

        setLayout(new BorderLayout());
        add(tableLayer.getScrollPane(), BorderLayout.CENTER);
        add(buttonAdd, BorderLayout.SOUTH);
        setEditable(false);
    }

    public void addListener(FilterListener listener) {
        llistener.add(listener);
    }

    public void setEditable(boolean value) {
        tableLayer.setEditable(value);
        buttonAdd.setEnabled(value);
    }

    /**
     * Reads the three chosen values, builds the layer, stores it in the shared list and then tells
     * the listeners.
     */
    private void addLayer() {
        GeoLine layer = new GeoLine();
        layer.roadType = (String) tableLayer.getValue(Shared.getMessage("Road type"));
        int minimum = (Integer) tableLayer.getValue(Shared.getMessage("Minimum zoom"));
        int maximum = (Integer) tableLayer.getValue(Shared.getMessage("Maximum zoom"));
        // Every zoom from the minimum to the maximum, both included, goes into lzoom: minimum 10
        // and maximum 12 give [10, 11, 12], and a minimum above the maximum leaves lzoom empty.
        for (int zoom = minimum; zoom <= maximum; zoom++)
            layer.lzoom.add(zoom);
        // The lock is the list itself, the same one reload in PanelTablaConfigurationLayers takes
        // before it fills or reads the list.
        synchronized (PanelTablaConfigurationLayers.llayer) {
            PanelTablaConfigurationLayers.llayer.add(layer);
        }
        // Listeners are told only after the layer is in the shared list, so they already find it
        // there.
        for (FilterListener listener : llistener)
            listener.filter(layer);
    }
}
