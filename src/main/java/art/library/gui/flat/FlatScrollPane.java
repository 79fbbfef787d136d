/*
 * Provides a scroll pane whose two scroll bars are drawn flat. Colors, bar sizes and arrow-button
 * styling come from a Look, which is filled from FlatGUI.lookDesign keys when none has been set.
 * Both constructors run initialise, which builds that Look before installing one FlatScrollBarUI
 * on each scroll bar. Each UI paints the track, thumb and press highlight from the outer pane's
 * current Look and enabled state, and gives its arrow buttons small triangle images as icons.
 * setLook swaps the Look and reinstalls both UIs so the buttons and icons are rebuilt.
 */
package art.library.gui.flat;

import art.library.gui.FlatGUI;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.geom.GeneralPath;
import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.plaf.basic.BasicScrollBarUI;

public class FlatScrollPane extends JScrollPane{
	
	private Look look = null;
	/**
	 * Both scroll bar UIs write these fields, so each holds whichever arrow button was created
	 * last, by either bar.
	 */
	private FlatButton increaseButton = null;
	private FlatButton decreaseButton = null;

	private FlatScrollBarUI verticalUI;
	private FlatScrollBarUI horizontalUI;
	

	
	/**
	 * Styling read by the scroll bar UIs. lookButtons is handed to each arrow button, and barWidth
	 * and barHeight set both the minimum thumb size and the preferred bar size.
	 */
	public class Look{
		public Color colorBackground;
		public Color colorForeground;
		public Color colorBackgroundRollover;
		public Color colorForegroundRollover;
		public Color colorIconRollover;
		public Color colorBackgroundSelected;
		public Color colorForegroundSelected;
		public Color colorBackgroundDisabled;
		public Color colorForegroundDisabled;
		public int barWidth;
		public int barHeight;
		
		public FlatButton.Look lookButtons;
	}

	public FlatScrollPane(Component view) {

		super(view);
		initialise();
		
	}
	
	public FlatScrollPane() {
		super();
		
		initialise();		
	}

	private void initialise() {
	
		// Runs first so look is non-null before setUI, because installing a scroll bar UI creates
		// the arrow buttons, which read look.lookButtons and the icon colors.
		revalidate();
		
		verticalUI = new FlatScrollBarUI(); 
		horizontalUI = new FlatScrollBarUI(); 
		getVerticalScrollBar().setUI(verticalUI);
		getHorizontalScrollBar().setUI(horizontalUI);
		
		setBorder(null);
		
		
	}
	
	public Look getLook() {
		return look;
	}
	
	public FlatScrollBarUI getVerticalScrollBarUI() {
		return verticalUI;
	}
	
	public FlatScrollBarUI getHorizontalScrollBarUI() {
		return horizontalUI;
	}
	

