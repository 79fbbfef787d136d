/*
 * Wraps a word-wrapping FlatTextArea in a FlatScrollPane that fills this FlatPanel, and forwards
 * text, editability, enabling and field binding to the inner area. When wheel scrolling is
 * switched off, wheel events go to the parent container instead of being used here.
 */
package art.library.gui.flat;

import java.awt.BorderLayout;
import java.awt.event.MouseWheelEvent;

import javax.swing.SwingUtilities;

/**
 * <b>Flat TextArea Scrollable.</b>
 */
public class FlatTextAreaScrollable extends FlatPanel {
	/** <b>flatTextArea</b> flat text area. */
	private FlatTextArea flatTextArea = null;
	
	/** <b>flatScroll</b> flat scroll pane. */
	private FlatScrollPane flatScroll = null;

	/**
	 * initialise must run first because flatTextArea is null until it does.
	 */
	public FlatTextAreaScrollable(String text) {
		initialise();
		flatTextArea.setText(text);
	}

	public FlatTextAreaScrollable() {
		initialise();
	}
	
	public FlatTextArea getTextArea() {
		return flatTextArea;
	}

	public String getText() {
		return flatTextArea.getText();
	}

	public void setText(String text) {
		flatTextArea.setText(text);
	}
	
	public void setEditable(boolean value) {
		flatTextArea.setEditable(value);
	}
	
	/**
	 * This changes only the inner text area and does not call the panel's own setEnabled.
	 */
	public void setEnabled(boolean value) {
		flatTextArea.setEnabled(value);
	}

	public void setField(Object object, String fieldName) {
		flatTextArea.setField(object, fieldName);
	}
	
	private void initialise() {
		flatTextArea = new FlatTextArea();
		// With wrapping on, whole words move to the next line, so the scroll pane mostly scrolls
		// vertically.
		flatTextArea.setLineWrap(true);
		flatTextArea.setWrapStyleWord(true);

		flatScroll = new FlatScrollPane(flatTextArea) {
			protected void processMouseWheelEvent(MouseWheelEvent e) {
				if (!isWheelScrollingEnabled()) {
					// The event is converted to the parent's coordinates so an enclosing scroll
					// container can handle it. If there is no parent, the event is dropped.
					if (getParent() != null) {
						getParent().dispatchEvent(SwingUtilities.convertMouseEvent(this, e, getParent()));
					}
					return;
				} else {
					super.processMouseWheelEvent(e);
				}
			}
		};
		setLayout(new BorderLayout());
		add(flatScroll, BorderLayout.CENTER);
	}
	
	/**
	 * <h1>setWheelScrollingEnabled</h1>
	 * 
	 * Sets whether or not wheel scrolling scrolls the text area.
	 */
	public void setWheelScrollingEnabled(boolean value) {
		flatScroll.setWheelScrollingEnabled(value);
	}
}
