/*
 * Builds a settings window whose menu, toolbar and content all drive one PanelSettings, to which
 * reload, timer, grants, edit and help are forwarded once it exists. The constructor builds the
 * menu, then the toolbar, then the content, and then reloads. The edit menu item and the edit
 * toggle button are kept in step, so either one switches edit mode. A separate toggle flips the
 * global translation mode flag, and only sessions holding the settings-window permission get that
 * toggle.
 */
package art.client.GUI.components.window.configuration;

import art.client.GUI.components.window.ArticWindow;
import art.client.GUI.components.window.GuiManager;
import art.client.configuration.Configuration;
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

public class WindowTranslations extends ArticWindow {

    //variables
    private FlatMenuItem menuReload = null;
    private FlatButton buttonReload = null;

    private FlatToggleButton buttonEdit = null;
    private FlatToggleButton buttonTranslationMode = null;

    private FlatMenuItemCheck menuEdit = null;
    /**
     * This stays null until content() runs, which is why every forwarding method checks it first.
     */
    private PanelSettings panelSettings = null;

    public WindowTranslations() {
        super(Shared.configuration.getLocale());
        setIcon(Resources.getResourceURL("data/art.client/icons/24x24/translate.png"));
        setIconImage(Resources.getResourceImage("data/art.client/icons/24x24/translate.png"));
        setTitle(Shared.getMessage("Settings"));
        // The edit menu listener created in menuBar reads buttonEdit, which only menuButtons
        // creates, so both must run before any click. content must come before reload so that
        // reload has a panel to forward to.
        menuBar();
        menuButtons();
        content();
        reload();
    }

    public void reload() {
        if (panelSettings != null) panelSettings.reload();
    }

    public void grants() {

        //Permissions
        if (!Shared.model.currentSession.getPermissionFeature("General", "art.client.GUI.SettingsWindow")) {
            GuiManager.removeWindowFromPermissions(this);
        } else {
            super.grants();
            if (panelSettings != null) panelSettings.grants();
        }

    }
    public void timer() {
        super.timer();
        if (panelSettings != null) panelSettings.timer();
    }
    public void edit(boolean value) {
        if (panelSettings != null) panelSettings.edit(value);
    }
    public void help() {
        if (panelSettings != null) panelSettings.help();
    }

    //PRIVATE ----------------------------------------------------------------------------------------------------------
    private void menuBar() {

        menuReload = new FlatMenuItem();
        menuReload.setText(Shared.getMessage("&Reload"));
        menuReload.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                reload();
            }
        });

        menuEdit = new FlatMenuItemCheck();
        menuEdit.setText(Shared.getMessage("&Edit"));
        menuEdit.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                // The menu's new state is copied onto the button before edit mode changes, so the
                // two controls never disagree.
                buttonEdit.setSelected(menuEdit.isSelected());
                edit(menuEdit.isSelected());
            }
        });

        //add
        menu.add(menuReload);
        menu.add(menuEdit);
        menu.addSeparator();

    }

    private void menuButtons() {

        buttonReload = new FlatButton(Shared.getMessage("&Reload"));
        buttonReload.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/arrows.png"));
        buttonReload.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                reload();
            }
        });

        buttonEdit = new FlatToggleButton(Shared.getMessage("&Edit"));
        buttonEdit.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/edit45.png"));
        buttonEdit.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                menuEdit.setSelected(buttonEdit.isSelected());
                // menuEdit was just set from the button, so this passes the button's new state.
                edit(menuEdit.isSelected());
            }
        });

        buttonTranslationMode = new FlatToggleButton(Shared.getMessage("&Translation mode"));
        buttonTranslationMode.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/translate.png"));
        buttonTranslationMode.setSelected(Configuration.isTranslationMode);
        buttonTranslationMode.addActionListener( evt -> {
            // The flag is flipped rather than read from the button. Because the button started
            // from the flag's value, the two stay aligned while only this button changes the flag.
            Configuration.isTranslationMode = !Configuration.isTranslationMode;
        });

        //add
        addButtonMenu(buttonReload);
        addButtonMenu(buttonEdit);
        addButtonSeparator();

        //Permissions
        if (Shared.model.currentSession.getPermissionFeature("General","art.client.GUI.SettingsWindow")) {
            addButtonMenu(buttonTranslationMode);
        }

    }

    private void content() {

        FlatPanel panel = new FlatPanel();
        panel.setLayout(new BorderLayout());

        //main content
        panelSettings = new PanelSettings(WindowTranslations.this);
        panel.add(panelSettings, BorderLayout.CENTER);
        setContent(panelSettings);

    }

}
