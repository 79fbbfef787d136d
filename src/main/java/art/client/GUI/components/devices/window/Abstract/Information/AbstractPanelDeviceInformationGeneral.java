/*
 * Lays out a device's general information as a horizontal split. The left side is the standard
 * general panel, built from the device's information and class name. The right side is a detail
 * panel supplied by the caller. It keeps the last DeviceInformation it was given and forwards
 * edit, timer, reload and selection to the detail panel. The divider is set to the middle at
 * creation and again on every resize, so a dragged divider returns to the middle when the panel's
 * size changes.
 */
package art.client.GUI.components.devices.window.Abstract.Information;

import art.client.GUI.components.ArticPanel;
import art.client.GUI.components.devices.window.PanelDeviceInformationGeneral;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatSplitPane;
import art.library.model.devices.Device;
import art.library.model.devices.DeviceInformation;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.util.Objects;

import javax.swing.JSplitPane;

public class AbstractPanelDeviceInformationGeneral extends FlatPanel {

    private final ArticPanel panelDeviceInformationGeneralDetail;
    private PanelDeviceInformationGeneral panelDeviceInformationGeneral;
    private String classname;
    private DeviceInformation information;
    private FlatSplitPane flatSplitPane1 = null;
    private boolean editing = false;
    private boolean selected = false;

    public AbstractPanelDeviceInformationGeneral(Device device, ArticPanel panelDetail) {
        Objects.requireNonNull(device);
        Objects.requireNonNull(panelDetail);
        information = device.getDeviceInformation();
        this.classname = device.getClassName();
        this.panelDeviceInformationGeneralDetail = panelDetail;
        initialise();
        reload(information);
    }

    /**
     * Applies the editing flag to both halves, reapplies the stored selection state, then reloads
     * with the stored information.
     */
    public void edit(boolean value) {
        this.editing = value;
        panelDeviceInformationGeneral.edit(editing);
        if (panelDeviceInformationGeneralDetail != null) {
            panelDeviceInformationGeneralDetail.edit(editing);
        }
        selection(selected);
        reload(information);
    }

    /**
     * The left panel is refreshed from the stored information, not from the device; only reload()
     * replaces that object.
     */
    public void timer() {
        panelDeviceInformationGeneral.reload(information);
        if (panelDeviceInformationGeneralDetail != null) {
            panelDeviceInformationGeneralDetail.timer();
        }
    }

    /**
     * Records the state so that edit() can reapply it; the internal hooks it calls do nothing.
     */
    public void selection(boolean value) {
        this.selected = value;
        if (value) {
            selectionInternal();
        } else {
            deselectionInternal();
        }
    }

    @Override
    public void selection() {
        selection(true);
        if (panelDeviceInformationGeneralDetail != null) {
            panelDeviceInformationGeneralDetail.selection();
        }
    }

    @Override
    public void deselection() {
        selection(false);
        if (panelDeviceInformationGeneralDetail != null) {
            panelDeviceInformationGeneralDetail.deselection();
        }
    }

    private void selectionInternal() {
    }

    private void deselectionInternal() {
    }

    /**
     * The argument becomes the stored information used by later timer and edit calls. The detail
     * panel then reloads from its own source.
     */
    public void reload(DeviceInformation meteoInformation) {
        if (information == null) {
            information = new DeviceInformation();
        }
        information = meteoInformation;

        if (panelDeviceInformationGeneralDetail != null) {
            panelDeviceInformationGeneralDetail.reload();
        }
        repaint();
    }

    private void initialise() {
        FlatPanel panelInternal1 = new FlatPanel();
        panelDeviceInformationGeneral = new PanelDeviceInformationGeneral(information, classname);
        panelInternal1.setLayout(new BorderLayout());
        panelInternal1.add(panelDeviceInformationGeneral, BorderLayout.CENTER);
        panelInternal1.setRaisedBorder(0, 0, 0, 1);
        // getWidth() is still 0 while the constructor runs, so these preferred widths are 0 and
        // the split position comes from setDividerLocation.
        panelInternal1.setPreferredSize(new Dimension(this.getWidth() / 2, 0));

        FlatPanel panelInternal2 = new FlatPanel();
        panelInternal2.setLayout(new BorderLayout());
        panelInternal2.setPreferredSize(new Dimension(this.getWidth() / 2, 0));
        panelInternal2.add(panelDeviceInformationGeneralDetail, BorderLayout.CENTER);
        // A zero minimum size lets the divider move all the way right, hiding the detail panel.
        panelInternal2.setMinimumSize(new Dimension(0, 0));

        this.flatSplitPane1 = new FlatSplitPane();
        flatSplitPane1.setOrientation(JSplitPane.HORIZONTAL_SPLIT);
        flatSplitPane1.setOneTouchExpandable();
        flatSplitPane1.changeDividerSize(16);
        flatSplitPane1.setLeftComponent(panelInternal1);
        flatSplitPane1.setRightComponent(panelInternal2);
        flatSplitPane1.setDividerLocation(0.5);

        // Resets the divider to half on each resize, so the two sides stay equal after the panel
        // changes size.
        this.addComponentListener(new ComponentAdapter() {
            @Override
            public void componentResized(ComponentEvent e) {
                if (flatSplitPane1 != null) {
                    flatSplitPane1.setDividerLocation(0.5);
                }
            }
        });
        this.setLayout(new BorderLayout());
        this.add(flatSplitPane1, BorderLayout.CENTER);

    }
}
