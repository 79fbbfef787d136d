/*
 * Runs VmsBoard.main with System.out captured, parses what it prints as a Configuration and checks
 * its Sign5x7 letters against the font file shipped as a resource.
 */
package art.library.vmsboard;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import art.library.interop.serialization.Serialization;
import art.library.utils.resources.Resources;
import art.library.vmsboard.configuration.Configuration;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class VmsBoardTest {

    @Test
    public void mainPrintsTheShippedFontFile() throws Exception {
	// main prints to System.out, so the stream is swapped for a buffer and restored in finally
	// even if main throws.
	PrintStream out				= System.out;
	ByteArrayOutputStream printed	= new ByteArrayOutputStream();
	// Auto-flush and UTF-8, so all printed text is in the buffer and decodes the same way further
	// down.
	System.setOut(new PrintStream(printed, true, "UTF-8"));
	try {
	    VmsBoard.main(new String[0]);
	} finally {
	    System.setOut(out);
	}

	// Both configurations are read the same way: the printed text and the resource stream.
	Configuration generated	= (Configuration) Serialization.deserialize(Configuration.class, printed.toString("UTF-8"));
	Configuration shipped	= (Configuration) Serialization.deserialize(Configuration.class, Resources.getResourceStream(VmsBoard.class.getClassLoader(), "data/art.library.vmsboard.json"));
	// Upper, lower and symbol folders, with the coded names turned into their characters
	assertEquals(46, generated.propietaryFonts.get("Sign5x7").size());
	// Every letter main produced must have the same data as the shipped font; the letter is the
	// assert message, so a failure names it.
	for (String letter : generated.propietaryFonts.get("Sign5x7").keySet()) {
	    assertArrayEquals(letter, shipped.propietaryFonts.get("Sign5x7").get(letter), generated.propietaryFonts.get("Sign5x7").get(letter));
	}
    }

}
