/*
 * A Swing check box whose look comes from FlatGUI.lookDesign and whose state can be written into a
 * model field. revalidate() builds a Look object once from the "checkbox.*" design keys and
 * reapplies its layout values. The private UI class reads the same Look at every paint to choose
 * colors, font, border and a generated 16-by-16 icon. A user click fires the action listener,
 * which swaps between the optional selected and deselected texts and passes the new state to
 * FlatGUI.setValue for the object and field given to setField. Text passed to setText may mark its
 * mnemonic with '&'.
 */
package art.library.gui.flat;

import art.library.gui.FlatGUI;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;
import javax.swing.plaf.basic.BasicCheckBoxUI;

// ==========================================================================
/**
 * The FlatCheckBox is a special CheckBox.
 */
public class FlatCheckBox extends JCheckBox
{
	/**
	 * Same object as this; the inner UI class reads and changes the box through it.
	 */
	private JCheckBox	checkbox				= null;
	private Look			look						= null;
	/**
	 * Icon image size in pixels. The check mark drawn in paintIcon uses fixed coordinates inside a
	 * 16-by-16 square, and getStringWidth adds wicon to its result.
	 */
	private int				wicon						= 16;
	private int				hicon						= 16;
	/**
	 * Binding target set by setField; both stay null until it is called, and setValue passes them
	 * on to FlatGUI.setValue.
	 */
	private Object		object					= null;
	private String		fieldName				= null;
	
	public FlatCheckBox()
	{
		checkbox = this;
		// setUI must come before the look lines below: installing a UI revalidates the component,
		// and the overridden revalidate() creates look while it is still null.
		setUI(new FlatCheckBoxUI());
		setText("");
		// Null texts keep the label fixed: the action listener leaves it alone and paintText draws
		// getText().
		look.selectedText = null;
		look.deselectedText = null;
		initialise();
	}
	
	/**
	 * @param text
	 * a text might begin with '&' for a mnemonic keyboard shortcut.	
	 */
	public FlatCheckBox(String text)
	{
		// Look may already exist after this call; setUI below makes sure it does before the look
		// fields are assigned.
		setText(text);
		checkbox = this;
		setUI(new FlatCheckBoxUI());
		look.selectedText = null;
		look.deselectedText = null;
		initialise();
	}
	
	/**
	 * The FlatCheckBox changes the text depending on the selected state. Used for ON / OFF boxes.
	 * 
	 * @param selectedText
	 * a text might begin with '&' for a mnemonic keyboard shortcut.	
	 * 
	 * @param deselectedText
	 * a text might begin with '&' for a mnemonic keyboard shortcut.	
	 */
	public FlatCheckBox(String selectedText, String deselectedText)
	{
		// The box starts deselected, so it shows the deselected text; new FlatCheckBox("ON",
		// "OFF") shows OFF and switches to ON when clicked.
		setText(deselectedText);
		checkbox = this;
		setUI(new FlatCheckBoxUI());
		look.selectedText = selectedText;
		look.deselectedText = deselectedText;
		initialise();
	}
	
