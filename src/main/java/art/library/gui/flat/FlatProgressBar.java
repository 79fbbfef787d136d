/*
 * Draws a progress bar whose colours, border, and text font and colour come from a Look that
 * revalidate builds lazily from FlatGUI.lookDesign keys. The inner UI delegate copies the Look's
 * colours onto the bar before every paint and draws the progress string in the Look's font and
 * colour. A mouse listener changes the cursor on enter, press and release while the bar is
 * enabled, and clears it while disabled.
 */
package art.library.gui.flat;

import art.library.gui.FlatGUI;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.JProgressBar;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;
import javax.swing.plaf.basic.BasicProgressBarUI;

public class FlatProgressBar extends JProgressBar {
	
	/**
	 * The same object as this, kept so the anonymous mouse listener can reach the bar.
	 */
	private JProgressBar progressbar = null;
	private Look look = null;
	
	public FlatProgressBar() {
		this.progressbar = this;
		this.setUI(new FlatProgressBarUI());
		
		// Enter and release show the scope cursor and press shows the action cursor; when
		// disabled, each event sets the cursor to null instead.
		progressbar.addMouseListener(new MouseAdapter() {
			
			public void mouseEntered(MouseEvent e) {
				if(!isEnabled()) {
					progressbar.setCursor(null);
					return;
				}
				progressbar.setCursor(FlatGUI.lookDesign.getCursor("cursor.scope"));
			}
			
			public void mousePressed(MouseEvent e) {
				if(!isEnabled()) {
					progressbar.setCursor(null);
					return;
				}
				progressbar.setCursor(FlatGUI.lookDesign.getCursor("cursor.action"));
			}
			
			public void mouseReleased(MouseEvent e) {
				if(!isEnabled()) {
					progressbar.setCursor(null);
					return;
				}
				progressbar.setCursor(FlatGUI.lookDesign.getCursor("cursor.scope"));
			}
		});
		
		
	}
	
	public Look getLook() {
		return this.look;
	}
	
	/**
	 * The Look is applied at once; null makes revalidate rebuild the defaults.
	 */
	public void setLook(Look look) {
		this.look = look;
		this.revalidate();
	}
	
	public void revalidate() {
		
		// Defaults come from lookDesign only when no Look is set, so a Look from setLook is kept.
		if(this.look == null) {
			this.look = new Look();
			this.look.colorBackground = FlatGUI.lookDesign.getColor("progressbar.color.background");
			this.look.colorForeground = FlatGUI.lookDesign.getColor("progressbar.color.foreground");
			this.look.border = FlatGUI.lookDesign.getBoolean("progressbar.border");
			this.look.borderColor = FlatGUI.lookDesign.getColor("progressbar.border.color");
			this.look.borderThickness = FlatGUI.lookDesign.getInteger("progressbar.border.thickness");
			this.look.font = FlatGUI.lookDesign.getFont("progressbar.font");
			this.look.fontColor = FlatGUI.lookDesign.getColor("progressbar.font.color");
		}
		
		if(!this.look.border) {
			// A zero-inset EmptyBorder reserves no space around the bar.
			this.setBorder(new EmptyBorder(new Insets(0, 0, 0, 0)));
		}
		else {
			this.setBorder(new LineBorder(this.look.borderColor, this.look.borderThickness));
		}
		// The standard revalidate runs after the border changes so layout sees the new insets.
		super.revalidate();
	}
	
	public class Look {
		public Color colorBackground;
		public Color colorForeground;
		public boolean border;
		public Color borderColor;
		public int borderThickness;
		public Font font;
		public Color fontColor;
	}
	
	private class FlatProgressBarUI extends BasicProgressBarUI {
        
        /**
         * Colours are copied from look on every paint, so edits to its fields appear at the next
         * repaint; look is read without a null check, so revalidate or setLook must have run
         * first.
         */
        public void paint(Graphics g, JComponent c) {
        	FlatProgressBar.this.setBackground(FlatProgressBar.this.look.colorBackground);
        	FlatProgressBar.this.setForeground(FlatProgressBar.this.look.colorForeground);
            super.paint(g, c);
        }
        
        protected void paintDeterminate(Graphics g, JComponent c) {
            super.paintDeterminate(g, c);
        }
        
        protected void paintIndeterminate(Graphics g, JComponent c) {
            super.paintIndeterminate(g, c);
        }
        
        protected void paintString(Graphics g, int x, int y, int width, int height, int amountFull, Insets b) {

        	Graphics2D g2 = (Graphics2D)g;
        	//.....................................................
			g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_LCD_HRGB);
			g2.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);
			//.....................................................
			
			g2.setFont(FlatProgressBar.this.look.font);

            // Placement is computed inside the area reduced by the insets b, so the text is
            // centred within the bar's content area.
            FontMetrics fm = g2.getFontMetrics();
            int sx = x+b.left, sy = y+b.top, sw = width-b.left-b.right, sh = height-b.top-b.bottom;
            int stringWidth = fm.stringWidth(progressBar.getString());
            Point placement = (progressBar.getOrientation() == JProgressBar.HORIZONTAL)
                ? new Point(sx + Math.round(sw/2.0f - stringWidth/2.0f), sy + ((sh + fm.getAscent() - fm.getLeading() - fm.getDescent()) / 2))
                : new Point(sx + ((sw - fm.getAscent() + fm.getLeading() + fm.getDescent()) / 2), sy + Math.round(sh/2.0f - stringWidth/2.0f));
            // The text uses the Look's fontColor whatever the fill behind it.
            g2.setColor(FlatProgressBar.this.look.fontColor);
            g2.getFontMetrics(progressBar.getFont());
            g2.drawString(progressBar.getString(), placement.x, placement.y);
            
        }

    };
	
}
