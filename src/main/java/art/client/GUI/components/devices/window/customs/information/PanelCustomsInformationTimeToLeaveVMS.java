/*
 * Builds a split panel that lists the VMS signs of a customs time-to-leave configuration and shows
 * the details of the chosen one. reload resolves the identifiers in information.ttl.lvmsBorder and
 * lvmsParking through the shared device model into table rows labelled "Border" or "Parking",
 * dropping any that do not resolve. Selecting rows fills the right-hand
 * PanelDeviceInformationGeneral and, through selection(), adds the "Open devices" button to the
 * enclosing FlatWindow's menu. Double-clicking a single row or pressing that button opens device
 * property windows. initialise must run before reload, which writes into the table and details
 * panel that initialise creates.
 */
package art.client.GUI.components.devices.window.customs.information;

import art.client.GUI.components.ArticPanel;
import art.client.GUI.components.devices.window.PanelDeviceInformationGeneral;
import art.client.GUI.components.window.GuiManager;
import art.client.models.Shared;
import art.library.gui.flat.FlatButton;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatSplitPane;
import art.library.gui.flat.FlatTitle;
import art.library.gui.flat.FlatWindow;
import art.library.gui.flat.table.FlatTableListener;
import art.library.gui.flat.table.FlatTableVerticalFilter;
import art.library.gui.flat.table.Model.TableDataColumn;
import art.library.model.devices.Device;
import art.library.model.devices.DeviceInformation;
import art.library.model.devices.rzeszow.customs.CustomsInformation;
import art.library.utils.resources.Resources;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JSplitPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

public class PanelCustomsInformationTimeToLeaveVMS extends ArticPanel {

    private final CustomsInformation information;

    private FlatTableVerticalFilter table;
    /**
     * Null until the first reload that finds rows, or the first table selection. Later reloads
     * show this object again instead of selecting a row anew.
     */
    private DeviceInformation selectedInformation;
    private String selectedDeviceClassName;

    private PanelDeviceInformationGeneral panelDeviceInformationGeneral;

    private FlatButton buttonOpenDevices;

    private FlatSplitPane horizontalFlatSplitPane;

    public PanelCustomsInformationTimeToLeaveVMS(CustomsInformation information) {
        super();
        this.information = information;
        // Set before initialise, because initialise passes this value to the details panel's
        // constructor.
        this.selectedDeviceClassName = "";
        initialise();
        reload(information);
    }

