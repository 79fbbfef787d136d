/*
 * Shows a JLabel whose font, colours, alignment, margin and border come from the shared FlatGUI
 * design, held in a per-label Look. The first revalidate fills the Look from design keys when none
 * is set, then copies it onto the label, and setLook swaps in another Look and reapplies it. The
 * mouse handlers and setSelected track rollover, pressed and selected flags and recolour the label
 * from them. At paint time the private UI installs a margin or line border built from the Look,
 * turns on antialiasing and then paints as JLabel normally would.
 */
package art.library.gui.flat;

import art.library.gui.FlatGUI;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.RenderingHints;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;
import javax.swing.plaf.basic.BasicLabelUI;

public class FlatLabel extends JLabel implements MouseListener
{
	/**
	 * Null until the first revalidate loads the design defaults; setIcon, the size helpers, colors
	 * and the UI all read it without a null check.
	 */
	private Look look=null;
	/**
	 * Interaction flags combined by colors(): selected outranks pressed, which outranks rollover.
	 */
	private boolean rollover=false;
	private boolean pressed=false;
	private boolean selected=false;
	
	public FlatLabel(String text)
	{
		super(text);
		setUI(new FlatLabelUI());
	}
	public FlatLabel()
	{
		setUI(new FlatLabelUI());
	}
	public Look getLook()
	{
		return look;
	}
	public void setLook(Look look)
	{
		// Passing null makes revalidate reload every value from the design.
		this.look = look;
		revalidate();
	}
	@Override
	public void revalidate()
	{
		// Only the keys listed here are read; focus is never loaded, so it stays false and the
		// label is made non-focusable unless a caller sets it on the Look.
		if(look==null)
		{
			look=new Look();
			look.horizontalTextPosition=FlatGUI.lookDesign.getSwingConstants("label.horizontalTextPosition");
			look.verticalTextPosition=FlatGUI.lookDesign.getSwingConstants("label.verticalTextPosition");
			look.horizontalAlignment=FlatGUI.lookDesign.getSwingConstants("label.horizontalAlignment");
			look.verticalAlignment=FlatGUI.lookDesign.getSwingConstants("label.verticalAlignment");
			look.font=FlatGUI.lookDesign.getFont("label.font");
			look.opaque=FlatGUI.lookDesign.getBoolean("label.opaque");
			look.border=FlatGUI.lookDesign.getBoolean("label.border");
			look.borderThickness=FlatGUI.lookDesign.getInteger("label.border.thickness");
			look.margin=FlatGUI.lookDesign.getInsets("label.margin");
			look.colorBackground=FlatGUI.lookDesign.getColor("label.color.background");
			look.colorForeground=FlatGUI.lookDesign.getColor("label.color.foreground");
			look.colorBackgroundRollover=FlatGUI.lookDesign.getColor("label.color.backgroundRollover");
			look.colorForegroundRollover=FlatGUI.lookDesign.getColor("label.color.foregroundRollover");
			look.colorBackgroundSelected=FlatGUI.lookDesign.getColor("label.color.backgroundSelected");
			look.colorForegroundSelected=FlatGUI.lookDesign.getColor("label.color.foregroundSelected");
			look.colorIcon=FlatGUI.lookDesign.getColor("label.color.icon");
			look.iconTextGap=FlatGUI.lookDesign.getInteger("label.icon.gap");
		}
		// setFont and setIconTextGap call revalidate again when their value changes; that nested
		// pass finds the same values already set and goes no further.
		setForeground(look.colorForeground);
		setBackground(look.colorBackground);
		setVerticalTextPosition(look.verticalTextPosition);
		setHorizontalAlignment(look.horizontalAlignment);
		setVerticalAlignment(look.verticalAlignment);
		setOpaque(look.opaque);
		setFocusable(look.focus);
		setFont(look.font);
		setIconTextGap(look.iconTextGap);
		super.revalidate();
	}
	public void setIcon(String path)
	{
		try
		{
			// Any failure, such as a null Look or an image FlatGUI cannot build, is swallowed and
			// the current icon stays. Black, the Look's icon colour and 15 are passed through
			// unchanged.
			setIcon(new ImageIcon(FlatGUI.getImage22(Color.black,look.colorIcon,15,path)));
		}
		catch(Exception ex)
		{
			
		}
	}
	public void setIcon(URL url)
	{
		try
		{
			setIcon(new ImageIcon(FlatGUI.getImage22url(Color.black,look.colorIcon,15,url)));
		}
		catch(Exception ex)
		{
			
		}
	}
	/**
	 * Measures with the Look's font, not the label's current font; on an exception the sum built
	 * so far is returned.
	 */
	public int getStringWidth() 
	{
		FontMetrics metrics=this.getFontMetrics(look.font);
        int width=0;
        try
        {
        	width+=metrics.stringWidth(this.getText());
        	width+=look.margin.left;
        	width+=look.margin.right;
        	// With no icon this line throws, so the icon width and gap are skipped but text and
        	// margins are kept: 40 px of text with margins 5 and 5 gives 50, and a 16 px icon with
        	// gap 4 would make 70.
        	width+=this.getIcon().getIconWidth();
        	width+=look.iconTextGap;
        }
        catch(Exception ex)
        {
        	
        }
		return(width);
	}
	public int getStringHeight() 
	{
		FontMetrics metrics=this.getFontMetrics(look.font);
        int height=0;
        try
        {
        	// Text height is ascent plus descent, and the taller of text and icon wins: ascent 12
        	// and descent 4 give 16, while a 22 px icon gives 22. On failure the result is 0, not
        	// a partial value.
        	height+=metrics.getMaxAscent()+metrics.getMaxDescent();
        	int heightIcon=(this.getIcon()!=null)?this.getIcon().getIconHeight():0;
        	height=Math.max(height,heightIcon);
        }
        catch(Exception ex)
        {
        	height=0;
        }	
		return(height);
	}
	public void setSelected(boolean state)
	{
		// This is the only way to set selection, and it overrides pressed and rollover until
		// cleared.
		this.selected=state;
		colors();
	}
	@Override
	public void mouseClicked(MouseEvent e)
	{
		// A click changes no flag, so this only reapplies the current colours.
		colors();
	}
	@Override
	public void mousePressed(MouseEvent e)
	{
		pressed=true;
		colors();
	}
	@Override
	public void mouseReleased(MouseEvent e)
	{
		pressed=false;
		colors();
	}
	@Override
	public void mouseEntered(MouseEvent e)
	{
		rollover=true;
		colors();
	}
	@Override
	public void mouseExited(MouseEvent e)
	{
		rollover=false;
		colors();
	}
	/**
	 * Picks one colour pair by priority, with selected and pressed sharing the selected pair. Only
	 * the component colours change and the Look keeps its values, so a later revalidate resets the
	 * normal pair whatever the flags are.
	 */
	private void colors()
	{
		if(selected)
		{
			setBackground(look.colorBackgroundSelected);
			setForeground(look.colorForegroundSelected);
		}
		else if(pressed)
		{
			setBackground(look.colorBackgroundSelected);
			setForeground(look.colorForegroundSelected);
		}
		else if(rollover)
		{
			setBackground(look.colorBackgroundRollover);
			setForeground(look.colorForegroundRollover);
		}
		else
		{
			setBackground(look.colorBackground);
			setForeground(look.colorForeground);
		}
		repaint();
	}
	/**
	 * Non-static inner class, so outside FlatLabel it is created through an instance (label.new
	 * Look()). Most fields take effect at the next revalidate, but font, border, thickness and
	 * margin are also read by the UI on every paint.
	 */
	public class Look
	{
		public int horizontalTextPosition;
		public int verticalTextPosition;
		public int horizontalAlignment;
		public int verticalAlignment;
		
