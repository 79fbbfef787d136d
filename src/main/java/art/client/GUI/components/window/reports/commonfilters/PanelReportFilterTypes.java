/*
 * A report filter is built from two tables, the names still available and the names already
 * chosen, drawn from the allowed devices. The reload runnable recomputes the allowed names through
 * getAllowedElements, which by default gives device class names and which subclasses override. It
 * then rebuilds both tables from that set. Subclasses have to provide getAllowedDevices.
 */
package art.client.GUI.components.window.reports.commonfilters;

import art.library.gui.flat.table.FlatTableVerticalFilter;
import art.library.model.devices.Device;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionListener;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.swing.JComponent;

/**
 * Filter of a report by the types (device classes) of the allowed devices; a subclass filters by
 * other names of theirs (getAllowedElements)
 */
public abstract class PanelReportFilterTypes extends AbstractPanelReportFilter {

    public PanelReportFilterTypes(String filterName, ActionListener listener) {
        super(filterName, listener);
    }

    @Override
    protected void initialise() {
        setLayout(new BorderLayout());
        add(getDualTableComponent("Types", (table1, table2) -> getRunnableReload(table1, table2)), BorderLayout.CENTER);
    }

    @Override
    protected Runnable getRunnableReload(JComponent tableComponent, JComponent tableSelectedComponent) {
        // The runnable works out the allowed names again each time it runs, so changes in
        // getAllowedDevices show up on the next reload.
        return () -> {
            FlatTableVerticalFilter table = FlatTableVerticalFilter.class.cast(tableComponent);
            FlatTableVerticalFilter tableSelected = FlatTableVerticalFilter.class.cast(tableSelectedComponent);
            Set allowedElements = getAllowedElements(getAllowedDevices());
            // The available table is rebuilt from the selected table's current data, so a name
            // already chosen is not offered a second time.
            updateTableAvailableFilters(table, allowedElements, tableSelected);
            // Chosen names that are no longer allowed are dropped, and the rest keep their order.
            updateTableSelectedFilters(tableSelected, allowedElements);
            Stream.of(table, tableSelected).forEach(Component::repaint);
        };
    }

    private static void updateTableSelectedFilters(FlatTableVerticalFilter tableSelected, Set allowedElements) {
        // Each entry is compared as text against the allowed set, so entries have to match the
        // translated names exactly.
        tableSelected.tableData.setData(
                Stream.of(tableSelected.getData())
                        .map(Object::toString)
                        .filter(allowedElements::contains)
                        .toArray()
        );
    }

    private static void updateTableAvailableFilters(FlatTableVerticalFilter table, Set allowedElements, FlatTableVerticalFilter tableSelected) {
        // The available names are whatever the allowed set holds minus the chosen names; their
        // order is the set's iteration order.
        table.tableData.setData(
                allowedElements.stream()
                        .filter(el -> !Arrays.asList(tableSelected.getData()).contains(el))
                        .toArray()
        );
    }

    protected Set getAllowedElements(List<Device> allowedDevices) {
        // Two devices of the same class give one translated entry.
        return allowedDevices.stream().map(el -> getTranslation(el.getClassName())).collect(Collectors.toSet());
    }

    @Override
    public abstract List<Device> getAllowedDevices();
}
