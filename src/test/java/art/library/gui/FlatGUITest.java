/*
 * Checks three parts of the shared FlatGUI setup. The message table follows the chosen language. A
 * LookProperty holding a string with a comma survives a Jackson write and read. getImage22url
 * repaints dark icon pixels in a new colour and keeps their alpha. setUp brings the theme up once
 * and sets English before each test.
 */
package art.library.gui;

import static org.junit.Assert.assertEquals;

import art.library.gui.configuration.LookProperty;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;

/** The theme-and-messages file: the message language, and icons tinted to the look colours. */
public class FlatGUITest {

    @Before
    public void setUp() {
	FlatTesting.initialise();
    }

    @Test
    public void seLanguageSwitchesTheMessages() {
	try {
	    // In English the id itself comes back as the message; after the switch to Spanish the
	    // translated text does.
	    assertEquals("January", FlatGUI.configuration.getMessage("January"));
	    FlatGUI.seLanguage("es");
	    assertEquals("Enero", FlatGUI.configuration.getMessage("January"));
	    // An id with no entry comes back unchanged rather than as null or an error.
	    assertEquals("unknown id", FlatGUI.configuration.getMessage("unknown id"));
	} finally {
	    // The language is global state shared by every test, so it is set back even when an
	    // assertion fails.
	    FlatGUI.seLanguage("en");
	}
    }

    @Test
    public void aStringPropertyKeepsItsCommasWhenWrittenAndReadBack() throws Exception {
	ObjectMapper mapper = new ObjectMapper();
	LookProperty read = mapper.readValue(mapper.writeValueAsString(new LookProperty("title", "Tunnel, north")), LookProperty.class);
	assertEquals("Tunnel, north", read.getObject());
    }

    @Test
    public void getImage22urlRecoloursOnlyTheDarkPixelsAndKeepsTheirAlpha() throws Exception {
	BufferedImage icon = new BufferedImage(3, 1, BufferedImage.TYPE_INT_ARGB);
	// The three pixels are opaque black, near-black at half alpha and opaque white; only the first
	// two are expected to change colour.
	icon.setRGB(0, 0, 0xff000000);
	icon.setRGB(1, 0, 0x800a0a0a);
	icon.setRGB(2, 0, 0xffffffff);
	File file = File.createTempFile("icon", ".png");
	file.deleteOnExit();
	ImageIO.write(icon, "png", file);

	BufferedImage tinted = (BufferedImage) FlatGUI.getImage22url(Color.black, Color.red, 15, file.toURI().toURL());

	assertEquals(0xffff0000, tinted.getRGB(0, 0));
	assertEquals(0x80ff0000, tinted.getRGB(1, 0));
	assertEquals(0xffffffff, tinted.getRGB(2, 0));
    }
}
