/*
 * Builds a tabbed window for one device: subclasses call the setPanel overloads to add tabs, each
 * built by a TabPanel constant that finds a matching constructor by reflection and may wrap the
 * result. Every created panel is kept in listPanels, and reload, timer, edit, grants and help are
 * fanned out to all of them after the window's own handling. Tab changes and the window being
 * shown both run selection(), which calls deselection() on the previously selected panel and
 * selection() on the new one. deviceCommands must be assigned before setPanel with ACTION for the
 * actions tab to open on those commands rather than on empty ones.
 */
package art.client.GUI.components.devices.window.Abstract;

import art.client.GUI.components.ArticPanel;
import art.client.GUI.components.devices.window.Abstract.Actions.AbstractPanelDeviceActions;
import art.client.GUI.components.devices.window.Abstract.AutomationPanels.PanelDeviceDataUtil;
import art.client.GUI.components.devices.window.Abstract.Information.AbstractPanelDeviceInformation;
import art.client.GUI.components.devices.window.Abstract.Status.AbstractPanelDeviceStatus;
import art.client.GUI.components.devices.window.DeviceWindow;
import art.client.GUI.components.devices.window.PanelDeviceCommands;
import art.client.GUI.components.devices.window.PanelDeviceHistory;
import art.client.GUI.components.devices.window.PanelEffectiveView;
import art.client.models.Shared;
import art.client.utils.interfaces.ISessionPermissionsDevice;
import art.client.utils.mock.ObjectMocker;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTabbedPane;
import art.library.model.devices.Device;
import art.library.model.devices.DeviceCommands;
import art.library.utils.resources.Resources;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class AbstractDeviceWindow extends DeviceWindow implements ISessionPermissionsDevice {

    //------------------------------------------------------------------------------------------------------------------
    // ENUM
    //------------------------------------------------------------------------------------------------------------------
    protected enum TabPanel {
        /**
         * Runs getPanelInstance, lets a PanelDeviceDataUtil child build its generic information
         * table, then wraps the child in the information wrapper.
         */
        INFORMATION(Shared.getMessage("Information")) {
            public ArticPanel getPanel(Device device, DeviceCommands commands, Class childPanel) {
                ArticPanel panel = getPanelInstance(childPanel, device);
                if (panel instanceof PanelDeviceDataUtil) ((PanelDeviceDataUtil) panel).createGenericInformationTable();
                return new AbstractPanelDeviceInformation(device, panel);
            }
        },
        /**
         * Same as INFORMATION but builds the generic status table; the wrapper it returns is what
         * enableStatusSvg and disableStatusSvg look for in listPanels.
         */
        STATUS(Shared.getMessage("Status")) {
            public ArticPanel getPanel(Device device, DeviceCommands commands, Class childPanel) {
                ArticPanel panel = getPanelInstance(childPanel, device);
                if (panel instanceof PanelDeviceDataUtil) ((PanelDeviceDataUtil) panel).createGenericStatusTable();
                return new AbstractPanelDeviceStatus(device, panel);
            }
        },
        /**
         * Returns the child panel itself, unwrapped.
         */
        CONFIGURATION(Shared.getMessage("Configuration")) {
            public ArticPanel getPanel(Device device, DeviceCommands commands, Class childPanel) {
                return getPanelInstance(childPanel, device);
            }
        },
        /**
         * Never returns null; the wrapper builds its own commands panel from childPanel and the
         * given commands, which may be null.
         */
        ACTION(Shared.getMessage("Actions")) {
            public ArticPanel getPanel(Device device, DeviceCommands commands, Class childPanel) {
                return new AbstractPanelDeviceActions(device, commands, childPanel);
            }
        },
        /**
         * Used by setPanel(Class, String), which supplies its own tab title, so this placeholder
         * title is not shown by that path.
         */
        OTHERS("MISSING TITLE") {
            public ArticPanel getPanel(Device device, DeviceCommands commands, Class childPanel) {
                return getPanelInstance(childPanel, device);
            }
        };

        /**
         * Resolved through Shared.getMessage when the enum is initialised, so it reflects the
         * messages available at that moment.
         */
        private final String tabName;

        TabPanel(String tabName) {
            this.tabName = tabName;
        }

        /**
         * Tries each declared constructor against five shapes, in this order: (device), (device
         * information), (device, empty commands), (device, status), (device, device information).
         * The first match is instantiated; if none matches, null is returned and setPanel turns
         * that into an exception. Any reflective failure is rethrown as IllegalStateException
         * naming the class. The JDK returns declared constructors in no particular order, so a
         * class with several matching constructors may be built through any of them. Example: a
         * panel whose only constructor takes Device matches the first check, because Device is
         * assignable from every concrete device class.
         */
        static private ArticPanel getPanelInstance(Class panelClass, Device device) {
            try {
                for (Constructor ctor : panelClass.getDeclaredConstructors()) {
                    final List<Class> ctorParameters = Arrays.asList(ctor.getParameterTypes());
                    if (ctorParameters.size() == 1 && ctorParameters.get(0).isAssignableFrom(device.getClass())) {
                        return (ArticPanel) ctor.newInstance(device);
                    }
                    if (ctorParameters.size() == 1 && ctorParameters.get(0).isAssignableFrom(device.getDeviceInformation().getClass())) {
                        return (ArticPanel) ctor.newInstance(device.getDeviceInformation());
                    }
                    // The two-parameter checks only ask that some parameter accepts each argument,
                    // while newInstance always passes the device first.
                    if (ctorParameters.size() == 2 &&
                        ctorParameters.stream().anyMatch(clazz -> clazz.isAssignableFrom(device.getClass())) &&
                        ctorParameters.stream().anyMatch(clazz -> clazz.isAssignableFrom(device.getDeviceCommandsEmpty().getClass()))
                    ) {
                        return (ArticPanel) ctor.newInstance(device, device.getDeviceCommandsEmpty());
                    }
                    if (ctorParameters.size() == 2 &&
                        ctorParameters.stream().anyMatch(clazz -> clazz.isAssignableFrom(device.getClass())) &&
                        ctorParameters.stream().anyMatch(clazz -> clazz.isAssignableFrom(device.getDeviceStatus().getClass()))
                    ) {
                        return (ArticPanel) ctor.newInstance(device, device.getDeviceStatus());
                    }
                    if (ctorParameters.size() == 2 &&
                        ctorParameters.stream().anyMatch(clazz -> clazz.isAssignableFrom(device.getClass())) &&
                        ctorParameters.stream().anyMatch(clazz -> clazz.isAssignableFrom(device.getDeviceInformation().getClass()))
                    ) {
                        return (ArticPanel) ctor.newInstance(device, device.getDeviceInformation());
                    }
                }
                return null;
            } catch (Exception e) {
                throw new IllegalStateException(panelClass.getName() + " cannot be created", e);
            }
        }

        public String getTabName() {
            return this.tabName;
        }

        abstract public ArticPanel getPanel(Device device, DeviceCommands commands, Class childPanel);
    }

    //------------------------------------------------------------------------------------------------------------------
    // ATTRIBUTES
    //------------------------------------------------------------------------------------------------------------------
    private boolean _testing = false;

    /**
     * While testing mode is on the window is visitable regardless of the inherited rule.
     */
    @Override
    public boolean Visitable() {

        if (_testing)
            return true;
        return super.Visitable();
    }

    /**
     * Every panel added by setPanel, in insertion order; the target of all fan-out methods below.
     */
    private final List<ArticPanel> listPanels = new ArrayList<>();

    // The commands the actions open on (none: empty commands)
    protected DeviceCommands deviceCommands = null;

    //------------------------------------------------------------------------------------------------------------------
    // CONSTRUCTOR
    //------------------------------------------------------------------------------------------------------------------
    public AbstractDeviceWindow(Device device) {
        // The superclass constructor runs initialise() through this chain before subclass fields
        // are set, so getWindowIcon overrides must not depend on subclass state.
        super(device);

        //---
        initialise();
    }

    /**
     * Fills the device with generated values through ObjectMocker so the window can be shown
     * without real data.
     */
    protected void enableMock() {

        try {
            ObjectMocker.Fill(device);
        } catch (Exception e) {
            //TODO affichage poper d'une erreur
        }
    }

    /**
     * Switches Visitable() to always true for this window.
     */
    protected void testWindow() {
        this._testing = true;
    }

    //------------------------------------------------------------------------------------------------------------------
    // INITIALISATION
    //------------------------------------------------------------------------------------------------------------------
    private void initialise() {
        // Title is the localised device class name followed by the device's name.
        setTitle(Shared.getMessage(device.getClassName()) + " " + device.getDeviceInformation().getName());
        setIcon(Resources.getResourceURL(getWindowIcon()));

        //--- Container
        FlatPanel panel = new FlatPanel();

        //--- Tab panel
        flatTabbedPane = new FlatTabbedPane();
        // Every tab switch moves the selection handshake to the new tab.
        flatTabbedPane.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent e) {
                selection();
            }
        });

        //---
        panel.setLayout(new java.awt.BorderLayout());
        panel.add(flatTabbedPane);

        //--- Register
        this.addComponentListener(new java.awt.event.ComponentAdapter() {
            // Re-running selection when the window appears gives the current tab its selection()
            // call, even if no tab change happened.
            @Override
            public void componentShown(java.awt.event.ComponentEvent event) {
                selection();
            }
        });

        //---
        this.setContent(panel);
    }

    /**
     * Only affects status wrappers already in listPanels, so it has an effect only after setPanel
     * with STATUS.
     */
    protected void enableStatusSvg() {
        listPanels.stream()
                .filter(AbstractPanelDeviceStatus.class::isInstance)
                .map(AbstractPanelDeviceStatus.class::cast)
                .forEach(panel -> panel.setSvgVisibility(true));
    }

    protected void disableStatusSvg() {
        listPanels.stream()
                .filter(AbstractPanelDeviceStatus.class::isInstance)
                .map(AbstractPanelDeviceStatus.class::cast)
                .forEach(panel -> panel.setSvgVisibility(false));
    }


    //------------------------------------------------------------------------------------------------------------------
    // PANEL
    //------------------------------------------------------------------------------------------------------------------
    protected void enablePanelEffectiveView() {
        // Added through the OTHERS path, so PanelEffectiveView needs a constructor
        // getPanelInstance accepts.
        setPanel(PanelEffectiveView.class, Shared.getMessage("Effective view"));
    }

    protected void enablePanelDeviceHistory() {
        setPanel(PanelDeviceHistory.class, Shared.getMessage("Device history"));
    }


    //------------------------------------------------------------------------------------------------------------------
    // SHARED METHOD
    //------------------------------------------------------------------------------------------------------------------
    @Override
    public void reload() {
        // The window reloads first, then each panel in the order it was added.
        super.reload();
        listPanels.forEach(panel -> panel.reload());
    }

    @Override
    public void timer() {
        super.timer();
        listPanels.forEach(panel -> panel.timer());
    }

    @Override
    public void edit(boolean value) {
        // Panels are switched only when the window reports itself editable after super.edit, so a
        // non-editable window leaves its panels unchanged.
        super.edit(value);
        if (this.Editable()) {
            listPanels.forEach(panel -> panel.edit(value));
        }
    }

    //------------------------------------------------------------------------------------------------------------------
    // PANEL
    //------------------------------------------------------------------------------------------------------------------
    protected void setPanel(Class panelClass, TabPanel tabPanel) {
        // Command panels are skipped without error when the session cannot execute commands, so no
        // tab appears and nothing is added to listPanels.
        if (PanelDeviceCommands.class.isAssignableFrom(panelClass) && !Executable())
            return;

        // A null result throws, so any panel that reaches listPanels is non-null and the fan-out
        // loops need no null checks.
        ArticPanel specificPanel = tabPanel.getPanel(device, deviceCommands, panelClass);
        if (specificPanel != null)
            flatTabbedPane.addTab(tabPanel.getTabName(), specificPanel);
        else
            throw new NullPointerException(tabPanel.getTabName() + " cannot be created");

        listPanels.add(specificPanel);
    }

    /**
     * Same rules as the TabPanel overload, but the panel is built through OTHERS (unwrapped) and
     * shown under the given title.
     */
    protected void setPanel(Class panelClass, String title) {
        if (PanelDeviceCommands.class.isAssignableFrom(panelClass) && !Executable())
            return;

        ArticPanel specificPanel = TabPanel.OTHERS.getPanel(device, deviceCommands, panelClass);
        if (specificPanel != null)
            flatTabbedPane.addTab(title, specificPanel);
        else
            throw new NullPointerException(title + " cannot be created");
        listPanels.add(specificPanel);
    }

    //------------------------------------------------------------------------------------------------------------------
    // METHOD
    //------------------------------------------------------------------------------------------------------------------
    @Override
    protected void selection() {
        try {
            // panelSelected is the inherited field remembering the last selected panel so it can
            // be deselected before the next one is selected.
            if (panelSelected != null)
                panelSelected.deselection();
            panelSelected = (ArticPanel) flatTabbedPane.getSelectedComponent();
            if (panelSelected != null)
                panelSelected.selection();
        } catch (Exception ex) {
            //TODO mettre une boite de dialog
        }
    }

    @Override
    public void help() {
        // Help is not sent to the window itself, only to each panel.
        listPanels.forEach(panel -> panel.help());
    }

    @Override
    public void dispose() {
        super.dispose();
    }

    //------------------------------------------------------------------------------------------------------------------
    // SECURITY
    //------------------------------------------------------------------------------------------------------------------
    @Override
    public void grants() {
        // The window applies its own permissions first, then each panel in order.
        super.grants();
        listPanels.forEach(panel -> panel.grants());
    }

    //------------------------------------------------------------------------------------------------------------------
    // SETTER / GETTER
    //------------------------------------------------------------------------------------------------------------------
    protected abstract String getWindowIcon();

    /**
     * The device class this window handles, supplied by each subclass.
     */
    protected abstract Class getDeviceClass();
}
