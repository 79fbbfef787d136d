/*
 * Renders a checkbox as an on/off switch: a 42x18 icon with a filled 16-pixel knob on the left and
 * the on label when selected, or on the right with the off label when not, beside caption text
 * that swaps between a selected and a deselected string. Styling comes from a Look that revalidate
 * builds lazily from FlatGUI.lookDesign keys. The inner UI delegate reads that Look on every paint
 * to pick colours, fonts, border and cursor from the enabled, rollover, pressed and selected
 * state. Each toggle fires the action listener, which updates the caption and writes the new
 * boolean into a field bound with setField.
 */
package art.library.gui.flat;

import art.library.gui.FlatGUI;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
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

public class FlatOnOffButton extends JCheckBox
{
/**
 * Alias of this button, used by the UI delegate to reach the model and set colours.
 */
private JCheckBox checkbox = null;
private Look look = null;
/**
 * Target object and field name written on each toggle; both stay null until setField is called.
 */
private Object object = null;
private String fieldName = null;

public FlatOnOffButton(String text)
	{
	this.setText(text);
	this.checkbox = this;
	// setUI revalidates the component, and the overridden revalidate creates look, so this call
	// must come before the look fields are set below.
	this.setUI(new FlatCheckBoxUI());
	this.look.selectedText = text;
	this.look.deselectedText = text;
	this.initialise();
	}

public FlatOnOffButton(String selectedText, String deselectedText)
	{
	// The button starts deselected, so it shows the deselected caption.
	this.setText(deselectedText);
	this.checkbox = this;
	this.setUI(new FlatCheckBoxUI());
	this.look.selectedText = selectedText;
	this.look.deselectedText = deselectedText;
	this.initialise();
	}

private void initialise()
	{
	// Action events arrive after the model has toggled, so isSelected already gives the new state
	// here.
	this.addActionListener(new ActionListener()
		{
		public void actionPerformed(ActionEvent actionEvent)
			{
			if (isSelected())
			setText(look.selectedText);
			else
			setText(look.deselectedText);
			// Written after the caption, so the bound field mirrors the state just shown.
			setValue(isSelected());
			}
		});
	this.addMouseListener(new MouseAdapter()
		{
		public void mouseEntered(MouseEvent e)
			{
			// A disabled button drops its own cursor; a null cursor makes the component use its
			// parent's cursor.
			if (!FlatOnOffButton.this.isEnabled())
				{
				setCursor(null);
				return;
				}
			FlatOnOffButton.this.setCursor(FlatGUI.lookDesign.getCursor("cursor.scope"));
			}
		public void mousePressed(MouseEvent e)
			{
			if (!FlatOnOffButton.this.isEnabled())
				{
				setCursor(null);
				return;
				}
			FlatOnOffButton.this.setCursor(FlatGUI.lookDesign.getCursor("cursor.action"));
			}
		public void mouseReleased(MouseEvent e)
			{
			if (!FlatOnOffButton.this.isEnabled())
				{
				setCursor(null);
				return;
				}
			FlatOnOffButton.this.setCursor(FlatGUI.lookDesign.getCursor("cursor.scope"));
			}
		});
	}

/**
 * Binds the button to a named field of object; later toggles store the selection there through
 * setValue.
 */
public void setField(Object object, String fieldName)
	{
	this.object = object;
	this.fieldName = fieldName;
	}

/**
 * A '&' marks the mnemonic: all '&' are stripped, and the character that followed the first one
 * becomes the mnemonic. For "&On" the text is "On" and the mnemonic is 'O'. For "On&" the index 2
 * equals the stripped length 2, so no mnemonic is set.
 */
public void setText(String text)
	{
	super.setText(text.replace("&", ""));
	int mnemonicIndex = text.indexOf("&");
	if (mnemonicIndex >= 0 && mnemonicIndex < text.replace("&", "").length())
	setMnemonic((int) text.replace("&", "").charAt(mnemonicIndex));
	}

public Look getLook()
	{
	return this.look;
	}

/**
 * Builds look from the design keys only on the first call, then applies its layout settings on
 * every call, so edits made through getLook take effect on the next revalidate. Colours, fonts,
 * border thickness and translate offsets are not applied here; the UI delegate reads them when
 * painting.
 */
public void revalidate()
	{
	if (this.look == null)
		{
		this.look = new Look();
		this.look.horizontalTextPosition = FlatGUI.lookDesign.getSwingConstants("checkbox.horizontalTextPosition");
		this.look.verticalTextPosition = FlatGUI.lookDesign.getSwingConstants("checkbox.verticalTextPosition");
		this.look.horizontalAlignment = FlatGUI.lookDesign.getSwingConstants("checkbox.horizontalAlignment");
		this.look.verticalAlignment = FlatGUI.lookDesign.getSwingConstants("checkbox.verticalAlignment");
		this.look.font = FlatGUI.lookDesign.getFont("checkbox.font");
		this.look.fontSelected = FlatGUI.lookDesign.getFont("checkbox.font.selected");
		this.look.opaque = FlatGUI.lookDesign.getBoolean("checkbox.opaque");
		this.look.border = FlatGUI.lookDesign.getBoolean("checkbox.border");
		this.look.focus = FlatGUI.lookDesign.getBoolean("checkbox.focus");
		this.look.borderThickness = FlatGUI.lookDesign.getInteger("checkbox.border.thickness");
		this.look.margin = FlatGUI.lookDesign.getInsets("checkbox.margin");
		this.look.colorBackground = FlatGUI.lookDesign.getColor("checkbox.color.background");
		this.look.colorForeground = FlatGUI.lookDesign.getColor("checkbox.color.foreground");
		this.look.colorBackgroundRollover = FlatGUI.lookDesign.getColor("checkbox.color.rollover.background");
		this.look.colorForegroundRollover = FlatGUI.lookDesign.getColor("checkbox.color.rollover.foreground");
		this.look.colorBackgroundSelected = FlatGUI.lookDesign.getColor("checkbox.color.selected.background");
		this.look.colorForegroundSelected = FlatGUI.lookDesign.getColor("checkbox.color.selected.foreground");
		this.look.colorBackgroundDisabled = FlatGUI.lookDesign.getColor("checkbox.color.disabled.background");
		this.look.colorForegroundDisabled = FlatGUI.lookDesign.getColor("checkbox.color.disabled.foreground");
		this.look.iconTextGap = FlatGUI.lookDesign.getInteger("checkbox.icon.gap");
		this.look.translatex = FlatGUI.lookDesign.getInteger("checkbox.selected.translate.x");
		this.look.translatey = FlatGUI.lookDesign.getInteger("checkbox.selected.translate.y");
		this.look.fontOn = FlatGUI.lookDesign.getFont("onoff.font.on");
		this.look.fontOff = FlatGUI.lookDesign.getFont("onoff.font.off");
		this.look.textOn = FlatGUI.lookDesign.getString("onoff.text.on");
		this.look.textOff = FlatGUI.lookDesign.getString("onoff.text.off");
		}
	this.setHorizontalTextPosition(this.look.horizontalTextPosition);
	this.setVerticalTextPosition(this.look.verticalTextPosition);
	this.setHorizontalAlignment(this.look.horizontalAlignment);
	this.setVerticalAlignment(this.look.verticalAlignment);
	this.setOpaque(this.look.opaque);
	this.setBorderPainted(this.look.border);
	this.setFocusable(this.look.focus);
	this.setMargin(this.look.margin);
	this.setIconTextGap(this.look.iconTextGap);
	super.revalidate();
	}

/**
 * Mutable styling values shared with the UI delegate; the two caption fields are private and are
 * set only by the enclosing button's constructors.
 */
public class Look
	{
	public int horizontalTextPosition;
	public int verticalTextPosition;
	public int horizontalAlignment;
	public int verticalAlignment;
	public Font font;
	public Font fontSelected;
	public boolean opaque;
	public boolean border;
	public boolean focus;
	public int borderThickness;
	public Insets margin;
	public Color colorBackground;
	public Color colorForeground;
	public Color colorBackgroundRollover;
	public Color colorForegroundRollover;
	public Color colorBackgroundSelected;
	public Color colorForegroundSelected;
	public Color colorBackgroundDisabled;
	public Color colorForegroundDisabled;
	public int iconTextGap;
	public int translatex;
	public int translatey;
	public Font fontOn;
	public Font fontOff;
	public String textOn;
	public String textOff;
	private String selectedText;
	private String deselectedText;
	}

/**
 * Paint-time delegate that recomputes colours, border and the switch icon from the model state
 * before handing off to the basic checkbox painting.
 */
private class FlatCheckBoxUI extends BasicCheckBoxUI
{
private int tx = 1;
private int ty = 1;

public void paint(Graphics g, JComponent component)
	{
	// Border and icon are updated first, so the basic painting below draws the current ones.
	this.paintBorder();
	this.paintIcon();

	if (FlatOnOffButton.this.getModel().isPressed())
	FlatOnOffButton.this.setCursor(FlatGUI.lookDesign.getCursor("cursor.pressed"));
	else
	FlatOnOffButton.this.setCursor(FlatGUI.lookDesign.getCursor("cursor.rollover"));

	try
		{
		Graphics2D g2 = (Graphics2D) g;
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_ON);
	
		// The normal font is restored on every pass; paintButtonPressed swaps in the selected font
		// only while the button is pressed.
		FlatOnOffButton.this.setFont(FlatOnOffButton.this.look.font);
	
		// Disabled takes priority over rollover, so a disabled button under the mouse keeps the
		// disabled colours.
		if (!FlatOnOffButton.this.checkbox.getModel().isEnabled())
			{
			FlatOnOffButton.this.checkbox.setBackground(FlatOnOffButton.this.look.colorBackgroundDisabled);
			FlatOnOffButton.this.checkbox.setForeground(FlatOnOffButton.this.look.colorForegroundDisabled);
			}
		else if (FlatOnOffButton.this.checkbox.getModel().isRollover())
			{
			FlatOnOffButton.this.checkbox.setBackground(FlatOnOffButton.this.look.colorBackgroundRollover);
			FlatOnOffButton.this.checkbox.setForeground(FlatOnOffButton.this.look.colorForegroundRollover);
			}
		else
			{
			FlatOnOffButton.this.checkbox.setBackground(FlatOnOffButton.this.look.colorBackground);
			FlatOnOffButton.this.checkbox.setForeground(FlatOnOffButton.this.look.colorForeground);
			}
		}
	catch(Exception exception) {}

