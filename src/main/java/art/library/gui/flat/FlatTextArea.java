/*
 * Gives a Swing text area the flat look from FlatGUI.lookDesign and can mirror its text into a
 * named field of another object. The constructors install FlatTextAreaUI, and revalidate turns the
 * Look into font, colours and border, building a default Look from lookDesign keys when none is
 * set. setField adds one document listener that passes the full text to FlatGUI.setValue on every
 * edit. At paint time, FlatTextAreaUI switches the foreground colour and cursor by editability.
 */
package art.library.gui.flat;

import art.library.gui.FlatGUI;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.RenderingHints;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;
import java.lang.reflect.Field;

import javax.swing.JTextArea;
import javax.swing.JToolTip;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.plaf.basic.BasicTextAreaUI;

/**
 * <b>Flat TextArea</b> replace TextArea.
 */
public class FlatTextArea extends JTextArea {
	/**
	 * Always this component; both constructors set it, and the inner and anonymous classes read
	 * it.
	 */
	private JTextArea textarea = null;
	private Look look = null;
	
	private Object object = null;
	private String fieldName = null;
	
	private TextListener textListener = null;

	public FlatTextArea(String text) {
		super(text);
		textarea = this;
		setUI(new FlatTextAreaUI());
	}

	public FlatTextArea() {
		textarea = this;
		setUI(new FlatTextAreaUI());
	}