		public Font font;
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
		public Color colorIcon;
		public int iconTextGap;
	}
	private class FlatLabelUI extends BasicLabelUI
	{
		@Override
		public void paint(final Graphics g,final JComponent component)
		{
			// The border is settled first so that the insets JLabel's painter lays out against
			// already include the margin.
			paintBorder();
			Graphics2D g2=(Graphics2D)g;
			g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,RenderingHints.VALUE_TEXT_ANTIALIAS_LCD_HRGB);
			g2.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS,RenderingHints.VALUE_FRACTIONALMETRICS_ON);
			// Reapplied on every paint; JComponent.setFont only revalidates and repaints when the
			// font differs, so an unchanged font costs nothing.
			FlatLabel.this.setFont(FlatLabel.this.look.font);
			super.paint(g, component);
		}
		/**
		 * Records the border last installed so paintBorder can skip rebuilding it; installing a
		 * new border object on each paint would schedule another repaint every time.
		 */
		private boolean first=true;
		private boolean border=false;
		private Color colorBorder=null;
		private void paintBorder()
		{
			// The border colour is the Look's normal foreground, not the label's current
			// foreground, so rollover and selection do not recolour it. Colours are compared by
			// reference.
			Color colorBorder=FlatLabel.this.look.colorForeground;
			// Skips when the border stays off, or stays on with the same Color object; the first
			// call always builds one.
			if(FlatLabel.this.look.border==false && border==false && first==false)
			{
				return;
			}
			if(FlatLabel.this.look.border==true && this.colorBorder==colorBorder && first==false)
			{
				return;
			}
			first=false;
			this.colorBorder=colorBorder;
			border=FlatLabel.this.look.border;
			// Off means margin only. On puts a line of borderThickness outside the margin, so a
			// thickness of 1 with a margin of 4 on every side gives 5 px of inset per side.
			if(FlatLabel.this.look.border==false)
			{
				FlatLabel.this.setBorder(new EmptyBorder(FlatLabel.this.look.margin));
			}
			else
			{
				FlatLabel.this.setBorder(new CompoundBorder(new LineBorder(colorBorder,FlatLabel.this.look.borderThickness),new EmptyBorder(FlatLabel.this.look.margin)));
			}
		}
	}
}
