/*
 * Builds a 48 by 16 BoardDocument holding a text, a static text and a red pictogram, saves it with
 * Serialization.toString, loads it back with BoardDocument.load and checks the rendered image
 * pixel by pixel. assertText compares each letter against its bitmap from Shared.configuration, so
 * both texts must be drawn with the sign font's own letters.
 */
package art.library.vmsboard;

import static org.junit.Assert.assertEquals;

import art.library.interop.serialization.Serialization;
import art.library.vmsboard.configuration.Shared;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.image.BufferedImage;

import org.junit.Test;

public class BoardDocumentTest {

    /**
     * Used both as the java.awt Font name and as the key for the sign font's letters in
     * Shared.configuration.
     */
    private static final String FONT	= "Sign5x7";

    /** Each pixel of the text is lit in the foreground colour exactly where its sign-font letter is white. */
    private static void assertText(BufferedImage image, int x, int y, String text, Color foreground) {
	// Letters are checked side by side from x with no gap, each one moving x on by its own width.
	for (char character : text.toCharArray()) {
	    BufferedImage letter	= Shared.configuration.getLetter(FONT, String.valueOf(character));
	    for (int i = 0; i < letter.getWidth(); i++) {
		for (int j = 0; j < letter.getHeight(); j++) {
		    // Compares only the RGB bits, so a letter pixel counts as white whatever its alpha.
		    boolean white	= (letter.getRGB(i, j) & 0xFFFFFF) == 0xFFFFFF;
		    boolean lit		= image.getRGB(x + i, y + j) == foreground.getRGB();
		    assertEquals("'" + character + "' at " + (x + i) + "," + (y + j), white, lit);
		}
	    }
	    x += letter.getWidth();
	}
    }

    @Test
    public void rendersTextStaticTextAndPictogram() throws Exception {
	// A 48 by 16 pixel board.
	BoardDocument document		= new BoardDocument(48, 16);
	BoardText text				= BoardDocument.createText(1, 0, Color.YELLOW, new Font(FONT, Font.PLAIN, 7), true, 0, 0, 2);
	text.setText("Hi");
	BoardStaticText staticText	= BoardDocument.createStaticText(0, 8, 30, 7, 5, Color.GREEN, Color.BLACK, FONT, 0);
	staticText.setText("OK");
	// Sets the alignment to its current value; the assert further down expects the text to read "
	// OK  " after this.
	staticText.setAlingment(staticText.alignment);
	BoardStaticPictogram pictogram	= BoardDocument.createStaticPictogram(36, 0, 8, 8);
	BufferedImage red			= new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
	Graphics graphics			= red.getGraphics();
	graphics.setColor(Color.RED);
	graphics.fillRect(0, 0, 8, 8);
	// An 8 by 8 image filled red, placed at x 36, y 0.
	pictogram.setImage(red);
	document.lobject.add(text);
	document.lobject.add(staticText);
	document.lobject.add(pictogram);

	// Rendered as the client does: from the document's saved form
	BufferedImage image	= BoardDocument.load(Serialization.toString(document).getBytes("UTF-8")).getBufferedImage();

	// "Hi" must be drawn in yellow from pixel (1, 0).
	assertText(image, 1, 0, "Hi", Color.YELLOW);
	// Five characters centred in the line: " OK  "
	assertEquals(" OK  ", staticText.getText());
	assertText(image, 0, 8, " OK  ", Color.GREEN);
	// (40, 4) lies inside the pictogram, which covers x 36 to 43 and y 0 to 7.
	assertEquals(Color.RED.getRGB(), image.getRGB(40, 4));
	// (32, 12) is expected to stay black: nothing drawn covers it.
	assertEquals(Color.BLACK.getRGB(), image.getRGB(32, 12));
    }

}
