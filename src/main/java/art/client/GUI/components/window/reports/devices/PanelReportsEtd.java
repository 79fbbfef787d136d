/*
 * Builds the report panel for Etd devices: it offers five report types, shows a set of filter
 * fields for each type, and turns the chosen filter values into interop parameters for the report
 * request. Choosing a report type resets hiddenFields, fills it through the hide helpers and
 * rebuilds the filter table, which adds only the fields not listed there. Selecting a device in
 * the tree, or changing the traffic type, refills the lane and classification combos from that
 * device's information. getData records the report type, lets generateFilter append parameters for
 * that type to lparams, and requests the report only when no toast has stopped it.
 */
package art.client.GUI.components.window.reports.devices;

import art.client.GUI.components.PanelTreeFolderObjects;
import art.client.GUI.components.window.reports.PanelReportsGeneral;
import art.client.models.Shared;
import art.library.gui.flat.FlatTextField;
import art.library.gui.flat.FlatToast;
import art.library.gui.flat.combobox.FlatComboBox;
import art.library.gui.flat.listeners.FlatTreeListener;
import art.library.interop.InteropParameter;
import art.library.model.devices.etd.Etd;
import art.library.model.devices.etd.information.EtdClassification;
import art.library.model.devices.etd.information.EtdInformationLane;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.stream.Collectors;

public class PanelReportsEtd extends PanelReportsGeneral {

    /**
     * Indexes into the report type combo; they must match the order of the labels passed to
     * setReportTypes in initialise, because both the field hiding and generateFilter switch on the
     * selected index.
     */
    private static final int DEVICE_REPORT = 0;
    private static final int TRAFFIC_DAILY_CODE = 1;
    private static final int TRAFFIC_VARIABLE_FILTER = 2;
    private static final int IMD = 3;
    private static final int IMD_COUNTING_SPECIAL = 4;

    /**
     * Period in seconds sent as the "period" parameter; only fillDeviceReport sets it.
     */
    private String timePeriod;
    /**
     * Maps each translated comparison label shown in the combo to the operator placed in the
     * filter expression; insertion order fixes the order of the combo items.
     */
    private LinkedHashMap<String, String> dataComparison;
    /**
     * Maps each translated traffic type label to the name used on the left of the filter
     * expression. Insertion order fixes the combo indexes that the listeners and
     * getClassificationNumber test: 4 is length classification and 5 is speed classification.
     */
    private LinkedHashMap<String, String> trafficVariables;