	/**
	 * Reinstalling the same UI instances makes each bar uninstall and recreate its arrow buttons,
	 * so the new lookButtons and icon colors take effect. Passing null makes revalidate rebuild
	 * the default Look from lookDesign.
	 */
	public void setLook(Look look) {
		
		this.look = look;
		revalidate();
		getVerticalScrollBar().setUI(verticalUI);
		getHorizontalScrollBar().setUI(horizontalUI);
	}

	
	/**
	 * Builds the default Look only when none exists, so a Look given through setLook is not
	 * replaced. Every value comes from a lookDesign key starting with scrollpane. The arrow-button
	 * styling goes into a FlatButton.Look, which as an inner class needs a FlatButton instance to
	 * be created from.
	 */
	@Override
	public void revalidate() {
		if (look == null) {
			
			look = new Look();
			look.colorBackground = FlatGUI.lookDesign.getColor("scrollpane.color.background");
			look.colorForeground = FlatGUI.lookDesign.getColor("scrollpane.color.foreground");

			look.colorBackgroundDisabled = FlatGUI.lookDesign.getColor("scrollpane.color.disabled.background");
			look.colorForegroundDisabled = FlatGUI.lookDesign.getColor("scrollpane.color.disabled.foreground");

			look.colorBackgroundRollover = FlatGUI.lookDesign.getColor("scrollpane.color.rollover.background");
			look.colorForegroundRollover = FlatGUI.lookDesign.getColor("scrollpane.color.rollover.foreground");
			look.colorBackgroundSelected = FlatGUI.lookDesign.getColor("scrollpane.color.selected.background");
			look.colorForegroundSelected = FlatGUI.lookDesign.getColor("scrollpane.color.selected.foreground");
			look.barHeight = FlatGUI.lookDesign.getInteger("scrollpane.bar.height");
			look.barWidth = FlatGUI.lookDesign.getInteger("scrollpane.bar.width");

			
			
			
			
			look.lookButtons = (new FlatButton()).new Look();
			look.lookButtons.horizontalTextPosition = FlatGUI.lookDesign.getSwingConstants("scrollpane.buttons.horizontalTextPosition");
			look.lookButtons.verticalTextPosition = FlatGUI.lookDesign.getSwingConstants("scrollpane.buttons.verticalTextPosition");
			
			look.lookButtons.horizontalAlignment = FlatGUI.lookDesign.getSwingConstants("scrollpane.buttons.horizontalAlignment");
			look.lookButtons.verticalAlignment = FlatGUI.lookDesign.getSwingConstants("scrollpane.buttons.verticalAlignment");
			
			look.lookButtons.font = FlatGUI.lookDesign.getFont("scrollpane.buttons.font");
			look.lookButtons.fontSelected = FlatGUI.lookDesign.getFont("scrollpane.buttons.font.selected");
			
			look.lookButtons.opaque = FlatGUI.lookDesign.getBoolean("scrollpane.buttons.opaque");
			look.lookButtons.border = FlatGUI.lookDesign.getBoolean("scrollpane.buttons.border");
			look.lookButtons.focus = FlatGUI.lookDesign.getBoolean("scrollpane.buttons.focus");
			look.lookButtons.borderThickness = FlatGUI.lookDesign.getInteger("scrollpane.buttons.border.thickness");
			look.lookButtons.margin = FlatGUI.lookDesign.getInsets("scrollpane.buttons.margin");
			
			look.lookButtons.colorBackground = FlatGUI.lookDesign.getColor("scrollpane.buttons.color.background");
			look.lookButtons.colorForeground = FlatGUI.lookDesign.getColor("scrollpane.buttons.color.foreground");
			look.lookButtons.colorIcon = FlatGUI.lookDesign.getColor("scrollpane.buttons.color.icon");
			look.lookButtons.colorBackgroundRollover = FlatGUI.lookDesign.getColor("scrollpane.buttons.color.rollover.background");
			look.lookButtons.colorForegroundRollover = FlatGUI.lookDesign.getColor("scrollpane.buttons.color.rollover.foreground");
			look.lookButtons.colorIconRollover = FlatGUI.lookDesign.getColor("scrollpane.buttons.color.rollover.icon");
			look.lookButtons.colorBackgroundSelected = FlatGUI.lookDesign.getColor("scrollpane.buttons.color.selected.background");
			look.lookButtons.colorForegroundSelected = FlatGUI.lookDesign.getColor("scrollpane.buttons.color.selected.foreground");
			look.lookButtons.colorIconSelected = FlatGUI.lookDesign.getColor("scrollpane.buttons.color.selected.icon");
			look.lookButtons.colorBackgroundDisabled = FlatGUI.lookDesign.getColor("scrollpane.buttons.color.disabled.background");
			look.lookButtons.colorForegroundDisabled = FlatGUI.lookDesign.getColor("scrollpane.buttons.color.disabled.foreground");
			look.lookButtons.colorIconDisabled = FlatGUI.lookDesign.getColor("scrollpane.buttons.color.disabled.icon");

			look.lookButtons.iconTextGap = FlatGUI.lookDesign.getInteger("scrollpane.buttons.icon.gap");
			look.lookButtons.translatex = FlatGUI.lookDesign.getInteger("scrollpane.buttons.selected.translate.x");
			look.lookButtons.translatey = FlatGUI.lookDesign.getInteger("scrollpane.buttons.selected.translate.y");
		}
			
		super.revalidate();

	}

