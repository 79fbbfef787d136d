/*
 * Shows the permissions management panel in an application window, with Reload and Edit in both
 * the menu and the toolbar. The Edit check item and the Edit toggle button mirror each other: each
 * listener copies its own state to the other and then calls edit with the menu item's state, which
 * is passed on to the panel. The grants check hands the window to
 * GuiManager.removeWindowFromPermissions when the session lacks the permissions manager feature,
 * and otherwise refreshes both the inherited and the panel grants.
 */
package art.client.GUI.components.window.permissions.management;

import art.client.GUI.components.window.ArticWindow;
import art.client.GUI.components.window.GuiManager;
import art.client.models.Shared;
import art.library.gui.flat.FlatButton;
import art.library.gui.flat.FlatMenuItem;
import art.library.gui.flat.FlatMenuItemCheck;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatToggleButton;
import art.library.utils.resources.Resources;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.logging.Level;
import java.util.logging.Logger;

public class WindowPermissionsManagement extends ArticWindow {

    private FlatPanel panel = null;
    private FlatMenuItem menuReload = null;
    private FlatButton buttonReload = null;
    private FlatToggleButton buttonEdit = null;
    private FlatMenuItemCheck menuEdit = null;
    private PanelPermissionsManagement panelGrantsManagement = null;

    /**
     * Data is loaded only after content() has created the panel, since reload does nothing without
     * it.
     */
    public WindowPermissionsManagement() {
        super(Shared.configuration.getLocale());
        setIcon(Resources.getResourceURL("data/art.client/icons/24x24/padlock23.png"));
        setIconImage(Resources.getResourceImage("data/art.client/icons/24x24/padlock23.png"));
        setTitle(Shared.getMessage("Permissions manager"));
        menuBar();
        menuButtons();
        content();
        reload();
    }

    @Override
    public void reload() {
        if (panelGrantsManagement != null) {
            panelGrantsManagement.reload();
        }
    }

    @Override
    public void grants() {
        try {
            // Any exception from the session check is logged at INFO level and leaves the window
            // as it is.
            if (!Shared.model.currentSession.getPermissionFeature("General", "art.client.GUI.PermissionsManagementWindow")) {
                // windows manager
                GuiManager.removeWindowFromPermissions(this);
            } else {
                super.grants();
                if (panelGrantsManagement != null) {
                    panelGrantsManagement.grants();
                }
            }
        } catch (Exception ex) {
            Logger.getLogger(WindowPermissionsManagement.class.getName()).log(Level.INFO, "", ex);
        }
    }

    @Override
    public void timer() {
        // Inherited timer work runs first, then the panel's.
        super.timer();
        if (panelGrantsManagement != null) {
            panelGrantsManagement.timer();
        }
    }
    
    @Override
    public void edit(boolean value) {
        if (panelGrantsManagement != null) {
            panelGrantsManagement.edit(value);
        }
    }

    @Override
    public void help() {
        if (panelGrantsManagement != null) {
            panelGrantsManagement.help();
        }
    }

    // privates ---------------------------------------------------------------
    /**
     * Create the menuItem.
     */
    private void menuBar() {
        menuReload = new FlatMenuItem();
        menuReload.setText(Shared.getMessage("&Reload"));
        menuReload.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                reload();
            }
        });

        menuEdit = new FlatMenuItemCheck();
        menuEdit.setText(Shared.getMessage("&Edit"));
        menuEdit.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                // menuBar runs before menuButtons, so buttonEdit is still null when this listener
                // is created; it is only read on click, after both exist.
                buttonEdit.setSelected(menuEdit.isSelected());
                edit(menuEdit.isSelected());
            }
        });

        menu.add(menuReload);
        menu.add(menuEdit);

        menu.addSeparator();
    }

    /**
     * Create the buttons.
     */
    private void menuButtons() {
        // RELOAD -----------------------------------------------------------------------------------------------
        buttonReload = new FlatButton(Shared.getMessage("&Reload"));
        buttonReload.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/arrows.png"));
        buttonReload.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                reload();
            }
        });
        // EDIT -----------------------------------------------------------------------------------------------
        buttonEdit = new FlatToggleButton(Shared.getMessage("&Edit"));
        buttonEdit.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/edit45.png"));
        buttonEdit.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                // Both paths pass menuEdit's state to edit, and here it has just been set equal to
                // the button's.
                menuEdit.setSelected(buttonEdit.isSelected());
                edit(menuEdit.isSelected());
            }
        });
        // ------------------------------------------------------------------------------------------------------
        addButtonMenu(buttonReload);
        addButtonMenu(buttonEdit);

        addButtonSeparator();
    }

    private void content() {
        panel = new FlatPanel();
        panel.setLayout(new BorderLayout());
        panelGrantsManagement = new PanelPermissionsManagement(this);
        panel.add(panelGrantsManagement, BorderLayout.CENTER);
        setContent(panelGrantsManagement);
    }
}
