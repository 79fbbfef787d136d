/*
 * A report window is laid out and fed here: a device tree on the left, a report-type combo and a
 * filter table on top, and a closable tab for each report requested. The subclass first fills the
 * report types and the filter through setReportTypes, reloadTableFilter, addBasicFilter and
 * addCombobox. getData then starts lparams and filterCriteria with a report id, the dates and the
 * format, and it stores the dates in from and to. getReport checks the tree selection and those
 * stored dates before it adds a PanelReportsResult tab, so getData has to run first.
 */
package art.client.GUI.components.window.reports;

import art.client.GUI.components.ArticPanel;
import art.client.GUI.components.PanelTreeFolderObjects;
import art.client.models.Shared;
import art.client.utils.ArticSwingUtils;
import art.library.gui.flat.FlatDateTimePicker;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatSplitPane;
import art.library.gui.flat.FlatTabbedPane;
import art.library.gui.flat.FlatTableInput;
import art.library.gui.flat.FlatToast;
import art.library.gui.flat.combobox.FlatComboBox;
import art.library.interop.InteropParameter;
import art.library.model.devices.Device;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.swing.JComponent;
import javax.swing.JSplitPane;

/**
 * A kind of report: the devices (or the filters) on the left, the type of report and its filter on
 * top, and one tab per report asked for below them. The "Time period", the dates and the format
 * of the basic filter go with every report.
 */
public abstract class PanelReportsGeneral extends ArticPanel {

    /**
     * The first entry, PDF, is also what getFormat returns when the Format combo has no value.
     */
    private static final String[] FORMATS = {"PDF", "CSV", "XLSX"};

    protected PanelTreeFolderObjects treeDevices;
    protected JComponent tableReportType;
    protected FlatTableInput tableFilter;
    /**
     * Holds keys in the same untranslated form that addBasicFilter(List) compares against, such as
     * "Start date".
     */
    protected List<String> hiddenFields = new ArrayList<>();
    /**
     * Set only by the tree listener in initialise, and it is the one device validateParameters
     * requires.
     */
    protected Device selectedDevice = null;
    /**
     * Replaced, never cleared, on each getData call, so a list already handed to a report tab is
     * not emptied by the next request.
     */
    protected List<InteropParameter> lparams = new ArrayList<>();
    /**
     * A LinkedHashMap keeps the order in which getData and subclasses add criteria, so the result
     * panel receives them in that order.
     */
    protected Map<String, String> filterCriteria = new LinkedHashMap<>();
    protected FlatToast toast = new FlatToast();

    private FlatTableInput tableInputReportType;
    private FlatTabbedPane tabbedPaneResults;
    /**
     * Epoch milliseconds of the start and end pickers as last read by getData; 0 means no date was
     * read, and the date check then skips it.
     */
    private long from = 0;
    private long to = 0;

    public PanelReportsGeneral() {
        initialise();
        // initialise has to run before reload so that the tree and tables exist when reload is
        // called.
        reload();
    }

    /**
     * Builds the panel; a kind of report adds its types and filters after calling this
     */
    public void initialise() {
        FlatPanel panelLeft = new FlatPanel();
        treeDevices = new PanelTreeFolderObjects(Shared.getMessage("Devices"));
        treeDevices.enableEditOptions(false);
        // the device selected in the tree is the one the report is about
        treeDevices.addListener(ArticSwingUtils.getTreeListenerSelected(listObjects -> {
            // Cleared first, so selecting a folder, selecting several items led by a non-device,
            // or emptying the selection leaves no device selected.
            selectedDevice = null;
            if (listObjects.size() > 0 && listObjects.get(0) instanceof PanelTreeFolderObjects.MyTreePathObject
                    && ((PanelTreeFolderObjects.MyTreePathObject) listObjects.get(0)).getObject() instanceof Device) {
                selectedDevice = (Device) ((PanelTreeFolderObjects.MyTreePathObject) listObjects.get(0)).getObject();
            }
        }));
        panelLeft.setLayout(new BorderLayout());
        panelLeft.add(treeDevices, BorderLayout.CENTER);
        panelLeft.setPreferredSize(new Dimension(320, 0));

        tableInputReportType = new FlatTableInput(150);
        // The combo starts with no items; setReportTypes fills it later.
        tableInputReportType.addComboBox(Shared.getMessage("Report type"), new Object[0], 24);
        tableInputReportType.setEditable(true);
        tableReportType = tableInputReportType.getScrollPane();
        // The scroll pane gets one pixel more than the single row's table height.
        tableReportType.setPreferredSize(new Dimension(0, tableInputReportType.getDimensionHeight() + 1));

        tableFilter = new FlatTableInput(150);

        FlatPanel panelFilter = new FlatPanel();
        panelFilter.setLayout(new BorderLayout());
        panelFilter.add(tableReportType, BorderLayout.NORTH);
        panelFilter.add(tableFilter.getScrollPane(), BorderLayout.CENTER);
        panelFilter.setPreferredSize(new Dimension(0, 250));
        panelFilter.setRaisedBorder(0, 0, 1, 0);

        tabbedPaneResults = new FlatTabbedPane();
        // Tab titles carry the device and the request time, and users cannot rename them.
        tabbedPaneResults.allowTitleChange(false);

        FlatPanel panelRight = new FlatPanel();
        panelRight.setLayout(new BorderLayout());
        panelRight.add(panelFilter, BorderLayout.NORTH);
        panelRight.add(tabbedPaneResults, BorderLayout.CENTER);

        FlatSplitPane splitPane = new FlatSplitPane(JSplitPane.HORIZONTAL_SPLIT);
        splitPane.setOneTouchExpandable();
        splitPane.setLeftComponent(panelLeft);
        splitPane.setRightComponent(panelRight);

        setLayout(new BorderLayout());
        add(splitPane, BorderLayout.CENTER);
    }

