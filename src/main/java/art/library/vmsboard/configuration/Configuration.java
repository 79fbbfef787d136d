/*
 * Holds bitmap fonts for a message board. loadPropietaryFonts walks the classpath resources under
 * data/art.library.vmsboard/fonts and reads every glyph file in each font's lower, symbols and
 * upper folders, keying the bytes by file name. printPropietaryFont builds the same kind of table
 * from one folder on disk. propietaryFonts holds the raw bytes and is serialized, while existsFont
 * and getLetter read propietaryFontsImages, which is excluded from JSON and must be filled
 * elsewhere before they find anything. Every method swallows failures and falls back to an empty
 * list, false, null or a partial table.
 */
package art.library.vmsboard.configuration;

import art.library.utils.resources.Resources;
import art.library.vmsboard.VmsBoard;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

@JsonRootName("Configuration")
public class Configuration {

	/**
	 * Maps font name to glyph key to raw file bytes; while it is null, getFonts reports no fonts.
	 */
	@JsonProperty("Propietary fonts")
	public Hashtable<String, Hashtable<String, byte[]>> propietaryFonts;
	/**
	 * Maps font name to glyph key to decoded image; this class never writes it, so it stays null
	 * unless assigned from outside.
	 */
	@JsonIgnore
	public Hashtable<String, Hashtable<String, BufferedImage>> propietaryFontsImages;

	public Configuration() {
		propietaryFonts = null;
		propietaryFontsImages = null;
	}

	/**
	 * Copies the key set into a new list so the caller cannot change the table; a null table
	 * throws inside the try and yields an empty list.
	 */
	@JsonIgnore
	public List<String> getFonts() {
		try {
			List<String> result = new ArrayList<String>();
			result.addAll(propietaryFonts.keySet());
			return result;
		} catch (Exception exception) {
			return new ArrayList<String>();
		}
	}

	/**
	 * Checks the image table, not the byte table, so a font loaded only as bytes reports false; a
	 * null table also gives false.
	 */
	@JsonIgnore
	public boolean existsFont(String name) {
		try {
			return propietaryFontsImages.containsKey(name);
		} catch (Exception exception) {
			return false;
		}
	}

	/**
	 * Yields null when the image table is null, the font is absent (letters is then null and get
	 * throws), or the letter is absent.
	 */
	@JsonIgnore
	public BufferedImage getLetter(String fontName, String letterName) {
		try {
			Hashtable<String, BufferedImage> letters = propietaryFontsImages.get(fontName);
			return letters.get(letterName);
		} catch (Exception exception) {
			return null;
		}
	}

	/**
	 * If listing the fonts folder fails, an empty table is returned; a failure inside one font
	 * skips only that font. Glyphs from lower, symbols and upper share one table, so a key found
	 * in a later folder overwrites the earlier one.
	 */
	@JsonIgnore
	public static Hashtable<String, Hashtable<String, byte[]>> loadPropietaryFonts() {
		Hashtable<String, Hashtable<String, byte[]>> propietaryFonts = new Hashtable<String, Hashtable<String, byte[]>>();
		List<String> lfont;
		try {
			lfont = Resources.getResourceFiles(VmsBoard.class.getClassLoader(), "data/art.library.vmsboard/fonts");
		} catch (Exception exception) {
			return propietaryFonts;
		}
		for (String fontName : lfont) {
			try {
				List<String> lletter = new ArrayList<String>();
				lletter.addAll(getLetters("data/art.library.vmsboard/fonts/" + fontName + "/lower"));
				lletter.addAll(getLetters("data/art.library.vmsboard/fonts/" + fontName + "/symbols"));
				lletter.addAll(getLetters("data/art.library.vmsboard/fonts/" + fontName + "/upper"));
				Hashtable<String, byte[]> propietaryFont = new Hashtable<String, byte[]>();
				for (String letter : lletter) {
					loadLetter(letter, propietaryFont);
				}
				propietaryFonts.put(fontName, propietaryFont);
			} catch (Exception exception) {
			}
		}
		return propietaryFonts;
	}

	@JsonIgnore
	private static List<String> getLetters(String path) {
		List<String> result = new ArrayList<String>();
		for (String resource : Resources.getResourceFiles(path)) {
			result.add(path + "/" + resource);
		}
		return result;
	}