    private void initialise() {
        buttonOpenDevices = new FlatButton(Shared.getMessage("&Open devices"));
        buttonOpenDevices.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/windows.png"));
        buttonOpenDevices.setPreferredSize(new Dimension(buttonOpenDevices.getStringWidth(),0));
        buttonOpenDevices.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                openDevices();
            }
        });

        horizontalFlatSplitPane = new FlatSplitPane();
        FlatPanel panelLeft = new FlatPanel();
        //table filter
        table = getTableVerticalFilter(new MyFlatTableListener());
        panelLeft.setLayout(new BorderLayout());
        panelLeft.add(new FlatTitle(Shared.getMessage("VMS"), 26), BorderLayout.NORTH);
        panelLeft.add(table, BorderLayout.CENTER);

        FlatPanel panelRight = new FlatPanel();
        //panel device information
        panelDeviceInformationGeneral = new PanelDeviceInformationGeneral(information, selectedDeviceClassName, "Device information");
        panelRight.setLayout(new BorderLayout());
        panelRight.add(panelDeviceInformationGeneral, BorderLayout.CENTER);
        panelRight.setRaisedBorder(0, 0, 0, 0);
        panelRight.setPreferredSize(new Dimension(getWidth()/2,0));

        horizontalFlatSplitPane = new FlatSplitPane(JSplitPane.HORIZONTAL_SPLIT);
        horizontalFlatSplitPane.setOneTouchExpandable();
        horizontalFlatSplitPane.setLeftComponent(panelLeft);
        horizontalFlatSplitPane.setRightComponent(panelRight);
        horizontalFlatSplitPane.setDividerLocation(0.5);

        // Puts the divider back at the middle on every resize, undoing any drag by the user.
        this.addComponentListener(new ComponentAdapter() {
            @Override
            public void componentResized(ComponentEvent e) {
                if (horizontalFlatSplitPane != null) horizontalFlatSplitPane.setDividerLocation(0.5);
            }
        });

        setLayout(new BorderLayout());
        add(horizontalFlatSplitPane, BorderLayout.CENTER);

        setRaisedBorder(0, 0, 0, 0);
    }

    /**
     * Each identifier becomes one row. Signs carry no direction, so inputOutput is the empty
     * string and the table has no column for it. Exceptions, for example from a null ttl, are
     * printed; if they occur before setData, the table keeps its previous rows.
     */
    public void reload(CustomsInformation information) {
        try {
            List<Bean> lprBeanList = new ArrayList<>();
            information.ttl.lvmsBorder.forEach(borderLpr -> {
                Bean bean = new Bean(borderLpr, "", Shared.getMessage("Border"));
                // Identifiers that are null, unknown or fail to resolve leave beanDevice null and
                // are skipped, so every row has a device.
                if (bean.beanDevice != null) {
                    lprBeanList.add(bean);
                }
            });
            information.ttl.lvmsParking.forEach(parkingLpr -> {
                Bean bean = new Bean(parkingLpr, "", Shared.getMessage("Parking"));
                if (bean.beanDevice != null) {
                    lprBeanList.add(bean);
                }
            });
            // Saving and restoring the scroll rectangle keeps the visible part of the table in
            // place while its data is replaced.
            Rectangle rectangle = table.getScrollPosition();
            table.tableData.setData(lprBeanList.toArray());
            table.setScrollPosition(rectangle);

            if (lprBeanList.size() > 0) {
                // Only the first load with rows selects row 0. The bean is read back from the
                // table so the details match the highlighted row; later reloads keep the earlier
                // choice.
                if (selectedInformation == null) {
                    table.setSelectedRow(0);
                    Bean bean = (Bean)table.getSelectedData()[0];
                    selectedInformation = bean.information;
                    selectedDeviceClassName = bean.beanDevice.getClass().getName();
                }
                panelDeviceInformationGeneral.reload(selectedInformation);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void reload() {}

    @Override
    public void grants() {}

    @Override
    public void help() {}

    @Override
    public void timer() {}

    @Override
    public void print() {}

    @Override
    public void edit(boolean value) {}

    @Override
    public void selection() {
        // Removing the button first avoids adding it twice and leaves it removed when the
        // selection is empty.
        deselection();
        try {
            // If the panel is not inside a FlatWindow, the root is null or of another type, and
            // the resulting exception is only printed.
            FlatWindow window = (FlatWindow) SwingUtilities.getRoot(this);
            if (table.getSelectedData().length > 0) window.addButtonMenu(buttonOpenDevices);
            window.revalidate();
            window.repaint();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void deselection() {
        try {
            FlatWindow window = (FlatWindow) SwingUtilities.getRoot(this);
            window.removeComponentMenu(buttonOpenDevices);
            window.revalidate();
            window.repaint();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private class MyFlatTableListener extends FlatTableListener {

        @Override
        public void doubleClick(Object[] objects) {
            // A double-click opens a property window only when exactly one row is involved.
            if (objects.length == 1) {
                Bean bean = (Bean)objects[0];
                GuiManager.openDeviceWindowProperties(bean.beanDevice);
            }
        }

        @Override
        public void modified(Object object) {}

        @Override
        public void add(int index) {}

        @Override
        public void delete(Object[] objects, KeyEvent evt) {}

        @Override
        public void selection(Object[] objects) {
            try {
                // An empty selection clears the details panel but keeps selectedInformation, so
                // the next reload shows the previous device again.
                if (objects.length > 0) {
                    selectedInformation = ((Bean)objects[0]).information;
                    panelDeviceInformationGeneral.reload(selectedInformation);
                } else {
                    panelDeviceInformationGeneral.reload(null);
                }
                PanelCustomsInformationTimeToLeaveVMS.this.selection();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void button(Object source, Object[] objects) {}
    }

    /**
     * Row object whose getters are called by name from the column definitions in
     * getTableVerticalFilter, so renaming a getter detaches its column.
     */
    private class Bean {

        public Device beanDevice;
        public DeviceInformation information;
        public String inputOutput;
        public String area;

        /**
         * A failed lookup is printed and leaves beanDevice and information null.
         */
        public Bean(String identifier, String inputOutput, String area) {
            this.inputOutput = inputOutput;
            this.area = area;
            if (identifier != null) {
                try {
                    beanDevice = Shared.model.modelDevices.getDevice(identifier);
                    if (beanDevice != null) information = beanDevice.getDeviceInformation();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }

        public String getInputOutput() {
            return inputOutput;
        }

        public String getArea() {
            return area;
        }

        /**
         * These getters read information without a null check. reload keeps only beans whose
         * device resolved, and for those beans the constructor fetched information.
         */
        public String getGroup() {
            return information.group;
        }

        public int getNumber() {
            return information.number;
        }

        public String getName() {
            return information.name;
        }

        public String getLocation() {
            return information.location;
        }

        public String getRoad() {
            return information.road;
        }

        public String getKilometricPoint() {
            return information.kilometricPoint;
        }

        public String getDescription() {
            return information.description;
        }
    }

    private void openDevices() {
        if (table.getSelectedData().length > 0) {
            // With single-interval selection, picking two adjacent rows, for example, opens two
            // property windows.
            for (Object bean : table.getSelectedData()) {
                GuiManager.openDeviceWindowProperties(((Bean)bean).beanDevice);
            }
        }
    }

    private FlatTableVerticalFilter getTableVerticalFilter(FlatTableListener tableListener) {
        FlatTableVerticalFilter tableVertical = new FlatTableVerticalFilter();

        tableVertical.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Area"), "getArea", 0.3f, false, true, SwingConstants.LEFT));
        tableVertical.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Name"), "getName", 0.2f, false, true, SwingConstants.LEFT));
        tableVertical.tableData.addTableColumn(TableDataColumn.newTableDataColumnNumeric(Shared.getMessage("Number"), "getNumber", 0.2f, false, true, SwingConstants.CENTER));
        tableVertical.initialise();

        // The sort column is named by its localised header, so this text must equal the Number
        // column's title. Rows are ordered by device number, lowest first.
        tableVertical.tableData.properties.sortNameColumn = Shared.getMessage("Number");
        tableVertical.tableData.properties.sortAscendent = true;

        tableVertical.table.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);

        tableVertical.addFlatTableListener(tableListener);

        // A zero minimum size lets the split pane divider move over the table without being held
        // back by the table's minimum size.
        tableVertical.setMinimumSize(new Dimension(0, 0));

        tableVertical.setEditable(false);
        tableVertical.allowEditing(false);
        return tableVertical;
    }
}
