/*
 * Lists the devices of the four sensor classes in SENSORS in a tree. For each selected device it
 * asks that device's server for the states stored between two picked dates, and shows each answer
 * in its own closable tab. reload fills the tree from the shared device model. getData reads both
 * date pickers once, then starts one daemon thread per device, and each thread hands its answer
 * back to the Swing event thread, where addTab builds the tab. The columns of a tab come from the
 * public primitive fields of the device's status class, so the columns follow whatever fields that
 * class declares.
 */
package art.client.GUI.components.window.meteo.historical;

import art.client.GUI.components.ArticPanel;
import art.client.GUI.components.PanelTreeFolderObjects;
import art.client.models.Shared;
import art.library.gui.flat.FlatDateTimePicker;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatSplitPane;
import art.library.gui.flat.FlatTabbedPane;
import art.library.gui.flat.FlatTableInput;
import art.library.gui.flat.FlatToast;
import art.library.gui.flat.table.FlatTableVerticalFilter;
import art.library.gui.flat.table.Model.TableDataColumn;
import art.library.interop.InteropParameter;
import art.library.interop.InteropParameters;
import art.library.interop.InteropResponse;
import art.library.model.devices.Device;
import art.library.model.devices.tunnel.enviromental.anemometer.Anemometer;
import art.library.model.devices.tunnel.enviromental.co.Co;
import art.library.model.devices.tunnel.enviromental.no.No;
import art.library.model.devices.tunnel.enviromental.opacimeter.Opacimeter;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.swing.JSplitPane;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

/**
 * The history of the weather and air sensors: the sensors on the left, the dates on top, and one tab
 * per sensor asked for with what its server stored between the dates (each measure and the state).
 */
public class PanelMeteosHistorical extends ArticPanel {

    /**
     * Class names rather than classes, because the device model's getDevices is called with a
     * name; the devices go into the tree list in this order.
     */
    private static final String[] SENSORS = {Co.class.getName(), No.class.getName(), Opacimeter.class.getName(), Anemometer.class.getName()};

    private PanelTreeFolderObjects treeSensors;
    private FlatTableInput tableDates;
    private FlatTabbedPane tabbedPane;
    /**
     * One toast is reused for every message this panel shows.
     */
    private FlatToast toast = new FlatToast();

    public PanelMeteosHistorical() {
        treeSensors = new PanelTreeFolderObjects(Shared.getMessage("Sensors"));
        treeSensors.enableEditOptions(false);
        treeSensors.setPreferredSize(new Dimension(300, 0));

        // Both pickers start from the same instant, so the default range is exactly the last 24
        // hours: now minus 86400000 ms up to now.
        long now = System.currentTimeMillis();
        tableDates = new FlatTableInput(150);
        tableDates.addComponent(Shared.getMessage("Start date"), new FlatDateTimePicker(now - 86400000L), 24);
        tableDates.addComponent(Shared.getMessage("End date"), new FlatDateTimePicker(now), 24);
        tableDates.setEditable(true);

        tabbedPane = new FlatTabbedPane();
        tabbedPane.allowTitleChange(false);

        FlatPanel panelDates = new FlatPanel();
        panelDates.setLayout(new BorderLayout());
        panelDates.add(tableDates.getScrollPane(), BorderLayout.CENTER);
        // The extra pixel matches the one-pixel bottom border set on the next line.
        panelDates.setPreferredSize(new Dimension(0, tableDates.getDimensionHeight() + 1));
        panelDates.setRaisedBorder(0, 0, 1, 0);

        FlatPanel panelRight = new FlatPanel();
        panelRight.setLayout(new BorderLayout());
        panelRight.add(panelDates, BorderLayout.NORTH);
        panelRight.add(tabbedPane, BorderLayout.CENTER);

        FlatSplitPane splitPane = new FlatSplitPane(JSplitPane.HORIZONTAL_SPLIT);
        splitPane.setOneTouchExpandable();
        splitPane.setLeftComponent(treeSensors);
        splitPane.setRightComponent(panelRight);

        setLayout(new BorderLayout());
        add(splitPane, BorderLayout.CENTER);
        // Filled at construction, so the tree is populated as soon as the panel exists.
        reload();
    }

    @Override
    public void reload() {
        // Each device is placed under its group and then its translated class name, e.g. a device
        // of group G sits under "G/<message for its class>", labelled with its toString.
        List<Object> lobject = Stream.of(SENSORS)
                .flatMap(cls -> Shared.model.modelDevices.getDevices(cls).stream())
                .map(device -> new PanelTreeFolderObjects.MyTreePathObject(device, device.getGroup() + "/" + Shared.getMessage(device.getClass().getSimpleName()), device.toString()))
                .collect(Collectors.toList());
        treeSensors.reload(lobject);
        // Expanded so every device is visible without opening folders.
        treeSensors.tree.expandAll();
    }

