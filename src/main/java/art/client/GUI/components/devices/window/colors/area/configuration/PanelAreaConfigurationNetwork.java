/*
 * Lists each subcontroller of the M_Controller devices in the shared model as a junction row, with
 * a check column showing whether the area configuration contains it, next to the area's network
 * diagram. In editing mode every subcontroller is listed and the Include and Exclude buttons add
 * the chosen rows to the area or remove them; outside editing only assigned junctions appear.
 * While the panel is selected and editing, it places its buttons in the enclosing FlatWindow's
 * menu and removes them on deselection or reload. The Junctions and Links toggles switch the
 * diagram between its junction and link operations.
 */
package art.client.GUI.components.devices.window.colors.area.configuration;

import art.client.models.Shared;
import art.library.gui.flat.FlatButton;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatSplitPane;
import art.library.gui.flat.FlatTableInput;
import art.library.gui.flat.FlatToggleButton;
import art.library.gui.flat.FlatWindow;
import art.library.gui.flat.table.FlatTableListener;
import art.library.gui.flat.table.FlatTableVerticalFilter;
import art.library.gui.flat.table.Model.TableDataColumn;
import art.library.model.devices.Device;
import art.library.model.devices.DeviceInformation;
import art.library.model.devices.colors.area.configuration.AreaConfigurationArea;
import art.library.model.devices.colors.controller.M.M_Controller;
import art.library.model.devices.colors.controller.M.M_ControllerConfiguration;
import art.library.model.devices.colors.controller.M.M_SubcontrollerConfiguration;
import art.library.utils.resources.Resources;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyEvent;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JSplitPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;

public class PanelAreaConfigurationNetwork extends FlatPanel {
    private AreaConfigurationArea areaConfiguration = null;
    private FlatSplitPane splitPane = null;
    private FlatTableVerticalFilter tableJunctions = null;
    private PanelAreaConfigurationNetworkDiagram panelAreaConfigurationNetworkDiagram = null;
    private boolean editing = false;
    private boolean selected = false;
    private FlatToggleButton buttonJunction = null;
    private FlatToggleButton buttonLink = null;
    private FlatButton buttonAllow = null;
    private FlatButton buttonDeny = null;
    /**
     * Collects listeners registered through addListener.
     */
    private List<ActionListener> llistener = new ArrayList<>();

    /**
     * initialise builds the diagram while areaConfiguration is still null; the reload that follows
     * passes it the real area and editing flag.
     */
    public PanelAreaConfigurationNetwork(AreaConfigurationArea areaConfiguration, boolean editing) {
        super();
        initialise();
        reload(areaConfiguration, editing);
    }

    /**
     * Selection/deselection
     */
    public void selection(boolean selected) {
        this.selected = selected;

        if (selected) {
            selectionInternal();
        } else {
            deselectionInternal();
        }
    }

    public void selection() {
        selection(true);
    }

    public void deselection() {
        selection(false);
    }

    private void selectionInternal() {
        // Removing all four buttons first lets this method run on every table selection change
        // without adding them to the window menu twice.
        deselectionInternal();

        try {
            if (selected && editing) {
                // If the root is not a FlatWindow, or there is no root yet, the cast or the menu
                // calls throw, the exception is caught, and no buttons are added.
                FlatWindow window = (FlatWindow) SwingUtilities.getRoot(this);

                // Include and Exclude appear only while at least one row is selected, so they act
                // only on chosen rows.
                if (tableJunctions.getSelectedData().length > 0) {
                    window.addButtonSeparator();
                    window.addButtonMenu(buttonAllow);
                    window.addButtonMenu(buttonDeny);
                } else {
                    window.removeComponentMenu(buttonAllow);
                    window.removeComponentMenu(buttonDeny);
                }

                // The Junctions and Links toggles are shown whenever the panel is selected and
                // editing, whatever the table selection.
                window.addButtonSeparator();
                window.addButtonMenu(buttonJunction);
                window.addButtonMenu(buttonLink);
                window.revalidate();
            }
        } catch (Exception ex) {
        }
    }

    private void deselectionInternal() {
        try {
            FlatWindow window = (FlatWindow) SwingUtilities.getRoot(this);
            window.removeComponentMenu(buttonAllow);
            window.removeComponentMenu(buttonDeny);
            window.removeComponentMenu(buttonJunction);
            window.removeComponentMenu(buttonLink);
            window.revalidate();
        } catch (Exception ex) {
        }
    }

