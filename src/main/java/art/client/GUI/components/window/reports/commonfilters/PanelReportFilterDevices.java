/*
 * Lets the user pick devices for a report filter by moving them from a tree of available devices
 * into a table of selected devices, using double-click or the add and remove buttons.
 * getPanelDevices builds both components and wires them to each other. It also registers a reload
 * runnable and a filter supplier that reads the selected table. The reload runnable rebuilds the
 * tree from getAllowedDevices minus the devices already selected, and drops selected devices whose
 * identifier is no longer allowed. Each user change calls lockReload and then
 * fireActionPerformedReload, in that order.
 */
package art.client.GUI.components.window.reports.commonfilters;

import art.client.GUI.components.PanelTreeFolderObjects;
import art.client.models.Shared;
import art.client.utils.ArticSwingUtils;
import art.library.gui.flat.FlatButton;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.table.FlatTableVerticalFilter;
import art.library.model.devices.Device;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.swing.JComponent;

public abstract class PanelReportFilterDevices extends AbstractPanelReportFilter {

    public PanelReportFilterDevices(String filterName, ActionListener listener) {
        super(filterName, listener);
    }

    @Override
    protected void initialise() {
        setLayout(new BorderLayout());
        add(getPanelDevices());
    }

    @Override
    protected Runnable getRunnableReload(JComponent treeComponent, JComponent tableComponent) {
        return () -> {
            // Class.cast throws ClassCastException if the superclass passes components of other
            // types.
            PanelTreeFolderObjects treeDevices = PanelTreeFolderObjects.class.cast(treeComponent);
            FlatTableVerticalFilter tableSelected = FlatTableVerticalFilter.class.cast(tableComponent);
            // The allowed list is fetched once per reload, so the tree and the table are both
            // filtered against the same snapshot.
            List<Device> allowedDevices = getAllowedDevices();
            // Selected devices are kept by matching identifiers, while the tree excludes them by
            // equals on the Device objects.
            Set allowedElements = getAllowedElements(allowedDevices);
            updateTreeAvailableFilters(treeDevices, allowedDevices, tableSelected);
            updateTableSelectedFilters(tableSelected, allowedElements);
            repaintComponents(treeDevices, tableSelected);
            treeDevices.tree.expandAll();
        };
    }

    /**
     * Duplicate identifiers collapse into one entry of this untyped set.
     */
    private static Set getAllowedElements(List<Device> allowedDevices) {
        return allowedDevices.stream().map(el -> el.getIdentifier()).collect(Collectors.toSet());
    }

    /**
     * Walks the tree depth-first: each JComponent's children are appended and then walked in turn,
     * and a non-JComponent is appended itself; the root JComponent is not added.
     */
    private static List<Component> getInnerComponents(Component component, List<Component> components) {
        if (component instanceof JComponent) {
            List<Component> innerComponents = Arrays.asList(JComponent.class.cast(component).getComponents());
            components.addAll(innerComponents);
            innerComponents.forEach(innerComponent -> getInnerComponents(innerComponent, components));
        } else {
            components.add(component);
        }
        return components;
    }

    /**
     * Buttons are found by their component name. Collectors.toMap throws IllegalStateException if
     * two buttons share a name.
     */
    private static Map<String, FlatButton> getMapFromButtonElements(FlatPanel panelButtons) {
        return getInnerComponents(panelButtons, new ArrayList<>()).stream()
                .filter(FlatButton.class::isInstance)
                .map(FlatButton.class::cast)
                .collect(Collectors.toMap(Component::getName, button -> button));
    }

    private FlatPanel getPanelDevices() {
        FlatPanel panel = new FlatPanel();
        FlatTableVerticalFilter tableSelectedItems = getGenericTable("Selected devices");
        // Keeps a way for the superclass to empty the selection without holding a reference to the
        // table.
        runnableClearSelectionTable = () -> tableSelectedItems.tableData.clearData();
        // Double-clicking selected rows removes them and fires a reload, which puts those devices
        // back into the tree.
        tableSelectedItems.addFlatTableListener(ArticSwingUtils.getFlatTableListenerDoubleClick(lObjects -> {
            Stream.of(lObjects).forEach(tableSelectedItems.tableData::removeData);
            tableSelectedItems.repaint();
            tableSelectedItems.clearSelection();
            fireActionPerformedReload();
        }));
        FlatPanel panelTreeTitle = new FlatPanel();
        PanelTreeFolderObjects tree = getTreeAvailableDevices(tableSelectedItems);
        // The reload needs both the tree and the table, so it is registered only after both exist.
        setReload(getRunnableReload(tree, tableSelectedItems));
        panelTreeTitle.setLayout(new BorderLayout());
        panelTreeTitle.add(tree, BorderLayout.CENTER);
        // The report filter value comes from whatever is in the selected table when the supplier
        // is called.
        setFilterSupplier(createTableSupplier(tableSelectedItems));
        panel.setLayout(new BorderLayout());
        panel.add(ArticSwingUtils.getPanelWithBorders(getSplitPaneComponents(panelTreeTitle, tableSelectedItems), ArticSwingUtils.Border.BOTTOM), BorderLayout.CENTER);
        panel.add(ArticSwingUtils.getPanelWithBorders(getCustomButtonsPanel(tree, tableSelectedItems), ArticSwingUtils.Border.TOP), BorderLayout.SOUTH);
        return panel;
    }

