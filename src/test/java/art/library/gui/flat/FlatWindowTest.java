/*
 * Opens a FlatWindow with two menu buttons and a content panel. It then adds a separator, a Save
 * button and a second separator to the window's toolbar, as a selected panel would. All four
 * components must show, and the bar must hold five children. removeComponentMenu for Save must
 * leave only the first two buttons, taking both separators away with it.
 */
package art.library.gui.flat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import art.library.gui.FlatTesting;

import java.awt.Component;
import java.util.List;

import javax.swing.JToolBar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** A FlatWindow opens with its button bar and content; panels add and take back their buttons. */
public class FlatWindowTest {

    private FlatWindow window;

    @Before
    public void setUp() {
	FlatTesting.initialise();
    }

    @After
    public void tearDown() throws Exception {
	FlatTesting.close(window);
    }

    @Test
    public void opensWithButtonBarAndContentAndTakesPanelButtonsBack() throws Exception {
	// The buttons are made on the event thread; the check on Reload's text shows that the & before
	// a letter does not appear in the shown text.
	FlatButton reload = FlatTesting.onEdt(() -> new FlatButton("&Reload"));
	FlatToggleButton edit = FlatTesting.onEdt(() -> new FlatToggleButton("&Edit"));
	FlatButton save = FlatTesting.onEdt(() -> new FlatButton("&Save"));
	FlatPanel content = FlatTesting.onEdt(FlatPanel::new);
	window = FlatTesting.onEdt(() -> {
	    FlatWindow w = new FlatWindow("Window");
	    w.addButtonMenu(reload, edit);
	    w.setContent(content);
	    w.setSize(500, 300);
	    w.setVisible(true);
	    return w;
	});
	// The first JToolBar found under the content pane is taken as the button bar.
	JToolBar bar = FlatTesting.find(window.getContentPane(), JToolBar.class, c -> true);

	FlatTesting.run(() -> {
	    // a panel is selected: its buttons come after a separator, then it is deselected
	    window.addButtonSeparator();
	    window.addButtonMenu(save);
	    window.addButtonSeparator();
	    window.validate();
	});
	assertTrue(reload.isShowing() && edit.isShowing() && save.isShowing() && content.isShowing());
	assertEquals("Reload", reload.getText());
	// The five children are Reload, Edit, a separator, Save and another separator.
	assertEquals(5, bar.getComponentCount());

	FlatTesting.run(() -> window.removeComponentMenu(save, null));
	List<Component> left = List.of(bar.getComponents());
	assertEquals(List.of(reload, edit), left);
	assertFalse(save.isShowing());
    }
}
