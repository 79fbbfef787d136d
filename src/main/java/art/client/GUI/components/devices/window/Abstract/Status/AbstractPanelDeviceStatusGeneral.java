/*
 * Lays out a device's general status in two columns of a horizontal split pane. The left column
 * holds the status table above the SVG view, and the right column holds the caller's detail panel
 * above the alarms table. Construction builds the layout and then reloads every part. Reload
 * reaches all four parts. Each timer tick advances the SVG view, reloads the alarms and ticks the
 * detail panel, while edit, selection and deselection go only to the detail panel.
 */
package art.client.GUI.components.devices.window.Abstract.Status;

import art.client.GUI.components.ArticPanel;
import art.client.GUI.components.devices.window.PanelDeviceStatusGeneral;
import art.client.GUI.components.devices.window.PanelDeviceStatusGeneralAlarms;
import art.client.GUI.components.devices.window.PanelDeviceStatusGeneralSvg;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatSplitPane;
import art.library.model.devices.Device;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JSplitPane;

public class AbstractPanelDeviceStatusGeneral extends FlatPanel {
    /**
     * Supplied by the caller and checked for null before every lifecycle call.
     */
    private final ArticPanel panelDeviceStatusGeneralDetail;
    private final Device device;
    private FlatSplitPane flatSplitPane1 = null;
    private Dimension symmetricalWidthDimension;

    private PanelDeviceStatusGeneral panelDeviceStatusGeneral;

    private PanelDeviceStatusGeneralAlarms panelDeviceStatusGeneralAlarms;

    private PanelDeviceStatusGeneralSvg panelDeviceStatusGeneralSvg;

    public AbstractPanelDeviceStatusGeneral(Device device, ArticPanel panelDeviceStatusGeneralDetail) {
        this.device = device;
        this.panelDeviceStatusGeneralDetail = panelDeviceStatusGeneralDetail;

        initialise();

        reload();
    }

    public void timer() {
        // Unlike the calls below, this one has no null check, so initialise must have created the
        // SVG panel before any tick.
        panelDeviceStatusGeneralSvg.timer();

        if (panelDeviceStatusGeneralAlarms != null) {
            // The alarms table is fully reloaded on each tick. The status table is not touched
            // here and only changes through reload.
            panelDeviceStatusGeneralAlarms.reload();
        }

        if (panelDeviceStatusGeneralDetail != null) {
            panelDeviceStatusGeneralDetail.timer();
        }
    }

    public void edit(boolean edit) {
        if (panelDeviceStatusGeneralDetail != null) {
            panelDeviceStatusGeneralDetail.edit(edit);
        }
    }

    public void selection() {
        if (panelDeviceStatusGeneralDetail != null) {
            panelDeviceStatusGeneralDetail.selection();
        }
    }

    public void deselection() {
        if (panelDeviceStatusGeneralDetail != null) {
            panelDeviceStatusGeneralDetail.deselection();
        }
    }

    public void reload() {
        // Runs in a fixed order: status table, alarms, SVG view, then detail panel.
        if (panelDeviceStatusGeneral != null) {
            panelDeviceStatusGeneral.reload();
        }

        if (panelDeviceStatusGeneralAlarms != null) {
            panelDeviceStatusGeneralAlarms.reload();
        }

        if (panelDeviceStatusGeneralSvg != null) {
            panelDeviceStatusGeneralSvg.reload();
        }

        if (panelDeviceStatusGeneralDetail != null) {
            panelDeviceStatusGeneralDetail.reload();
        }
    }

    public void setStatusSvgVisibility(boolean visible) {
        // When the SVG view is hidden, BorderLayout gives the CENTER area of the left column no
        // content, leaving the status table alone at the top.
        panelDeviceStatusGeneralSvg.setVisible(visible);
    }

    /**
     * This method initialises this
     */
    private void initialise() {
        try {
            flatSplitPane1 = new FlatSplitPane();

            // FIRST LEFT COMPONENT
            FlatPanel leftPanel = new FlatPanel();

            panelDeviceStatusGeneral = new PanelDeviceStatusGeneral(device);
            panelDeviceStatusGeneral.setRaisedBorder(0, 0, 1, 0);

            panelDeviceStatusGeneralSvg = new PanelDeviceStatusGeneralSvg(device);

            // A zero minimum size lets the split-pane divider be dragged all the way to either
            // edge.
            leftPanel.setMinimumSize(new java.awt.Dimension(0, 0));
            leftPanel.setPreferredSize(symmetricalWidthDimension);
            leftPanel.setRaisedBorder(0, 1, 0, 0);
            leftPanel.setLayout(new BorderLayout());
            leftPanel.add(panelDeviceStatusGeneral, BorderLayout.NORTH);
            leftPanel.add(panelDeviceStatusGeneralSvg, BorderLayout.CENTER);
            // This later call wins over the preferred size set above, so the left column asks for
            // the status table's dimension.
            leftPanel.setPreferredSize(panelDeviceStatusGeneral.getTableDimensionWith());

            // FIRST RIGHT COMPONENT
            FlatPanel rightPanel = new FlatPanel();

            panelDeviceStatusGeneralAlarms = new PanelDeviceStatusGeneralAlarms(device);
            // The alarms table sizes itself from its own table dimension.
            panelDeviceStatusGeneralAlarms.setPreferredSize(panelDeviceStatusGeneralAlarms.getTableDimensionWith());

            rightPanel.setMinimumSize(new java.awt.Dimension(0, 0));
            rightPanel.setPreferredSize(symmetricalWidthDimension);
            rightPanel.setLayout(new BorderLayout());
            rightPanel.add(panelDeviceStatusGeneralDetail, BorderLayout.NORTH);
            rightPanel.add(panelDeviceStatusGeneralAlarms, BorderLayout.CENTER);
            // Takes the status table's dimension, so both columns ask for the same preferred size.
            rightPanel.setPreferredSize(panelDeviceStatusGeneral.getTableDimensionWith());

            // SPLIT
            flatSplitPane1.setOrientation(JSplitPane.HORIZONTAL_SPLIT);
            // Adds the one-touch arrows that collapse either side with a single click.
            flatSplitPane1.setOneTouchExpandable();
            flatSplitPane1.changeDividerSize(16);
            flatSplitPane1.setLeftComponent(leftPanel);
            flatSplitPane1.setRightComponent(rightPanel);
            // Re-centres the divider on every resize, which undoes any manual drag. For example,
            // an 800-wide pane with a 16-wide divider puts it at (800 - 16) * 0.5 = 392.
            this.addComponentListener(new java.awt.event.ComponentAdapter() {
                public void componentResized(java.awt.event.ComponentEvent e) {
                    if (flatSplitPane1 != null) {
                        flatSplitPane1.setDividerLocation(0.5);
                    }
                }
            });

            this.setLayout(new BorderLayout());
            this.add(flatSplitPane1, BorderLayout.CENTER);
        } catch (Exception e) {
            // Rethrown so the constructor fails instead of returning a half-built panel.
            throw new RuntimeException(e);
        }
    }
}
