/*
 * Shows a device's status as a tabbed pane with a single "General" tab, an
 * AbstractPanelDeviceStatusGeneral built from the device and a caller-supplied custom panel.
 * Timer, edit, reload, deselection and SVG visibility calls are passed straight to that general
 * panel. Selection goes to whichever tab is selected, and both selection and deselection then
 * revalidate the enclosing FlatWindow. The constructor stores the custom panel, builds the tabs
 * and then reloads once.
 */
package art.client.GUI.components.devices.window.Abstract.Status;

import art.client.GUI.components.ArticPanel;
import art.client.GUI.components.devices.window.PanelDeviceStatus;
import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTabbedPane;
import art.library.gui.flat.FlatWindow;
import art.library.model.devices.Device;

import java.awt.BorderLayout;

import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class AbstractPanelDeviceStatus extends PanelDeviceStatus {
    /**
     * Handed to the general tab, which places it above the alarms table in its right-hand column.
     */
    private final ArticPanel customPanel;

    /**
     * Stays null until initialise runs, so every forwarding method checks it first.
     */
    private AbstractPanelDeviceStatusGeneral panelStatusGeneral = null;

    public AbstractPanelDeviceStatus(Device device, ArticPanel customPanel) {
        super(device);

        // Must be assigned before initialise, because initialise passes it into the general panel.
        this.customPanel = customPanel;

        initialise();

        // Runs after initialise so the newly built general panel loads the device data once.
        reload();
    }

    public void timer() {
        super.timer();

        if (panelStatusGeneral != null) {
            panelStatusGeneral.timer();
        }
    }

    public void edit(boolean edit) {
        super.edit(edit);

        if (panelStatusGeneral != null) {
            panelStatusGeneral.edit(edit);
        }
    }

    public void selection() {
        // A null selection or a tab that is not a FlatPanel raises an exception here, which is
        // swallowed so the revalidate below still runs.
        try {
            ((FlatPanel) super.flatTabbedPane.getSelectedComponent()).selection();
        } catch (Exception e) {
        }

        // getRoot is null while the panel is not yet in a window, and the null check then skips
        // the revalidate.
        FlatWindow flatWindow = (FlatWindow) SwingUtilities.getRoot(this);

        if (flatWindow != null) {
            flatWindow.revalidate();
        }
    }

    public void setSvgVisibility(boolean visible) {
        if (panelStatusGeneral != null) {
            panelStatusGeneral.setStatusSvgVisibility(visible);
        }
    }

    public void deselection() {
        // Goes straight to the general panel rather than the selected tab; with only one tab they
        // are the same component.
        if (panelStatusGeneral != null) {
            panelStatusGeneral.deselection();
        }

        FlatWindow flatWindow = (FlatWindow) SwingUtilities.getRoot(this);

        if (flatWindow != null) {
            flatWindow.revalidate();
        }
    }

    public void reload() {
        if (panelStatusGeneral != null) {
            panelStatusGeneral.reload();
        }
    }

    protected void initialise() {
        super.initialise();

        panelStatusGeneral = new AbstractPanelDeviceStatusGeneral(device, customPanel);

        try {
            // Replaces the inherited flatTabbedPane field, which selection reads.
            flatTabbedPane = new FlatTabbedPane();
            flatTabbedPane.allowTitleChange(false);
            flatTabbedPane.addTab(Shared.getMessage("General"), panelStatusGeneral);
            flatTabbedPane.addChangeListener(new ChangeListener() {
                public void stateChanged(ChangeEvent e) {
                    // Deselects the previous tab before selecting the new one, using the inherited
                    // panelSelected field to remember the previous tab.
                    if (panelSelected != null) {
                        panelSelected.deselection();
                    }

                    panelSelected = (FlatPanel) flatTabbedPane.getSelectedComponent();

                    panelSelected.selection();
                }
            });

            this.setLayout(new BorderLayout());
            this.add(flatTabbedPane, BorderLayout.CENTER);
            // Seeds panelSelected with the first tab so the first change event has a panel to
            // deselect.
            panelSelected = (FlatPanel) flatTabbedPane.getSelectedComponent();
        } catch (Exception e) {
        }
    }
}
