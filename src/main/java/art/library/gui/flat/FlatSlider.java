/*
 * Draws a JSlider in a flat style whose colours, border, font and focus painting all come from one
 * Look object. On revalidate the slider fills that Look from the FlatGUI design keys if none is
 * set yet, then applies the Look's border and background. The nested UI delegate reads the same
 * Look on every paint to pick enabled or disabled colours for ticks, thumb, track and value
 * labels. Mouse listeners switch the cursor between the design's scope and action cursors while
 * pointing, pressing and dragging.
 */
package art.library.gui.flat;

import art.library.gui.FlatGUI;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.geom.Rectangle2D;

import javax.swing.JSlider;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;
import javax.swing.plaf.basic.BasicSliderUI;

/**
 * Flat styled slider. Its appearance is taken from the FlatGUI look design
 * unless a custom look is set.
 */
@SuppressWarnings("serial")
public class FlatSlider extends JSlider {

	/**
	 * Null until revalidate first fills it from the design; setLook replaces it, and setting it
	 * back to null makes the next revalidate rebuild the defaults.
	 */
	private Look look = null;

	public FlatSlider() {
		setUI(new FlatSliderUI(this));
		events();
	}

	public FlatSlider(int orientation, int min, int max, int value) {
		super(orientation, min, max, value);
		setUI(new FlatSliderUI(this));
		events();
	}

	/**
	 * Disabled sliders get the default cursor (null) on enter, press and release; enabled ones
	 * show the action cursor while pressed and the scope cursor otherwise, so the cursor tells
	 * whether a drag is under way.
	 */
	private void events() {
		addMouseListener(new MouseAdapter() {
			@Override
			public void mouseEntered(MouseEvent e) {
				if (!isEnabled()) {
					setCursor(null);
					return;
				}
				setCursor(FlatGUI.lookDesign.getCursor("cursor.scope"));
			}

			@Override
			public void mousePressed(MouseEvent e) {
				if (!isEnabled()) {
					setCursor(null);
					return;
				}
				setCursor(FlatGUI.lookDesign.getCursor("cursor.action"));
			}

			@Override
			public void mouseReleased(MouseEvent e) {
				if (!isEnabled()) {
					setCursor(null);
					return;
				}
				setCursor(FlatGUI.lookDesign.getCursor("cursor.scope"));
			}
		});
		addMouseMotionListener(new MouseMotionAdapter() {
			@Override
			public void mouseDragged(MouseEvent event) {
				if (!isEnabled()) {
					setCursor(null);
					return;
				}
				setCursor(FlatGUI.lookDesign.getCursor("cursor.action"));
				repaint();
			}
		});
	}

	public Look getLook() {
		return look;
	}

	/**
	 * Calls revalidate so the new look's border and background apply at once; paint colours are
	 * read from the look at paint time anyway.
	 */
	public void setLook(Look look) {
		this.look = look;
		revalidate();
	}

	@Override
	public void revalidate() {

		// Defaults load only while look is null, so a look passed to setLook or fields edited
		// through getLook() survive later calls; after editing a field, callers call revalidate so
		// border and background follow.
		if (look == null) {
			look = new Look();
			look.focus = FlatGUI.lookDesign.getBoolean("slider.focus");
			look.colorBackground = FlatGUI.lookDesign.getColor("slider.color.background");
			look.border = FlatGUI.lookDesign.getBoolean("slider.border");
			look.borderColor = FlatGUI.lookDesign.getColor("slider.border.color");
			look.borderThickness = FlatGUI.lookDesign.getInteger("slider.border.thickness");
			look.font = FlatGUI.lookDesign.getFont("slider.font");
			look.fontColor = FlatGUI.lookDesign.getColor("slider.font.color");
			look.fontColorDisabled = FlatGUI.lookDesign.getColor("slider.font.color.disabled");
			look.trackColor = FlatGUI.lookDesign.getColor("slider.track.color");
			look.trackColorDisable = FlatGUI.lookDesign.getColor("slider.track.color.disable");
			look.trackBorder = FlatGUI.lookDesign.getBoolean("slider.track.border");
			look.trackBorderColor = FlatGUI.lookDesign.getColor("slider.track.border.color");
			look.trackBorderThickness = FlatGUI.lookDesign.getInteger("slider.track.boder.thickness");
			look.thumbColor = FlatGUI.lookDesign.getColor("slider.thumb.color");
			look.thumbColorBorder = FlatGUI.lookDesign.getColor("slider.thumb.color.border");
			look.thumbColorDisable = FlatGUI.lookDesign.getColor("slider.thumb.color.disable");
			look.thumbColorDisableBorder = FlatGUI.lookDesign.getColor("slider.thumb.color.border.disable");
			look.thickColor = FlatGUI.lookDesign.getColor("slider.thick.color");
			look.thickColorDisable = FlatGUI.lookDesign.getColor("slider.thick.color.disable");
		}

		// Border and background are reapplied from the current look on every call, e.g. border
		// true with thickness 2 gives a 2-pixel LineBorder in borderColor.
		if (!look.border) {
			setBorder(new EmptyBorder(new Insets(0, 0, 0, 0)));
		} else {
			setBorder(new LineBorder(look.borderColor, look.borderThickness));
		}

		setBackground(look.colorBackground);

		super.revalidate();
	}

