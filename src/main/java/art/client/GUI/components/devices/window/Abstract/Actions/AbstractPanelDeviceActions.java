/*
 * Shows an Actions tab holding a commands panel and a Results tab holding a results panel that
 * share one results table, which is passed to both at creation. The commands panel's class is
 * supplied by the caller and built by reflection; if none of its constructors fits, the slot stays
 * null and every forwarding method skips it. The inner tab pane runs the same deselect-then-select
 * handshake as the device window. Lifecycle calls received from the window are forwarded to the
 * commands panel first and the results panel second.
 */
package art.client.GUI.components.devices.window.Abstract.Actions;

import art.client.GUI.components.ArticPanel;
import art.client.GUI.components.devices.window.PanelDeviceCommands;
import art.client.GUI.components.devices.window.PanelDeviceCommandsResult;
import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTabbedPane;
import art.library.gui.flat.table.FlatTableVerticalFilter;
import art.library.model.devices.Device;
import art.library.model.devices.DeviceCommands;

import java.awt.BorderLayout;
import java.lang.reflect.Constructor;

public class AbstractPanelDeviceActions extends ArticPanel {
    //------------------------------------------------------------------------------------------------------------------
    // ATTRIBUTES
    //------------------------------------------------------------------------------------------------------------------
    private final Class panelCommandsClass;
    /**
     * Null when no constructor of panelCommandsClass matched or construction failed.
     */
    protected PanelDeviceCommands panelDeviceCommands;
    private PanelDeviceCommandsResult panelDeviceCommandsResult;
    /**
     * The sub-panel currently selected in the inner tab pane, kept so it can be deselected when
     * the tab changes.
     */
    public FlatPanel panelSelected = null;

    private Device device;

    //------------------------------------------------------------------------------------------------------------------
    // CONSTRUCTOR
    //------------------------------------------------------------------------------------------------------------------
    public AbstractPanelDeviceActions(Device device, DeviceCommands deviceCommands, Class panelCommandsClass) {
        // init attributes
        this.panelDeviceCommands = null;
        this.panelDeviceCommandsResult = null;
        // Must be set before initialise, which reads it to build the commands panel.
        this.panelCommandsClass = panelCommandsClass;
        this.device = device;
        initialise(device, deviceCommands);
    }