	/**
	 * Draws an upward arrow on a transparent 23 by 23 image, the same size as the arrow buttons'
	 * preferred size. The color follows the pane's enabled state at the time of the call, so it
	 * changes only when the buttons are recreated. With the (1, 1) shift, the triangle's base runs
	 * from x 5 to 18 at y 15, and its tip spans x 11 to 12 at y 9.
	 */
	private BufferedImage getUpIcon() {

		
		BufferedImage imagen = new BufferedImage(18 + 5, 18 + 5, BufferedImage.TYPE_INT_ARGB);

		Graphics2D g2 = (Graphics2D) imagen.getGraphics();
		Color foreground = look.lookButtons.colorForeground;
		
		if (isEnabled() == false) {
			foreground = look.lookButtons.colorForegroundDisabled;
		}
		
		g2.setColor(foreground);
		g2.translate(1, 1);
		
		GeneralPath path = new GeneralPath();
		path.moveTo(4, 14);
		path.lineTo(10, 8);
		path.lineTo(11, 8);
		path.lineTo(17, 14);
		path.lineTo(4, 14);
		
		g2.fill(path);

		return imagen;
	}
	
	
	/**
	 * Mirror of getUpIcon. The same (1, 1) shift puts the base at y 9 from x 5 to 18 and the
	 * two-pixel tip at y 15.
	 */
	private BufferedImage getDownIcon() {

		
		BufferedImage imagen = new BufferedImage(18 + 5, 18 + 5, BufferedImage.TYPE_INT_ARGB);

		Graphics2D g2 = (Graphics2D) imagen.getGraphics();
		Color foreground = look.lookButtons.colorForeground;
		
		if (isEnabled() == false) {
			foreground = look.lookButtons.colorForegroundDisabled;
		}
		
		g2.setColor(foreground);
		g2.translate(1, 1);
		
		GeneralPath path = new GeneralPath();
		path.moveTo(4, 8);
		path.lineTo(17, 8);
		path.lineTo(11, 14);
		path.lineTo(10, 14);
		path.lineTo(4, 8);
		
		g2.fill(path);

		return imagen;
	}

	/**
	 * Unlike the vertical arrows, this one is not shifted. The tip sits at x 8 between y 10 and
	 * 11, and the base runs down x 14 from y 4 to 17.
	 */
	private BufferedImage getLeftIcon() {

		
		BufferedImage imagen = new BufferedImage(18 + 5, 18 + 5, BufferedImage.TYPE_INT_ARGB);

		Graphics2D g2 = (Graphics2D) imagen.getGraphics();
		Color foreground = look.lookButtons.colorForeground;
		
		if (isEnabled() == false) {
			foreground = look.lookButtons.colorForegroundDisabled;
		}
		
		g2.setColor(foreground);
		
		GeneralPath path = new GeneralPath();
		path.moveTo(8, 10);
		path.lineTo(14, 4);
		path.lineTo(14, 17);
		path.lineTo(8, 11);
		path.lineTo(8, 10);
		
		g2.fill(path);

		return imagen;
	
	}
	
	/**
	 * Shifted up one pixel, so the base runs down x 8 from y 4 to 17 and the tip sits at x 14
	 * between y 10 and 11.
	 */
	private BufferedImage getRightIcon() {

		
		BufferedImage imagen = new BufferedImage(18 + 5, 18 + 5, BufferedImage.TYPE_INT_ARGB);

		Graphics2D g2 = (Graphics2D) imagen.getGraphics();
		Color foreground = look.lookButtons.colorForeground;
		
		if (isEnabled() == false) {
			foreground = look.lookButtons.colorForegroundDisabled;
		}
		
		g2.setColor(foreground);
		g2.translate(0, -1);
		
		GeneralPath path = new GeneralPath();
		path.moveTo(8, 5);
		path.lineTo(14, 11);
		path.lineTo(14, 12);
		path.lineTo(8, 18);
		path.lineTo(8, 5);
		
		g2.fill(path);

		return imagen;
	}
	
	
	/**
	 * A non-static inner class, so its buttons and painting read the enclosing pane's look and
	 * enabled state. One instance is installed per scroll bar.
	 */
	private class FlatScrollBarUI extends BasicScrollBarUI{