	/**
	 * The object and field name are read when an edit happens, not when this is called, so a
	 * second call changes where later edits go without adding another listener.
	 */
	public void setField(Object object,String fieldName) {
		// Whether a listener is already attached depends on fieldName being non-null before this
		// call.
		boolean bound = this.fieldName != null;
		this.object = object;
		this.fieldName = fieldName;
		// one listener, that writes to the object given last
		if (bound) return;
		this.textarea.getDocument().addDocumentListener(new DocumentListener() {
			public void insertUpdate(DocumentEvent e) {
				// Each event sends the whole document text, from offset 0 to its length, not just
				// the changed part. For example, typing "c" after "ab" passes "abc".
				try {FlatGUI.setValue(FlatTextArea.this.fieldName, textarea.getDocument().getText(0, textarea.getDocument().getLength()), FlatTextArea.this.object);
					if (textListener != null) {
						textListener.textValueChanged(new TextEvent(FlatTextArea.this, 0));
					}
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}

			public void removeUpdate(DocumentEvent e) {
				try {FlatGUI.setValue(FlatTextArea.this.fieldName, textarea.getDocument().getText(0, textarea.getDocument().getLength()), FlatTextArea.this.object);
					if (textListener != null) {
						textListener.textValueChanged(new TextEvent(FlatTextArea.this, 0));
					}
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}

			public void changedUpdate(DocumentEvent e) {
				try {FlatGUI.setValue(FlatTextArea.this.fieldName, textarea.getDocument().getText(0, textarea.getDocument().getLength()), FlatTextArea.this.object);
					if (textListener!=null) {
						textListener.textValueChanged(new TextEvent(FlatTextArea.this, 0));
					}
				} catch (Exception e1) {}
			}
		});
	}

	public Look getLook() {
		return look;
	}

	/**
	 * Passing null makes revalidate rebuild the default Look from lookDesign.
	 */
	public void setLook(Look look) {
		this.look = look;
		revalidate();
	}

	public JToolTip createToolTip() {
		return new FlatToolTip();
	}
	
	/**
	 * Every property of the current Look is pushed onto the component on each call, so changing a
	 * Look field only takes effect after the next revalidate or setLook.
	 */
	public void revalidate() {
		if (look==null) {
			look = new Look();
			look.font = FlatGUI.lookDesign.getFont("textarea.font");
			look.fontSelected = FlatGUI.lookDesign.getFont("textarea.font.selected");
			look.opaque = FlatGUI.lookDesign.getBoolean("textarea.opaque");
			look.border = FlatGUI.lookDesign.getBoolean("textarea.border");
			look.colorBorder = FlatGUI.lookDesign.getColor("textarea.border.color");
			look.borderThickness = FlatGUI.lookDesign.getInteger("textarea.border.thickness");
			look.margin = FlatGUI.lookDesign.getInsets("textarea.margin");
			look.colorBackground = FlatGUI.lookDesign.getColor("textarea.color.background");
			look.colorForeground = FlatGUI.lookDesign.getColor("textarea.color.foreground");
			look.colorBackgroundSelected = FlatGUI.lookDesign.getColor("textarea.color.selected.background");
			look.colorForegroundSelected = FlatGUI.lookDesign.getColor("textarea.color.selected.foreground");
			look.colorForegroundDisabled = FlatGUI.lookDesign.getColor("textarea.color.disabled.foreground");
		}
		setOpaque(look.opaque);
		setFont(look.font);
		setBackground(look.colorBackground);
		setForeground(look.colorForeground);
		setSelectionColor(look.colorBackgroundSelected);
		setSelectedTextColor(look.colorForegroundSelected);
		setDisabledTextColor(look.colorForegroundDisabled);
		// Without a border, only the margin is applied as empty space. With a border, a line of
		// colorBorder and borderThickness pixels is drawn outside the margin, so the text is inset
		// by thickness plus margin.
		if (!look.border) {
			setBorder(new EmptyBorder(look.margin));
		} else {
			setBorder(new CompoundBorder(new LineBorder(look.colorBorder, look.borderThickness), new EmptyBorder(look.margin)));
		}
		// The parent revalidate runs last so layout sees the new font and border insets.
		super.revalidate();
	}

	/**
	 * <b>Look</b> contains the look values of text area component.
	 */
	public class Look {
		/** <b>font</b> text area font. */
		public Font font;
		/** <b>fontSelected</b> text area selected font. */
		public Font fontSelected;
		/** <b>opaque</b> mean if the component can be transparent or not. */
		public boolean opaque;
		/** <b>border</b> true if has border, false otherwise. */
		public boolean border;
		/** <b>borderThickness</b> thickness of border. */
		public int borderThickness;
		/** <b>margin</b> insets of the component. */
		public Insets margin;
		/** <b>colorBackground</b> default background color. */
		public Color colorBackground;
		/** <b>colorForeground</b> default foreground color. */
		public Color colorForeground;
		/** <b>colorBackgroundSelected</b> default background selected text color. */
		public Color colorBackgroundSelected;
		/** <b>colorForegroundSelected</b> default foreground selected text color. */
		public Color colorForegroundSelected;
		/** <b>colorBackgroundDisabled</b> default background disabled color. */
		public Color colorBackgroundDisabled;
		/** <b>colorForegroundDisabled</b> default foreground disabled color. */
		public Color colorForegroundDisabled;
		/** <b>colorBorder</b> default text area border color. */
		public Color colorBorder;
	}
	
	private class FlatTextAreaUI extends BasicTextAreaUI {
		/**
		 * This reads look without a null check, so it relies on revalidate having filled look
		 * before the first paint.
		 */
		protected void paintSafely(Graphics g) {
			// A read-only area is painted in the disabled colour and has no text cursor, even when
			// it is enabled.
			if (!textarea.isEditable()) {
				setForeground(look.colorForegroundDisabled);
				setCursor(null);
			} else {
				setForeground(look.colorForeground);
				setCursor(FlatGUI.lookDesign.getCursor("cursor.text"));
			}
			Graphics2D g2 = (Graphics2D) g;
			// Antialiasing is turned on for the Graphics used by this paint pass before the text
			// is drawn.
			g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			super.paintSafely((Graphics2D) g);
		}
		
		@Override
		protected void paintBackground(Graphics g) {
			super.paintBackground(g);
		}
	}

	/**
	 * <h1>setValue</h1>
	 * 
	 * This method writes the value to the bound field of the bound object.
	 */
	private void setValue(String value) {
		if (!isEditable()) {
			return;
		}
		if (fieldName!=null&&object!=null) {
			try {Field field = object.getClass().getDeclaredField(fieldName);
				field.setAccessible(true);
				field.set(object, value);
			} catch (Exception e) {}
		}
	}
}
