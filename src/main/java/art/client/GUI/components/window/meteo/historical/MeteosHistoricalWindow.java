/*
 * Hosts the historical meteo sensors panel in an application window and adds Reload, Get Data and
 * Remove All toolbar buttons. The window's reload, timer, edit and help callbacks are forwarded to
 * the panel when it exists, and grants runs only the inherited behaviour.
 */
package art.client.GUI.components.window.meteo.historical;

import art.client.GUI.components.window.ArticWindow;
import art.client.models.Shared;
import art.library.gui.flat.FlatButton;
import art.library.gui.flat.FlatMenuItem;
import art.library.gui.flat.FlatPanel;
import art.library.model.devices.Device;
import art.library.utils.resources.Resources;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

public class MeteosHistoricalWindow extends ArticWindow {

    private FlatPanel panel;
    private FlatMenuItem menuReload = null;
    private FlatMenuItem menuGetData = null;
    private FlatButton buttonReload = null;
    private FlatButton buttonGetData = null;
    private FlatButton buttonRemoveAllTabs = null;
    private PanelMeteosHistorical panelMeteoHistorical;

    public MeteosHistoricalWindow() {
        setIcon(Resources.getResourceURL("data/art.client/icons/24x24/car189.png"));
        setTitle(Shared.getMessage("Historical Meteos' Sensors Window"));
        menuBar();
        menuButtons();
        content();
        events();
    }

    @Override
    public void reload() {
        // Each forwarding method does nothing while the panel is null, which happens when its
        // construction failed.
        if (panelMeteoHistorical != null) {
            panelMeteoHistorical.reload();
        }
    }
    
    @Override
    public void grants() {
        super.grants();
    }

    @Override
    public void timer() {
        // The inherited timer work runs before the panel's own.
        super.timer();
        if (panelMeteoHistorical != null) {
            panelMeteoHistorical.timer();
        }
    }
    
    @Override
    public void edit(boolean value) {
        if (panelMeteoHistorical != null) {
            panelMeteoHistorical.edit(value);
        }
    }

    @Override
    public void help() {
        if (panelMeteoHistorical != null) {
            panelMeteoHistorical.help();
        }
    }

    // privates ---------------------------------------------------------------
    private void menuBar() {

    }

    /**
     * Create the buttons.
     */
    private void menuButtons() {

        // The listeners read the panel field when clicked, not when created, so building the
        // buttons before content() assigns the panel works.
        buttonReload = new FlatButton(Shared.getMessage("&Reload"));
        buttonReload.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/arrows.png"));
        buttonReload.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                reload();
            }
        });
        addButtonMenu(buttonReload);

        addButtonSeparator();

        buttonGetData = new FlatButton(Shared.getMessage("&Get Data"));
        buttonGetData.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/execute.png"));
        buttonGetData.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                panelMeteoHistorical.getData();
            }
        });
        addButtonMenu(buttonGetData);
        
        addButtonSeparator();

        buttonRemoveAllTabs = new FlatButton(Shared.getMessage("&Remove All"));
        buttonRemoveAllTabs.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/001-garbage-bin.png"));
        buttonRemoveAllTabs.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                panelMeteoHistorical.removeAllTabs();
            }
        });
        addButtonMenu(buttonRemoveAllTabs);
    }

    private void content() {
        panel = new FlatPanel();
        panel.setLayout(new BorderLayout());
        // If building the panel throws, the trace is printed, the field stays null, and the window
        // shows only the empty wrapper panel.
        try {
            panelMeteoHistorical = new PanelMeteosHistorical();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // add to panel
        if (panelMeteoHistorical != null) {
            panel.add(panelMeteoHistorical, BorderLayout.CENTER);
        }
        // add to window.
        setContent(panel);
    }

    public void addDevicesTab(String nodeName, List<Device> ldevice) {
    }

    private void events() {

    }

}