    /**
     * Asks the server of each selected sensor for what it stored between the dates; a tab each
     */
    public void getData() {
        // Read once on the calling thread so every request uses the same range; being assigned
        // only once, they can be used inside the thread lambdas below.
        long from, to;
        try {
            from = ((FlatDateTimePicker) tableDates.getComponentValue(Shared.getMessage("Start date"))).getTimestamp();
            to = ((FlatDateTimePicker) tableDates.getComponentValue(Shared.getMessage("End date"))).getTimestamp();
        } catch (Exception exception) {
            toast.show(getWindow(this), Shared.getMessage("History") + ". " + exception.getMessage(), FlatToast.TOAST_ERROR);
            return;
        }
        // Only Device objects count, so selected folder nodes are dropped.
        List<Device> ldevice = treeSensors.getSelectedInnerObjects().stream().filter(Device.class::isInstance).map(Device.class::cast).collect(Collectors.toList());
        if (ldevice.isEmpty()) {
            toast.show(getWindow(this), Shared.getMessage("Select a sensor") + ".", FlatToast.TOAST_WARNING);
            return;
        }
        // The requests run in parallel, so tabs appear in the order the answers arrive, not in the
        // order of selection.
        for (Device device : ldevice) {
            Thread thread = new Thread(() -> {
                try {
                    InteropParameters parameters = new InteropParameters();
                    parameters.addParameter(new InteropParameter("operation", "getDevicesHistory"));
                    parameters.addParameter(new InteropParameter("identifier", device.getIdentifier()));
                    parameters.addParameter(new InteropParameter("from", String.valueOf(from)));
                    parameters.addParameter(new InteropParameter("to", String.valueOf(to)));
                    InteropResponse response = device.invoke("get", parameters, 15000, Shared.isConnectionExternal);
                    // The tab is built on the event thread, because Swing components may only be
                    // changed there.
                    SwingUtilities.invokeLater(() -> addTab(device, response.getValue()));
                } catch (Exception exception) {
                    toast.show(getWindow(this), device + ": " + Shared.getMessage("History") + ". " + exception.getMessage(), FlatToast.TOAST_ERROR);
                }
            }, "Meteo history");
            // Daemon threads do not keep the JVM alive when the client closes while a request is
            // pending.
            thread.setDaemon(true);
            thread.start();
        }
    }

    /**
     * A tab with the stored states of the sensor: the time, each measure and the state
     */
    private void addTab(Device device, Object[] lhistory) {
        FlatTableVerticalFilter table = new FlatTableVerticalFilter("table.meteo.history");
        table.tableData.addTableColumn(TableDataColumn.newTableDataColumnDateTime(Shared.getMessage("Timestamp"), "getLastTimestampUpdate", 0.3f, false, true, SwingConstants.LEFT));
        // getDeclaredFields returns only fields the status's runtime class declares itself; each
        // public, non-static, primitive one becomes a column keyed "status.<name>" and titled by
        // its JsonProperty value when present.
        for (Field field : device.status.getClass().getDeclaredFields()) {
            if (Modifier.isPublic(field.getModifiers()) && !Modifier.isStatic(field.getModifiers()) && field.getType().isPrimitive())
                table.tableData.addTableColumn(TableDataColumn.newTableDataColumnNumeric(Shared.getMessage(field.isAnnotationPresent(JsonProperty.class) ? field.getAnnotation(JsonProperty.class).value() : field.getName()), "status." + field.getName(), 0.2f, false, true, SwingConstants.RIGHT));
        }
        table.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Status"), "status.getStatusMessage", 0.2f, false, true, SwingConstants.LEFT));
        table.initialise();
        table.setEditable(false);
        table.allowEditing(false);
        // The sort column is found by title, so it must be the same message as the Timestamp
        // column above; newest states come first.
        table.tableData.properties.sortNameColumn = Shared.getMessage("Timestamp");
        table.tableData.properties.sortAscendent = false;
        table.tableData.setData(new ArrayList<Object>(List.of(lhistory)));
        // Every call adds a new tab, so asking twice for one device gives two tabs.
        tabbedPane.addTabClose(device.toString(), table);
        tabbedPane.setSelectedComponent(table);
    }

    public void removeAllTabs() {
        tabbedPane.closeAllTabs();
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
    }

    @Override
    public void selection() {
    }

    @Override
    public void deselection() {
    }
}
