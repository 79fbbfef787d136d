/*
 * Provides a Swing formatted text field drawn in a flat theme, with an optional leading icon,
 * placeholder text, a round clear button at the right edge and an optional maximum length.
 * revalidate() fills a shared Look from FlatGUI.lookDesign once. The custom UI delegate reads that
 * Look on every paint to choose colors, border and insets, and it records the clear button's
 * bounds in the Look. The mouse and key handlers read those bounds back to decide hover and
 * clearing. Every document change is written to a bound object through FlatGUI.setValue and
 * forwarded to an optional TextListener, while the document rejects inserts that would pass the
 * set length.
 */
package art.library.gui.flat;

import art.library.gui.FlatGUI;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;
import java.awt.geom.Ellipse2D;
import java.text.DateFormat;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.plaf.basic.BasicTextFieldUI;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

/**
 * Acts as its own key, mouse and motion listener, so the clear button and Escape handling need no
 * outside wiring; look must already exist before any setter that writes to it is called.
 */
public class FlatFormattedTextField extends JFormattedTextField implements KeyListener, MouseListener, MouseMotionListener {

	/**
	 * Alias of this, used by the UI delegate when it reads state or sets colors on the field.
	 */
	private JFormattedTextField textfield = null;
	private Look look = null;
	private Object object = null;
	private String fieldName = null;
	/**
	 * Notified after every document change; while null, nobody is notified.
	 */
	private TextListener textListener = null;
	/**
	 * Maximum number of characters the document accepts, read by LimitDocument.insertString; 0
	 * means no limit.
	 */
	private int length = 0;

	public FlatFormattedTextField(DateFormat formatter) {
		super(formatter);
		this.textfield = this;
		// Installing the UI makes JComponent call revalidate(), which creates look here, because
		// the field initializer has reset look to null after the superclass constructor ran.
		setUI(new FlatTextFieldUI());
		addKeyListener(this);
		addMouseListener(this);
		addMouseMotionListener(this);
	}	
	public FlatFormattedTextField(JFormattedTextField.AbstractFormatter formatter) {
		super(formatter);
		this.textfield = this;
		setUI(new FlatTextFieldUI());
		addKeyListener(this);
		addMouseListener(this);
		addMouseMotionListener(this);
	}