    public void setReportTypes(Object[] ltype) {
        getReportTypeComboBox().setItems(ltype);
    }

    public FlatComboBox getReportTypeComboBox() {
        // The lookup uses the same translated label that initialise gave the combo, so both places
        // must use the same message key.
        return (FlatComboBox) tableInputReportType.getComponentValue(Shared.getMessage("Report type"));
    }

    /**
     * Empties the filter, to be filled again for the selected type of report
     */
    public void reloadTableFilter() {
        // Only the filter rows are removed; the report-type combo sits in its own table and keeps
        // its choice.
        tableFilter.removeAll();
        tableFilter.revalidate();
        tableFilter.repaint();
    }

    public void addBasicFilter() {
        addBasicFilter(new ArrayList<>());
    }

    /**
     * Adds the time period, the dates and the format, but for the hidden fields
     */
    public void addBasicFilter(List<String> hidden) {
        // The hidden names are compared before translation, so callers pass "Time period", "Start
        // date" or "End date" and not the translated labels.
        if (!hidden.contains("Time period")) {
            addCombobox(Shared.getMessage("Time period"), new Object[]{Shared.getMessage("10 minutes"), Shared.getMessage("1 hour"), Shared.getMessage("1 day")}, 24);
        }
        long now = System.currentTimeMillis();
        if (!hidden.contains("Start date")) {
            // The default range is the last day: the start picker is set 86,400,000 ms, or 24
            // hours, before the end picker's value of now.
            tableFilter.addComponent(Shared.getMessage("Start date"), new FlatDateTimePicker(now - 86400000L), 24);
        }
        if (!hidden.contains("End date")) {
            tableFilter.addComponent(Shared.getMessage("End date"), new FlatDateTimePicker(now), 24);
        }
        // Format has no hidden check, so every basic filter gets it.
        addCombobox(Shared.getMessage("Format"), FORMATS, 24);
        tableFilter.setEditable(true);
        tableFilter.revalidate();
        tableFilter.repaint();
    }

    public void addCombobox(String name, Object[] items, int height) {
        tableFilter.addComboBox(name, items, height);
    }

    /**
     * Starts the parameters of a new report: its identifier, the dates and the format
     */
    public void getData() {
        // Fresh collections on each call mean a new report never carries parameters left over from
        // an earlier one.
        lparams = new ArrayList<>();
        filterCriteria = new LinkedHashMap<>();
        // A random UUID marks each request as a separate report.
        lparams.add(new InteropParameter("idreport", UUID.randomUUID().toString()));
        SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
        from = getDate(Shared.getMessage("Start date"));
        to = getDate(Shared.getMessage("End date"));
        // A date of 0, from a hidden or missing picker, is left out of both the parameters and the
        // criteria.
        if (from > 0) {
            // The server gets the raw milliseconds, while the criteria show the same instant as
            // dd/MM/yyyy HH:mm:ss.
            lparams.add(new InteropParameter("from", String.valueOf(from)));
            filterCriteria.put(Shared.getMessage("Start date"), format.format(from));
        }
        if (to > 0) {
            lparams.add(new InteropParameter("to", String.valueOf(to)));
            filterCriteria.put(Shared.getMessage("End date"), format.format(to));
        }
        // The parameter carries the format in lower case, such as "pdf", and the criteria show it
        // as chosen, such as "PDF".
        lparams.add(new InteropParameter("format", getFormat().toLowerCase()));
        filterCriteria.put(Shared.getMessage("Format"), getFormat());
    }

    /**
     * Adds a tab that asks for the report and shows it when it comes
     */
    public void getReport(Device device, List<InteropParameter> lparams) {
        try {
            // Validation reads selectedDevice and the from and to fields, not the device and list
            // passed in, so it reflects the last getData call.
            validateParameters();
        } catch (IllegalArgumentException exception) {
            // When validation fails the user sees a warning toast and no tab is added.
            toast.show(getWindow(this), exception.getMessage(), FlatToast.TOAST_WARNING);
            return;
        }
        // The criteria come from the field that getData filled; only the parameter list is taken
        // from the caller.
        PanelReportsResult panelResult = new PanelReportsResult(device, lparams, getFormat(), filterCriteria);
        // The title looks like "<device> - 14:05:09", so tabs for the same device are told apart
        // by request time.
        String title = device + " - " + new SimpleDateFormat("HH:mm:ss").format(System.currentTimeMillis());
        tabbedPaneResults.addTabClose(title, panelResult);
        tabbedPaneResults.setSelectedComponent(panelResult);
    }

    /**
     * Refuses a report with no device or with its dates the wrong way round
     */
    public void validateParameters() {
        if (selectedDevice == null) {
            throw new IllegalArgumentException(Shared.getMessage("Select a device") + ".");
        }
        // Each date is only compared when both are set, and equal dates are refused along with
        // reversed ones.
        if (from > 0 && to > 0 && from >= to) {
            throw new IllegalArgumentException(Shared.getMessage("The start date must be before the end date") + ".");
        }
    }

    public void removeAllTabs() {
        tabbedPaneResults.closeAllTabs();
    }

    private String getFormat() {
        Object format = tableFilter.getValue(Shared.getMessage("Format"));
        return format == null ? FORMATS[0] : format.toString();
    }

    /**
     * Returns 0 both when the named row holds no date picker and when the lookup throws, so a
     * hidden date counts as unset.
     */
    private long getDate(String name) {
        try {
            Component component = tableFilter.getComponentValue(name);
            return component instanceof FlatDateTimePicker ? ((FlatDateTimePicker) component).getTimestamp() : 0;
        } catch (Exception exception) {
            return 0;
        }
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
