/*
 * Hosts a PanelSequences in a window and forwards reload, timer, edit and help to it. Each forward
 * is guarded by a null check because building the panel can fail. The constructor sets the icon
 * and title, then builds the File menu items, the toolbar buttons and the content, in that order.
 * The Edit menu item and the Edit toggle button mirror each other: whichever one is clicked first
 * copies its selection to the other and then calls edit, so both always show the same state.
 * dispose releases the panel before the window itself.
 */
package art.client.GUI.components.window.cctv.sequences;

import art.client.GUI.components.devices.window.camera.WindowCamera;
import art.client.GUI.components.window.ArticWindow;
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

public class SequencesWindow extends ArticWindow {
    private FlatPanel panel;
    private FlatMenuItem menuReload = null;
    private FlatButton buttonReload = null;
    private FlatToggleButton buttonEdit = null;
    private FlatMenuItemCheck menuEdit = null;
    private PanelSequences panelSequences;

    /**
     * SequencesWindow constructor
     */
    public SequencesWindow() {
        super();
        setIcon(Resources.getResourceURL("data/art.client/icons/24x24/monitor65.png"));
        setIconImage(Resources.getResourceImage("data/art.client/icons/24x24/monitor65.png"));
        setTitle(Shared.getMessage("Sequence Management Window"));
        menuBar();
        menuButtons();
        content();
        events();

    }

    @Override
    public void reload() {

        if (panelSequences != null) {
            this.panelSequences.reload();
        }
    }

    @Override
    public void grants() {
        // Grants are handled entirely by the base window; the panel gets no separate grants call.
        super.grants();

    }

    @Override
    public void timer() {
        // A timer tick is passed on to the panel only when the panel was built successfully.
        if (this.panelSequences != null) {
            this.panelSequences.timer();
        }

    }

    @Override
    public void edit(boolean value) {
        if (this.panelSequences != null) {
            this.panelSequences.edit(value);
        }

    }

    @Override
    public void help() {
        if (this.panelSequences != null) {
            this.panelSequences.help();
        }

    }

    /**
     * menuBar
     */
    private void menuBar() {

        // /////////////////////////////////////////////////////////////////////////////////////
        // MENU FILE
        // /////////////////////////////////////////////////////////////////////////////////////

        // Reload MENU
        menuReload = new FlatMenuItem();
        menuReload.setText(Shared.getMessage("&Reload"));
        menuReload.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                reload();
            }
        });

        // Edit MENU
        menuEdit = new FlatMenuItemCheck();
        menuEdit.setText(Shared.getMessage("&Edit"));
        menuEdit.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                // The menu's new state is copied to the toolbar toggle so the two controls do not
                // drift apart.
                buttonEdit.setSelected(menuEdit.isSelected());
                edit(menuEdit.isSelected());
            }
        });

        // menu is the base window's File menu; the separator follows the two items added here.
        menu.add(menuReload);
        menu.add(menuEdit);
        menu.addSeparator();

    }

    private void menuButtons() {
        // Buttons

        buttonReload = new FlatButton(Shared.getMessage("&Reload"));
        buttonReload.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/arrows.png"));
        buttonReload.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                reload();
            }
        });

        buttonEdit = new FlatToggleButton(Shared.getMessage("&Edit"));
        buttonEdit.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/edit45.png"));
        buttonEdit.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                menuEdit.setSelected(buttonEdit.isSelected());
                // menuEdit has just been set to buttonEdit's state, so this passes the toggle's
                // own selection.
                edit(menuEdit.isSelected());
            }
        });

        addButtonMenu(buttonReload);
        addButtonMenu(buttonEdit);
        addButtonSeparator();
    }

    /**
     * content
     */
    private void content() {
        panel = new FlatPanel();
        panel.setLayout(new BorderLayout());

        try {
            // If construction throws, the stack trace is printed and panelSequences stays null;
            // the window then has no content and every forwarding method does nothing.
            this.panelSequences = new PanelSequences();

        } catch (Exception e) {
            e.printStackTrace();
        }

        // add sequences panel
        if (this.panelSequences != null) {
            panel.add(this.panelSequences, BorderLayout.CENTER);

            // The sequences panel itself is set as the window content.
            setContent(this.panelSequences);
        }
    }

    /**
     * dispose
     */
    @Override
    public void dispose() {
        try {
            // When panelSequences is null, the resulting exception is caught and logged at SEVERE,
            // and super.dispose still runs, so the window is closed either way.
            this.panelSequences.dispose();
        } catch (Exception ex) {
            Logger.getLogger(WindowCamera.class.getName()).log(Level.SEVERE, null, ex);
        }

        super.dispose();
    }

    /**
     * events
     */
    private void events() {

    }

}
