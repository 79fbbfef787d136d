/*
 * Builds the window for a CO sensor device with these tabs: Information, Status, Realtime (only if
 * the device has realtime data), History, Effective view and Actions. It forwards reload, timer,
 * edit and grants calls to its panels, each call reaching its own subset of them. Changing tabs
 * and showing the window both go through selection, which deselects the previously selected tab
 * and selects the current one. The one-argument constructor uses a new CoCommands as the command
 * set.
 */
package art.client.GUI.components.devices.window.Co;

import art.client.GUI.components.ArticPanel;
import art.client.GUI.components.devices.window.Abstract.Actions.AbstractPanelDeviceActions;
import art.client.GUI.components.devices.window.Co.actions.PanelCoCommands;
import art.client.GUI.components.devices.window.Co.information.PanelCoInformation;
import art.client.GUI.components.devices.window.Co.status.PanelCoStatus;
import art.client.GUI.components.devices.window.DeviceWindow;
import art.client.GUI.components.devices.window.PanelDeviceHistory;
import art.client.GUI.components.devices.window.PanelEffectiveView;
import art.client.GUI.components.window.tunnel.sensor.PanelGenericSensorRealtime;
import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTabbedPane;
import art.library.model.devices.Device;
import art.library.model.devices.DeviceCommands;
import art.library.model.devices.tunnel.enviromental.co.Co;
import art.library.model.devices.tunnel.enviromental.co.CoCommands;
import art.library.utils.resources.Resources;

import java.awt.BorderLayout;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class WindowCo extends DeviceWindow {
    private PanelCoStatus panelStatus = null;
    private PanelCoInformation panelInformation = null;
    private PanelDeviceHistory panelDeviceHistory = null;
    private AbstractPanelDeviceActions panelActions;
    private PanelGenericSensorRealtime panelGenericSensorRealtime;


    public WindowCo(Device device) {
        // With no command set given, the window uses a fresh CoCommands.
        this(device, new CoCommands());
    }

    public WindowCo(Device device, DeviceCommands deviceCommands) {
        super(device);

        setIcon(Resources.getResourceURL("data/art.client/icons/24x24/sensor_co.png"));
        // The title is the localized device class name followed by the device's own name.
        setTitle(Shared.getMessage(device.getClassName()) + " " + device.getDeviceInformation().getName());

        // Runs last, after the icon and title are set.
        initialise(deviceCommands);
    }

    /**
     * Only these four panels are reloaded; the effective-view and actions panels are left out.
     */
    public void reload() {
        if (panelStatus != null) {
            panelStatus.reload();
        }

        if (panelInformation != null) {
            panelInformation.reload();
        }

        if (panelDeviceHistory != null) {
            panelDeviceHistory.reload();
        }

        // The realtime panel is always created, so it is reloaded and ticked even when its tab was
        // not added.
        if (panelGenericSensorRealtime != null) {
            panelGenericSensorRealtime.reload();
        }
    }

    public void timer() {
        super.timer();

        if (panelStatus != null) {
            panelStatus.timer();
        }
        if (panelInformation != null) {
            panelInformation.timer();
        }
        if (panelDeviceHistory != null) {
            panelDeviceHistory.timer();
        }
        if (panelGenericSensorRealtime != null) {
            panelGenericSensorRealtime.timer();
        }
    }

    public void edit(boolean edit) {
        super.edit(edit);

        if (panelStatus != null) {
            panelStatus.edit(edit);
        }
        if (panelInformation != null) {
            panelInformation.edit(edit);
        }
        if (panelDeviceHistory != null) {
            panelDeviceHistory.edit(edit);
        }
        if (panelGenericSensorRealtime != null) {
            panelGenericSensorRealtime.edit(edit);
        }
    }

    private void initialise(DeviceCommands deviceCommands) {
        try {
            // If the device is not a Co, this cast throws. The catch below then prints the trace,
            // and setContent is never reached.
            Co deviceCo = (Co) getDevice();
            FlatPanel flatPanelContent = new FlatPanel();

            flatTabbedPane = new FlatTabbedPane();

            panelStatus = new PanelCoStatus(deviceCo);
            panelInformation = new PanelCoInformation(deviceCo);
            // panelEffectiveView is an inherited field, which grants also reads.
            panelEffectiveView = new PanelEffectiveView(device);
            panelDeviceHistory = new PanelDeviceHistory(device);
            // The Actions tab is built from the supplied command set and the PanelCoCommands
            // class.
            panelActions = new AbstractPanelDeviceActions(device, deviceCommands, PanelCoCommands.class);
            // The realtime panel is given "ppm" as its unit label.
            panelGenericSensorRealtime = new PanelGenericSensorRealtime(device, "ppm");

            flatTabbedPane.addTab(Shared.getMessage("Information"), panelInformation);
            flatTabbedPane.addTab(Shared.getMessage("Status"), panelStatus);
            // Skipping this tab shifts the later indices, so History is tab 3 when Realtime is
            // present and tab 2 without it.
            if (device.getDeviceRealtime() != null) {
                flatTabbedPane.addTab(Shared.getMessage("Realtime"), panelGenericSensorRealtime);
            }
            flatTabbedPane.addTab(Shared.getMessage("History"), panelDeviceHistory);
            flatTabbedPane.addTab(Shared.getMessage("Effective view"), panelEffectiveView);
            flatTabbedPane.addTab(Shared.getMessage("Actions"), panelActions);
            flatTabbedPane.allowTitleChange(false);
            // Selects Information before the change listener is attached, so no selection call
            // fires here.
            flatTabbedPane.setSelectedIndex(0);
            flatTabbedPane.addChangeListener(new ChangeListener() {
                @Override
                public void stateChanged(ChangeEvent e) {
                    // Every tab change routes through selection, which deselects the old tab and
                    // selects the new one.
                    WindowCo.this.selection();
                }
            });

            flatPanelContent.setLayout(new BorderLayout());
            flatPanelContent.add(flatTabbedPane);

            addComponentListener(new ComponentAdapter() {
                public void componentShown(ComponentEvent e) {
                    // Because selecting index 0 fired no event, this call is what first selects
                    // the Information tab when the window appears.
                    selection();
                }
            });

            setContent(flatPanelContent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void selection() {
        try {
            if (panelSelected != null) {
                panelSelected.deselection();
            }

            panelSelected = (ArticPanel) flatTabbedPane.getSelectedComponent();

            if (panelSelected != null) {
                panelSelected.selection();
            }
        } catch (Exception e) {
        }
    }

    public void help() {
    }

    public void dispose() {
        super.dispose();
    }

    @Override
    public void grants() {
        super.grants();

        if (panelInformation != null) {
            panelInformation.grants();
        }
        if (panelStatus != null) {
            panelStatus.grants();
        }
        if (panelEffectiveView != null) {
            panelEffectiveView.grants();
        }
        if (panelDeviceHistory != null) {
            panelDeviceHistory.grants();
        }
    }

}
