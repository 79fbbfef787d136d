/*
 * Lets the user pick device groups for a report filter using two tables: available groups and
 * selected groups. The superclass getDualTableComponent builds the tables and receives this reload
 * runnable for them. On each reload, the group names of the allowed devices are translated. The
 * available table shows the names not yet selected, and selected names no longer allowed are
 * pruned. Subclasses supply getAllowedDevices, and groups are compared as translated strings
 * rather than as Device objects.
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

public abstract class PanelReportFilterGroups extends AbstractPanelReportFilter {

    public PanelReportFilterGroups(String filterName, ActionListener listener) {
        super(filterName, listener);
    }

    @Override
    protected void initialise() {
        setLayout(new BorderLayout());
        // The lambda lets the superclass build the reload runnable once both tables exist.
        add(getDualTableComponent("Groups", (table1, table2) -> getRunnableReload(table1, table2)), BorderLayout.CENTER);
    }

    @Override
    protected Runnable getRunnableReload(JComponent tableComponent, JComponent tableSelectedComponent) {
        return () -> {
            FlatTableVerticalFilter table = FlatTableVerticalFilter.class.cast(tableComponent);
            FlatTableVerticalFilter tableSelected = FlatTableVerticalFilter.class.cast(tableSelectedComponent);
            // Several devices in one group yield one entry, because the names are collected into a
            // set.
            Set allowedElements = getAllowedElements(getAllowedDevices());
            updateTableAvailableFilters(table, allowedElements, tableSelected);
            updateTableSelectedFilters(tableSelected, allowedElements);
            repaintComponents(table, tableSelected);
        };
    }

    private static void repaintComponents(JComponent... components) {
        Stream.of(components).forEach(Component::repaint);
    }

    /**
     * Entries are compared through toString, so a selected name survives only if it still equals a
     * translated allowed group.
     */
    private static void updateTableSelectedFilters(FlatTableVerticalFilter tableSelected, Set allowedElements) {
        tableSelected.tableData.setData(
                Stream.of(tableSelected.getData())
                        .map(Object::toString)
                        .filter(allowedElements::contains)
                        .toArray()
        );
    }

    private static void updateTableAvailableFilters(FlatTableVerticalFilter table, Set allowedElements, FlatTableVerticalFilter tableSelected) {
        // Names already in the selected table are left out before the available table is refilled.
        table.tableData.setData(
                allowedElements.stream()
                        .filter(el -> !Arrays.asList(tableSelected.getData()).contains(el))
                        .map(AbstractPanelReportFilter::getTranslation)
                        .toArray()
        );
    }

    private static Set getAllowedElements(List<Device> allowedDevices) {
        // Translating here means every later comparison is made on display names.
        Set allowedElements = allowedDevices.stream().map(el -> getTranslation(el.getGroup())).collect(Collectors.toSet());
        return allowedElements;
    }

    /**
     * Called on every reload to decide which groups can be offered and kept.
     */
    @Override
    public abstract List<Device> getAllowedDevices();
}
