package art.client.GUI.components.window;

import art.library.gui.flat.FlatWindow;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Locale;

import javax.swing.Timer;

/**
 * Window of the client: once shown, timer() runs every second until the window is disposed; the
 * window menu, the button bar and the content come from FlatWindow
 */
public abstract class ArticWindow extends FlatWindow {

    private final Timer timerWindow = new Timer(1000, e -> timer());

    public ArticWindow() {
        super();
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowOpened(WindowEvent e) {
                timerWindow.start();
            }
        });
    }

    public ArticWindow(Locale locale) {
        this();
        setLocale(locale);
    }

    public void reload() {
    }

    /**
     * Shows or hides what the session may use
     */
    public void grants() {
    }

    public void timer() {
    }

    public void print() {
    }

    public abstract void help();

    public abstract void edit(boolean value);

    @Override
    public void dispose() {
        timerWindow.stop();
        GuiManager.remove(this);
        super.dispose();
    }
}
