/*
 * Shows a text field above an English FlatVirtualKeyboard and clicks keys by sending synthetic
 * mouse events to the button that carries each key's label. The keyboard passes each key to the
 * KeyListener set on it. That listener appends the key's text to the field or, for backspace,
 * removes the last character.
 */
package art.library.gui.flat;

import static org.junit.Assert.assertEquals;

import art.library.gui.FlatTesting;

import java.awt.BorderLayout;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.swing.JFrame;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** FlatVirtualKeyboard hands the keys clicked on it to its KeyListener, which here types them into a field. */
public class FlatVirtualKeyboardTest {

    private JFrame frame;

    @Before
    public void setUp() {
	FlatTesting.initialise();
    }

    @After
    public void tearDown() throws Exception {
	FlatTesting.close(frame);
    }

    /**
     * Only press and release are sent, with no MOUSE_CLICKED, at point (5,5) with one click and
     * the left button. The caller wraps this in run, so the events are dispatched on the event
     * thread.
     */
    private static void click(FlatVirtualKeyboard keyboard, String key) {
	FlatButton button = FlatTesting.find(keyboard, FlatButton.class, b -> b.getText().equals(key));
	for (int id : new int[] { MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED }) {
	    button.dispatchEvent(new MouseEvent(button, id, 0, 0, 5, 5, 1, false, MouseEvent.BUTTON1));
	}
    }

    @Test
    public void clickedKeysAreTypedIntoTheField() throws Exception {
	FlatTextField field = FlatTesting.onEdt(FlatTextField::new);
	FlatVirtualKeyboard keyboard = FlatTesting.onEdt(() -> {
	    FlatVirtualKeyboard k = new FlatVirtualKeyboard("en");
	    k.setKeyListener(new KeyAdapter() {
		@Override
		public void keyPressed(KeyEvent event) {
		    if (event.getKeyCode() == KeyEvent.VK_BACK_SPACE) {
			field.setText(field.getText().substring(0, field.getText().length() - 1));
		    } else {
			// KeyEvent.getKeyText gives "A" for VK_A and "7" for VK_7, so letters and digits are
			// appended as they are labelled.
			field.setText(field.getText() + KeyEvent.getKeyText(event.getKeyCode()));
		    }
		}
	    });
	    return k;
	});
	FlatPanel panel = FlatTesting.onEdt(() -> {
	    FlatPanel p = new FlatPanel();
	    p.setLayout(new BorderLayout());
	    p.add(field, BorderLayout.NORTH);
	    p.add(keyboard, BorderLayout.CENTER);
	    return p;
	});
	frame = FlatTesting.show(panel, 900, 400);

	FlatTesting.run(() -> {
	    // Trace: A, then A7, then A7X; Back removes X, and B gives A7B.
	    for (String key : new String[] { "A", "7", "X", "Back", "B" }) {
		click(keyboard, key);
	    }
	});
	assertEquals("A7B", field.getText());
    }
}
