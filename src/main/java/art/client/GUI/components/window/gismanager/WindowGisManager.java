/*
 * Window that shows the layer configuration panel and passes its two toolbar actions on to it. The
 * Reload button calls reload and the Edit toggle hands its selected state to edit, and both go
 * straight to the PanelConfigurationLayers held in panelConfigurationLayers. The constructor
 * builds the buttons first, then the panel, then sets the panel read-only and loads it. That order
 * means the panel exists before either forwarding method can run.
 */
package art.client.GUI.components.window.gismanager;

import art.client.GUI.components.window.ArticWindow;
import art.client.GUI.components.window.gismanager.configurationLayers.PanelConfigurationLayers;
import art.client.models.Shared;
import art.library.gui.flat.FlatButton;
import art.library.gui.flat.FlatToggleButton;
import art.library.utils.resources.Resources;

/**
 * The GIS manager: the layers of road lines of the map
 */
public class WindowGisManager extends ArticWindow {

    private PanelConfigurationLayers panelConfigurationLayers;

    public WindowGisManager() {
        super(Shared.configuration.getLocale());
        setIcon(Resources.getResourceURL("data/art.client/icons/24x24/maps-and-flags.png"));
        setTitle(Shared.getMessage("GIS manager"));

        FlatButton buttonReload = new FlatButton(Shared.getMessage("&Reload"));
        buttonReload.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/arrows.png"));
        buttonReload.addActionListener(evt -> reload());
        FlatToggleButton buttonEdit = new FlatToggleButton(Shared.getMessage("&Edit"));
        buttonEdit.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/edit45.png"));
        buttonEdit.addActionListener(evt -> edit(buttonEdit.isSelected()));
        addButtonMenu(buttonReload);
        addButtonMenu(buttonEdit);
        addButtonSeparator();

        panelConfigurationLayers = new PanelConfigurationLayers(this);
        setContent(panelConfigurationLayers);
        // The panel starts read-only; only the Edit toggle turns editing on.
        edit(false);
        reload();
    }

    @Override
    public void reload() {
        panelConfigurationLayers.reload();
    }

    @Override
    public void help() {
    }

    @Override
    public void edit(boolean value) {
        panelConfigurationLayers.edit(value);
    }
}
