/*
 * Loads the shared model's readable device list into a filterable tree, which can be sorted by
 * group then class name or by class name then group. When the selection is made only of devices,
 * the right-button menu is rebuilt for that selection. The cell renderer reuses four labels for
 * every cell. Each device leaf gets an icon coloured by its status, and icons are cached per
 * colour, so repainting builds no new images for colours already seen.
 */
package art.client.GUI.components;

import art.client.GUI.components.window.GuiManager;
import art.client.GUI.components.window.map.view.maps.MapTileGeneral;
import art.client.models.Shared;
import art.client.utils.ArticSwingUtils;
import art.library.gui.FlatGUI;
import art.library.gui.flat.FlatLabel;
import art.library.gui.flat.FlatMenuItem;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatPopupMenu;
import art.library.gui.flat.FlatTreeFilter;
import art.library.gui.flat.FlatWindow;
import art.library.model.devices.Device;
import art.library.utils.resources.Resources;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * Tree of the devices the session may see, by group and type. The right button offers the window of a
 * device and the commands of the selected devices.
 */
@SuppressWarnings("serial")
public class PanelTreeDevices extends FlatPanel {

    /**
     * The filter panel and its tree; the renderer, the selection listener and the popup are all
     * set on this one tree
     */
    public FlatTreeFilter treeFilter = null;
    /**
     * Arrows for group and type nodes, chosen in the renderer by the node's expanded state: down
     * when expanded, right when collapsed
     */
    protected ImageIcon iconNodeDown = null;
    protected ImageIcon iconNodeRight = null;
    /**
     * One icon per status colour: two devices with the same status colour share one ImageIcon, and
     * the map grows only with the distinct colours met
     */
    private final Map<Color, ImageIcon> miconDevice = new HashMap<>();

    public PanelTreeDevices(String headerName, String rootName) {
        iconNodeDown = new ImageIcon(FlatGUI.getImage22url(Color.BLACK, FlatGUI.lookDesign.getColor("textfield.color.selected.foreground"), 15, Resources.getResourceURL("data/art.client/icons/16x16/downarrow54.png")));
        iconNodeRight = new ImageIcon(FlatGUI.getImage22url(Color.BLACK, FlatGUI.lookDesign.getColor("textfield.color.selected.foreground"), 15, Resources.getResourceURL("data/art.client/icons/16x16/rightarrow54.png")));

        treeFilter = new FlatTreeFilter(headerName, rootName);
        // The two criteria list the same two keys, group and class name, in opposite order; the
        // shown labels and the read paths go in matching order
        treeFilter.addSortCriteria(new String[]{Shared.getMessage("Group"), Shared.getMessage("Type")}, new String[]{"information.group", "getClassName"});
        treeFilter.addSortCriteria(new String[]{Shared.getMessage("Type"), Shared.getMessage("Group")}, new String[]{"getClassName", "information.group"});
        treeFilter.tree.setCellRenderer(new MyTreeCellRenderer());
        // The menu is rebuilt only when something is selected and every selected object is a
        // Device; a selection that holds a group or type node leaves the previous menu as it was
        treeFilter.addListener(ArticSwingUtils.getTreeListenerSelected(lselected -> {
            if (!lselected.isEmpty() && lselected.stream().allMatch(Device.class::isInstance))
                reloadPopupMenu(lselected);
        }));

        setLayout(new BorderLayout());
        add(treeFilter, BorderLayout.CENTER);
        // Runs last, once the tree and its renderer exist, so the first fill is drawn with the
        // device icons
        reload();
    }

    public void reload() {
        // The device list is copied into a new list of Object, the element type the filter's
        // reload takes
        treeFilter.reload(new ArrayList<Object>(Shared.model.modelDevices.getDevicesListRead()));
    }