    @Override
    public void initialise() {
        super.initialise();
        // Adds the device-specific report
        String[] data = {
            Shared.getMessage("Device Report"),
            Shared.getMessage("Traffic Daily Code"),
            Shared.getMessage("Traffic Variable Filter"),
            Shared.getMessage("IMD"),
            Shared.getMessage("IMD Counting Special")};

        // The labels are installed before the listener is attached, so the selection listener only
        // reacts to changes made by the user afterwards.
        super.setReportTypes(data);
        getReportTypeComboBox().addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                reloadTableFilter();
                // A fresh list is needed because the hide helpers only add entries; reusing the
                // old list would keep fields of the previous report type hidden.
                hiddenFields = new ArrayList<>();
                switch (getReportTypeComboBox().getSelectedIndex()) {
                    case DEVICE_REPORT:
                        hideDeviceReportFields();
                        break;
                    case TRAFFIC_DAILY_CODE:
                        hideTrafficDailyCodeFields();
                        break;
                    case TRAFFIC_VARIABLE_FILTER:
                        hideTrafficVariableFilterFields();
                        break;
                    // Both IMD report types hide the same fields and differ only in the report
                    // name that generateFilter sends.
                    case IMD:
                    case IMD_COUNTING_SPECIAL:
                        hideIMDFields();
                        break;
                }
                // The table is rebuilt after hiddenFields is filled, because createFilterTable
                // reads that list to decide which fields to add.
                createFilterTable();
                tableFilter.revalidate();
                revalidate();
            }
        });

        // The tree listener fills the lane and classification combos whenever a device is picked.
        treeDevices.addListener(getNewTreeListener());

        // The panel starts with the field set of DEVICE_REPORT, the first entry in the report
        // types.
        hiddenFields = new ArrayList<>();
        hideDeviceReportFields();
        createFilterTable();
    }

    /**
     * Returns -1 for "All" (index 0) or when the Lane field is hidden, otherwise the combo index.
     * That index is the lane's position in lLane, not its number: lanes numbered 3 and 4 give
     * items "All", "3", "4", and choosing "4" returns 2.
     */
    private int getLaneNumber() {
        FlatComboBox comboBoxLanes = (FlatComboBox) tableFilter.getComponentValue(Shared.getMessage("Lane"));

        if (comboBoxLanes != null) {
            return (comboBoxLanes.getSelectedIndex() == 0) ? -1 : comboBoxLanes.getSelectedIndex();
        }

        return -1;
    }

    /**
     * Returns the identifier of the chosen classification when the traffic type is length (index
     * 4) or speed (index 5) classification, and -1 in every other case. For example, traffic type
     * index 5 with the speed combo at index 2 returns lSpeedClassification.get(2).identifier.
     */
    private int getClassificationNumber() {
        // Gets the classification
        if ((selectedDevice != null) && (selectedDevice instanceof Etd)) {
            FlatComboBox comboBoxTrafficVariable = (FlatComboBox) tableFilter.getComponentValue(Shared.getMessage("Traffic type"));
            if ((comboBoxTrafficVariable != null)
                    && (comboBoxTrafficVariable.getSelectedIndex() > 3)) {
                FlatComboBox comboSource = null;
                List<EtdClassification> lClassification = null;
                switch (comboBoxTrafficVariable.getSelectedIndex()) {
                    case 4:
                        comboSource = (FlatComboBox) tableFilter.getComponentValue(Shared.getMessage("Length classification"));
                        lClassification = ((Etd) selectedDevice).getDeviceInformation().lLengthClassification;
                        break;
                    case 5:
                        comboSource = (FlatComboBox) tableFilter.getComponentValue(Shared.getMessage("Speed classification"));
                        lClassification = ((Etd) selectedDevice).getDeviceInformation().lSpeedClassification;
                        break;
                }
                // The size check avoids indexing into an empty list; in that case the combo only
                // holds the "Unknown" placeholder and -1 is returned.
                if (comboSource != null && lClassification != null && lClassification.size() > 0) {
                    return lClassification.get(comboSource.getSelectedIndex()).identifier;
                }
            }
        }
        return -1;
    }

    /**
     * Every filter field is looked up by its translated label, the same key used when it was added
     * to the table.
     */
    private FlatComboBox getComboTimePeriod() {
        return (FlatComboBox) tableFilter.getComponentValue(Shared.getMessage("Time period"));
    }

    /**
     * The report type goes into filterCriteria before generateFilter adds the entries for that
     * type. A true result from generateFilter means a toast was shown instead, and no report is
     * requested.
     */
    @Override
    public void getData() {
        super.getData();

        filterCriteria.put(Shared.getMessage("Type"), getReportTypeComboBox().getSelectedItem().toString());

        if (generateFilter()) {
            return;
        }
        super.getReport(selectedDevice, lparams);
    }

    /**
     * Both maps are rebuilt on every call, so the combo items follow the current translations.
     * Hidden-field checks compare untranslated names, while the fields themselves are added under
     * translated labels.
     */
    private void createFilterTable() {
        generateDataComparisonMap();
        generateTrafficVariablesMap();

        if (!hiddenFields.contains("Traffic type")) {
            addComboTrafficType();
        }
        if (!hiddenFields.contains("Speed classification")) {
            // Both classification combos start empty; the traffic type listener replaces them and
            // the tree listener fills them.
            this.tableFilter.addComboBox(Shared.getMessage("Speed classification"), new Object[]{});
        }
        if (!hiddenFields.contains("Length classification")) {
            this.tableFilter.addComboBox(Shared.getMessage("Length classification"), new Object[]{});
        }
        if (!hiddenFields.contains("Comparison")) {
            super.addCombobox(Shared.getMessage("Comparison"), this.dataComparison.keySet().toArray(), 24);
        }
        if (!hiddenFields.contains("Comparison Value")) {
            // The comparison value starts at 0.0; its text is later copied unchanged into the
            // filter expression.
            this.tableFilter.addNumericTextField(Shared.getMessage("Comparison Value"), 0.0, 0.0, 24);
        }
        if (!hiddenFields.contains("Lane")) {
            // The lane combo starts with only "All" until a device is selected, so the report
            // covers all lanes by default.
            this.tableFilter.addComboBox(Shared.getMessage("Lane"), new Object[]{Shared.getMessage("All")}, 24);
        }

        //The first filter (the "Time Period") is added to the table
        if (hiddenFields.contains("Time period")) {
            // When the time period is hidden, the hidden list is passed on so the basic filters
            // can leave it out.
            this.addBasicFilter(this.hiddenFields);
        } else {
            this.addBasicFilter();
        }
    }

    //<editor-fold defaultstate="collapsed" desc=" Combo Traffic Type ">
    private void addComboTrafficType() {
        // Added through the superclass helper, and then fetched back by label to attach the
        // listener below.
        super.addCombobox(Shared.getMessage("Traffic type"), trafficVariables.keySet().toArray(), 24);

        ((FlatComboBox) tableFilter.getComponentValue(Shared.getMessage("Traffic type"))).addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                /*
                 This listener refills the lane combo and replaces the
                 classification combo matching the selected traffic variable
                 */
                if (selectedDevice instanceof Etd && ((Etd) selectedDevice).getDeviceInformation().lLane != null) {
                    // The lane list is rebuilt with "All" first so that combo indexes keep the
                    // meaning getLaneNumber expects.
                    FlatComboBox cboLanes = (FlatComboBox) tableFilter.getComponentValue(Shared.getMessage("Lane"));
                    cboLanes.removeAllItems();

                    cboLanes.addItem(Shared.getMessage("All"));
                    for (EtdInformationLane laneInformation : ((Etd) selectedDevice).getDeviceInformation().lLane) {
                        cboLanes.addItem(String.valueOf(laneInformation.number));
                    }
                }

                // Index 4 shows a new length classification combo and index 5 a new speed one,
                // each filled with the descriptions of the selected device. Both classification
                // fields are removed first so that at most one is visible; any other traffic type
                // removes both.
                switch (((FlatComboBox) e.getSource()).getSelectedIndex()) {
                    case 4:
                        FlatComboBox comboBoxLength = new FlatComboBox();

                        if ((selectedDevice != null) && (selectedDevice instanceof Etd)) {
                            if (((Etd) selectedDevice).getDeviceInformation().lLengthClassification != null) {
                                for (EtdClassification etdClassification : ((Etd) selectedDevice).getDeviceInformation().lLengthClassification) {
                                    comboBoxLength.addItem(etdClassification.description);
                                }
                            }
                        }
                        tableFilter.removeComponent(Shared.getMessage("Length classification"));
                        tableFilter.removeComponent(Shared.getMessage("Speed classification"));
                        tableFilter.addComponent(Shared.getMessage("Length classification"), comboBoxLength, 24);
                        break;
                    case 5:
                        FlatComboBox comboBoxSpeed = new FlatComboBox();

                        if ((selectedDevice != null) && (selectedDevice instanceof Etd)) {
                            if (((Etd) selectedDevice).getDeviceInformation().lSpeedClassification != null) {
                                for (EtdClassification etdClassification : ((Etd) selectedDevice).getDeviceInformation().lSpeedClassification) {
                                    comboBoxSpeed.addItem(etdClassification.description);
                                }
                            }
                        }
                        tableFilter.removeComponent(Shared.getMessage("Speed classification"));
                        tableFilter.removeComponent(Shared.getMessage("Length classification"));
                        tableFilter.addComponent(Shared.getMessage("Speed classification"), comboBoxSpeed, 24);
                        break;
                    default:
                        tableFilter.removeComponent(Shared.getMessage("Length classification"));
                        tableFilter.removeComponent(Shared.getMessage("Speed classification"));
                        break;
                }
                // The table is made editable again and relaid out so the swapped combo appears.
                tableFilter.setEditable(true);
                tableFilter.revalidate();
                revalidate();
            }
        });

    }
    //</editor-fold>

    private void generateTrafficVariablesMap() {
        // The values are the names that fillTrafficVariableFilter puts in front of the operator,
        // e.g. "speed" in "speed>80".
        trafficVariables = new LinkedHashMap<>();

        trafficVariables.put(Shared.getMessage("Counting"), "counting");
        trafficVariables.put(Shared.getMessage("Speed"), "speed");
        trafficVariables.put(Shared.getMessage("Occupancy"), "occupancy");
        trafficVariables.put(Shared.getMessage("Heavy percentage"), "getHeavyTrafficPercentage");
        trafficVariables.put(Shared.getMessage("Length classification"), "getLengthClassificationCounting");
        trafficVariables.put(Shared.getMessage("Speed classification"), "getSpeedClassificationCounting");

    }

    private void generateDataComparisonMap() {
        // The operators are placed between the traffic variable name and the entered value; "<>"
        // stands for not equal.
        dataComparison = new LinkedHashMap<>();

        dataComparison.put(Shared.getMessage("Smaller than"), "<");
        dataComparison.put(Shared.getMessage("Bigger than"), ">");
        dataComparison.put(Shared.getMessage("Smaller or equal than"), "<=");
        dataComparison.put(Shared.getMessage("Bigger or equal than"), ">=");
        dataComparison.put(Shared.getMessage("Equal"), "=");
        dataComparison.put(Shared.getMessage("Not equal"), "<>");
    }

    @Override
    public void reload() {
        if (treeDevices != null) {
            // The tree is reloaded with every Etd device known to the shared model.
            treeDevices.reload(getEtdTreePathObjects().toArray(new PanelTreeFolderObjects.MyTreePathObject[0]));
        }
    }

    /**
     * trafficVariable is the traffic type index plus one, so "5" (index 4) names length
     * classification and any other value names speed classification; a non-numeric string would
     * throw NumberFormatException.
     */
    private void showNoParamsToast(String trafficVariable) throws NumberFormatException {
        toast.show(super.getWindow(this), Shared.getMessage("Report cannot be generated because there aren't")
                + " "
                + ((Integer.valueOf(trafficVariable) == 5) ? Shared.getMessage("length classification") : Shared.getMessage("speed classification"))
                + " "
                + Shared.getMessage("parameters configurated in this device"), FlatToast.TOAST_INFORMATION);
    }

    //<editor-fold defaultstate="collapsed" desc=" Devices Tree ">
    private List<PanelTreeFolderObjects.MyTreePathObject> getEtdTreePathObjects() {
        // Wraps each Etd device with its group and display text as a tree path object.
        return Shared.model.modelDevices
                .getDevices(Etd.class.getName())
                .stream()
                .map(device -> new PanelTreeFolderObjects.MyTreePathObject(device, device.getGroup(), device.toString()))
                .collect(Collectors.toList());
    }
    //</editor-fold>

    //<editor-fold defaultstate="collapsed" desc=" FIlter fields ">
    private void hideIMDFields() {
        // The IMD reports hide everything the device report hides and the time period as well.
        hideDeviceReportFields();
        hiddenFields.add("Time period");
    }

    /**
     * This report keeps the traffic type, comparison, value and lane fields; the classification
     * combos appear only when the traffic type listener adds them.
     */
    private void hideTrafficVariableFilterFields() {
        hiddenFields.add("Time period");
        hiddenFields.add("Speed classification");
        hiddenFields.add("Length classification");
    }

    /**
     * The daily code report shows the same fields as the device report.
     */
    private void hideTrafficDailyCodeFields() {
        hideDeviceReportFields();
    }

    /**
     * These six fields are hidden for the device report, leaving only the basic filters, which
     * include the time period.
     */
    private void hideDeviceReportFields() {
        hiddenFields.add("Traffic type");
        hiddenFields.add("Comparison");
        hiddenFields.add("Comparison Value");
        hiddenFields.add("Lane");
        hiddenFields.add("Speed classification");
        hiddenFields.add("Length classification");
    }
    //</editor-fold>

    //<editor-fold defaultstate="collapsed" desc=" Filter report type ">
    private boolean generateFilter() throws AssertionError, NumberFormatException {
        // Appends the parameters for the selected report type to lparams. Only
        // TRAFFIC_VARIABLE_FILTER can return true, which stops the request.
        switch (getReportTypeComboBox().getSelectedIndex()) {
            case DEVICE_REPORT:
                fillDeviceReport();
                break;
            case TRAFFIC_DAILY_CODE:
                fillTrafficDailyCode();
                break;
            case TRAFFIC_VARIABLE_FILTER:
                return fillTrafficVariableFilter();
            case IMD:
                fillIMDFilter();
                break;
            case IMD_COUNTING_SPECIAL:
                fillIMDCountingSpecialFilter();
                break;
        }

        return false;
    }
    //</editor-fold>

    private void fillDeviceReport() throws AssertionError {

        // Maps the time period index to seconds: 0 gives 600 (ten minutes), 1 gives 3600 (one
        // hour) and 2 gives 86400 (one day). Any other index throws AssertionError.
        switch (getComboTimePeriod().getSelectedIndex()) {
            case 0:
                timePeriod = "600";
                break;
            case 1:
                timePeriod = "3600";
                break;
            case 2:
                timePeriod = "86400";
                break;
            default:
                throw new AssertionError();
        }
        lparams.add(new InteropParameter("report", "traffic-period-counting"));
        lparams.add(new InteropParameter("period", timePeriod));

        // The displayed label is stored for the report header, not the seconds value.
        filterCriteria.put(Shared.getMessage("Time period"), ((FlatComboBox)
                this.tableFilter.getComponentValue(Shared.getMessage("Time period"))).getSelectedItem().toString());
    }

    private void fillTrafficDailyCode() {
        lparams.add(new InteropParameter("report", "traffic-daily-counting"));
    }

    private boolean fillTrafficVariableFilter() throws NumberFormatException {
        // The selected comparison label is translated back to its operator through dataComparison.
        String operator = dataComparison.get(((FlatComboBox)
                this.tableFilter.getComponentValue(Shared.getMessage("Comparison"))).getSelectedItem().toString());
        String filterValue = ((FlatTextField)
                this.tableFilter.getComponentValue(Shared.getMessage("Comparison Value"))).getText();
        String filterOperation = trafficVariables.get(((FlatComboBox)
                this.tableFilter.getComponentValue(Shared.getMessage("Traffic type"))).getSelectedItem().toString());
        // The traffic variable is sent 1-based, so Counting is "1" and Speed classification is
        // "6".
        String trafficVariable = String.valueOf(((FlatComboBox)
                this.tableFilter.getComponentValue(Shared.getMessage("Traffic type"))).getSelectedIndex() + 1);

        // Either combo may be null when that classification field is not in the table.
        FlatComboBox cboLenght = (FlatComboBox) this.tableFilter.getComponentValue(Shared.getMessage("Length classification"));
        FlatComboBox cboSpeed = (FlatComboBox) this.tableFilter.getComponentValue(Shared.getMessage("Speed classification"));
        // A visible classification combo with no selection, or with the "Unknown" placeholder,
        // means the device has no classes of that kind. If the traffic type is also a
        // classification (5 or 6), a toast is shown and true is returned, so getData skips the
        // request.
        if (((cboLenght != null) && ((cboLenght.getSelectedItem() == null) || cboLenght.getSelectedItem().toString().equals(Shared.getMessage("Unknown")))) || ((cboSpeed != null) && ((cboSpeed.getSelectedItem() == null) || cboSpeed.getSelectedItem().toString().equals(Shared.getMessage("Unknown"))))) {
            if (Integer.valueOf(trafficVariable) >= 5) {

                showNoParamsToast(trafficVariable);
                return true;
            }
        }

        lparams.add(new InteropParameter("report", "traffic-variable-filter"));
        lparams.add(new InteropParameter("trafficvariable", trafficVariable));
        // -1 stands for all lanes and for a hidden Lane field.
        lparams.add(new InteropParameter("lane", Integer.valueOf(getLaneNumber())));
        lparams.add(new InteropParameter("classification", Integer.valueOf(getClassificationNumber())));
        // Builds the expression by concatenation: Speed, "Bigger than" and "80" give "speed>80".
        // The value text is not checked here.
        lparams.add(new InteropParameter("filter", filterOperation + operator + filterValue));

        // The same expression is recorded in filterCriteria so that it matches what was sent.
        filterCriteria.put(Shared.getMessage("Comparison"), filterOperation + operator + filterValue);

        return false;
    }

    private void fillIMDFilter() {
        lparams.add(new InteropParameter("report", "traffic-imd-counting"));
    }

    private void fillIMDCountingSpecialFilter() {
        lparams.add(new InteropParameter("report", "traffic-imd-counting-special"));
    }

    //<editor-fold defaultstate="collapsed" desc=" Tree listener ">
    private FlatTreeListener getNewTreeListener() {
        return new FlatTreeListener() {
            @Override
            public void keyPressed(KeyEvent event) {
            }

            @Override
            public void selected(List<Object> listObjects) {
                /*
                 This tree listener will fill the comboboxes of lengths and speeds
                 classifications using the objects lengthClassification and 
                 speedClassification of selected device (if possible). Will
                 fill the combo of lanes too.
                 */
                Etd etd = null;
                // Only the first selected object is used, and only when it wraps an Etd.
                if (listObjects.size() > 0 && (((PanelTreeFolderObjects.MyTreePathObject) listObjects.get(0)).getObject() instanceof Etd)) {

                    etd = (Etd) ((PanelTreeFolderObjects.MyTreePathObject) listObjects.get(0)).getObject();

                    /*
                     The lane combo must be filled with the Etd lanes
                     */
                    if (etd.getDeviceInformation().lLane != null) {
                        // "All" is put first so that index 0 keeps meaning all lanes in
                        // getLaneNumber.
                        List<String> lanes = new ArrayList<>();
                        lanes.add(Shared.getMessage("All"));
                        for (EtdInformationLane laneInformation : etd.getDeviceInformation().lLane) {
                            lanes.add(String.valueOf(laneInformation.number));
                        }

                        FlatComboBox cboLanes = (FlatComboBox) tableFilter.getComponentValue(Shared.getMessage("Lane"));
                        if (cboLanes != null) {               
                            cboLanes.setItems(lanes.toArray());
                        }
                    }

                    // If a classification traffic type is selected, the matching combo is
                    // refilled. Classification lists are read from selectedDevice, while the lanes
                    // come from the tree selection.
                    FlatComboBox comboBoxTrafficVariable = (FlatComboBox) tableFilter.getComponentValue(Shared.getMessage("Traffic type"));
                    if (comboBoxTrafficVariable != null) {

                        switch (comboBoxTrafficVariable.getSelectedIndex()) {
                            case 4:
                                if (((Etd) selectedDevice).getDeviceInformation().lLengthClassification != null) {
                                    ((FlatComboBox) tableFilter.getComponentValue(Shared.getMessage("Length classification"))).removeAllItems();
                                    for (EtdClassification etdClassification : ((Etd) selectedDevice).getDeviceInformation().lLengthClassification) {
                                        ((FlatComboBox) tableFilter.getComponentValue(Shared.getMessage("Length classification"))).addItem(etdClassification.description);
                                    }
                                    // An empty classification list leaves the "Unknown"
                                    // placeholder, which fillTrafficVariableFilter treats as no
                                    // parameters configured.
                                    if (((FlatComboBox) tableFilter.getComponentValue(Shared.getMessage("Length classification"))).getItemCount() < 1) {
                                        ((FlatComboBox) tableFilter.getComponentValue(Shared.getMessage("Length classification"))).addItem(Shared.getMessage("Unknown"));
                                    }
                                }
                                break;
                            case 5:
                                if (((Etd) selectedDevice).getDeviceInformation().lSpeedClassification != null) {
                                    ((FlatComboBox) tableFilter.getComponentValue(Shared.getMessage("Speed classification"))).removeAllItems();
                                    for (EtdClassification etdClassification : ((Etd) selectedDevice).getDeviceInformation().lSpeedClassification) {
                                        ((FlatComboBox) tableFilter.getComponentValue(Shared.getMessage("Speed classification"))).addItem(etdClassification.description);
                                    }
                                    if (((FlatComboBox) tableFilter.getComponentValue(Shared.getMessage("Speed classification"))).getItemCount() < 1) {
                                        ((FlatComboBox) tableFilter.getComponentValue(Shared.getMessage("Speed classification"))).addItem(Shared.getMessage("Unknown"));
                                    }
                                }
                                break;
                        }
                    }
                    return;
                }
            }

            // The remaining tree callbacks are left empty; this panel reacts only to selection.
            @Override
            public void doubleClick(Object object) {
            }

            @Override
            public void tooltip(Object object, Component component, MouseEvent event) {
            }

            @Override
            public void popup(List<Object> lselectedObject, Component component, MouseEvent event) {
            }

            @Override
            public void dragDrop(Object object) {
            }

            @Override
            public void dragging(Object object) {
            }

            @Override
            public void checked() {
            }
        };
    }
    //</editor-fold>
}