		/**
		 * Only NORTH and WEST get an icon; any other orientation leaves the button without one.
		 * The 23 by 23 preferred size matches the icon images.
		 */
		@Override
		protected JButton createDecreaseButton(int orientation) {

			decreaseButton = new FlatButton();
			decreaseButton.setLook(look.lookButtons);
			decreaseButton.setPreferredSize(new Dimension(18+5, 18+5));
			
			if (orientation == SwingConstants.NORTH){
				decreaseButton.setIcon(new ImageIcon(getUpIcon()));
				
			}else if (orientation == SwingConstants.WEST){
				decreaseButton.setIcon(new ImageIcon(getLeftIcon()));
			}
			
			return decreaseButton;
		}

		/**
		 * Only SOUTH and EAST get an icon; any other orientation leaves the button blank.
		 */
		@Override
		protected JButton createIncreaseButton(int orientation) {
			
			increaseButton = new FlatButton();
			increaseButton.setLook(look.lookButtons);
			increaseButton.setPreferredSize(new Dimension(18+5, 18+5));
			
			if (orientation == SwingConstants.SOUTH){
				increaseButton.setIcon(new ImageIcon(getDownIcon()));
				
			}else if (orientation == SwingConstants.EAST){
				increaseButton.setIcon(new ImageIcon(getRightIcon()));
			}
			
			return increaseButton;
		}


		
		@Override
		protected ModelListener createModelListener() {
			return super.createModelListener();
		}

		/**
		 * Paints the track and then the thumb, skipping the thumb when it lies outside the clip
		 * area. On every paint it also sets the lookDesign rollover cursor on the enclosing pane
		 * itself, not only on the scroll bar.
		 */
		@Override
		public void paint(Graphics g, JComponent comp) {
				paintTrack(g, comp, getTrackBounds());
			
			Rectangle thumbBounds = getThumbBounds();
			if (thumbBounds.intersects(g.getClipBounds())) {
				paintThumb(g, comp, thumbBounds);
			}
			
			FlatScrollPane.this.setCursor(FlatGUI.lookDesign.getCursor("cursor.rollover"));
		}

		/**
		 * Fills the strip between the decrease button and the thumb with the same background that
		 * paintTrack uses. For a vertical bar whose button is at y 0 with height 23 and whose
		 * thumb starts at y 60, the fill covers y 23 to 60, height 37. In a right-to-left
		 * horizontal bar the decrease button is on the right, so the strip runs from the thumb's
		 * right edge to the button's left edge.
		 */
		@Override
		protected void paintDecreaseHighlight(Graphics g) {
			
			Insets insets = scrollbar.getInsets();
			Rectangle thumbR = getThumbBounds();
			
			if (FlatScrollPane.this.isEnabled()) {
				g.setColor(look.colorBackground);
				
			}else {
				g.setColor(look.colorBackgroundDisabled);				
			}
			
			if (scrollbar.getOrientation() == JScrollBar.VERTICAL) {
				int x = insets.left;
				int y = decrButton.getY() + decrButton.getHeight();
				int w = scrollbar.getWidth() - (insets.left + insets.right);
				int h = thumbR.y - y;
				g.fillRect(x, y, w, h);
				
			}else {
				int x, w;
				if (scrollbar.getComponentOrientation().isLeftToRight()) {
					x = decrButton.getX() + decrButton.getWidth();
					w = thumbR.x - x;
					
				}else {
					x = thumbR.x + thumbR.width;
					w = decrButton.getX() - x;
				}
				int y = insets.top;
				int h = scrollbar.getHeight() - (insets.top + insets.bottom);
				g.fillRect(x, y, w, h);
			}
			
		}