	/**
	 * Binds the field to a property: each document change passes fieldName, the current text and
	 * object to FlatGUI.setValue. Until this is called both are null, and any exception from that
	 * call is ignored.
	 */
	public void setField(Object object,String fieldName) {
		this.object=object;
		this.fieldName=fieldName;
	}
	public void setHelpText(String text) {
		look.helpText=text;
	}
	/**
	 * Records the default that Escape and the clear button restore, and against which paint
	 * decides whether to show the changed background.
	 */
	public void setDefaultText(String text) {
		setText(text);
		look.defaultText=text;
	}
	public Look getLook() {
		return look;
	}
	/**
	 * Only the outer length is consulted by LimitDocument. For example, after setLenght(5) a sixth
	 * typed character is refused.
	 */
	public void setLenght(int length) { 
		look.length=length;
		this.length=length;
	}
	public void setNumeric(boolean value,double minValue,double maxValue) { 
		look.numeric=value;
		look.minValue=minValue;
		look.maxValue=maxValue;
	}
	public void markChanges(boolean value) { 
	}	
	public void setTextListener(TextListener textListener) { 
		this.textListener=textListener;
	}		
	/**
	 * Swing calls revalidate often, so the block that builds look runs only once. The settings
	 * after it are reapplied on every call, overriding any alignment, opacity, focusability or
	 * selection colors set directly on the component.
	 */
	public void revalidate() {
		if (look==null) {
			look=new Look();
			look.horizontalAlignment=FlatGUI.lookDesign.getSwingConstants("textfield.horizontalAlignment");
			look.font=FlatGUI.lookDesign.getFont("textfield.font");
			look.fontSelected=FlatGUI.lookDesign.getFont("textfield.font.selected");
			look.opaque=FlatGUI.lookDesign.getBoolean("textfield.opaque");
			look.border=FlatGUI.lookDesign.getBoolean("textfield.border");	
			look.focus=FlatGUI.lookDesign.getBoolean("textfield.focus");
			look.borderThickness=FlatGUI.lookDesign.getInteger("textfield.border.thickness");			
			look.margin=FlatGUI.lookDesign.getInsets("textfield.margin");
			look.colorBackground=FlatGUI.lookDesign.getColor("textfield.color.background");
			look.colorForeground=FlatGUI.lookDesign.getColor("textfield.color.foreground");
			look.colorIcon=FlatGUI.lookDesign.getColor("textfield.color.icon");
			look.colorBorder=FlatGUI.lookDesign.getColor("textfield.color.border");
			look.colorBackgroundSelected=FlatGUI.lookDesign.getColor("textfield.color.selected.background");
			look.colorForegroundSelected=FlatGUI.lookDesign.getColor("textfield.color.selected.foreground");
			look.colorIconSelected=FlatGUI.lookDesign.getColor("textfield.color.selected.icon");
			look.colorBorderSelected=FlatGUI.lookDesign.getColor("textfield.color.selected.border");
			look.colorBackgroundDisabled=FlatGUI.lookDesign.getColor("textfield.color.disabled.background");
			look.colorForegroundDisabled=FlatGUI.lookDesign.getColor("textfield.color.disabled.foreground");						
			look.colorIconDisabled=FlatGUI.lookDesign.getColor("textfield.color.disabled.icon");
			look.colorBorderDisabled=FlatGUI.lookDesign.getColor("textfield.color.disabled.border");
			look.colorBackgroundUneditable=FlatGUI.lookDesign.getColor("textfield.color.uneditable.background");
			look.colorForegroundUneditable=FlatGUI.lookDesign.getColor("textfield.color.uneditable.foreground");
			look.colorIconUneditable=FlatGUI.lookDesign.getColor("textfield.color.uneditable.icon");
			look.colorBorderUneditable=FlatGUI.lookDesign.getColor("textfield.color.uneditable.border");
			look.iconTextGap=FlatGUI.lookDesign.getInteger("textfield.icon.gap");
			look.translatex=FlatGUI.lookDesign.getInteger("textfield.selected.translate.x");
			look.translatey=FlatGUI.lookDesign.getInteger("textfield.selected.translate.y");
			look.colorDelete=FlatGUI.lookDesign.getColor("textfield.color.delete");
			look.colorBackgroundChanged=FlatGUI.lookDesign.getColor("textfield.color.changed.background");

		}
		setHorizontalAlignment(look.horizontalAlignment);
		setOpaque(look.opaque);
		setFocusable(look.focus);
		setSelectedTextColor(look.colorForegroundSelected);
		setSelectionColor(look.colorBackgroundSelected);			
		super.revalidate();
	}
	/**
	 * Builds four tinted variants of the image at path, one per state color, so paintIcon only has
	 * to pick one. An exception keeps the variants assigned before it and leaves the rest
	 * unchanged.
	 */
	public void setIcon(String path) {
		try {
			look.icon=new ImageIcon(FlatGUI.getImage22(Color.black, look.colorIcon, 15,path));
			look.iconSelected=new ImageIcon(FlatGUI.getImage22(Color.black, look.colorIconSelected, 15,path));
			look.iconDisabled=new ImageIcon(FlatGUI.getImage22(Color.black, look.colorIconDisabled, 15,path));
			look.iconUneditable=new ImageIcon(FlatGUI.getImage22(Color.black, look.colorIconUneditable, 15,path));
		} catch (Exception e) {
		}
	}
	public void keyTyped(KeyEvent e) {
	}
	public void keyPressed(KeyEvent e) {
		if (isEditable() == false) {
			return;
		}
		// Escape restores the default text and resets the cursor, since the pointer may have been
		// over the clear button.
		if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
			clearText();
			setCursor(FlatGUI.lookDesign.getCursor("cursor.text"));
		}
	}
	public void keyReleased(KeyEvent e) {
	}
	public void mouseClicked(MouseEvent e) {
	}
	/**
	 * Only a press inside the clear button clears the text; release, enter, exit and move just
	 * refresh the hover state.
	 */
	public void mousePressed(MouseEvent e) {
		paintCrossPressed(e);
	}
	public void mouseReleased(MouseEvent e) {
		paintCross(e);
	}
	public void mouseEntered(MouseEvent e) {
		paintCross(e);
	}
	public void mouseExited(MouseEvent e) {
		paintCross(e);
	}
	public void mouseDragged(MouseEvent e) {
	}
	public void mouseMoved(MouseEvent e) {
		paintCross(e);
	}	
	/**
	 * rectCross holds the bounds last painted by paintArrow, so hit testing follows the previous
	 * paint; before the first paint it is empty and contains no point. Disabled, uneditable or
	 * empty fields never count as hovered, matching paintArrow, which draws no button in those
	 * states.
	 */
	private void paintCross(MouseEvent e) {
		setCursor(FlatGUI.lookDesign.getCursor("cursor.text"));
		look.insideCross = false;
		if (isEnabled() == false) {
			return;
		}
		if (isEditable() == false) {
			return;
		}
		if ((getText().length() > 0) && (this.look.rectCross.contains(e.getX(), e.getY()))) {
			look.insideCross = true;
			setCursor(FlatGUI.lookDesign.getCursor("cursor.rollover"));
		}
		// Repaint so the dot switches between colorDelete and its normal color.
		repaint();
	}
	/**
	 * Same test as paintCross, but a hit clears the text at once on press.
	 */
	private void paintCrossPressed(MouseEvent e) {
		setCursor(FlatGUI.lookDesign.getCursor("cursor.text"));
		look.insideCross = false;
		if (isEnabled() == false) {
			return;
		}
		if (isEditable() == false) {
			return;
		}
		if ((getText().length() > 0) && (this.look.rectCross.contains(e.getX(), e.getY()))) {
			look.insideCross = true;
			setCursor(FlatGUI.lookDesign.getCursor("cursor.pressed"));
			clearText();
		}
		repaint();
	}	
	/**
	 * Restores defaultText; when no default was set the value is null, which
	 * JTextComponent.setText treats as deleting all text.
	 */
	private void clearText() {
		if (this.look.defaultText != null) {
			setText(this.look.defaultText);
		} else {
			setText(this.look.defaultText);
		}	
	}

	/**
	 * Holds theme values read once from the look design, plus per-field runtime state shared by
	 * the handlers and the UI delegate: insideCross and rectCross for the clear button, and insets
	 * recomputed on each paint.
	 */
	public class Look {		
		public int horizontalAlignment;
		public Font font;
		public Font fontSelected;
		public boolean opaque;
		public boolean border;	
		public boolean focus;
		public int borderThickness;			
		public Insets margin;
		public Color colorBackground;
		public Color colorForeground;
		public Color colorIcon;
		public Color colorBorder;
		public Color colorBackgroundSelected;
		public Color colorForegroundSelected;
		public Color colorIconSelected;
		public Color colorBorderSelected;
		public Color colorBackgroundDisabled;
		public Color colorForegroundDisabled;
		public Color colorIconDisabled;
		public Color colorBorderDisabled;
		public Color colorBackgroundUneditable;
		public Color colorForegroundUneditable;
		public Color colorIconUneditable;
		public Color colorBorderUneditable;
		public Color colorBackgroundChanged;		
		public Color colorDelete;
		public int iconTextGap;
		public int translatex;
		public int translatey;		
		public ImageIcon icon;
		public ImageIcon iconSelected;
		public ImageIcon iconDisabled;
		public ImageIcon iconUneditable;
		public String helpText = "";
		public String defaultText = null;
		public boolean insideCross = false;
		/**
		 * Bounds of the clear button as last painted; starts empty.
		 */
		public Rectangle rectCross = new Rectangle(0, 0, 0, 0);
		public Insets insets = new Insets(0, 0, 0, 0);		
		private int length = 0;
		private boolean numeric = false;
		private double minValue = 0.0D;
		private double maxValue = 0.0D;
	}
	/**
	 * Overrides update so that each paint first recomputes insets, refreshes the border and picks
	 * colors from the enabled, editable and changed state, then paints; the superclass update,
	 * which would fill the background itself, is not called.
	 */
	private class FlatTextFieldUI extends BasicTextFieldUI {
		private int tx = 1;
		private int ty = 1;

		public FlatTextFieldUI() {
		}
		public void update(Graphics g, JComponent c) {			
			// The right inset gets 12 extra pixels for the clear dot, and the left inset grows by
			// the icon width plus the gap. Example: margin 4 on each side, a 15-pixel icon and gap
			// 5 give left 24 and right 16.
			look.insets = new Insets(look.margin.top, look.margin.left, look.margin.bottom, look.margin.right+12);
			if (look.icon != null) {
				look.insets.left=look.insets.left + look.icon.getIconWidth() + look.iconTextGap;
			}	
			Graphics2D g2 = (Graphics2D) g;
			g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_LCD_HRGB);
			g2.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);
			FlatFormattedTextField.this.setFont(look.font);
			// paintBorder embeds look.insets in the border, so it must run after the insets above
			// are computed.
			paintBorder();
			if (FlatFormattedTextField.this.textfield.isEnabled() == false) {
				FlatFormattedTextField.this.textfield.setBackground(look.colorBackgroundDisabled);
				FlatFormattedTextField.this.textfield.setDisabledTextColor(look.colorForegroundDisabled);
			} else {
				if (FlatFormattedTextField.this.textfield.isEditable() == false) {
					FlatFormattedTextField.this.textfield.setBackground(look.colorBackgroundUneditable);
					FlatFormattedTextField.this.textfield.setForeground(look.colorForegroundUneditable);
				} else {
					FlatFormattedTextField.this.textfield.setBackground(look.colorBackground);
					FlatFormattedTextField.this.textfield.setForeground(look.colorForeground);
					// Compared ignoring case. Example: with default "0", text "10" shows
					// colorBackgroundChanged, while "" or "0" keeps the normal background.
					if ((look.defaultText != null) && (FlatFormattedTextField.this.getText().length() > 0) && (FlatFormattedTextField.this.getText().equalsIgnoreCase(look.defaultText) == false)) {
						FlatFormattedTextField.this.textfield.setBackground(look.colorBackgroundChanged);
					}
				}
			}
			// paintSafely calls paintBackground only for an opaque field, so the icon, placeholder
			// and clear dot appear only when look.opaque is true.
			super.paintSafely(g);
		}
		@Override
		protected void paintBackground(Graphics g) {			
			super.paintBackground(g);
			paintArrow(g);
			paintIcon(g);
		}
		/**
		 * An empty field gets a placeholder: the help text in the disabled foreground, or the
		 * default text. A non-empty field gets an 8-pixel dot, and its hit area is stored for the
		 * mouse handlers.
		 */
		private void paintArrow(Graphics g) {
			Graphics2D g2 = (Graphics2D) g;
			if (FlatFormattedTextField.this.isEditable() == false) {
				return;
			}
			if (FlatFormattedTextField.this.isEnabled() == false) {
				return;
			}
			if (FlatFormattedTextField.this.getText().length() == 0) {
				if (look.defaultText == null) {
					g2.setColor(look.colorForegroundDisabled);
					g2.drawString(look.helpText, look.insets.left, FlatGUI.getBaselineText(g2.getFontMetrics(), FlatFormattedTextField.this.getHeight()));
				} else {
					g2.setColor(look.colorForeground);
					g2.drawString(look.defaultText, look.insets.left, FlatGUI.getBaselineText(g2.getFontMetrics(), FlatFormattedTextField.this.getHeight()));
				}
			} else {
				if (look.insideCross) {
					g2.setColor(look.colorDelete);
				} else {
					g2.setColor(look.colorBackgroundUneditable);
				}
				g2.setStroke(new BasicStroke(3.0F, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
				// Example: width 200 and right inset 16 give x 186. The dot spans 186 to 194
				// centred on height/2, while rectCross covers 186 to 200 over the full height, a
				// wider target than the dot.
				int x = FlatFormattedTextField.this.getWidth() - look.insets.right + 2;
				int y = FlatFormattedTextField.this.getHeight() / 2;
				g2.fill(new Ellipse2D.Double(x, y - 4, 8.0D, 8.0D));
				FlatFormattedTextField.this.look.rectCross.setBounds(x, 0, FlatFormattedTextField.this.getWidth() - x, FlatFormattedTextField.this.getHeight());
			}							
		}
		private void paintIcon(Graphics g) {
			if (look.icon==null) {
				return;
			}			
			Graphics2D g2 = (Graphics2D) g;
			// Because insets.left was grown by exactly the icon width plus the gap, x lands back
			// on margin.left; y centres the icon vertically. An empty editable field shows the
			// disabled variant.
			int x = look.insets.left - look.icon.getIconWidth() - look.iconTextGap;
			int y = (FlatFormattedTextField.this.getHeight() - look.icon.getIconHeight()) / 2;
			if (FlatFormattedTextField.this.isEnabled()==false) {
				g2.drawImage(look.iconDisabled.getImage(), x, y , null);
				return;
			}			
			if (FlatFormattedTextField.this.isEditable()==false) {
				g2.drawImage(look.iconUneditable.getImage(), x, y, null);
				return;
			} 
			if (FlatFormattedTextField.this.getText().length()==0) {
				g2.drawImage(look.iconDisabled.getImage(), x, y, null);
			} else {
				g2.drawImage(look.icon.getImage(), x, y, null);
			}
		}
		/**
		 * Cache of the last applied border, so update does not install a new border on every
		 * paint.
		 */
		private boolean first = true;
		private boolean border = false;
		private Color colorBorder = null;

		private void paintBorder() {
			Color colorBorder = FlatFormattedTextField.this.look.colorForeground;
			if (FlatFormattedTextField.this.textfield.isEnabled() == false) {
				colorBorder = FlatFormattedTextField.this.look.colorForegroundDisabled;
			} else {
				if (FlatFormattedTextField.this.textfield.isEditable() == false) {
					colorBorder = FlatFormattedTextField.this.look.colorBorderUneditable;
				} else {
					colorBorder = FlatFormattedTextField.this.look.colorBorder;
				}
			}
			// Skips when the field is borderless and an empty border is already set, or when it is
			// bordered and the state color is the same object as last time. Colors are compared by
			// reference, so an equal but distinct Color still rebuilds the border. The first call
			// always applies one.
			if ((FlatFormattedTextField.this.look.border == false) && (this.border == false) && (first == false)) {
				return;
			}
			if ((FlatFormattedTextField.this.look.border == true) && (this.colorBorder == colorBorder) && (!first)) {
				return;
			}
			this.colorBorder = colorBorder;
			this.border = FlatFormattedTextField.this.look.border;
			if (FlatFormattedTextField.this.look.border == false) {
				FlatFormattedTextField.this.setBorder(new EmptyBorder(FlatFormattedTextField.this.look.insets));
			} else {
				FlatFormattedTextField.this.setBorder(new CompoundBorder(new LineBorder(colorBorder, FlatFormattedTextField.this.look.borderThickness), new EmptyBorder(FlatFormattedTextField.this.look.insets)));
			}
			first = false;
		}
	}
	/**
	 * JTextField's constructor obtains its document here, before this class's field initializers
	 * run, so the listener reads fieldName, object and textListener only when an event arrives.
	 */
	@Override
	protected Document createDefaultModel() {
		return new LimitDocument();
	}
	private class LimitDocument extends PlainDocument {
		public LimitDocument() {
			// Each change writes the whole text to the bound property and fires a TextEvent with
			// id 0, and exceptions from either are dropped so editing continues. setText goes
			// through AbstractDocument.replace, which removes and then inserts, so setValue first
			// sees the emptied text and then the new one.
			addDocumentListener(new DocumentListener() {
				public void changedUpdate(DocumentEvent e) {
					try {
						FlatGUI.setValue(fieldName,FlatFormattedTextField.this.getText(),object);
						if (textListener!=null) {
							textListener.textValueChanged(new TextEvent(FlatFormattedTextField.this,0));			
						}
					} catch(Exception e1) {}					
				}
				public void removeUpdate(DocumentEvent e) {
					try {
						FlatGUI.setValue(fieldName,FlatFormattedTextField.this.getText(),object);
						if (textListener!=null) {
							textListener.textValueChanged(new TextEvent(FlatFormattedTextField.this,0));			
						}
					} catch(Exception e1) {}					
				}
				public void insertUpdate(DocumentEvent e) {
					try {
						FlatGUI.setValue(fieldName,FlatFormattedTextField.this.getText(),object);
						if (textListener!=null) {
							textListener.textValueChanged(new TextEvent(FlatFormattedTextField.this,0));			
						}
					} catch(Exception e1) {}					
				}
			});
		}
		@Override
		public void insertString(int offset, String text, AttributeSet attributeSet) throws BadLocationException {
			if (text == null) {
				return;
			}
			if (FlatFormattedTextField.this.length==0) {
				super.insertString(offset, text, attributeSet);
				return;
			}
			if ((getLength() + text.length()) <= FlatFormattedTextField.this.length) {
				super.insertString(offset, text, attributeSet);
			}
		}
	}
}
