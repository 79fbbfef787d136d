/*
 * Macro panel that pairs a tree of the devices and their commands with a MapTileGeneral, joined by
 * one SyncSelectedListener. The map's currentMacro is set to this macro, so its popup passes the
 * macro along with the commands. When devices are selected on the map, or a position is reported,
 * the listener is called with source 2. It then marks the devices on the map and copies the
 * selection into the tree. deleteMultiSelectedCommands removes the commands of the devices marked
 * on the map. The editing flag is only stored and returned.
 */
package art.client.GUI.components.window.map.macroCommands;

import art.client.GUI.components.ArticPanel;
import art.client.GUI.components.window.GuiManager;
import art.client.GUI.components.window.map.listener.MapTileListener;
import art.client.GUI.components.window.map.view.maps.MapTileGeneral;
import art.library.model.devices.Device;
import art.library.model.devices.DeviceCommands;
import art.library.model.devices.DeviceMacro;
import art.library.osm.geom.PointGEO;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * A macro: the tree of the devices with their commands in it, and the map that shows them; both
 * keep the same selection. While editing, the commands chosen are kept in the macro.
 */
@SuppressWarnings("serial")
public class PanelMacroSelected extends ArticPanel {

    public MapTileGeneral mapTileGeneralCommands = null;
    private PanelTreeCommandsDevices panelTreeCommandsDevices = null;
    private DeviceMacro macro = null;
    private boolean editing = false;

    public PanelMacroSelected(DeviceMacro macro) {
        this.macro = macro;

        mapTileGeneralCommands = new MapTileGeneral();
        // The map's popup hands this macro to the commands model.
        mapTileGeneralCommands.currentMacro = macro;
        panelTreeCommandsDevices = new PanelTreeCommandsDevices(macro, this);
        panelTreeCommandsDevices.setPreferredSize(new Dimension(320, 0));

        SyncSelectedListener syncSelectedListener = new MySyncSelectedListener();
        panelTreeCommandsDevices.setMacroSelectedListener(syncSelectedListener);
        mapTileGeneralCommands.addListener(new MapTileListener() {
            @Override
            public void position(PointGEO point) {
                // Any position report, from a click on an empty point or from the end of a drag of
                // the geometry point, clears the selection in both views.
                syncSelectedListener.deselect(null, 2);
            }

            @Override
            public void selected(List<Device> ldevice) {
                // Copied into a List<Object>, as select expects.
                syncSelectedListener.select(new ArrayList<>(ldevice), 2);
            }

            @Override
            public void repaintApproach() {
            }
        });

        setLayout(new BorderLayout());
        add(panelTreeCommandsDevices, BorderLayout.WEST);
        add(mapTileGeneralCommands, BorderLayout.CENTER);
    }

    public PanelMacroSelected getPanelMacroCommands() {
        return this;
    }

    public boolean isEditing() {
        return editing;
    }

    public void openCommandsWindow(Device device, DeviceCommands commands, boolean editing) {
        // The editing argument is passed on as given; the panel's own editing flag is not
        // consulted.
        GuiManager.newCommandsWindow(device, commands, macro, editing);
    }

    /**
     * The selected devices lose their commands in the macro
     */
    public void deleteMultiSelectedCommands() {
        // Only Device entries whose identifier has a command in the macro lose that command; other
        // marked objects are skipped.
        for (Object object : mapTileGeneralCommands.data.listMarkedDevices) {
            if (object instanceof Device && macro.hasDeviceCommand(((Device) object).getIdentifier()))
                macro.removeDeviceCommand(macro.getDeviceCommand(((Device) object).getIdentifier()));
        }
        // Both views are repainted, so neither keeps showing the removed commands.
        panelTreeCommandsDevices.repaint();
        mapTileGeneralCommands.repaint();
    }

    @Override
    public void reload() {
        panelTreeCommandsDevices.reload();
        mapTileGeneralCommands.reload();
    }

    @Override
    public void grants() {
    }

    @Override
    public void timer() {
    }

    @Override
    public void print() {
    }

    @Override
    public void edit(boolean value) {
        // Only stored; callers read it through isEditing.
        editing = value;
    }

    @Override
    public void selection() {
    }

    @Override
    public void deselection() {
    }

    /**
     * Source 1 is the tree, 2 the map
     */
    private class MySyncSelectedListener extends SyncSelectedListener {
        @Override
        public void select(List<Object> lobject, int source) {
            // The map always takes a copy of the new selection, whichever view it came from.
            mapTileGeneralCommands.data.listMarkedDevices = new ArrayList<>(lobject);
            mapTileGeneralCommands.repaint();
            // Only a selection made on the map is written into the tree; one from the tree (source
            // 1) is already shown there.
            if (source == 2)
                selectTree(lobject);
        }

        @Override
        public void deselect(Object object, int source) {
            // The object argument is ignored and every marked device is cleared.
            mapTileGeneralCommands.data.listMarkedDevices = new ArrayList<>();
            mapTileGeneralCommands.repaint();
            if (source == 2)
                panelTreeCommandsDevices.treeFilter.tree.clearSelection();
        }

        /**
         * Walks every node depth first and selects each one whose user object is in the list; an
         * object found at several nodes selects all of them, and setSelectionPaths replaces the
         * previous selection.
         */
        private void selectTree(List<Object> lobject) {
            List<TreePath> lpath = new ArrayList<>();
            DefaultMutableTreeNode root = (DefaultMutableTreeNode) panelTreeCommandsDevices.treeFilter.tree.getModel().getRoot();
            for (Enumeration<?> e = root.depthFirstEnumeration(); e.hasMoreElements(); ) {
                DefaultMutableTreeNode node = (DefaultMutableTreeNode) e.nextElement();
                if (lobject.contains(node.getUserObject()))
                    lpath.add(new TreePath(node.getPath()));
            }
            panelTreeCommandsDevices.treeFilter.tree.setSelectionPaths(lpath.toArray(new TreePath[0]));
        }
    }
}
