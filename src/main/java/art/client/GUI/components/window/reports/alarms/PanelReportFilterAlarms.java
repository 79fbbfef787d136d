package art.client.GUI.components.window.reports.alarms;

import art.client.GUI.components.window.reports.commonfilters.AbstractPanelReportFilter;
import art.library.gui.flat.table.FlatTableVerticalFilter;
import art.library.model.devices.Device;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionListener;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.swing.JComponent;

/**
 * Filter of the alarms report by the alarms the allowed devices have
 */
public abstract class PanelReportFilterAlarms extends AbstractPanelReportFilter {

    public PanelReportFilterAlarms(String filterName, ActionListener listener) {
        super(filterName, listener);
    }

    @Override
    protected void initialise() {
        setLayout(new BorderLayout());
        add(getDualTableComponent("Alarms", (table1, table2) -> getRunnableReload(table1, table2)), BorderLayout.CENTER);
    }

    @Override
    protected Runnable getRunnableReload(JComponent tableComponent, JComponent tableSelectedComponent) {
        return () -> {
            FlatTableVerticalFilter table = FlatTableVerticalFilter.class.cast(tableComponent);
            FlatTableVerticalFilter tableSelected = FlatTableVerticalFilter.class.cast(tableSelectedComponent);
            Set allowedElements = getAllowedElements(getAllowedDevices());
            table.tableData.setData(allowedElements.stream()
                    .filter(el -> !Arrays.asList(tableSelected.getData()).contains(el))
                    .toArray());
            tableSelected.tableData.setData(Stream.of(tableSelected.getData())
                    .map(Object::toString)
                    .filter(allowedElements::contains)
                    .toArray());
            Stream.of(table, tableSelected).forEach(Component::repaint);
        };
    }

    private static Set getAllowedElements(List<Device> allowedDevices) {
        return allowedDevices.stream()
                .map(device -> device.alarms)
                .filter(Objects::nonNull)
                .flatMap(alarms -> alarms.getAlarmsImplemented().stream())
                .map(alarm -> getTranslation(alarm.name))
                .collect(Collectors.toSet());
    }

    @Override
    public abstract List<Device> getAllowedDevices();
}
