package art.client.GUI.components.devices.window.vms.general.actions.messages;

import art.client.models.Shared;
import art.library.gui.FlatGUI;
import art.library.gui.flat.FlatButton;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTextField;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionListener;
import java.awt.event.KeyListener;

/**
 * The bar that searches the graphics: the text to look for and the button that searches it
 */
public class PanelGraphicsSearchBar extends FlatPanel {

    private FlatTextField textSearch = null;
    private FlatButton buttonSearch = null;

    public PanelGraphicsSearchBar() {
        textSearch = new FlatTextField();
        buttonSearch = new FlatButton(Shared.getMessage("Search"));
        buttonSearch.setIcon(FlatGUI.getResourceURL("data/icons/16x16/zoom77.png"));
        buttonSearch.setPreferredSize(new Dimension(buttonSearch.getStringWidth(), 0));

        setLayout(new BorderLayout());
        setPreferredSize(new Dimension(0, 30));
        setRaisedBorder(0, 0, 1, 0);
        add(textSearch, BorderLayout.CENTER);
        add(buttonSearch, BorderLayout.EAST);
    }

    public String getText() {
        return textSearch.getText();
    }

    /**
     * The listener is told when the button is pressed
     */
    public void addActionListener(ActionListener listener) {
        buttonSearch.addActionListener(listener);
    }

    /**
     * The listener hears the keys typed in the text
     */
    @Override
    public void addKeyListener(KeyListener listener) {
        textSearch.addKeyListener(listener);
    }
}
