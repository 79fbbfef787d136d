/*
 * Shows device information in two tabs: "General" and "Documents". "General" pairs the standard
 * general panel with a detail panel supplied by the caller. Timer, edit, reload, selection and
 * deselection are passed on to the general panel. The tab change listener deselects the old tab
 * and selects the new one. The constructor calls reload() before initialise(), so the general
 * panel is still null at that point, and every forward checks for null.
 */
package art.client.GUI.components.devices.window.Abstract.Information;

import art.client.GUI.components.ArticPanel;
import art.client.GUI.components.devices.window.PanelDeviceInformation;
import art.client.GUI.components.devices.window.PanelDeviceInformationDocuments;
import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatWindow;
import art.library.model.devices.Device;
import art.library.model.devices.DeviceInformation;

import java.awt.BorderLayout;

import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class AbstractPanelDeviceInformation extends PanelDeviceInformation {

    private final ArticPanel panelAbstractDeviceInformation;
    private AbstractPanelDeviceInformationGeneral panelAbstractDeviceInformationGeneral;

    /**
     * The detail panel is handed on to the general tab built in initialise().
     */
    public AbstractPanelDeviceInformation(Device device, ArticPanel panelAbstractDeviceInformation) {
        super(device);
        this.panelAbstractDeviceInformation = panelAbstractDeviceInformation;
        reload();
        initialise();
    }

    @Override
    public void timer() {
        if (panelAbstractDeviceInformationGeneral != null) {
            panelAbstractDeviceInformationGeneral.timer();
        }
    }


    @Override
    public void edit(boolean value) {
        super.edit(value);
        if (panelAbstractDeviceInformationGeneral != null) {
            panelAbstractDeviceInformationGeneral.edit(value);
        }
    }

    @Override
    public void selection() {
        super.selection();
        if (panelSelected != null) {
            panelSelected.selection();
        }
        if (panelAbstractDeviceInformationGeneral != null) {
            panelAbstractDeviceInformationGeneral.selection();
        }

        // The root is expected to be a FlatWindow. It is null while the panel is not yet in a
        // window, and then no revalidation happens.
        FlatWindow f = (FlatWindow) SwingUtilities.getRoot(this);
        if (f != null) {
            f.revalidate();
        }
    }

    @Override
    public void deselection() {
        super.deselection();
        if (panelAbstractDeviceInformationGeneral != null) {
            panelAbstractDeviceInformationGeneral.deselection();
        }

        FlatWindow f = (FlatWindow) SwingUtilities.getRoot(this);
        if (f != null) {
            f.revalidate();
        }
    }


    @Override
    public void reload() {
        super.reload();
        if (panelAbstractDeviceInformationGeneral != null) {
            // Passes the newly fetched information to the general tab, which stores it and reloads
            // its detail panel.
            panelAbstractDeviceInformationGeneral.reload(getDeviceInformation());
        }
    }

    @Override
    protected void initialise() {
        super.initialise();
        try {

            DeviceInformation information = getDeviceInformation();
            panelAbstractDeviceInformationGeneral = new AbstractPanelDeviceInformationGeneral(device, panelAbstractDeviceInformation);

            panelDeviceInformationDocuments = new PanelDeviceInformationDocuments(information);

            flatTabbedPane.addTab(Shared.getMessage("General"), panelAbstractDeviceInformationGeneral);
            flatTabbedPane.addTab(Shared.getMessage("Documents"), panelDeviceInformationDocuments);
            // Keeps panelSelected on the visible tab, so that after each change only the new tab
            // has been selected.
            flatTabbedPane.addChangeListener(new ChangeListener() {
                @Override
                public void stateChanged(ChangeEvent e) {
                    if (panelSelected != null) {
                        panelSelected.deselection();
                    }
                    panelSelected = (FlatPanel) flatTabbedPane.getSelectedComponent();
                    panelSelected.selection();
                }
            });
            this.setLayout(new BorderLayout());
            this.add(flatTabbedPane, BorderLayout.CENTER);
            // The initial tab is recorded without calling its selection(); the next selection()
            // call on this panel selects it.
            panelSelected = (FlatPanel) flatTabbedPane.getSelectedComponent();

        } catch (Exception e) {
            // Any failure while building the tabs is printed and not rethrown, and the panel stays
            // as far as it was built.
            e.printStackTrace();
        }
    }

}