	@JsonIgnore
	private static void loadLetter(String resource, Hashtable<String, byte[]> propietaryFont) {
		try {
			byte[] data = Resources.getResourceBytes(VmsBoard.class.getClassLoader(), resource);
			// The key is the text between the last slash and the last dot; for example,
			// ".../symbols/536.png" gives "536" and ".../lower/a.png" gives "a". A file name
			// without a dot makes substring throw, and that glyph is skipped silently.
			String key = resource.substring(resource.lastIndexOf("/") + 1, resource.lastIndexOf("."));
			// Only these numeric names are turned into punctuation keys; any other name is kept as
			// it is. "555" and "60" both become "<", and "556" and "62" both become ">", so
			// whichever is loaded last wins.
			if (key.equalsIgnoreCase("536")) {
				key = ".";
			} else if (key.equalsIgnoreCase("542")) {
				key = "*";
			} else if (key.equalsIgnoreCase("549")) {
				key = ":";
			} else if (key.equalsIgnoreCase("550")) {
				key = ";";
			} else if (key.equalsIgnoreCase("551")) {
				key = "\"";
			} else if (key.equalsIgnoreCase("552")) {
				key = "?";
			} else if (key.equalsIgnoreCase("553")) {
				key = "/";
			} else if (key.equalsIgnoreCase("554")) {
				key = "\\";
			} else if (key.equalsIgnoreCase("555")) {
				key = "<";
			} else if (key.equalsIgnoreCase("556")) {
				key = ">";
			} else if (key.equalsIgnoreCase("60")) {
				key = "<";
			} else if (key.equalsIgnoreCase("62")) {
				key = ">";
			} else if (key.equalsIgnoreCase("32")) {
				key = " ";
			}
			propietaryFont.put(key, data);
		} catch (Exception ex) {
		}
	}

	@JsonIgnore
	public static Hashtable<String, byte[]> printPropietaryFont(File folder) {
		Hashtable<String, byte[]> propietaryFont = new Hashtable<String, byte[]>();
		try {
			File file1 = new File(folder.getAbsolutePath() + "/lower");
			File file2 = new File(folder.getAbsolutePath() + "/symbols");
			File file3 = new File(folder.getAbsolutePath() + "/upper");
			for (File file : file1.listFiles()) {
				loadLetter(file, propietaryFont);
			}
			for (File file : file2.listFiles()) {
				loadLetter(file, propietaryFont);
			}
			for (File file : file3.listFiles()) {
				loadLetter(file, propietaryFont);
			}
		} catch (Exception ex) {
		}
		return propietaryFont;
	}

	@JsonIgnore
	private static void loadLetter(File file, Hashtable<String, byte[]> propietaryFont) {
		try {
			String filename = file.getName();
			byte[] data = Files.readAllBytes(file.toPath());
			// File.getName contains no slash, so lastIndexOf("/") is -1 and the key starts at
			// index 0; the remapping below matches the resource overload.
			String key = filename.substring(filename.lastIndexOf("/") + 1, filename.lastIndexOf("."));
			if (key.equalsIgnoreCase("536")) {
				key = ".";
			} else if (key.equalsIgnoreCase("542")) {
				key = "*";
			} else if (key.equalsIgnoreCase("549")) {
				key = ":";
			} else if (key.equalsIgnoreCase("550")) {
				key = ";";
			} else if (key.equalsIgnoreCase("551")) {
				key = "\"";
			} else if (key.equalsIgnoreCase("552")) {
				key = "?";
			} else if (key.equalsIgnoreCase("553")) {
				key = "/";
			} else if (key.equalsIgnoreCase("554")) {
				key = "\\";
			} else if (key.equalsIgnoreCase("555")) {
				key = "<";
			} else if (key.equalsIgnoreCase("556")) {
				key = ">";
			} else if (key.equalsIgnoreCase("60")) {
				key = "<";
			} else if (key.equalsIgnoreCase("62")) {
				key = ">";
			} else if (key.equalsIgnoreCase("32")) {
				key = " ";
			}
			propietaryFont.put(key, data);
		} catch (Exception ex) {
		}
	}
}
