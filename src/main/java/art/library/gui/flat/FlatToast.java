/*
 * Short message shown over the bottom of a window: information (0), warning (1) or error (2),
 * coloured like the title bars of the matching FlatDialog. It goes away after a few seconds, or
 * on a click when it is shown without timeout.
 */
package art.library.gui.flat;

import art.library.gui.FlatGUI;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JWindow;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;

/**
 * Holds no state of its own: each showToast call builds a new instance and a new window.
 */
public class FlatToast {

	/**
	 * Type codes for show. Any other value falls back to the information colours, because of the
	 * test at the start of showWindow.
	 */
	public static final byte TOAST_INFORMATION = 0;
	public static final byte TOAST_WARNING = 1;
	public static final byte TOAST_ERROR = 2;

	/**
	 * Tiempo que se muestra el mensaje, en milisegundos.
	 */
	private static final int TIMEOUT = 4000;

	public static void showToast(Window window, String message, byte type) {
		new FlatToast().show(window, message, type);
	}

	public static void showToast(Window window, String message, byte type, boolean timeout) {
		new FlatToast().show(window, message, type, timeout);
	}

	/**
	 * Shows the message with the timeout on.
	 */
	public void show(Window window, String message, byte type) {
		show(window, message, type, true);
	}

	/**
	 * The work is posted to the event dispatch thread, so this may be called from any thread and
	 * returns at once.
	 */
	public void show(final Window window, final String message, final byte type, final boolean timeout) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				showWindow(window, message, type, timeout);
			}
		});
	}

	private void showWindow(Window window, String message, byte type, boolean timeout) {
		// The type selects a key prefix. Type 1 gives "warning", so the colours come from
		// "dialog.warning.title.color.background" and "dialog.warning.title.color.foreground".
		String name = type == TOAST_ERROR ? "error" : type == TOAST_WARNING ? "warning" : "information";
		Color background = FlatGUI.lookDesign.getColor("dialog." + name + ".title.color.background");
		Color foreground = FlatGUI.lookDesign.getColor("dialog." + name + ".title.color.foreground");

		final JWindow toast = new JWindow(window);
		// The message is wrapped in HTML so that each line break becomes a label line.
		// String.valueOf turns a null message into the text "null".
		FlatLabel label = new FlatLabel("<html>" + String.valueOf(message).replace("\n", "<br>") + "</html>");
		label.getLook().colorForeground = foreground;
		label.getLook().font = FlatGUI.lookDesign.getFont("dialog." + name + ".message.font");
		label.revalidate();
		label.setBorder(new EmptyBorder(8, 12, 8, 12));

		FlatPanel panel = new FlatPanel();
		panel.getLook().background = background;
		panel.revalidate();
		panel.setLayout(new BorderLayout());
		panel.setBorder(new LineBorder(background.darker(), 1));
		panel.add(label, BorderLayout.CENTER);
		toast.getContentPane().add(panel);
		toast.pack();

		Dimension size = toast.getSize();
		if (window != null && window.isShowing()) {
			// The toast sits 40 pixels above the bottom of the owner and is centred across it. Any
			// other showing toast of the same owner, found as an exact JWindow, pushes it up. For
			// example, with the owner's bottom at 800 and a toast 40 high, y is 720; if one toast
			// already stands at 720, the new one goes to 720 - 40 - 4 = 676.
			int y = window.getLocationOnScreen().y + window.getHeight() - size.height - 40;
			// above the toasts still shown over the window, so that none hides another
			for (Window other : window.getOwnedWindows())
				if (other.getClass() == JWindow.class && other.isShowing())
					y = Math.min(y, other.getY() - size.height - 4);
			toast.setLocation(window.getLocationOnScreen().x + (window.getWidth() - size.width) / 2, y);
		} else {
			// Without an owner on screen, the toast is centred on the screen.
			toast.setLocationRelativeTo(null);
		}

		// A click closes the toast whether or not it also has a timeout.
		panel.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				toast.dispose();
			}
		});
		if (timeout) {
			// A one-shot timer disposes the toast after TIMEOUT milliseconds.
			Timer timer = new Timer(TIMEOUT, e -> toast.dispose());
			timer.setRepeats(false);
			timer.start();
		}
		toast.setVisible(true);
	}
}