    private PanelTreeFolderObjects getTreeAvailableDevices(FlatTableVerticalFilter tableSelectedItems) {
        PanelTreeFolderObjects tree = new PanelTreeFolderObjects(Shared.getMessage("Devices"));
        tree.tree.addListener(ArticSwingUtils.getTreeListenerDoubleClick(obj -> {
            // Only Device leaves are moved; double-clicking a folder node still rebuilds the tree
            // and fires the reload.
            if (PanelTreeFolderObjects.MyTreePathObject.class.cast(obj).getObject() instanceof Device) {
                tableSelectedItems.tableData.addData(PanelTreeFolderObjects.MyTreePathObject.class.cast(obj).getObject());
            }
            tableSelectedItems.repaint();
            // Each device's tree path is its group, a slash, then the translated class name.
            // Devices already in the table are left out by equals.
            tree.reload(
                    getAllowedDevices().parallelStream()
                            .filter(d -> !Arrays.asList(tableSelectedItems.getData()).contains(d))
                            .map(d -> new PanelTreeFolderObjects.MyTreePathObject(d, d.getGroup() + "/" + Shared.getMessage(d.getClassName()), d.toString()))
                            .collect(Collectors.toList())
            );
            tree.tree.clearSelection();
            tree.repaint();
            lockReload();
            fireActionPerformedReload();
        }));
        return tree;
    }

    private FlatPanel getCustomButtonsPanel(PanelTreeFolderObjects treeObjects, FlatTableVerticalFilter tableFilter) {
        // The buttons built by getPanelButtons are reused, but their default actions are replaced
        // below.
        FlatPanel panelButtons = getPanelButtons(new FlatTableVerticalFilter(), tableFilter);
        Map<String, FlatButton> mapButtons = getMapFromButtonElements(panelButtons);
        // If no button named "buttonAdd" exists, get returns null and this call fails with a
        // NullPointerException.
        overrideButtonAddListener(mapButtons.get("buttonAdd"), treeObjects, tableFilter);
        overrideButtonRemoveListener(mapButtons.get("buttonRemove"), tableFilter);
        // The add button is enabled only while at least one tree node is selected.
        treeObjects.addListener(ArticSwingUtils.getTreeListenerSelected(lObject -> mapButtons.get("buttonAdd").setEnabled(lObject.size() > 0)));
        return panelButtons;
    }

    private static void repaintComponents(JComponent... components) {
        Stream.of(components).forEach(Component::repaint);
    }

    /**
     * Every entry must be a Device, otherwise the cast throws. For example, a selected device
     * whose identifier has left the allowed set is dropped.
     */
    private static void updateTableSelectedFilters(FlatTableVerticalFilter tableSelected, Set allowedElements) {
        tableSelected.tableData.setData(
                Stream.of(tableSelected.getData())
                        .filter(el -> allowedElements.contains(Device.class.cast(el).getIdentifier()))
                        .toArray()
        );
    }

    /**
     * Same rebuild as the double-click and add handlers. The Object cast only widens the element
     * type for reload.
     */
    private static void updateTreeAvailableFilters(PanelTreeFolderObjects treeDevices, List<Device> allowedDevices, FlatTableVerticalFilter tableSelected) {
        treeDevices.reload(
                allowedDevices.parallelStream()
                        .filter(device -> !Arrays.asList(tableSelected.getData()).contains(device))
                        .map(d -> new PanelTreeFolderObjects.MyTreePathObject(d, d.getGroup() + "/" + Shared.getMessage(d.getClassName()), d.toString()))
                        .map(Object.class::cast)
                        .collect(Collectors.toList())
        );
    }

    private void overrideButtonAddListener(FlatButton button, PanelTreeFolderObjects treeObjects, FlatTableVerticalFilter tableSelectedData) {
        // Removing every existing ActionListener first keeps the inherited add action from also
        // running.
        Stream.of(button.getListeners(ActionListener.class)).forEach(button::removeActionListener);
        button.addActionListener(evt -> {
            // Selected folder nodes are expanded into their inner objects, and non-Device objects
            // are discarded.
            tableSelectedData.tableData.addData(treeObjects.getSelectedInnerObjects().stream().filter(Device.class::isInstance).collect(Collectors.toList()));
            treeObjects.reload(
                    getAllowedDevices().parallelStream()
                            .filter(d -> !Arrays.asList(tableSelectedData.getData()).contains(d))
                            .map(d -> new PanelTreeFolderObjects.MyTreePathObject(d, d.getGroup() + "/" + Shared.getMessage(d.getClassName()), d.toString()))
                            .collect(Collectors.toList())
            );
            treeObjects.tree.clearSelection();
            repaintComponents(treeObjects, tableSelectedData);
            lockReload();
            fireActionPerformedReload();
        });
    }

    private static void overrideButtonRemoveListener(FlatButton button, FlatTableVerticalFilter tableFilter) {
        Stream.of(button.getListeners(ActionListener.class)).forEach(button::removeActionListener);
        // Removal reuses the table's double-click listeners with the selected rows, so it follows
        // the same path as a double-click removal.
        button.addActionListener(evt -> tableFilter.listFlatTableListener.forEach(listener -> listener.doubleClick(tableFilter.getSelectedData())));
    }

    /**
     * Called on every reload and on every add, so the result should reflect the current context.
     */
    @Override
    public abstract List<Device> getAllowedDevices();
}
