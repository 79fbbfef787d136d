/*
 * Shows one message key with a text field per language, and writes each typed change straight back
 * into the LookMessages object passed to reload. reload rebuilds the whole table for a new key,
 * while edit switches whether the language fields accept input. The key row is read-only in both
 * cases.
 */
package art.client.GUI.components.window.configuration.language;

import art.client.models.Shared;
import art.library.gui.configuration.LookMessages;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTableInput;
import art.library.gui.flat.FlatTextField;

import java.awt.BorderLayout;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;
import java.util.HashMap;
import java.util.Map;

public class PanelEditMessage extends FlatPanel{

    //variables
    private FlatTableInput tableEditMessage;
    /**
     * Maps each language's text field back to its language, so a text change knows which
     * language's message table to update. It is cleared on every reload.
     */
    private Map<FlatTextField,String> map = new HashMap<>();
    private String key = null;
    /**
     * The edit mode is remembered so that reloading for another key keeps it.
     */
    private boolean editable = false;

    public PanelEditMessage() {
        initialise();
    }

    //PRIVATE ----------------------------------------------------------------------------------------------------------
    private void initialise() {

        tableEditMessage = new FlatTableInput(150);

        FlatPanel panelCenter = new FlatPanel();
        panelCenter.setMatteBorder(1,0,0,0);
        panelCenter.setLayout(new BorderLayout());
        panelCenter.add(tableEditMessage.getScrollPane(),BorderLayout.CENTER);

        //STYLE
        tableEditMessage.addTitle(Shared.getMessage("Edit message"));

        //add
        setLayout(new BorderLayout());
        add(panelCenter,BorderLayout.CENTER);

    }

    public void reload(LookMessages configurationLanguage,String key) {

        this.key = key;

        //Remove all component
        tableEditMessage.removeAll();
        // The rows and the field map are cleared together, so no field from the previous key stays
        // mapped.
        map.clear();

        //Reset
        tableEditMessage.addTitle(Shared.getMessage("Edit message"));

        //Key
        tableEditMessage.addTextField(Shared.getMessage("Key"));
        tableEditMessage.setValue(Shared.getMessage("Key"), key);

        //languages
        for (String language : configurationLanguage.messages.keySet()) {

            tableEditMessage.addTextField(language);
            // For example, with two languages the table ends up with three rows: the key row plus
            // one per language, each filled with that language's text for the key.
            tableEditMessage.setValue(language,configurationLanguage.messages.get(language).messages.get(key));

            FlatTextField flatTextField = (FlatTextField) tableEditMessage.getComponentValue(language);
            map.put(flatTextField,language);

            flatTextField.setTextListener(new TextListener() {
                public void textValueChanged(TextEvent e) {
                    FlatTextField flatTextField = (FlatTextField)e.getSource();
                    String language = map.get(flatTextField);
                    // Edits land in the caller's LookMessages as each change happens, and nothing
                    // in this panel saves them or reverts them.
                    configurationLanguage.messages.get(language).messages.put(key,flatTextField.getText());
                }
            });

        }

        //style
        tableEditMessage.setEditable(editable);
        tableEditMessage.setEditable(Shared.getMessage("Key"), false);

        //revalidate
        tableEditMessage.revalidate();
        repaint();

    }

    public void edit(boolean value) {

        editable = value;

        tableEditMessage.setEditable(value);
        // The key row is locked again after the blanket setEditable, so it stays read-only
        // whatever value is passed.
        tableEditMessage.setEditable(Shared.getMessage("Key"), false);

    }

}
