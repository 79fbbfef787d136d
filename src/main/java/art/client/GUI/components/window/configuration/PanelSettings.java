/*
 * Lets the user browse and edit the client's messages in every language. reload reads the language
 * configuration from the transactions controller, lists the union of keys of all languages, and
 * hands the selected key with that same configuration to PanelEditMessage. save sends the whole
 * configuration to the server and then makes its messages the client's own. The save button lives
 * on the window's menu bar, not in this panel, and is shown only while the panel is editable and
 * selected.
 */
package art.client.GUI.components.window.configuration;

import art.client.GUI.components.ArticPanel;
import art.client.GUI.components.window.configuration.language.PanelEditMessage;
import art.client.controllers.ControllerTransactions;
import art.client.models.Shared;
import art.client.utils.ArticSwingUtils;
import art.library.gui.configuration.ConfigurationMessages;
import art.library.gui.configuration.LookMessages;
import art.library.gui.flat.FlatButton;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatSplitPane;
import art.library.gui.flat.FlatTitle;
import art.library.gui.flat.FlatToast;
import art.library.gui.flat.table.FlatTableVerticalFilter;
import art.library.gui.flat.table.Model.TableDataColumn;
import art.library.utils.resources.Resources;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.TreeSet;

import javax.swing.JSplitPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;

/**
 * The texts of the client in every language: the keys on the left, the text of the selected key in
 * each language on the right. Saved, the texts go to the transactions server and the client shows
 * them at once.
 */
public class PanelSettings extends ArticPanel {

    private FlatTableVerticalFilter tableKeys;
    private PanelEditMessage panelEditMessage;
    private FlatButton buttonSave;
    private FlatToast toast = new FlatToast();
    /**
     * Null until a reload succeeds; saving before then ends in the error toast.
     */
    private LookMessages configurationLanguage = null;
    /**
     * Kept across reloads so the same key is shown again with the fresh configuration.
     */
    private String selectedKey = null;
    private boolean editable = false;

    public PanelSettings(WindowTranslations window) {
        super(window);
        initialise();
    }

    private void initialise() {
        tableKeys = new FlatTableVerticalFilter("table.message.keys");
        tableKeys.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Key"), "toString", 1F, false, true, SwingConstants.LEFT));
        tableKeys.initialise();
        tableKeys.tableData.properties.sortNameColumn = Shared.getMessage("Key");
        tableKeys.tableData.properties.sortAscendent = true;
        tableKeys.table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        tableKeys.setEditable(false);
        tableKeys.allowEditing(false);
        // The first selected object's text is the key; an empty selection leaves the edit panel as
        // it was.
        tableKeys.addFlatTableListener(ArticSwingUtils.getFlatTableListenerSelection(objects -> {
            if (objects != null && objects.length > 0) {
                selectedKey = objects[0].toString();
                panelEditMessage.reload(configurationLanguage, selectedKey);
            }
        }));

        FlatPanel panelKeys = new FlatPanel();
        panelKeys.setLayout(new BorderLayout());
        panelKeys.add(new FlatTitle(Shared.getMessage("Messages"), 24), BorderLayout.NORTH);
        panelKeys.add(tableKeys, BorderLayout.CENTER);
        // Fixes the keys list at 400 pixels wide; the height is left to the layout.
        panelKeys.setPreferredSize(new Dimension(400, 0));

        panelEditMessage = new PanelEditMessage();

        FlatSplitPane splitPane = new FlatSplitPane(JSplitPane.HORIZONTAL_SPLIT);
        splitPane.setOneTouchExpandable();
        splitPane.setLeftComponent(panelKeys);
        splitPane.setRightComponent(panelEditMessage);

        // Not added to this panel; selection puts it on the window's menu.
        buttonSave = new FlatButton(Shared.getMessage("&Save"));
        buttonSave.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/disk3.png"));
        buttonSave.addActionListener(evt -> save());

        setLayout(new BorderLayout());
        add(splitPane, BorderLayout.CENTER);
    }

    /**
     * Sends the texts of every language to the server; the client takes them as its own
     */
    public void save() {
        try {
            ControllerTransactions controller = (ControllerTransactions) Shared.model.getController(ControllerTransactions.class.getName());
            // The server is updated before the client's own messages, so if sending throws, the
            // local messages stay unchanged.
            controller.setConfigurationLanguage(configurationLanguage);
            Shared.configuration.lmessage = configurationLanguage.messages;
            toast.show(getWindow(this), Shared.getMessage("Changes succesfully saved"), FlatToast.TOAST_INFORMATION);
        } catch (Exception exception) {
            toast.show(getWindow(this), Shared.getMessage("The changes could not be saved") + ". " + exception.getMessage(), FlatToast.TOAST_ERROR);
        }
    }

    @Override
    public void reload() {
        try {
            ControllerTransactions controller = (ControllerTransactions) Shared.model.getController(ControllerTransactions.class.getName());
            configurationLanguage = controller.getConfigurationLanguage(0);
            // A sorted set gives each key once across all languages: keys a, b in one language and
            // b, c in another give a, b, c, and a key missing from a language is still listed.
            TreeSet<String> lkey = new TreeSet<>();
            for (ConfigurationMessages messages : configurationLanguage.messages.values())
                lkey.addAll(messages.messages.keySet());
            tableKeys.tableData.setData(lkey.toArray());
            tableKeys.repaint();
            // Without a selected key the edit panel is left untouched.
            if (selectedKey != null)
                panelEditMessage.reload(configurationLanguage, selectedKey);
        } catch (Exception exception) {
            toast.show(getWindow(this), Shared.getMessage("The messages could not be read") + ". " + exception.getMessage(), FlatToast.TOAST_ERROR);
        }
    }

    @Override
    public void grants() {
    }

    @Override
    public void timer() {
    }

    @Override
    public void print() {
    }

    @Override
    public void edit(boolean value) {
        // The flag is kept so selection knows whether to show the save button.
        editable = value;
        panelEditMessage.edit(value);
        if (value)
            selection();
        else
            deselection();
    }

    // the window's button bar lays itself out and repaints as buttons come and go
    @Override
    public void selection() {
        // Removing first means repeated selections never add the button twice.
        deselection();
        if (editable && getWindow(this) != null)
            getWindow(this).addButtonMenu(buttonSave);
    }

    @Override
    public void deselection() {
        // The panel may not be inside a window yet, in which case there is no menu to change.
        if (getWindow(this) != null)
            getWindow(this).removeComponentMenu(buttonSave);
    }
}