		/**
		 * Counterpart of paintDecreaseHighlight for the strip between the thumb and the increase
		 * button. Vertical example: a thumb at y 60 with height 40 and an increase button at y 177
		 * give a fill starting at y 100 with height 77. The left-to-right and right-to-left
		 * horizontal cases swap which side the button is on.
		 */
		@Override
		protected void paintIncreaseHighlight(Graphics g) {
			
			Insets insets = scrollbar.getInsets();
			Rectangle thumbR = getThumbBounds();
			
			if (FlatScrollPane.this.isEnabled()) {
				g.setColor(look.colorBackground);
				
			}else {
				g.setColor(look.colorBackgroundDisabled);				
			}
			
			if (scrollbar.getOrientation() == JScrollBar.VERTICAL) {
				
				int x = insets.left;
				int y = thumbR.y + thumbR.height;
				int w = scrollbar.getWidth() - (insets.left + insets.right);
				int h = incrButton.getY() - y;
				g.fillRect(x, y, w, h);
				
			} else {
				int x, w;
				if (scrollbar.getComponentOrientation().isLeftToRight()) {
					x = thumbR.x + thumbR.width;
					w = incrButton.getX() - x;
				}else {
					x = incrButton.getX() + incrButton.getWidth();
					w = thumbR.x - x;
				}
				
				int y = insets.top;
				int h = scrollbar.getHeight() - (insets.top + insets.bottom);
				g.fillRect(x, y, w, h);
			}
			
		}

		/**
		 * Draws nothing for an empty thumb or a disabled scroll bar. Drawing happens relative to
		 * the thumb's corner, and the translation is undone at the end so later painting with the
		 * same Graphics is not offset. Every stroke uses one color, so the thumb is a solid block:
		 * with w 10 and h 40, the outline covers 0..9 by 0..39 and the fill covers the inside.
		 */
		@Override
		protected void paintThumb(Graphics g, JComponent c, Rectangle thumbBounds) {
			
			if (thumbBounds.isEmpty() || scrollbar.isEnabled() == false) {
				return;
			}
			
			int w = thumbBounds.width;
			int h = thumbBounds.height;
			
			g.translate(thumbBounds.x, thumbBounds.y);
			
			if (FlatScrollPane.this.isEnabled()) {
				g.setColor(look.colorForeground);
				
			}else {
				g.setColor(look.colorForegroundDisabled);
			}
				
			g.drawRect(0, 0, w - 1, h - 1);
			g.fillRect(0, 0, w - 1, h - 1);
			g.drawLine(1, 1, 1, h - 2);
			g.drawLine(2, 1, w - 3, 1);
			
			g.drawLine(2, h -2, w -2, h -2);
			g.drawLine(w -2, 1, w -2, h -3);
			
			g.translate(-thumbBounds.x, -thumbBounds.y);
			
		}

		/**
		 * Fills the whole track, then adds a highlight only while trackHighlight marks a press on
		 * one side of the thumb. That field is set by BasicScrollBarUI's track listener.
		 */
		@Override
		protected void paintTrack(Graphics g, JComponent c, Rectangle trackBounds) {
			
			if (FlatScrollPane.this.isEnabled()) {
				g.setColor(look.colorBackground);
				
			}else {
				g.setColor(look.colorBackgroundDisabled);				
			}
			
			g.fillRect(trackBounds.x, trackBounds.y, trackBounds.width, trackBounds.height);
			
			if (trackHighlight == DECREASE_HIGHLIGHT) {
				paintDecreaseHighlight(g);

			}else if (trackHighlight == INCREASE_HIGHLIGHT) {
				
				paintIncreaseHighlight(g);
			
			}
			
					
		}

		/**
		 * Sets the smallest thumb that BasicScrollBarUI lays out to barWidth by barHeight, for
		 * both orientations.
		 */
		@Override
		protected Dimension getMinimumThumbSize() {
			Dimension dimension = super.getMinimumThumbSize();
			dimension.width = look.barWidth;
			dimension.height = look.barHeight;
			return dimension;
		}

		/**
		 * Forces the preferred size to barWidth by barHeight for either orientation.
		 * ScrollPaneLayout uses the width of the vertical bar and the height of the horizontal
		 * one, so those two values set the bar thickness.
		 */
		@Override
		public Dimension getPreferredSize(JComponent c) {
			Dimension dimension = super.getPreferredSize(c);
			dimension.width = look.barWidth;
			dimension.height = look.barHeight;
			return dimension;
		}
		
		
	}
	
}
