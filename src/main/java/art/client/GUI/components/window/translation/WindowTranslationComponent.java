/*
 * Collects message keys that have no translation and lets the user answer them one at a time in a
 * single always-on-top window. Callers pass keys to startWindowTranslationComponentSingleton,
 * which queues them in static lists and opens the window only when none is open. The label always
 * shows the head of the queue. Enter saves the typed text into the current language's message map
 * and sends the whole configuration to the controller on a background task. Escape or closing the
 * window discards the queue, one reserved character skips a key for good, and after each save or
 * skip the next key is shown until the queue is empty and the window closes.
 */
package art.client.GUI.components.window.translation;

import art.client.GUI.components.window.ArticWindow;
import art.client.controllers.ControllerTransactions;
import art.client.models.Shared;
import art.library.gui.configuration.ConfigurationMessages;
import art.library.gui.configuration.LookMessages;
import art.library.gui.flat.FlatLabel;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTextField;
import art.library.interop.serialization.SerializationException;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.function.Supplier;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public class WindowTranslationComponent extends ArticWindow {
    /**
     * The one open window, or null; closeWindow resets it so that a later key can open a new one.
     */
    private static WindowTranslationComponent window;
    /**
     * Pending keys in arrival order; index 0 is the key on screen, and saveTranslation removes it
     * once it is answered.
     */
    private static final List<String> keysToTranslate = new ArrayList<>();
    /**
     * Keys the user skipped; this list is never cleared, so a skipped key stays out of the queue
     * for the rest of the run.
     */
    private static final List<String> excludedKeys = new ArrayList<>();
    /**
     * Returns the shown key and the typed text as a two-element array; initialise sets it so that
     * setTranslation can reach the current window's components.
     */
    private static Supplier<String[]> getKeyValue = null;
    /**
     * Stops a second window from being built; it is set false before construction and back to true
     * in closeWindow.
     */
    private static boolean firstInstanceCall = true;

    private FlatLabel labelTextToTranslate;
    private FlatTextField tfield;

    public static void startWindowTranslationComponentSingleton(String key) {
        // Keys already queued or already skipped are ignored, so a key requested twice is shown
        // once.
        if (!keysToTranslate.contains(key) && !excludedKeys.contains(key)) {
            keysToTranslate.add(key);
        }

        // If a window is already open, the key is only queued and appears after the keys ahead of
        // it; the size check keeps a skipped key from opening an empty window.
        if (window == null && firstInstanceCall && keysToTranslate.size() > 0) {
            firstInstanceCall = false;
            window = new WindowTranslationComponent();
        }
    }

    private WindowTranslationComponent() {
        initialise();
    }

    private void initialise() {
        setAlwaysOnTop(true);
        FlatPanel panel_main = new FlatPanel(); // Main Panel
        FlatPanel panelKey = new FlatPanel(); // Panel for the text to translate
        // The constructor is reached only with a non-empty queue, so index 0 exists.
        labelTextToTranslate = new FlatLabel(keysToTranslate.get(0));
        labelTextToTranslate.getLook().font = new Font(labelTextToTranslate.getLook().font.getName(), Font.BOLD, 18);
        labelTextToTranslate.getLook().horizontalAlignment = 0;
        labelTextToTranslate.getLook().margin = new Insets(0, 0, 5, 0);
        labelTextToTranslate.revalidate();

        panelKey.setLayout(new BorderLayout());
        panelKey.setPreferredSize(new Dimension(labelTextToTranslate.getPreferredSize()));
        panelKey.add(labelTextToTranslate, BorderLayout.CENTER);

        FlatPanel panelValue = new FlatPanel(); // Panel for the rest
        tfield = new FlatTextField();
        panelValue.setLayout(new BorderLayout());
        panelValue.add(tfield, BorderLayout.CENTER);
        tfield.requestFocus();
        tfield.addKeyListener(new KeyListener() {
            @Override
            public void keyPressed(KeyEvent e) {
                // We just want to catch the keystrokes
            }

            @Override
            public void keyReleased(KeyEvent e) {
                // We just want to catch the keystrokes
            }

            @Override
            public void keyTyped(KeyEvent e) {
                // Use keyChar to get the character while keyCode to get the key
                switch (e.getKeyChar()) {
                    // keyTyped delivers characters, so Enter and Escape arrive as control
                    // characters whose values equal VK_ENTER and VK_ESCAPE.
                    case KeyEvent.VK_ENTER -> {
                        try {
                            setTranslation();
                        } catch (SerializationException ex) {
                            JOptionPane.showMessageDialog(WindowTranslationComponent.this, ex.getMessage());
                        }
                    }
                    case KeyEvent.VK_ESCAPE -> closeWindow();
                    // This character skips the key instead of being typed, and consume keeps it
                    // out of the field.
                    case '\u00ba' -> {
                        skipThisKey();
                        e.consume();
                    }
                    default -> {
                        // A single space copies the key as its translation
                        if (e.getKeyChar() == ' ' && tfield.getText().isEmpty()) {
                            // This happens only when the field is empty, so spaces inside a
                            // translation are typed normally; consume keeps the space itself out
                            // of the field.
                            tfield.setText(labelTextToTranslate.getText());
                            e.consume();
                        }
                    }
                }
            }

        });

        getKeyValue = () -> {
            return new String[] { labelTextToTranslate.getText(), tfield.getText() };
        };
        panel_main.setLayout(new GridLayout(2, 1));
        panel_main.add(panelKey);
        panel_main.add(panelValue);

        setContent(panel_main);
        setSize(new Dimension(650, 200));
        setVisible(true);

        // Resets the pending keys when the window is closed
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                closeWindow();
            }
        });

    }

    private void skipThisKey() {
        excludedKeys.add(labelTextToTranslate.getText());
        // Removing every skipped key from the queue drops the current one, and then the next key
        // is shown or the window closes, the same as after a save.
        excludedKeys.forEach(key -> {
            keysToTranslate.remove(key);
        });
        if (keysToTranslate.size() > 0) {
            labelTextToTranslate.setText(keysToTranslate.get(0));
            tfield.setText("");
        } else {
            closeWindow();
        }
    }

    private void saveTranslation(String key, String value) throws SerializationException {
        ControllerTransactions controller = getControllerTransactions();
        LookMessages configurationLanguage = controller.getConfigurationLanguage(0);
        ConfigurationMessages configurationMessages = configurationLanguage.messages.get(Shared.configuration.general.language);
        // With no message map for the configured language, nothing is saved and the key stays on
        // screen, so Enter has no visible effect.
        if (configurationMessages == null) return;
        // The put and the background send lock the same configuration object, so the controller
        // call never runs while the map is being changed.
        synchronized (configurationLanguage) {
            configurationMessages.messages.put(key, value);
        }

        // Try to send this to the controller without blocking
        CompletableFuture.runAsync(() -> {
            // The local map already holds the new value before this runs; a failed send is
            // reported on the Swing thread through invokeLater.
            try {
                synchronized (configurationLanguage) {
                    controller.setConfigurationLanguage(configurationLanguage);
                }
            } catch (SerializationException e) {
                SwingUtilities.invokeLater(() -> JOptionPane.showMessageDialog(null, e.getMessage()));
            }
        });

        // The head of the queue is the key just saved, because getKeyValue read it from the label
        // that shows index 0.
        keysToTranslate.remove(0);

        if (keysToTranslate.size() > 0) {
            labelTextToTranslate.setText(keysToTranslate.get(0));
            tfield.setText("");
        } else {
            closeWindow();
        }
    }

    private static ControllerTransactions getControllerTransactions() {
        return (ControllerTransactions) Shared.model
                .getController(ControllerTransactions.class.getName());
    }

    private void setTranslation() throws SerializationException {
        // An empty field is ignored, so pressing Enter with no text neither saves nor moves on.
        if (getKeyValue != null && getKeyValue.get().length > 1 && !getKeyValue.get()[1].isEmpty()) {
            saveTranslation(getKeyValue.get()[0], getKeyValue.get()[1]);
        }
    }

    /**
     * Closes the window and resets the pending keys
     */
    private void closeWindow() {
        // We need to also reset the keys to be able to use it again
        window = null;
        keysToTranslate.clear();
        firstInstanceCall = true;
        dispose();
    }

    @Override
    public void help() {

    }

    @Override
    public void edit(boolean value) {

    }

}
