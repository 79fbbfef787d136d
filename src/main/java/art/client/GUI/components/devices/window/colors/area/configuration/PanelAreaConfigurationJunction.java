/*
 * Shows one junction of an area in an input table. The identifier, controller and subcontroller
 * are read-only, while group and name open for editing only when editing is on and a junction is
 * given. Group and name are tied by setField to the junction's own group and name fields. Each key
 * release in them repaints the junctions table so its rows show the typed text. A null junction
 * leaves every field empty and read-only.
 */
package art.client.GUI.components.devices.window.colors.area.configuration;

import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTableInput;
import art.library.gui.flat.table.FlatTableVerticalFilter;
import art.library.model.devices.colors.area.configuration.AreaConfigurationArea;
import art.library.model.devices.colors.area.configuration.AreaConfigurationJunction;

import java.awt.BorderLayout;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * A junction of the area: the traffic-light controller that runs it, and its group and name, which
 * are edited (the table of junctions shows the changes)
 */
public class PanelAreaConfigurationJunction extends FlatPanel {
    private AreaConfigurationArea areaConfiguration = null;
    private AreaConfigurationJunction junction = null;
    private FlatTableVerticalFilter tableJunctions = null;
    private FlatTableInput tableInput = null;
    private boolean editing = false;
    private boolean selected = false;

    /**
     * tableJunctions is the table this junction is listed in. This panel only repaints it and
     * never changes its data.
     */
    public PanelAreaConfigurationJunction(AreaConfigurationArea areaConfiguration, AreaConfigurationJunction junction, FlatTableVerticalFilter tableJunctions, boolean editing) {
        this.areaConfiguration = areaConfiguration;
        this.junction = junction;
        this.tableJunctions = tableJunctions;
        this.editing = editing;
        initialise();
    }

    public void selection(boolean selected) {
        this.selected = selected;
    }

    public void deselection() {
        selection(false);
    }

    private void initialise() {
        tableInput = new FlatTableInput(200);
        tableInput.addTitle(Shared.getMessage("Junction"), 24);
        tableInput.addTextField(Shared.getMessage("Junction"), 22);
        tableInput.addTextField(Shared.getMessage("Controller"), 22);
        tableInput.addTextField(Shared.getMessage("Subcontroller"), 22);
        tableInput.addTextField(Shared.getMessage("Group"), 22);
        tableInput.addTextField(Shared.getMessage("Name"), 22);

        if (junction != null) {
            tableInput.setValue(Shared.getMessage("Junction"), junction.identifier);
            tableInput.setValue(Shared.getMessage("Controller"), junction.controller);
            tableInput.setValue(Shared.getMessage("Subcontroller"), junction.subcontroller);
            tableInput.setValue(Shared.getMessage("Group"), junction.group);
            tableInput.setValue(Shared.getMessage("Name"), junction.name);
            tableInput.setField(Shared.getMessage("Group"), junction, "group");
            tableInput.setField(Shared.getMessage("Name"), junction, "name");
        }
        // Every field is made read-only first, then group and name are set on their own. Reversing
        // the order would let the general call turn them back off.
        tableInput.setEditable(false);
        tableInput.setEditable(Shared.getMessage("Group"), editing && junction != null);
        tableInput.setEditable(Shared.getMessage("Name"), editing && junction != null);

        // One listener serves both fields. It acts on key release, after the typed character is
        // already in the field, so the repaint shows the new text.
        KeyAdapter repaintTable = new KeyAdapter() {
            @Override
            public void keyReleased(KeyEvent e) {
                tableJunctions.repaint();
            }
        };
        tableInput.getComponentValue(Shared.getMessage("Group")).addKeyListener(repaintTable);
        tableInput.getComponentValue(Shared.getMessage("Name")).addKeyListener(repaintTable);

        setLayout(new BorderLayout());
        add(tableInput.getScrollPane(), BorderLayout.CENTER);
    }
}
