/*
 * Builds the "Reports generator" window around one PanelReports, with toolbar buttons for reload,
 * report generation and closing all tabs. Reload, timer, selection and deselection pass straight
 * through to the panel. Generation and tab closing act on the panel's panelSelected and do nothing
 * while it is null.
 */
package art.client.GUI.components.window.reports;

import art.client.GUI.components.window.ArticWindow;
import art.client.models.Shared;
import art.library.gui.flat.FlatButton;
import art.library.utils.resources.Resources;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class WindowReports extends ArticWindow {

    private PanelReports panelReports;
    private FlatButton buttonReload;
    private FlatButton buttonGetData;
    private FlatButton buttonRemoveAllTabs;

    /**
     * selection runs after initialise, because before that panelReports is null and the call would
     * do nothing.
     */
    public WindowReports(){
        initialise();
        selection();
    }

    private void initialise(){
        setIcon(Resources.getResourceURL("data/art.client/icons/24x24/report.png"));
        setTitle(Shared.getMessage("Reports generator"));

        panelReports = new PanelReports();

        buttonReload = new FlatButton(Shared.getMessage("&Reload"));
        buttonReload.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/arrows.png"));
        buttonReload.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt){
                reload();
            }
        });

        buttonGetData = new FlatButton(Shared.getMessage("&Generate Report"));
        buttonGetData.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/execute.png"));
        // The button is sized to its caption width so the long label is not cut short; the zero
        // height is left to the toolbar.
        buttonGetData.setPreferredSize(new Dimension(buttonGetData.getStringWidth(), 0));
        buttonGetData.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                // Fetching data belongs to the panelSelected child; with none set, the click is
                // ignored.
                if(panelReports != null && panelReports.panelSelected != null)
                    panelReports.panelSelected.getData();
            }
        });

        buttonRemoveAllTabs = new FlatButton(Shared.getMessage("&Close all tabs"));
        buttonRemoveAllTabs.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/delete-tabs.png"));
        buttonRemoveAllTabs.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                if(panelReports != null && panelReports.panelSelected != null)
                    panelReports.panelSelected.removeAllTabs();
            }
        });

        this.addButtonMenu(buttonReload);
        this.addButtonSeparator();
        this.addButtonMenu(buttonGetData);
        this.addButtonSeparator();
        this.addButtonMenu(buttonRemoveAllTabs);

        this.setContent(panelReports);
    }

    @Override
    public void reload(){
        if(panelReports != null)
            panelReports.reload();
    }


    @Override
    public void help(){

    }

    @Override
    public void edit(boolean value) {

    }

    @Override
    public void timer(){
        // The base window's timer work runs first, then the tick is passed on to the panel.
        super.timer();
        if(panelReports != null)
            panelReports.timer();
    }

    public void selection(){
        if(panelReports != null)
            panelReports.selection();
    }

    public void deselection(){
        if(panelReports != null)
            panelReports.deselection();
    }
}