    public void reload(AreaConfigurationArea areaConfiguration, boolean editing) {
        this.areaConfiguration = areaConfiguration;
        this.editing = editing;

        deselectionInternal();

        // For example, with editing off, a subcontroller whose identifier is not in the area is
        // left out; with editing on it is listed with an empty check.
        List<MyJunction> ljunction = new ArrayList<>();

        for (Device d : Shared.model.modelDevices.getDevices(M_Controller.class.getName())) {
            M_ControllerConfiguration configuration = (M_ControllerConfiguration) d.getDeviceConfiguration();

            for (M_SubcontrollerConfiguration subcontroller : configuration.lsubcontroller) {
                // The identifier is built the same way as in MyJunction, so the existsJunction
                // lookup and the row refer to the same junction.
                String identifier = getIdentifier(d, subcontroller);
                boolean exists = areaConfiguration.existsJunction(identifier);

                if (exists || editing) {
                    ljunction.add(new MyJunction((M_Controller) d, subcontroller, exists));
                }
            }
        }

        // The new rows start with no selection, so after selection(selected) re-adds the menu
        // buttons, Include and Exclude stay hidden until a row is chosen.
        tableJunctions.table.clearSelection();
        tableJunctions.tableData.setData(ljunction.toArray());
        panelAreaConfigurationNetworkDiagram.reload(areaConfiguration, editing);
        selection(selected);
        repaint();
    }

    public void addListener(ActionListener listener) {
        llistener.add(listener);
    }

    private void initialise() {
        try {
            // Buttons
            buttonAllow = new FlatButton(Shared.getMessage("&Include"));
            buttonAllow.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/up-hand.png"));
            buttonAllow.setPreferredSize(new Dimension(buttonAllow.getStringWidth(), 0));
            buttonAllow.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(java.awt.event.ActionEvent evt) {
                    include();
                }
            });