	/**
	 * UI delegate that reads the enclosing slider's look field on every paint, so that look must
	 * have been built by revalidate before the first paint.
	 */
	@SuppressWarnings("unused")
	private class FlatSliderUI extends BasicSliderUI {

		public FlatSliderUI(JSlider slider) {
			super(slider);
		}

		@Override
		public void paintFocus(Graphics g) {
			// The basic UI draws focus only when the look enables it; otherwise nothing marks
			// focus.
			if (look.focus) {
				super.paintFocus(g);
			}
		}

		/**
		 * Horizontal ticks hang down from the top of tickBounds: a major tick reaches height minus
		 * 4 and a minor tick half the height minus 1, so a height of 12 gives lines ending at y 8
		 * and y 5.
		 */
		@Override
		protected void paintMajorTickForHorizSlider(Graphics g, Rectangle tickBounds, int x) {
			if (slider.isEnabled()) {
				g.setColor(look.thickColor);
			} else {
				g.setColor(look.thickColorDisable);
			}
			g.drawLine(x, 0, x, tickBounds.height - 4);
		}

		/**
		 * Vertical ticks run right from the left edge; with a width of 12 the major tick ends at x
		 * 5 and the minor tick ends at x 10.
		 */
		@Override
		protected void paintMajorTickForVertSlider(Graphics g, Rectangle tickBounds, int y) {
			if (slider.isEnabled()) {
				g.setColor(look.thickColor);
			} else {
				g.setColor(look.thickColorDisable);
			}
			g.drawLine(0, y, tickBounds.width / 2 - 1, y);
		}

		@Override
		protected void paintMinorTickForHorizSlider(Graphics g, Rectangle tickBounds, int x) {
			if (slider.isEnabled()) {
				g.setColor(look.thickColor);
			} else {
				g.setColor(look.thickColorDisable);
			}
			g.drawLine(x, 0, x, tickBounds.height / 2 - 1);
		}

		@Override
		protected void paintMinorTickForVertSlider(Graphics g, Rectangle tickBounds, int y) {
			if (slider.isEnabled()) {
				g.setColor(look.thickColor);
			} else {
				g.setColor(look.thickColorDisable);
			}
			g.drawLine(0, y, tickBounds.width - 2, y);
		}

		@Override
		public void paintThumb(Graphics g) {

			// Both orientations paint the thumb the same way, a fill of thumbRect followed by an
			// outline; any other orientation value paints no thumb.
			if (getOrientation() == JSlider.HORIZONTAL) {

				Rectangle knobBounds = thumbRect;
				int w = knobBounds.width;
				int h = knobBounds.height;
				int tx = knobBounds.x;
				int ty = knobBounds.y;
				Graphics2D g2 = (Graphics2D) g;

				// Drawing happens at the origin after translating to the thumb corner; the
				// translate back afterward keeps later painting on this shared Graphics in place.
				g2.translate(tx, ty);

				if (slider.isEnabled()) {
					g.setColor(look.thumbColor);
				} else {
					g.setColor(look.thumbColorDisable);
				}

				g2.fillRect(0, 0, w, h);

				if (slider.isEnabled()) {
					g.setColor(look.thumbColorBorder);
				} else {
					g.setColor(look.thumbColorDisableBorder);
				}

				g2.setStroke(new BasicStroke(1f, BasicStroke.CAP_SQUARE, BasicStroke.JOIN_BEVEL));
				// drawRect covers w+1 by h+1 pixels, so the outline reaches one pixel past the
				// fill on the right and bottom.
				g2.drawRect(0, 0, w, h);

				g2.translate(-tx, -ty);

			} else if (getOrientation() == JSlider.VERTICAL) {

				Rectangle knobBounds = thumbRect;
				int w = knobBounds.width;
				int h = knobBounds.height;
				int tx = knobBounds.x;
				int ty = knobBounds.y;
				Graphics2D g2 = (Graphics2D) g;

				g2.translate(tx, ty);

				if (slider.isEnabled()) {
					g.setColor(look.thumbColor);
				} else {
					g.setColor(look.thumbColorDisable);
				}

				g2.fillRect(0, 0, w, h);

				if (slider.isEnabled()) {
					g.setColor(look.thumbColorBorder);
				} else {
					g.setColor(look.thumbColorDisableBorder);
				}

				g2.setStroke(new BasicStroke(1f, BasicStroke.CAP_SQUARE, BasicStroke.JOIN_BEVEL));
				g2.drawRect(0, 0, w, h);

				g2.translate(-tx, -ty);

			}

		}