    //------------------------------------------------------------------------------------------------------------------
    // PUBLIC INITIALISATION
    //------------------------------------------------------------------------------------------------------------------
    public void initialise(Device device, DeviceCommands deviceCommands) {
        // Tables
        FlatTableVerticalFilter tableResults = new FlatTableVerticalFilter("actions.results");

        // Tabbed
        FlatTabbedPane flatTabbedPane = new FlatTabbedPane();

        // Panels
        panelDeviceCommandsResult = new PanelDeviceCommandsResult(tableResults);
        // The same tableResults instance backs the results panel, so the two tabs share one
        // results table.
        panelDeviceCommands = getPanelCommandsInstance(panelCommandsClass, device, deviceCommands, tableResults, flatTabbedPane);


        // Tab change listener
        flatTabbedPane.allowTitleChange(false);
        // Deselects the previous inner tab and selects the new one; panelSelected is null only
        // before the first tab exists.
        flatTabbedPane.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent e) {
                if (panelSelected != null) {
                    panelSelected.deselection();
                }
                panelSelected = (FlatPanel) flatTabbedPane.getSelectedComponent();
                if (panelSelected != null) {
                    panelSelected.selection();
                }
            }
        });
        flatTabbedPane.allowTitleChange(false);

        // Panels
        flatTabbedPane.addTab(Shared.getMessage("Actions"), panelDeviceCommands);
        flatTabbedPane.addTab(Shared.getMessage("Results"), panelDeviceCommandsResult);

        // Layout
        setLayout(new BorderLayout());
        add(flatTabbedPane, BorderLayout.CENTER);

        // Records the tab that is selected once both tabs are added, so the first tab change can
        // deselect it.
        panelSelected = (FlatPanel) flatTabbedPane.getSelectedComponent();
    }

    /**
     * Needs a constructor of exactly four parameters, (device-compatible, commands-compatible,
     * FlatTableVerticalFilter, FlatTabbedPane); the last two are compared by exact class, so a
     * subclass-typed parameter does not match. Returns null if no constructor fits or if
     * construction throws; the exception is printed. Example: TestDeviceCommands' four-argument
     * constructor takes Device and DeviceCommands, which accept any concrete device and commands,
     * so it matches.
     */
    static private PanelDeviceCommands getPanelCommandsInstance(Class panelClass, Device device, DeviceCommands commands, FlatTableVerticalFilter tableResults, FlatTabbedPane flatTabbedPane) {
        try {
            // The commands given, else none; the panel may take the device and the commands as their base classes
            DeviceCommands deviceCommands = (commands != null) ? commands : device.getDeviceCommandsEmpty();
            for (Constructor ctor : panelClass.getDeclaredConstructors()) {
                Class[] parameterTypes = ctor.getParameterTypes();
                if (parameterTypes.length == 4 &&
                    parameterTypes[0].isAssignableFrom(device.getClass()) &&
                    parameterTypes[1].isAssignableFrom(deviceCommands.getClass()) &&
                    parameterTypes[2] == FlatTableVerticalFilter.class &&
                    parameterTypes[3] == FlatTabbedPane.class) {
                    return (PanelDeviceCommands) ctor.newInstance(device, deviceCommands, tableResults, flatTabbedPane);
                }
            }
        } catch (Exception ex) {
            //TODO Mettre une popup d'erreur
            ex.printStackTrace();
        }

        return null;
    }

    //------------------------------------------------------------------------------------------------------------------
    // COMPONENT
    //------------------------------------------------------------------------------------------------------------------
    public void reload() {
        // Each forwarding method below handles the commands panel first, then the results panel,
        // and skips whichever is null.
        if (panelDeviceCommands != null) {

            panelDeviceCommands.reload();
        }

        if (panelDeviceCommandsResult != null) {

            panelDeviceCommandsResult.reload();
        }
    }

    public void grants() {
        if (panelDeviceCommands != null) {

            panelDeviceCommands.grants();
        }

        if (panelDeviceCommandsResult != null) {

            panelDeviceCommandsResult.grants();
        }
    }

    public void help() {
        if (panelDeviceCommands != null) {

            panelDeviceCommands.help();
        }

        if (panelDeviceCommandsResult != null) {

            panelDeviceCommandsResult.help();
        }
    }

    public void timer() {
        if (panelDeviceCommands != null) {

            panelDeviceCommands.timer();
        }

        if (panelDeviceCommandsResult != null) {

            panelDeviceCommandsResult.timer();
        }
    }

    /**
     * print is forwarded only if a caller invokes it directly; the device window's fan-out does
     * not call it.
     */
    public void print() {
        if (panelDeviceCommands != null) {

            panelDeviceCommands.print();
        }

        if (panelDeviceCommandsResult != null) {

            panelDeviceCommandsResult.print();
        }
    }

    public void edit(boolean value) {
        if (panelDeviceCommands != null) {

            panelDeviceCommands.edit(value);
        }

        if (panelDeviceCommandsResult != null) {

            panelDeviceCommandsResult.edit(value);
        }
    }

    /**
     * Called by the device window when the Actions tab becomes selected; both inner panels are
     * told, not only the visible one.
     */
    public void selection() {
        if (panelDeviceCommands != null) {

            panelDeviceCommands.selection();
        }

        if (panelDeviceCommandsResult != null) {

            panelDeviceCommandsResult.selection();
        }
    }

    public void deselection() {
        if (panelDeviceCommands != null) {

            panelDeviceCommands.deselection();
        }

        if (panelDeviceCommandsResult != null) {

            panelDeviceCommandsResult.deselection();
        }
    }
}
