package art.client.GUI.components;

import art.client.GUI.components.window.ArticWindow;
import art.library.gui.flat.FlatPanel;

import java.awt.Component;

/**
 * Panel of a client window: the window calls these as it reloads, ticks, edits, prints and as the
 * panel is shown or hidden
 */
public abstract class ArticPanel extends FlatPanel {

    private ArticWindow window = null;

    public ArticPanel() {
    }

    public ArticPanel(ArticWindow window) {
        this.window = window;
    }

    public abstract void reload();

    public abstract void grants();

    public abstract void timer();

    public abstract void print();

    public abstract void edit(boolean value);

    @Override
    public abstract void selection();

    @Override
    public abstract void deselection();

    public void help() {
    }

    /**
     * Reloads only what changed since the last reload
     */
    public void reloadChanges() {
    }

    /**
     * The window given to the panel, or else the window that holds the component
     */
    public ArticWindow getWindow(Component component) {
        if (window != null)
            return window;
        while (component != null && !(component instanceof ArticWindow))
            component = component.getParent();
        return (ArticWindow) component;
    }
}
