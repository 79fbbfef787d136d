/*
 * Helpers for sign pictures: fitting pixels to a palette by RGB distance, scaling and PNG
 * encoding, drawing each pixel as a separated square or round LED, copying, and replacing two
 * exact colours. All methods are static and keep no state. swapToNearestColors calls
 * getNearestColor for each pixel, getScaledImage encodes the result of getScaledBufferedImage, and
 * both public LED methods share one private renderer. swapColors changes the image it is given,
 * which is why BoardStaticText clones a shared letter image before swapping its colours.
 */
package art.library.utils;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;

import javax.imageio.ImageIO;

public class ArticImages {

	// The colour of the list nearest to the given one (RGB distance)
	public static Color getNearestColor(Color[] colors, Color color) {
		// A null or empty palette gives the input colour back unchanged.
		if (colors == null || colors.length == 0) return color;
		Color nearest = colors[0];
		// Starting at Long.MAX_VALUE lets the first entry always win, and the strict comparison
		// keeps the earlier entry on ties. Example: palette {black, white} and (100,100,100) give
		// 30000 against 72075, so black is chosen.
		long minimum = Long.MAX_VALUE;
		for (Color next : colors) {
			long dr = next.getRed() - color.getRed();
			long dg = next.getGreen() - color.getGreen();
			long db = next.getBlue() - color.getBlue();
			long distance = dr * dr + dg * dg + db * db;
			if (distance < minimum) {
				minimum = distance;
				nearest = next;
			}
		}
		return nearest;
	}

	// A copy of the image where each pixel takes the nearest colour of the list (transparency kept)
	public static BufferedImage swapToNearestColors(Color[] colors, BufferedImage image) {
		BufferedImage result = new BufferedImage(image.getWidth(), image.getHeight(), BufferedImage.TYPE_INT_ARGB);
		for (int y = 0; y < image.getHeight(); y++) {
			for (int x = 0; x < image.getWidth(); x++) {
				int argb = image.getRGB(x, y);
				// new Color(int) reads only the RGB bits as an opaque colour, so alpha plays no
				// part in the match, and the mask keeps only the palette colour's RGB.
				int rgb = getNearestColor(colors, new Color(argb)).getRGB() & 0xffffff;
				// The source alpha is put back, so a half-transparent red pixel 0x80FF0000 stays
				// at alpha 0x80 whatever its new colour.
				result.setRGB(x, y, (argb & 0xff000000) | rgb);
			}
		}
		return result;
	}

	public static BufferedImage getScaledBufferedImage(BufferedImage image, int width, int height) {
		// BufferedImage rejects zero or negative sizes with IllegalArgumentException, so each side
		// is at least 1 pixel.
		BufferedImage result = new BufferedImage(Math.max(1, width), Math.max(1, height), BufferedImage.TYPE_INT_ARGB);
		Graphics2D g2 = result.createGraphics();
		g2.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
		g2.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
		// Drawing into the target size stretches or shrinks the whole source, smoothed by the
		// bilinear hint.
		g2.drawImage(image, 0, 0, result.getWidth(), result.getHeight(), null);
		g2.dispose();
		return result;
	}

	// The image scaled and encoded as PNG
	public static byte[] getScaledImage(BufferedImage image, int width, int height) throws Exception {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		ImageIO.write(getScaledBufferedImage(image, width, height), "png", bos);
		return bos.toByteArray();
	}

	// Each pixel as a square LED of pixelsSize, with pixelsSeparation of black between LEDs
	public static BufferedImage getRealisticImage(BufferedImage image, int pixelsSize, int pixelsSeparation) {
		return getRealisticImage(image, pixelsSize, pixelsSeparation, false);
	}

	// Each pixel as a round LED of pixelsSize, with pixelsSeparation of black between LEDs
	public static BufferedImage getRealisticImageRound(BufferedImage image, int pixelsSize, int pixelsSeparation) {
		return getRealisticImage(image, pixelsSize, pixelsSeparation, true);
	}

	private static BufferedImage getRealisticImage(BufferedImage image, int pixelsSize, int pixelsSeparation, boolean round) {
		// Pitch of one LED. Example: size 3 and separation 1 put pixel (2,0) at x=8, and a
		// 10-pixel-wide source gives a 40-pixel-wide result.
		int step = pixelsSize + pixelsSeparation;
		BufferedImage result = new BufferedImage(Math.max(1, image.getWidth() * step), Math.max(1, image.getHeight() * step), BufferedImage.TYPE_INT_RGB);
		Graphics2D g2 = result.createGraphics();
		g2.setColor(Color.black);
		// The black fill is what shows in the gaps between LEDs and around round ones.
		g2.fillRect(0, 0, result.getWidth(), result.getHeight());
		// Antialiasing is only turned on for ovals, which keeps square LEDs with hard edges.
		if (round) g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		for (int y = 0; y < image.getHeight(); y++) {
			for (int x = 0; x < image.getWidth(); x++) {
				// Alpha is dropped here, so a transparent pixel is drawn in its RGB colour on the
				// opaque result.
				g2.setColor(new Color(image.getRGB(x, y)));
				if (round) g2.fillOval(x * step, y * step, pixelsSize, pixelsSize);
				else g2.fillRect(x * step, y * step, pixelsSize, pixelsSize);
			}
		}
		g2.dispose();
		return result;
	}

	public static BufferedImage cloneImage(BufferedImage image) {
		// The copy is always ARGB in a new buffer, so later edits such as swapColors leave the
		// source untouched.
		BufferedImage result = new BufferedImage(image.getWidth(), image.getHeight(), BufferedImage.TYPE_INT_ARGB);
		Graphics2D g2 = result.createGraphics();
		g2.drawImage(image, 0, 0, null);
		g2.dispose();
		return result;
	}

	// In place: pixels of colour from1 become to1 and pixels of colour from2 become to2
	public static void swapColors(Color from1, Color from2, Color to1, Color to2, BufferedImage image) {
		// Only the RGB bits are compared, so pixels match whatever their alpha.
		int rgb1 = from1.getRGB() & 0xffffff;
		int rgb2 = from2.getRGB() & 0xffffff;
		for (int y = 0; y < image.getHeight(); y++) {
			for (int x = 0; x < image.getWidth(); x++) {
				int argb = image.getRGB(x, y);
				// from1 is tested first, so if both source colours are equal, to1 wins; the full
				// ARGB of the target colour is written, its alpha included.
				if ((argb & 0xffffff) == rgb1) image.setRGB(x, y, to1.getRGB());
				else if ((argb & 0xffffff) == rgb2) image.setRGB(x, y, to2.getRGB());
			}
		}
	}
}