    /**
     * Builds the menu of the selected devices: the window of a device and the commands of them all
     */
    protected FlatPopupMenu reloadPopupMenu(List<Object> lselectedObject) {
        FlatPopupMenu popup = new FlatPopupMenu();
        // Properties appears only for a single device; with two or more devices selected the menu
        // holds only the commands that apply to all of them
        if (lselectedObject.size() == 1 && lselectedObject.get(0) instanceof Device) {
            FlatMenuItem menuProperties = new FlatMenuItem();
            menuProperties.setText(Shared.getMessage("Properties"));
            menuProperties.addActionListener(e -> GuiManager.openDeviceWindowProperties((Device) lselectedObject.get(0)));
            popup.add(menuProperties);
        }
        // The window that holds this panel is passed to the commands as their owner
        Shared.model.modelCommands.addDropdownCommands(popup, new ArrayList<>(lselectedObject), (FlatWindow) SwingUtilities.getWindowAncestor(this));
        // The popup is registered for Device leaves, so it goes with device nodes and not with
        // group or type nodes
        treeFilter.tree.setPopupLeaf(popup, Device.class);
        return popup;
    }

    protected ImageIcon getIconDevice(Device device) {
        // The colour comes from the device's current status, so a device whose status changes
        // picks up another cached icon on its next repaint
        return miconDevice.computeIfAbsent(MapTileGeneral.getStatusColor(device), color -> new ImageIcon(FlatGUI.getImage22url(Color.BLACK, color, 15, Resources.getResourceURL("data/art.client/icons/16x16/stop4.png"))));
    }

    /**
     * Every cell returns one of the same four labels, so the text and icon are set again on each
     * call; nothing from the previous cell is kept except style
     */
    private class MyTreeCellRenderer extends DefaultTreeCellRenderer {
        private FlatLabel leaf = new FlatLabel();
        private FlatLabel leafSelected = new FlatLabel();
        private FlatLabel node = new FlatLabel();
        private FlatLabel nodeSelected = new FlatLabel();

        public MyTreeCellRenderer() {
            leaf.getLook().margin = new Insets(0, 0, 0, 0);
            // Leaves use the base font in bold, one point smaller
            leaf.getLook().font = new Font(leaf.getLook().font.getName(), Font.BOLD, leaf.getLook().font.getSize() - 1);
            leaf.revalidate();
            leafSelected.getLook().margin = new Insets(0, 0, 0, 0);
            leafSelected.getLook().opaque = true;
            leafSelected.getLook().colorBackground = FlatGUI.lookDesign.getColor("textfield.color.selected.background");
            leafSelected.getLook().colorForeground = FlatGUI.lookDesign.getColor("textfield.color.selected.foreground");
            leafSelected.getLook().font = new Font(leafSelected.getLook().font.getName(), Font.BOLD, leafSelected.getLook().font.getSize() - 1);
            leafSelected.revalidate();
            node.getLook().margin = new Insets(0, 0, 0, 0);
            node.revalidate();
            nodeSelected.getLook().margin = new Insets(0, 0, 0, 0);
            nodeSelected.getLook().opaque = true;
            nodeSelected.getLook().colorBackground = FlatGUI.lookDesign.getColor("textfield.color.selected.background");
            nodeSelected.getLook().colorForeground = FlatGUI.lookDesign.getColor("textfield.color.selected.foreground");
            nodeSelected.revalidate();
        }

        @Override
        public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded, boolean isLeaf, int row, boolean hasFocus) {
            // Every node of this tree is read as a DefaultMutableTreeNode; its user object is a
            // Device for leaves, or the group or type value for inner nodes
            Object object = ((DefaultMutableTreeNode) value).getUserObject();
            if (object instanceof Device) {
                FlatLabel component = selected ? leafSelected : leaf;
                component.setText(object.toString() + "  ");
                component.setIcon(getIconDevice((Device) object));
                return component;
            }
            FlatLabel component = selected ? nodeSelected : node;
            // Group and type nodes and the root show their value through the message table;
            // String.valueOf turns a null value into the text "null" before lookup
            component.setText(Shared.getMessage(String.valueOf(object)) + "  ");
            component.setIcon(expanded ? iconNodeDown : iconNodeRight);
            return component;
        }
    }
}