	super.paint(g,component);
	}

/**
 * Called by the basic painting while the model is armed and pressed, before the text is drawn, so
 * a press shows the selected font and colours.
 */
public void paintButtonPressed(Graphics g, AbstractButton b)
	{
	FlatOnOffButton.this.setFont(FlatOnOffButton.this.look.fontSelected);
	FlatOnOffButton.this.checkbox.setBackground(FlatOnOffButton.this.look.colorBackgroundSelected);
	FlatOnOffButton.this.checkbox.setForeground(FlatOnOffButton.this.look.colorForegroundSelected);
	}

protected void paintFocus(Graphics g, Rectangle textRect, Dimension size)
	{
	try
		{
		Graphics2D g2 = (Graphics2D) g;
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_OFF);
		g2.setColor(FlatOnOffButton.this.getForeground());
		// Dashed 1-pixel stroke: one pixel on, one pixel off.
		BasicStroke dashed = new BasicStroke(1.0f,BasicStroke.CAP_BUTT,BasicStroke.JOIN_BEVEL,10.0f,new float[] {1.0f,1.0f},0.0f);
		g2.setStroke(dashed);
		// The focus box extends 2 pixels beyond the text on each horizontal side.
		g2.draw(new Rectangle2D.Double(textRect.getX() - 2.0,textRect.getY(),textRect.getWidth() + 4.0,textRect.getHeight()));
		}
	catch(Exception exception) {}
	}

