package art.library.utils;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;

import javax.swing.SwingConstants;

public class ArticGraphics {

	/**
	 * Draws a text placed at (x,y) by its alignments (SwingConstants: CENTER centres it on the point,
	 * LEFT/TOP start it there, RIGHT/BOTTOM end it there). The font shrinks until the text fits in width x height.
	 */
	public static void drawString(Graphics2D g2, String text, int x, int y, int width, int height, int horizontalAlignment, int verticalAlignment) {
		Font font = g2.getFont();
		FontMetrics metrics = g2.getFontMetrics();
		while ((metrics.stringWidth(text) > width || metrics.getHeight() > height) && g2.getFont().getSize2D() > 1) {
			g2.setFont(g2.getFont().deriveFont(g2.getFont().getSize2D() - 1));
			metrics = g2.getFontMetrics();
		}

		int w = metrics.stringWidth(text);
		int px = x;
		if (horizontalAlignment == SwingConstants.CENTER) px = x - w / 2;
		else if (horizontalAlignment == SwingConstants.RIGHT) px = x - w;

		int py = y + metrics.getAscent();
		if (verticalAlignment == SwingConstants.CENTER) py = y + (metrics.getAscent() - metrics.getDescent()) / 2;
		else if (verticalAlignment == SwingConstants.BOTTOM) py = y - metrics.getDescent();

		g2.drawString(text, px, py);
		g2.setFont(font);
	}
}
