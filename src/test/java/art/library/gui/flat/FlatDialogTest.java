/*
 * Drives the modal FlatDialog calls from the test thread. Each call starts on the event thread;
 * the test waits for the dialog window to show, presses a button in it and collects the value the
 * call returns. Yes and No on a warning question give 0 and 2, and an input dialog gives the typed
 * text on Accept and null on Cancel. Each test gets a fresh, empty frame as the parent of its
 * dialogs.
 */
package art.library.gui.flat;

import static org.junit.Assert.assertEquals;

import art.library.gui.FlatTesting;

import java.awt.Window;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** FlatDialog asks a question and gives the button chosen, or reads a text. */
public class FlatDialogTest {

    private JFrame frame;

    @Before
    public void setUp() throws Exception {
	FlatTesting.initialise();
	frame = FlatTesting.show(new FlatPanel(), 600, 400);
    }

    @After
    public void tearDown() throws Exception {
	FlatTesting.close(frame);
    }

    /** Opens the modal dialog, lets the user act on it once it shows, and gives its answer. */
    private <T> T answer(Supplier<T> dialog, java.util.function.Consumer<FlatDialog> user) throws Exception {
	CompletableFuture<T> result = new CompletableFuture<>();
	// invokeLater is used, not invokeAndWait, because the modal call does not return until the
	// dialog closes; the future is completed with its answer at that point.
	SwingUtilities.invokeLater(() -> result.complete(dialog.get()));
	FlatDialog shown = null;
	// Polls every 50 ms for at most 100 rounds, about 5 seconds, and takes a showing FlatDialog as
	// the one just opened.
	for (int i = 0; i < 100 && shown == null; i++) {
	    Thread.sleep(50);
	    for (Window window : Window.getWindows()) {
		if (window instanceof FlatDialog && window.isShowing()) {
		    shown = (FlatDialog) window;
		}
	    }
	}
	FlatDialog open = shown;
	FlatTesting.run(() -> user.accept(open));
	// After the press, the answer is awaited for at most 5 seconds.
	return result.get(5, TimeUnit.SECONDS);
    }

    private static void press(FlatDialog dialog, String text) {
	// Only showing buttons count, so a hidden button with the same text is never pressed.
	FlatTesting.find(dialog.getContentPane(), FlatButton.class, b -> b.isShowing() && b.getText().equals(text)).doClick();
    }

    @Test
    public void asksAQuestionAndReadsAnInput() throws Exception {
	int yes = answer(() -> FlatDialog.showDialog(frame, "Save", "Save the changes?", true, FlatDialog.DIALOG_WARNING), d -> press(d, "Yes"));
	int no = answer(() -> FlatDialog.showDialog(frame, "Save", "Save the changes?", true, FlatDialog.DIALOG_WARNING), d -> press(d, "No"));
	String name = answer(() -> FlatDialog.showDialogInput(frame, "Name", "New name", true, FlatDialog.DIALOG_INPUT), d -> {
	    FlatTesting.find(d.getContentPane(), FlatTextField.class, t -> true).setText("Tunnel 3");
	    press(d, "Accept");
	});
	String cancelled = answer(() -> FlatDialog.showDialogInput(frame, "Name", "New name", true, FlatDialog.DIALOG_INPUT), d -> press(d, "Cancel"));

	assertEquals(0, yes);
	assertEquals(2, no);
	assertEquals("Tunnel 3", name);
	assertEquals(null, cancelled);
    }
}
