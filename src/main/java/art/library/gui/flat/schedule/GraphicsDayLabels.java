/*
 * Paints the hour axis beside the day columns as 24 equal bands, each with a separator line at its
 * top and an "HH:00" label centred inside. GraphicsDay calls setArea during reload and translates
 * the Graphics to getX/getY before calling paint, so painting uses area, which has the same size
 * but starts at 0,0.
 */
package art.library.gui.flat.schedule;

import art.library.gui.FlatGUI;

import java.awt.BasicStroke;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.text.DecimalFormat;

public class GraphicsDayLabels {
	/**
	 * Pads hours to two digits, for example 7 becomes "07".
	 */
	private static final DecimalFormat formato1 = new DecimalFormat("00");
	private GraphicsDay panelGraphicsDaySchedules;
	private Rectangle2D.Double area = new Rectangle2D.Double(0, 0, 0, 0);
	/**
	 * realArea holds panel coordinates for the getters, and area is the same frame moved to the
	 * origin for local painting.
	 */
	private Rectangle2D.Double realArea = new Rectangle2D.Double(0, 0, 0, 0);
	
	public GraphicsDayLabels(GraphicsDay panelGraphicsDaySchedules) {
		this.panelGraphicsDaySchedules = panelGraphicsDaySchedules;
	}
	
	public void setArea(double x, double y, double width, double height) {
		realArea.setFrame(x, y, width, height);
		area.setFrame(0, 0, width, height);
	}
	
	public void paint(Graphics g) {
		
		Graphics2D g2 = (Graphics2D) g;
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_LCD_HRGB);
		g2.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);
		g2.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
		g2.setRenderingHint(RenderingHints.KEY_DITHERING, RenderingHints.VALUE_DITHER_DEFAULT);
		g2.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_NEAREST_NEIGHBOR);
		g2.setRenderingHint(RenderingHints.KEY_ALPHA_INTERPOLATION, RenderingHints.VALUE_ALPHA_INTERPOLATION_QUALITY);
		g2.setRenderingHint(RenderingHints.KEY_COLOR_RENDERING, RenderingHints.VALUE_COLOR_RENDER_QUALITY);
		g2.setRenderingHint(RenderingHints.KEY_STROKE_CONTROL, RenderingHints.VALUE_STROKE_NORMALIZE);
		
		g2.setColor(panelGraphicsDaySchedules.getBackground());
		g2.fill(area);
		
		float y = 0;
		// Band height: a strip 480 px tall gives 20 px per hour.
		float dy = (float) getHeight() / 24;
		
		g2.getFontMetrics();
		String texto;
		
		g2.setStroke(new BasicStroke(1f));
		
		for (int i = 0; i < 24; i++) {
			g2.setColor(panelGraphicsDaySchedules.getBackground().darker());
			g2.draw((new Line2D.Float(0, y, (float) getWidth(), y)));
			
			g2.setColor(panelGraphicsDaySchedules.getBackground().darker().darker());
			
			texto = formato1.format(i) + ":00";
			// The label font comes from FlatGUI.lookDesign, not from the font GraphicsDay set on
			// the Graphics.
			drawCenteredString(g2, texto, new Rectangle2D.Double(0, y, getWidth(), dy), FlatGUI.lookDesign.getFont("label.font"));
			y += dy;
		}
	}
	
	public double getX() {
		return realArea.x;
	}
	
	public double getY() {
		return realArea.y;
	}
	
	public double getWidth() {
		return realArea.width;
	}
	
	public double getHeight() {
		return realArea.height;
	}
	
	/**
	 * Centres horizontally by text width, and vertically by centring the font's full height and
	 * putting the baseline one ascent below that top. Example: a rect 20 px high with font height
	 * 16 and ascent 12 puts the baseline at rect y + 2 + 12.
	 */
	private void drawCenteredString(Graphics2D g2, String text, Rectangle2D rect, Font font) {
		FontMetrics metrics = g2.getFontMetrics(font);
		double x = rect.getX() + (rect.getWidth() - metrics.stringWidth(text)) / 2;
		double y = rect.getY() + ((rect.getHeight() - metrics.getHeight()) / 2) + metrics.getAscent();
		g2.setFont(font);
		g2.drawString(text, (float) x, (float) y);
	}
}
