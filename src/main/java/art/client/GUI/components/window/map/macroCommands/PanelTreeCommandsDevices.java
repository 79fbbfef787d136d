/*
 * Shows the devices of one macro as a tree in which each device leaf is marked by whether the
 * macro holds commands for it, and each group node shows a "( x of y )" count of such devices
 * below it. Right-clicking builds a menu that opens command windows for the devices marked on the
 * map and centres the map on them. While the macro panel is editing, the menu also offers copy,
 * paste, clear and type-specific command entries. Copy stores a cloned DeviceCommands in a static
 * list that is shared by every instance and read by paste and Ctrl+V. Drag-and-drop instead clones
 * the dragged device's own commands onto the drop target. The parent panel supplies the map, the
 * editing flag and the command windows.
 */
package art.client.GUI.components.window.map.macroCommands;

import art.client.GUI.components.PanelTreeDevices;
import art.client.models.Shared;
import art.library.gui.FlatGUI;
import art.library.gui.flat.FlatLabel;
import art.library.gui.flat.FlatMenuItem;
import art.library.gui.flat.FlatPopupMenu;
import art.library.gui.flat.listeners.FlatTreeListener;
import art.library.interop.serialization.Serialization;
import art.library.interop.serialization.SerializationException;
import art.library.model.devices.Device;
import art.library.model.devices.DeviceCommands;
import art.library.model.devices.DeviceMacro;
import art.library.utils.resources.Resources;

import java.awt.Color;
import java.awt.Component;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreePath;

public class PanelTreeCommandsDevices extends PanelTreeDevices {
    /**
     * Clipboard shared by all instances of this panel. copy clears it first, so it holds at most
     * one entry. paste reads entry 0 to find the device the commands came from, then overwrites
     * that entry's deviceIdentifier with each target's identifier.
     */
    public static ArrayList<DeviceCommands> lcopyCommands = new ArrayList<DeviceCommands>();

    /**
     * Macro read by the renderer, the counts and every copy, paste, clear and drop action.
     * setMacro replaces it.
     */
    private DeviceMacro macro = null;
    private PanelMacroSelected parentPanel;
    private SyncSelectedListener macroSelectedListener;

    /**
     * Both icons tint the same stop image, one with the action colour and one with the no-action
     * colour. They are built once, when the class loads.
     */
    private static final ImageIcon ICON_ACTION = new ImageIcon(FlatGUI.getImage22url(Color.black, DeviceCommands.COLOR_ACTION, 15, Resources.getResourceURL("data/art.client/icons/16x16/stop4.png")));
    private static final ImageIcon ICON_NO_ACTION = new ImageIcon(FlatGUI.getImage22url(Color.black, DeviceCommands.COLOR_NO_ACTION, 15, Resources.getResourceURL("data/art.client/icons/16x16/stop4.png")));

    /**
     * Installs the renderer and the listener on the inherited treeFilter, so rendering and events
     * go through the classes below.
     */
    public PanelTreeCommandsDevices(DeviceMacro macro, PanelMacroSelected parentPanel) {
        super(Shared.getMessage("Commands"), Shared.getMessage("Commands"));
        this.macro = macro;
        this.parentPanel = parentPanel;

        treeFilter.tree.setCellRenderer(new MyTreeCellRenderer());
        treeFilter.addListener(new FlatTreeListenerImpl());
    }

    public void setMacroSelectedListener(SyncSelectedListener listener) {
        this.macroSelectedListener = listener;
    }

    /**
     * The repaint makes the icons and counts reflect the new macro straight away.
     */
    public void setMacro(DeviceMacro macro) {
        this.macro = macro;
        repaint();
    }

    /**
     * Returns one of four pre-built labels instead of configuring itself, so every cell of a given
     * kind reuses the same label instance.
     */
    protected class MyTreeCellRenderer extends DefaultTreeCellRenderer {
        private FlatLabel leaf = new FlatLabel();
        private FlatLabel leafSelected;
        private FlatLabel node;
        private FlatLabel nodeSelected;