protected void paintText(Graphics g, JComponent c, Rectangle textRect, String text)
	{
	if (FlatOnOffButton.this.checkbox.getModel().isPressed())
		{
		// While pressed, the text is shifted by the look offsets; the reverse translate restores
		// the graphics origin for anything painted afterwards.
		g.translate(FlatOnOffButton.this.look.translatex,FlatOnOffButton.this.look.translatey);
		super.paintText(g, c, textRect, text);
		g.translate(-FlatOnOffButton.this.look.translatex,-FlatOnOffButton.this.look.translatey);
		}
	else
		{
		super.paintText(g, c, textRect, text);
		}
	}

/**
 * Last colours and selection used to build the icon; they are compared by reference to skip
 * rebuilding.
 */
private Color iconBackground = null;
private Color iconForeground = null;
private boolean selected = false;

private void paintIcon()
	{
	Color background = FlatOnOffButton.this.look.colorBackground;
	Color foreground = FlatOnOffButton.this.look.colorForeground;

	// Disabled beats rollover, which beats selected; the plain colours apply otherwise.
	if (!FlatOnOffButton.this.checkbox.getModel().isEnabled())
		{
		background = FlatOnOffButton.this.look.colorBackgroundDisabled;
		foreground = FlatOnOffButton.this.look.colorForegroundDisabled;
		}
	else if (FlatOnOffButton.this.checkbox.getModel().isRollover())
		{
		background = FlatOnOffButton.this.look.colorBackgroundRollover;
		foreground = FlatOnOffButton.this.look.colorForegroundRollover;
		}
	else if (FlatOnOffButton.this.checkbox.getModel().isSelected())
		{
		background = FlatOnOffButton.this.look.colorBackgroundSelected;
		foreground = FlatOnOffButton.this.look.colorForegroundSelected;
		}

	// Rebuilding only on a change stops each paint from installing a new icon, since setIcon with
	// a different icon requests another repaint.
	if ( (this.iconBackground == background) && (this.iconForeground == foreground) && (this.selected == FlatOnOffButton.this.checkbox.getModel().isSelected()))
		{
		return;
		}

	this.iconBackground = background;
	this.iconForeground = foreground;
	this.selected = FlatOnOffButton.this.checkbox.getModel().isSelected();

	// 14*3 gives a 42x18 image.
	BufferedImage image = new BufferedImage(14*3,18,BufferedImage.TYPE_INT_ARGB);

	Graphics2D g2 = (Graphics2D) image.getGraphics();
	g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_ON);
	g2.setBackground(background);
	g2.clearRect(0,0,image.getWidth(),image.getHeight());

	g2.setColor(foreground);
	// The outline is drawn one pixel in, so the right and bottom edges fall inside the image.
	g2.draw(new Rectangle2D.Double(0.0,0.0,image.getWidth()-1,image.getHeight()-1));

	if (FlatOnOffButton.this.checkbox.getModel().isSelected())
		{
		// When selected, the 16-pixel knob sits at the left and the on label starts at x=19, just
		// past the knob.
		g2.fill(new Rectangle2D.Double(0.0,0.0,16.0,image.getHeight()-1));
		g2.setFont(FlatOnOffButton.this.look.fontOn);
		g2.drawString(FlatOnOffButton.this.look.textOn,19.0f,FlatGUI.getBaselineText(g2.getFontMetrics(),18));
		}
	else
		{
		// When deselected, the knob sits at the right edge, starting at x=26 in the 42-wide image,
		// and the off label starts at x=4.
		g2.fill(new Rectangle2D.Double(image.getWidth()-16,0.0,16.0,image.getHeight()-1));
		g2.setFont(FlatOnOffButton.this.look.fontOff);
		g2.drawString(FlatOnOffButton.this.look.textOff,4.0f,FlatGUI.getBaselineText(g2.getFontMetrics(),18));
		}
	FlatOnOffButton.this.checkbox.setIcon(new ImageIcon(image));
	}