	private void initialise()
	{
		// Action events come from user clicks or doClick, not from setSelected, so a selection
		// change made in code updates neither the text nor the bound field.
		addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent actionEvent)
			{
				if (isSelected() && look.selectedText != null)
					setText(look.selectedText);
				else if (!isSelected() && look.deselectedText != null)
					setText(look.deselectedText);
				
				// Runs after the text swap on every action event, whether or not alternate texts
				// are set.
				setValue(isSelected());
			}
		});
	}
	
	/**
	 * Set field.
	 * 
	 * @param object
	 * e.g. a Model object.
	 * 
	 * @param fieldName
	 * Name of the Model object field name, the value of the checkbox component will be stored to.
	 */
	public void setField(Object object, String fieldName)
	{
		// Only stores the target; nothing is written until the next action event.
		this.object = object;
		this.fieldName = fieldName;
	}
	
	/**
	 * @return
	 * Return the calculated size width of the text.
	 */
	public int getStringWidth()
	{
		FontMetrics metrics;
		
		// Measures with fontSelected when the box is selected, otherwise with font.
		metrics = this.getFontMetrics(look.font);
		if (this.isSelected())
			metrics = this.getFontMetrics(look.fontSelected);
		
		// Adds both horizontal margins, the icon-text gap and the icon width; text 40 px wide with
		// margins 4 and 4 and gap 6 gives 40 + 8 + 6 + 16 = 70.
		return metrics.stringWidth(this.getText()) + look.margin.left + look.margin.right + look.iconTextGap + wicon;
	}
	
	/**
	 * @param text
	 * A text might begin with '&' for a mnemonic keyboard shortcut.
	 */
	public void setText(String text)
	{
		// Every '&' is removed from the shown text; a null text throws here.
		super.setText(text.replace("&", ""));
		
		int mnemonicIndex;
		
		// The index of the first '&' in the raw text equals the index of the following character
		// in the stripped text: "&Save" gives index 0 and 'S'. With a trailing '&', as in "Save&",
		// the index 4 is not below length 4, so no mnemonic is set. Text without '&' leaves any
		// earlier mnemonic in place.
		mnemonicIndex = text.indexOf("&");
		if (mnemonicIndex >= 0 && mnemonicIndex < text.replace("&", "").length())
			this.setMnemonic((int) text.replace("&", "").charAt(mnemonicIndex));
	}
	
	/**
	 * The FlatCheckBox changes the text depending on the selected state.
	 */
	public void setText(String selectedText, String deselectedText)
	{
		// Only stores the texts; the current label is not changed until the next action event,
		// while paintText uses the stored text at once.
		this.getLook().selectedText = selectedText;
		this.getLook().deselectedText = deselectedText;
		
		this.revalidate();
	}
	
	/**
	 * Holds the look and feel properties.
	 */
	public class Look
	{
		/**
		 * Read by revalidate() and at each paint by the UI class; fields changed through getLook()
		 * take effect after revalidate() or the next paint.
		 */
		public int		horizontalTextPosition;
		public int		verticalTextPosition;
		public int		horizontalAlignment;
		public int		verticalAlignment;
		public Font		font;
		public Font		fontSelected;
		public boolean	opaque;
		public boolean	border;
		public boolean	focus;
		public int		borderThickness;
		public Insets	margin;
		public Color	colorBackground;
		public Color	colorForeground;
		public Color	colorIcon;
		public Color	colorBackgroundRollover;
		public Color	colorForegroundRollover;
		public Color	colorBackgroundSelected;
		public Color	colorForegroundSelected;
		public Color	colorBackgroundDisabled;
		public Color	colorForegroundDisabled;
		public int		iconTextGap;
		/**
		 * Pixel offset applied to the text only while the button is pressed.
		 */
		public int		translatex;
		public int		translatey;
		/**
		 * Optional state texts; null means no swap. Private, but reachable from FlatCheckBox and
		 * its inner classes.
		 */
		private String	selectedText;
		private String	deselectedText;
	}
	
	public Look getLook()
	{
		// Null until the first revalidate(); the constructors trigger it through setUI.
		return this.look;
	}
	
	/**
	 * Set the LookDesign and all other changed properties.
	 */
	public void revalidate()
	{
		// The Look is built only once, so later calls keep any values changed through getLook()
		// and apply them below.
		if (look == null)
		{
			look = new Look();
			look.horizontalTextPosition = FlatGUI.lookDesign.getSwingConstants("checkbox.horizontalTextPosition");
			look.verticalTextPosition = FlatGUI.lookDesign.getSwingConstants("checkbox.verticalTextPosition");
			look.horizontalAlignment = FlatGUI.lookDesign.getSwingConstants("checkbox.horizontalAlignment");
			look.verticalAlignment = FlatGUI.lookDesign.getSwingConstants("checkbox.verticalAlignment");
			look.font = FlatGUI.lookDesign.getFont("checkbox.font");
			look.fontSelected = FlatGUI.lookDesign.getFont("checkbox.font.selected");
			look.opaque = FlatGUI.lookDesign.getBoolean("checkbox.opaque");
			look.border = FlatGUI.lookDesign.getBoolean("checkbox.border");
			look.focus = FlatGUI.lookDesign.getBoolean("checkbox.focus");
			look.borderThickness = FlatGUI.lookDesign.getInteger("checkbox.border.thickness");
			look.margin = FlatGUI.lookDesign.getInsets("checkbox.margin");
			look.colorBackground = FlatGUI.lookDesign.getColor("checkbox.color.background");
			look.colorForeground = FlatGUI.lookDesign.getColor("checkbox.color.foreground");
			look.colorIcon = FlatGUI.lookDesign.getColor("checkbox.color.icon");
			look.colorBackgroundRollover = FlatGUI.lookDesign.getColor("checkbox.color.rollover.background");
			look.colorForegroundRollover = FlatGUI.lookDesign.getColor("checkbox.color.rollover.foreground");
			look.colorBackgroundSelected = FlatGUI.lookDesign.getColor("checkbox.color.selected.background");
			look.colorForegroundSelected = FlatGUI.lookDesign.getColor("checkbox.color.selected.foreground");
			look.colorBackgroundDisabled = FlatGUI.lookDesign.getColor("checkbox.color.disabled.background");
			look.colorForegroundDisabled = FlatGUI.lookDesign.getColor("checkbox.color.disabled.foreground");
			look.iconTextGap = FlatGUI.lookDesign.getInteger("checkbox.icon.gap");
			look.translatex = FlatGUI.lookDesign.getInteger("checkbox.selected.translate.x");
			look.translatey = FlatGUI.lookDesign.getInteger("checkbox.selected.translate.y");
		}
		
		// Only layout values are pushed to Swing here; colors, fonts and the border are applied by
		// the UI class during paint.
		this.setHorizontalTextPosition(look.horizontalTextPosition);
		this.setVerticalTextPosition(look.verticalTextPosition);
		this.setHorizontalAlignment(look.horizontalAlignment);
		this.setVerticalAlignment(look.verticalAlignment);
		this.setOpaque(look.opaque);
		this.setBorderPainted(look.border);
		this.setFocusable(look.focus);
		this.setMargin(look.margin);
		this.setIconTextGap(look.iconTextGap);
		
		super.revalidate();
	}
	
	private class FlatCheckBoxUI extends BasicCheckBoxUI
	{
		private int	tx	= 1;
		private int	ty	= 1;
		
		/**
		 * Set the cursor and the colors depending on the model state.
		 */
		public void paint(Graphics g, JComponent component)
		{
			// Border and icon are updated before super.paint, which lays out and draws with them.
			paintBorder();
			paintIcon();
			
			if (getModel().isPressed())
				setCursor(FlatGUI.lookDesign.getCursor("cursor.pressed"));
			else
				setCursor(FlatGUI.lookDesign.getCursor("cursor.rollover"));
			
			// An exception anywhere in this block, including the cast, skips the remaining color
			// setup, but super.paint below still runs.
			try
			{
				Graphics2D g2;
				
				g2 = (Graphics2D) g;
				
				// Hints set on g stay in effect for super.paint, which draws with the same object.
				g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
				g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_LCD_HRGB);
				g2.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);
				
				setFont(look.font);
				// Priority is disabled, then rollover, then normal; selection does not change
				// these colors here, unlike in paintIcon and paintBorder.
				if (!checkbox.getModel().isEnabled())
				{
					checkbox.setBackground(look.colorBackgroundDisabled);
					checkbox.setForeground(look.colorForegroundDisabled);
				}
				else if (checkbox.getModel().isRollover())
				{
					checkbox.setBackground(look.colorBackgroundRollover);
					checkbox.setForeground(look.colorForegroundRollover);
				}
				else
				{
					checkbox.setBackground(look.colorBackground);
					checkbox.setForeground(look.colorForeground);
				}
			}
			catch (Exception exception)
			{
			}
			super.paint(g, component);
		}
		
		/**
		 * Change the font and the background and foreground colors.
		 */
		public void paintButtonPressed(Graphics g, AbstractButton b)
		{
			// Instead of a pressed fill, only the font and colors switch to the selected set.
			setFont(look.fontSelected);
			checkbox.setBackground(look.colorBackgroundSelected);
			checkbox.setForeground(look.colorForegroundSelected);
		}
		
		/**
		 * Change the look of the selection focus frame.
		 */
		protected void paintFocus(Graphics g, Rectangle textRect, Dimension size)
		{
			try
			{
				Graphics2D g2;
				
				// A blank label gets no focus frame.
				if (checkbox.getText().trim().length() == 0)
					return;
				
				g2 = (Graphics2D) g;
				g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
				g2.setColor(FlatCheckBox.this.getForeground());
				
				// One-pixel stroke alternating 1 px on and 1 px off, giving a dotted line.
				BasicStroke dashed = new BasicStroke(1, BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL, 10, new float[] { 1, 1 }, 0);
				g2.setStroke(dashed);
				// The frame reaches 2 px past the text on each side: text 50 px wide at x 20 gives
				// a rectangle from x 18, 54 px wide.
				g2.draw(new Rectangle2D.Double(textRect.getX() - 2, textRect.getY(), textRect.getWidth() + 4, textRect.getHeight()));
			}
			catch (Exception exception)
			{
			}
		}
		
		/**
		 * Change aliasing to set the antialias text.
		 */
		protected void paintText(Graphics g, JComponent c, Rectangle textRect, String text)
		{
			Graphics2D g2;
			
			g2 = (Graphics2D) g;
			
			g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_LCD_HRGB);
			g2.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);
			
			// The text argument is replaced: the stored selected or deselected text wins when set,
			// otherwise the current label.
			if (checkbox.getModel().isSelected())
			{
				if (look.selectedText != null)
					text = look.selectedText;
				else
					text = getText();
			}
			else
			{
				if (look.deselectedText != null)
					text = look.deselectedText;
				else
					text = getText();
			}
			
			if (checkbox.getModel().isPressed())
			{
				// The shift is undone right after drawing so the offset does not carry into later
				// drawing on the same Graphics.
				g2.translate(look.translatex, look.translatey);
				super.paintText(g2, c, textRect, text);
				g2.translate(-look.translatex, -look.translatey);
			}
			else
				super.paintText(g2, c, textRect, text);
		}
		
		/**
		 * Colors and selection of the last generated icon, compared in paintIcon to skip
		 * rebuilding it.
		 */
		private Color	iconBackground	= null;
		private Color	iconForeground	= null;
		private boolean selected;
		
		/**
		 * Generate a new icon with every change of its icon state.
		 */
		private void paintIcon()
		{
			Color background;
			Color foreground;
			
			// Same priority as paintBorder: disabled, then rollover, then selected, then normal.
			background = look.colorBackground;
			foreground = look.colorForeground;
			if (!checkbox.getModel().isEnabled())
			{
				background = look.colorBackgroundDisabled;
				foreground = look.colorForegroundDisabled;
			}
			else if (checkbox.getModel().isRollover())
			{
				background = look.colorBackgroundRollover;
				foreground = look.colorForegroundRollover;
			}
			else if (checkbox.getModel().isSelected())
			{
				background = look.colorBackgroundSelected;
				foreground = look.colorForegroundSelected;
			}
			
			// Colors are compared by reference, which matches because they come straight from
			// look; assigning an equal but new Color to look still forces a new image.
			if (iconBackground == background && iconForeground == foreground && selected == checkbox.getModel().isSelected())
				return;
			
			iconBackground = background;
			iconForeground = foreground;
			selected = checkbox.getModel().isSelected();
			
			BufferedImage image;
			Graphics2D g2;
			
			image = new BufferedImage(wicon, hicon, BufferedImage.TYPE_INT_ARGB);
			g2 = (Graphics2D) image.getGraphics();
			
			g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			
			g2.setBackground(background);
			g2.clearRect(0, 0, image.getWidth(), image.getHeight());
			g2.setColor(foreground);
			// Width and height minus one keep the right and bottom edges inside the image: 0 to 15
			// for 16 px.
			g2.draw(new Rectangle2D.Double(0, 0, image.getWidth() - 1, image.getHeight() - 1));
			if (checkbox.getModel().isSelected())
			{
				// Check mark of two 3 px lines meeting at (6, 11), on fixed coordinates sized for
				// a 16 px icon.
				g2.setStroke(new BasicStroke(3));
				g2.draw(new Line2D.Double(3, 8, 6, 11));
				g2.draw(new Line2D.Double(12, 4, 6, 11));
			}
			
			checkbox.setIcon(new ImageIcon(image));
			// Reusing the image as the disabled icon makes a disabled box show the disabled colors
			// drawn above rather than a grayed copy derived by Swing.
			checkbox.setDisabledIcon(checkbox.getIcon());
			
			g2.dispose();
		}
		
		/**
		 * Last applied border state and color; border starts false, so while look.border stays
		 * false no border is ever set here.
		 */
		private boolean	border	= false;
		private Color		colorBorder;
		
		/**
		 * Draw a border line with a matching border color.
		 */
		private void paintBorder()
		{
			Color colorBorder;
			
			colorBorder = look.colorForeground;
			if (!checkbox.getModel().isEnabled())
				colorBorder = look.colorForegroundDisabled;
			else if (checkbox.getModel().isRollover())
				colorBorder = look.colorForegroundRollover;
			else if (checkbox.getModel().isSelected())
				colorBorder = look.colorForegroundSelected;
			
			// Nothing to do when no line border is wanted and none was set before.
			if (!look.border && !border)
				return;
			
			// A line border with this color is already in place.
			if (look.border && this.colorBorder == colorBorder)
				return;
			
			this.colorBorder = colorBorder;
			border = look.border;
			
			// Reached when the line is switched on or off or its color changes; on rollover, for
			// example, a new compound border is built in colorForegroundRollover, with the margin
			// inside the line.
			if (!look.border)
				setBorder(new EmptyBorder(look.margin));
			else
				setBorder(new CompoundBorder(new LineBorder(colorBorder, look.borderThickness), new EmptyBorder(look.margin)));
		}
	}
	
	/**
	 * Boxes the state and hands it to FlatGUI.setValue with the field given to setField; any
	 * exception is discarded without a message.
	 */
	private void setValue(boolean b)
	{
		try
		{
			FlatGUI.setValue(fieldName, new Boolean(b), object);
		}
		catch (Exception exception)
		{
		}
		
	}
	
}
