/*
 * Holds the alarm report and traffic counter report panels as tabs, and passes reload, timer,
 * selection and deselection on to the tab shown, which is kept in panelSelected. Changing tab
 * calls selection, which deselects the old tab before selecting the new one.
 */
package art.client.GUI.components.window.reports;

import art.client.GUI.components.ArticPanel;
import art.client.GUI.components.window.reports.alarms.PanelReportsAlarms;
import art.client.GUI.components.window.reports.devices.PanelReportsEtd;
import art.client.models.Shared;
import art.library.gui.flat.FlatTabbedPane;

import java.awt.BorderLayout;

/**
 * One tab per kind of report; the window's buttons work on the selected one
 */
public class PanelReports extends ArticPanel {

    public PanelReportsGeneral panelSelected = null;
    private FlatTabbedPane tabbedPane;

    public PanelReports() {
        tabbedPane = new FlatTabbedPane();
        tabbedPane.allowTitleChange(false);
        tabbedPane.addTab(Shared.getMessage("Alarms"), new PanelReportsAlarms());
        tabbedPane.addTab(Shared.getMessage("Traffic counters"), new PanelReportsEtd());
        tabbedPane.addChangeListener(e -> selection());

        setLayout(new BorderLayout());
        add(tabbedPane, BorderLayout.CENTER);
        // The first tab is the selected one at construction; the casts here and in selection need
        // every tab to be a PanelReportsGeneral.
        panelSelected = (PanelReportsGeneral) tabbedPane.getSelectedComponent();
    }

    @Override
    public void reload() {
        if (panelSelected != null)
            panelSelected.reload();
    }

    @Override
    public void grants() {
    }

    @Override
    public void timer() {
        // Only the visible tab gets timer ticks; hidden tabs are not refreshed.
        if (panelSelected != null)
            panelSelected.timer();
    }

    @Override
    public void print() {
    }

    @Override
    public void edit(boolean value) {
    }

    @Override
    public void selection() {
        // The old tab is deselected before panelSelected moves to the new one.
        if (panelSelected != null)
            panelSelected.deselection();
        panelSelected = (PanelReportsGeneral) tabbedPane.getSelectedComponent();
        if (panelSelected != null)
            panelSelected.selection();
    }

    @Override
    public void deselection() {
        if (panelSelected != null)
            panelSelected.deselection();
    }
}