		@Override
		public void paintTrack(Graphics g) {

			Graphics2D g2 = (Graphics2D) g;
			// The fill colour is chosen before the orientation branch; the border branch then
			// switches colour and stroke for the outline only.
			if (slider.isEnabled()) {
				g2.setColor(look.trackColor);
			} else {
				g2.setColor(look.trackColorDisable);
			}

			if (getOrientation() == JSlider.HORIZONTAL) {
				Rectangle2D.Double rectangle = new Rectangle2D.Double(trackRect.getX(), trackRect.getY(),
						trackRect.getWidth(), trackRect.getHeight());
				g2.fill(rectangle);
				if (look.trackBorder) {
					g2.setColor(look.trackBorderColor);
					g2.setStroke(new BasicStroke(look.trackBorderThickness));
					g2.draw(rectangle);
				}
			} else if (getOrientation() == JSlider.VERTICAL) {
				// narrow track centered horizontally
				double w = Math.min(trackRect.getWidth(), 5);
				double h = trackRect.getHeight();
				// With a trackRect width of 20, w is 5 and x is offset by (20 - 5) / 2 = 7.5; a
				// trackRect narrower than 5 is used at full width with no offset.
				double x = trackRect.getX() + (trackRect.getWidth() - w) / 2;
				double y = trackRect.getY();
				Rectangle2D.Double rectangle = new Rectangle2D.Double(x, y, w, h);
				g2.fill(rectangle);
				if (look.trackBorder) {
					g2.setColor(look.trackBorderColor);
					g2.setStroke(new BasicStroke(look.trackBorderThickness));
					g2.draw(rectangle);
				}
			}


		}

		@Override
		protected void paintHorizontalLabel(Graphics g, int value, Component label) {
			Graphics2D g2 = (Graphics2D) g;
			g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_LCD_HRGB);
			g2.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);

			// The text is centred on the pixel position of value using the label component's
			// preferred width; the number itself is drawn rather than the label's own content,
			// with its baseline at the label's bottom edge.
			int labelCenter = xPositionForValue(value);
			int labelLeft = labelCenter - label.getPreferredSize().width / 2;

			g2.translate(labelLeft, 0);

			g2.setFont(look.font);

			if (slider.isEnabled()) {
				g2.setColor(look.fontColor);
			} else {
				g2.setColor(look.fontColorDisabled);
			}

			g2.drawString(value + "", label.getX(), label.getY() + label.getHeight());

			g2.translate(-labelLeft, 0);

		}

		@Override
		protected void paintVerticalLabel(Graphics g, int value, Component label) {
			Graphics2D g2 = (Graphics2D) g;
			g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_LCD_HRGB);
			g2.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);

			// The label's preferred height is centred on value's y position; the number is drawn
			// with its baseline at the label's bottom edge, and the translate is undone afterward.
			int labelCenter = yPositionForValue(value);
			int labelTop = labelCenter - label.getPreferredSize().height / 2;

			g.translate(0, labelTop);

			g2.setFont(look.font);

			if (slider.isEnabled()) {
				g2.setColor(look.fontColor);
			} else {
				g2.setColor(look.fontColorDisabled);
			}

			g2.drawString(value + "", label.getX(), label.getY() + label.getHeight());

			g.translate(0, -labelTop);

		}

		@Override
		public void scrollDueToClickInTrack(int dir) {
			super.scrollDueToClickInTrack(dir);
		}

		protected int getThumbOverhang() {
			return 0;
		}

		@Override
		protected Dimension getThumbSize() {
			return super.getThumbSize();
		}

		@Override
		public int getTickLength() {
			return super.getTickLength();
		}

		protected int getTrackLength() {
			return 0;
		}

		protected int getTrackWidth() {
			return 0;
		}

	}

	/**
	 * Holds the appearance settings read by revalidate and the UI delegate; thickColor and
	 * thickColorDisable colour the tick marks, and each Disable variant replaces its colour while
	 * the slider is disabled.
	 */
	public class Look {
		public boolean focus;
		public boolean border;
		public Color borderColor;
		public int borderThickness;
		public Font font;
		public Color fontColor;
		public Color fontColorDisabled;
		public Color trackColor;
		public Color trackColorDisable;
		public boolean trackBorder;
		public Color trackBorderColor;
		public int trackBorderThickness;
		public Color thumbColor;
		public Color thumbColorBorder;
		public Color thumbColorDisable;
		public Color thumbColorDisableBorder;
		public Color thickColor;
		public Color thickColorDisable;
		public Color colorBackground;
	}

}
