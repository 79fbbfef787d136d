/*
 * The alarms filter lists every alarm name, translated, that the allowed devices implement,
 * instead of device types. It inherits the reload logic from PanelReportFilterTypes, which calls
 * getAllowedElements and splits the result into available and selected names.
 */
package art.client.GUI.components.window.reports.alarms;

import art.client.GUI.components.window.reports.commonfilters.PanelReportFilterTypes;
import art.library.model.devices.Device;

import java.awt.BorderLayout;
import java.awt.event.ActionListener;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * Filter of the alarms report by the alarms the allowed devices have
 */
public abstract class PanelReportFilterAlarms extends PanelReportFilterTypes {

    public PanelReportFilterAlarms(String filterName, ActionListener listener) {
        super(filterName, listener);
    }

    @Override
    protected void initialise() {
        setLayout(new BorderLayout());
        // The dual table reuses the inherited reload runnable, which asks this class's
        // getAllowedElements for the names.
        add(getDualTableComponent("Alarms", (table1, table2) -> getRunnableReload(table1, table2)), BorderLayout.CENTER);
    }

    @Override
    protected Set getAllowedElements(List<Device> allowedDevices) {
        // Devices whose alarms are null are skipped, and the set keeps one entry for an alarm name
        // that several devices share.
        return allowedDevices.stream()
                .map(device -> device.alarms)
                .filter(Objects::nonNull)
                .flatMap(alarms -> alarms.getAlarmsImplemented().stream())
                .map(alarm -> getTranslation(alarm.name))
                .collect(Collectors.toSet());
    }
}