private boolean border = false;
private Color colorBorder = null;

/**
 * Picks the border colour with the same priority as paintIcon. While look.border is on, a line
 * border plus margin is installed whenever the colour reference changes. If look.border is later
 * turned off, an empty margin border replaces it once; this.border then becomes false and later
 * calls do nothing.
 */
private void paintBorder()
	{
	// update border if colour changed
	Color colorBorder = FlatOnOffButton.this.look.colorForeground;
	if (!FlatOnOffButton.this.checkbox.getModel().isEnabled())
	   colorBorder = FlatOnOffButton.this.look.colorForegroundDisabled;
	else if (FlatOnOffButton.this.checkbox.getModel().isRollover())
	   colorBorder = FlatOnOffButton.this.look.colorForegroundRollover;
	else if (FlatOnOffButton.this.checkbox.getModel().isSelected())
	   colorBorder = FlatOnOffButton.this.look.colorForegroundSelected;

	if ( (FlatOnOffButton.this.look.border) || (this.border) )
	   {
		if ( ( (FlatOnOffButton.this.look.border) && (this.colorBorder != colorBorder)) || (!FlatOnOffButton.this.look.border))
		   {
		   this.colorBorder = colorBorder;
		   this.border = FlatOnOffButton.this.look.border;

		   if (FlatOnOffButton.this.look.border)
			   FlatOnOffButton.this.setBorder(new CompoundBorder(new LineBorder(colorBorder,FlatOnOffButton.this.look.borderThickness),new EmptyBorder(FlatOnOffButton.this.look.margin)));
		   else
			   FlatOnOffButton.this.setBorder(new EmptyBorder(FlatOnOffButton.this.look.margin));
		   }
	   }

	return;
	}

}

/**
 * Stores the value into the bound field through FlatGUI; any exception thrown there is swallowed,
 * so the toggle still completes.
 */
private void setValue(boolean value)
	{
	try
		{
		FlatGUI.setValue(this.fieldName,new Boolean(value),this.object);
		}
	catch(Exception exception)
		{
		return;
		}
	}

}