        public MyTreeCellRenderer() {
            // Leaf labels use a bold font one size smaller than the default.
            leaf.getLook().font = new Font(leaf.getLook().font.getName(), Font.BOLD, leaf.getLook().font.getSize() - 1);
            leaf.revalidate();

            leafSelected = new FlatLabel();
            leafSelected.getLook().colorBackground = FlatGUI.lookDesign.getColor("textfield.color.selected.background");
            leafSelected.getLook().colorForeground = FlatGUI.lookDesign.getColor("textfield.color.selected.foreground");
            leafSelected.getLook().font = new Font(leafSelected.getLook().font.getName(), Font.BOLD, leafSelected.getLook().font.getSize() - 1);
            leafSelected.revalidate();

            node = new FlatLabel();

            nodeSelected = new FlatLabel();
            nodeSelected.getLook().colorBackground = FlatGUI.lookDesign.getColor("textfield.color.selected.background");
            nodeSelected.getLook().colorForeground = FlatGUI.lookDesign.getColor("textfield.color.selected.foreground");
            nodeSelected.revalidate();
        }

        /**
         * Chooses the label by leaf and selection state. Device nodes get the action or no-action
         * icon and their translated text. Every other node gets the count text and an arrow that
         * depends on whether it is expanded.
         */
        @Override
        public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded, boolean isLeaf, int row, boolean hasFocus) {
            FlatLabel component = null;

            if (isLeaf) {
                component = selected ? leafSelected : leaf;
            } else {
                component = selected ? nodeSelected : node;
            }

            DefaultMutableTreeNode node = (DefaultMutableTreeNode) value;
            String valueMessage = Shared.getMessage(value.toString());

            if (node.getUserObject() instanceof Device) {
                Device device = (Device) node.getUserObject();
                ImageIcon imgIcon = new ImageIcon();
                imgIcon = getIconDevice(device);
                component.setIcon(imgIcon);
                component.setText(valueMessage);
            } else {
                setDevicesLabelText(component, valueMessage, node);
                component.setIcon(expanded ? iconNodeDown : iconNodeRight);
            }

            return component;
        }
    }

    /**
     * Returns ICON_ACTION only when the macro has commands for the device. Any exception, for
     * example from a null macro, falls through to ICON_NO_ACTION.
     */
    protected ImageIcon getIconDevice(Device device) {
        try {
            if (macro.hasDeviceCommand(device.getIdentifier())) {
                return ICON_ACTION;
            }
        } catch (Exception ex) {
        }
        return ICON_NO_ACTION;
    }

    /**
     * The popup is rebuilt each time it is requested. Commands Window and Center are always
     * present; the remaining entries depend on the editing state and on the selection.
     */
    @Override
    protected FlatPopupMenu reloadPopupMenu(List<Object> lselectedObject) {
        FlatPopupMenu popup = new FlatPopupMenu();

        FlatMenuItem menu = new FlatMenuItem();
        menu.setText(Shared.getMessage("Commands Window"));
        menu.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Runs later on the event dispatch thread. It opens one window for each Device
                // marked on the map, passing the macro's commands for it, which may be null.
                EventQueue.invokeLater(new Runnable() {
                    public void run() {
                        for (Object object : parentPanel.mapTileGeneralCommands.data.listMarkedDevices) {
                            if (object instanceof Device) {
                                DeviceCommands commands = macro.getDeviceCommand(((Device) object).getIdentifier());
                                parentPanel.openCommandsWindow((Device) object, commands, parentPanel.getPanelMacroCommands().isEditing());
                            }
                        }
                    }
                });
            }
        });
        popup.add(menu);

        FlatMenuItem menu1 = new FlatMenuItem();
        menu1.setText(Shared.getMessage("Center"));
        menu1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                parentPanel.mapTileGeneralCommands.focusSelectedDevices();
            }
        });
        popup.add(menu1);

        // Copy, paste, clear and the type-specific commands are offered only while the macro panel
        // is editing.
        if (parentPanel.getPanelMacroCommands().isEditing()) {

            FlatMenuItem menuCopy = null;
            // The casts below expect the last selected node to hold a Device.
            DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode) treeFilter.tree.getLastSelectedPathComponent();

            // Copy is offered only for a single selection whose device already has commands in the
            // macro.
            if (treeFilter.tree.getSelectionCount() == 1) {
                Device device = (Device) (selectedNode.getUserObject());
                DeviceCommands commands = macro.getDeviceCommand(device.getIdentifier());
                if (commands != null) {
                    menuCopy = new FlatMenuItem();
                    menuCopy.setText(Shared.getMessage("Copy"));
                    menuCopy.addActionListener(new ActionListener() {
                        public void actionPerformed(ActionEvent e) {
                            DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode) treeFilter.tree.getLastSelectedPathComponent();
                            copy(selectedNode);
                        }
                    });

                    popup.addSeparator();
                    popup.add(menuCopy);
                }
            }

            // Paste appears when the clipboard is not empty and the selected object has the same
            // class as the device whose identifier is stored in clipboard entry 0.
            if ((lcopyCommands.size() > 0) && (selectedNode.getUserObject().getClass().equals(Shared.model.modelDevices.getDevice(lcopyCommands.get(0).deviceIdentifier).getClass()))) {
                FlatMenuItem menu2 = new FlatMenuItem();
                menu2.setText(Shared.getMessage("Paste"));
                menu2.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        paste();
                    }
                });

                // A separator is added only if Copy did not already add one, so Copy and Paste
                // share a single separator.
                if (menuCopy == null) {
                    popup.addSeparator();
                }
                popup.add(menu2);
            }

            // delete
            treeFilter.tree.getSelectionPaths();
            // Whether Clear is offered depends only on the last selected device, but the action
            // itself lets the parent delete commands across the whole multi-selection.
            Device device = (Device) (selectedNode.getUserObject());
            DeviceCommands commands = macro.getDeviceCommand(device.getIdentifier());
            if (commands != null) {
                FlatMenuItem menu2 = new FlatMenuItem();
                menu2.setText(Shared.getMessage("Clear"));
                menu2.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        parentPanel.deleteMultiSelectedCommands();
                    }
                });
                popup.addSeparator();
                popup.add(menu2);
            }

            // When there are marked devices and the device model reports that they are all of the
            // same type, the commands model appends its command entries for them to this popup.
            if (!(parentPanel.mapTileGeneralCommands.data.listMarkedDevices.isEmpty()) && Shared.model.modelDevices.hasSameTypeDevices(parentPanel.mapTileGeneralCommands.data.listMarkedDevices)) {
                Shared.model.modelCommands.addDropdownCommands(popup, parentPanel.mapTileGeneralCommands.data.listMarkedDevices, parentPanel.getWindow(this), parentPanel.mapTileGeneralCommands.currentMacro);
            }
        }

        // Registers the popup for leaves that hold a Device.
        treeFilter.tree.setPopupLeaf(popup, Device.class);

        return popup;
    }

    /**
     * Dispatches by the number of selected paths: none returns, one pastes into the last selected
     * node, and more than one pastes into every selected path. The map is repainted afterwards so
     * it reflects the changed commands.
     */
    private void paste() {
        DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode) treeFilter.tree.getLastSelectedPathComponent();
        TreePath[] treePaths = treeFilter.tree.getSelectionPaths();

        // nothing selected
        if (treePaths == null) {
            return;
        }

        if (treePaths.length == 1) {
            paste(selectedNode);
        } else if (treePaths.length > 1) {
            pasteMultiple(treePaths);
        }

        parentPanel.mapTileGeneralCommands.repaint();
    }

    /**
     * Acts only on Device leaves that already have commands. It stores the result of
     * Serialization.clone rather than the macro's own object.
     */
    private void copy(DefaultMutableTreeNode selectedNode) {
        if (selectedNode.isLeaf() == false) {
            return;
        }

        if (selectedNode.getUserObject() instanceof Device) {
            Device device = (Device) (selectedNode.getUserObject());

            if (macro.hasDeviceCommand(device.getIdentifier())) {

                // force just only one command to copy
                lcopyCommands.clear();

                DeviceCommands commands = macro.getDeviceCommand(device.getIdentifier());
                lcopyCommands.add(Serialization.clone(commands));
            }
        }
    }

    /**
     * Does nothing for non-leaf nodes or an empty clipboard. The target must have the same class
     * and the same modelCommands type as the source. For example, after copying from A and pasting
     * to B, entry 0 now names B, so the next paste is checked against B.
     */
    private void paste(DefaultMutableTreeNode selectedNode) {
        if ((selectedNode.isLeaf() == false) || lcopyCommands.isEmpty()) {
            return;
        }

        if (selectedNode.getUserObject() instanceof Device) {
            Device copiedDevice = Shared.model.modelDevices.getDevice(lcopyCommands.get(0).deviceIdentifier);
            Device device = (Device) (selectedNode.getUserObject());

            if (device.getClass().equals(copiedDevice.getClass()) && Shared.model.modelCommands.getType(device.getDeviceInformation()).equals(Shared.model.modelCommands.getType(copiedDevice.getDeviceInformation()))) {

                // Existing commands on the target are removed before the new ones are set. If
                // cloneCommands then throws a SerializationException, the target is left without
                // commands and only the stack trace is printed.
                if (macro.hasDeviceCommand(device.getIdentifier())) {
                    DeviceCommands commands = macro.getDeviceCommand(device.getIdentifier());
                    macro.removeDeviceCommand(commands);
                }

                for (DeviceCommands copyCommand : lcopyCommands) {
                    copyCommand.deviceIdentifier = device.getIdentifier();
                    try {
                        macro.setDeviceCommand(device.cloneCommands(copyCommand));
                    } catch (SerializationException ex) {
                        ex.printStackTrace();
                    }
                }
            }
        }

        treeFilter.tree.repaint();
    }

    /**
     * Clones the dragged device's commands and does nothing when they are absent, null after
     * cloning or empty. It then replaces the drop target's commands with the clone, re-addressed
     * to the target. The caller has already checked that both devices share a class.
     */
    private void pasteDragDrop(Device deviceDragged, Device deviceDropped) {
        DeviceCommands draggedCommands = macro.getDeviceCommand(deviceDragged.getIdentifier());
        if (draggedCommands != null) {
            DeviceCommands copyCommand = (DeviceCommands) Serialization.clone(draggedCommands);
            if ((copyCommand != null) && !(copyCommand.isEmpty())) {
                if (macro.hasDeviceCommand(deviceDropped.getIdentifier())) {
                    DeviceCommands commands = macro.getDeviceCommand(deviceDropped.getIdentifier());
                    macro.removeDeviceCommand(commands);
                }
                copyCommand.deviceIdentifier = deviceDropped.getIdentifier();
                macro.setDeviceCommand(copyCommand);
                treeFilter.tree.repaint();
            }
        }
    }

    /**
     * Pastes each selected path on its own. Paths that are not Device leaves, or whose device does
     * not match the clipboard, are skipped inside paste(node).
     */
    private void pasteMultiple(TreePath[] treePaths) {
        for (TreePath treePath : treePaths) {
            DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode) treePath.getLastPathComponent();
            paste(selectedNode);
        }
        treeFilter.tree.repaint();
    }

    /**
     * Builds HTML text of the form "message ( x of y )", with the count in bold and coloured with
     * the selected-foreground colour.
     */
    protected void setDevicesLabelText(FlatLabel component, String message, DefaultMutableTreeNode node) {
        String text = "<html>" + message;

        Point point = new Point(0, 0);
        // The Point serves only as a pair of integer counters, both starting at zero.
        getDeviceWithCommandCount(node, point);
        // getRGB gives ARGB, and substring(2) drops the alpha byte. For example, opaque white is
        // 0xFFFFFFFF, which becomes "ffffffff" and then "ffffff".
        String color = "#" + Integer.toHexString(FlatGUI.lookDesign.getColor("textfield.color.selected.foreground").getRGB()).substring(2);
        text += "<b>&nbsp;&nbsp;&nbsp;<font color=" + color + ">" + "( " + (int) point.getX() + " " + Shared.getMessage("of") + " " + (int) point.getY() + " )" + "</font></b>";
        text += "</html>";
        component.setText(text);
    }

    /**
     * Counts devices below the node: x gets the ones with commands in the macro, y all of them.
     */
    private void getDeviceWithCommandCount(DefaultMutableTreeNode node, Point point) {
        // Recurses through the non-device nodes and counts only the Device nodes. For example, a
        // group with three devices, two of which have commands, ends at x=2 and y=3 and displays
        // "( 2 of 3 )".
        if (node.getUserObject() instanceof Device) {
            Device device = (Device) node.getUserObject();
            if (macro.hasDeviceCommand(device.getIdentifier())) {
                point.setLocation(point.getX() + 1, point.getY() + 1);
            } else {
                point.setLocation(point.getX(), point.getY() + 1);
            }
        } else {
            if (node.getChildCount() > 0) {
                for (int i = 0; i < (node.getChildCount()); i++) {
                    getDeviceWithCommandCount((DefaultMutableTreeNode) node.getChildAt(i), point);
                }
            }
        }
    }

    /**
     * Passes the macro's commands for the device to the parent, or null if the macro has none,
     * together with the editing flag.
     */
    private void openCommandWindow(Device device, boolean isEditing) {
        DeviceCommands commands = macro.getDeviceCommand(device.getIdentifier());
        parentPanel.openCommandsWindow(device, commands, isEditing);
    }

    /**
     * Translates tree events into window opening, clipboard shortcuts, selection sync and
     * drag-and-drop.
     */
    private class FlatTreeListenerImpl extends FlatTreeListener {
        @Override
        public void doubleClick(Object object) {
            if (object instanceof Device) {
                Device device = (Device) object;
                openCommandWindow(device, parentPanel.getPanelMacroCommands().isEditing());
            }
        }

        @Override
        public void keyPressed(KeyEvent event) {
            // Keyboard shortcuts work only while editing. Ctrl+C needs exactly one selected node,
            // while Ctrl+V also handles a multi-selection through paste().
            if (parentPanel.getPanelMacroCommands().isEditing()) {
                // copy
                if ((treeFilter.tree.getSelectionCount() == 1) && ((event.getKeyCode() == KeyEvent.VK_C) && ((event.getModifiers() & InputEvent.CTRL_MASK) != 0))) {
                    DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode) treeFilter.tree.getLastSelectedPathComponent();
                    copy(selectedNode);
                }

                // paste
                if ((event.getKeyCode() == KeyEvent.VK_V) && ((event.getModifiers() & InputEvent.CTRL_MASK) != 0)) {
                    paste();
                }
            }
        }

        @Override
        public void selected(List<Object> listObjects) {
            // Forwards a selection to the sync listener, with 1 as the second argument, only when
            // its first element is a Device. An empty selection sends deselect. Without a
            // listener, nothing is sent.
            if (listObjects.size() > 0) {
                if ((listObjects.get(0) instanceof Device) && (macroSelectedListener != null)) {
                    macroSelectedListener.select(listObjects, 1);
                }
            } else {
                if (macroSelectedListener != null) {
                    macroSelectedListener.deselect(null, 1);
                }
            }
        }

        /**
         * The tooltip, popup, dragging and checked callbacks do nothing in this tree.
         */
        @Override
        public void tooltip(Object object, Component component, MouseEvent event) {
        }

        @Override
        public void popup(List<Object> lselectedObject, Component component, MouseEvent event) {
        }

        @Override
        public void dragDrop(Object object) {
            // The drop target comes from the current mouse position. The drop is abandoned when
            // the mouse is outside the tree, when no row lies under it, or when the node there is
            // not a Device of the dragged object's class.
            if ((object instanceof Device) && (parentPanel.getPanelMacroCommands().isEditing())) {
                Point point = treeFilter.tree.getMousePosition(true);
                if (point == null) {
                    return;
                }
                TreePath path = treeFilter.getTree().getPathForLocation(point.x, point.y);
                if (path == null) {
                    return;
                }
                DefaultMutableTreeNode droppedNode = (DefaultMutableTreeNode) path.getLastPathComponent();
                if (droppedNode != null) {
                    if ((droppedNode.getUserObject() instanceof Device) && (droppedNode.getUserObject().getClass().equals(object.getClass()))) {
                        pasteDragDrop((Device) object, (Device) droppedNode.getUserObject());
                    }
                }
            }
        }

        @Override
        public void dragging(Object object) {
        }

        @Override
        public void checked() {
        }
    }
}