            buttonDeny = new FlatButton(Shared.getMessage("&Exclude"));
            buttonDeny.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/down-hand.png"));
            buttonDeny.setPreferredSize(new Dimension(buttonDeny.getStringWidth(), 0));
            buttonDeny.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(java.awt.event.ActionEvent evt) {
                    exclude();
                }
            });

            buttonJunction = new FlatToggleButton(Shared.getMessage("&Junctions"));
            buttonJunction.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/share.png"));
            buttonJunction.setPreferredSize(new Dimension(buttonJunction.getStringWidth(), 0));
            // Junctions is the initial diagram mode, and the two handlers switch both toggles on
            // every click so that exactly one of them stays on.
            buttonJunction.setSelected(true);
            buttonJunction.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(java.awt.event.ActionEvent evt) {
                    buttonJunction.setSelected(true);
                    buttonLink.setSelected(false);
                    panelAreaConfigurationNetworkDiagram.operationJunctions();
                }
            });

            buttonLink = new FlatToggleButton(Shared.getMessage("&Links"));
            buttonLink.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/crossed-arrows.png"));
            buttonLink.setPreferredSize(new Dimension(buttonLink.getStringWidth(), 0));
            buttonLink.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(java.awt.event.ActionEvent evt) {
                    panelAreaConfigurationNetworkDiagram.operationLinks();
                    buttonLink.setSelected(true);
                    buttonJunction.setSelected(false);
                }
            });

            splitPane = new FlatSplitPane();

            FlatPanel panelTable = new FlatPanel();
            tableJunctions = new FlatTableVerticalFilter("Table junctions");
            // The check column is bound to MyJunction.assigned, which include and exclude flip
            // before a repaint.
            tableJunctions.tableData.addTableColumn(TableDataColumn.newTableDataColumnBoolean(" ", "assigned", 0.1f, false, true, 0));
            tableJunctions.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Group"), "group", 0.6f, false, true, 2));
            tableJunctions.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Junction"), "identifier", 0.3f, false, true, 2));
            tableJunctions.addFlatTableListener(new MyFlatTableListener());
            tableJunctions.initialise();
            tableJunctions.tableData.properties.sortNameColumn = Shared.getMessage("Junction");
            tableJunctions.tableData.properties.sortAscendent = true;
            // Multiple selection lets include and exclude act on several rows in one click.
            tableJunctions.table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
            tableJunctions.setMinimumSize(new Dimension(0, 0));
            tableJunctions.setEditable(true);
            tableJunctions.allowEditing(false);
            panelTable.setLayout(new BorderLayout());
            panelTable.add(tableJunctions, BorderLayout.CENTER);
            panelTable.add(getPanelTitle(Shared.getMessage("Junctions")), BorderLayout.NORTH);
            panelTable.setMinimumSize(new Dimension(0, 0));
            panelTable.setPreferredSize(new Dimension(450, 450));

            FlatPanel panelDiagram = new FlatPanel();
            panelAreaConfigurationNetworkDiagram = new PanelAreaConfigurationNetworkDiagram(areaConfiguration, editing);
            panelDiagram.setLayout(new BorderLayout());
            panelDiagram.add(getPanelTitle(Shared.getMessage("Diagram")), BorderLayout.NORTH);
            panelDiagram.add(panelAreaConfigurationNetworkDiagram, BorderLayout.CENTER);

            panelDiagram.setMinimumSize(new Dimension(0, 0));
            panelDiagram.setPreferredSize(new Dimension(0, 0));

            splitPane.setOrientation(JSplitPane.HORIZONTAL_SPLIT);
            splitPane.setOneTouchExpandable();
            splitPane.changeDividerSize(16);
            splitPane.setLeftComponent(panelTable);
            splitPane.setRightComponent(panelDiagram);
            // Every resize puts the divider back at 450, the table panel's preferred width.
            addComponentListener(new ComponentAdapter() {
                public void componentResized(ComponentEvent evt) {
                    if (splitPane != null) {
                        splitPane.setDividerLocation(450);
                    }
                }
            });

            // The whole setup runs inside one try block, so an exception, for example while
            // loading an icon, leaves the fields after that point null.
            setLayout(new BorderLayout());
            add(splitPane, BorderLayout.CENTER);
        } catch (Exception ex) {
        }
    }

    /**
     * Include/exclude
     */
    private void include() {
        // Each selected row is added to the area by identifier, controller identifier and
        // subcontroller number, and its check is set; repaint shows the new check marks.
        if (tableJunctions.getSelectedData().length > 0) {
            for (Object o : tableJunctions.getSelectedData()) {
                MyJunction junction = (MyJunction) o;
                areaConfiguration.addJunction(junction.identifier, junction.controller, junction.subcontroller);
                junction.assigned = true;
            }
        }

        repaint();
    }

    private void exclude() {
        if (tableJunctions.getSelectedData().length > 0) {
            for (Object o : tableJunctions.getSelectedData()) {
                MyJunction junction = (MyJunction) o;
                // Only the identifier is needed to remove a junction, and the row stays in the
                // table with its check cleared.
                areaConfiguration.removeJunction(junction.identifier);
                junction.assigned = false;
            }
        }

        repaint();
    }

    private FlatPanel getPanelTitle(String title) {
        FlatPanel panelTitle = new FlatPanel();
        FlatTableInput table = new FlatTableInput(200);

        table.addTitle(title, 24);
        table.revalidate();

        panelTitle.setLayout(new BorderLayout());
        panelTitle.setPreferredSize(new Dimension(0, table.getDimensionHeight() + 1));
        panelTitle.add(table.getScrollPane(), BorderLayout.NORTH);
        panelTitle.setRaisedBorder(0, 0, 1, 0);
        return panelTitle;
    }

    // Controller number padded to four digits followed by the subcontroller number (0 when only one)
    private String getIdentifier(Device mcontroller, M_SubcontrollerConfiguration subcontroller) {
        // For example, controller 12 with one subcontroller gives "00120"; with subcontrollers 1
        // and 2 it gives "00121" and "00122"; a subcontroller numbered 10 gives "001210".
        DecimalFormat formatter = new DecimalFormat("0000");
        M_Controller controller = (M_Controller) mcontroller;
        String cnumber = formatter.format(controller.information.number);

        // With a single subcontroller its own number is ignored and "0" is used instead.
        if (controller.getDeviceConfiguration().lsubcontroller.size() == 1) {
            return cnumber + "0";
        } else {
            return cnumber + subcontroller.number;
        }
    }

    /**
     * Table listener
     */
    private class MyFlatTableListener extends FlatTableListener {
        public void selection(Object[] lobject) {
            // Each change of table selection re-runs the menu setup, so Include and Exclude appear
            // or disappear with the selection.
            PanelAreaConfigurationNetwork.this.selection(selected);
        }

        public void doubleClick(Object[] lobject) {
        }

        public void modified(Object object) {
        }

        public void add(int index) {
        }

        public void delete(Object[] lobject, KeyEvent evt) {
        }

        public void button(Object source, Object[] lobject) {
        }
    }

    /**
     * My junction
     */
    private class MyJunction {
        public String identifier;
        public String controller = null;
        public int subcontroller = 0;
        public boolean assigned = false;
        public String group = null;
        public String location = null;

        public MyJunction() {
        }

        public MyJunction(M_Controller controller, M_SubcontrollerConfiguration subcontroller, boolean assigned) {
            // The identifier uses the same rule as reload's existsJunction check, so the assigned
            // flag matches the area configuration.
            this.identifier = getIdentifier(controller, subcontroller);
            this.controller = controller.getIdentifier();
            this.subcontroller = subcontroller.number;
            this.assigned = assigned;
            this.group = controller.information.group;
            this.location = controller.information.location;
        }
    }
}
