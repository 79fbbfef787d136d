/*
 * Static hub of the flat widgets: holds the GUI configuration and the active look design read
 * from the theme-and-messages file, finds resources, recolours icons to the look colours, builds
 * cursors and reads or writes an object's fields or methods by name for the widgets bound to them.
 * initialise must run before any widget is built.
 */
package art.library.gui;

import art.library.gui.configuration.ConfigurationGUI;
import art.library.gui.configuration.LookDesign;
import art.library.gui.flat.FlatCursor;
import art.library.utils.ArticReflection;
import art.library.utils.resources.Resources;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.FontMetrics;
import java.awt.Image;
import java.awt.Insets;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URL;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

public class FlatGUI {

	/**
	 * Fichero con el diseño y los mensajes.
	 */
	public static final String CONFIGURATION_FILE = "data/art.library.gui/configuration.json";

	/**
	 * Configuración del interfaz gráfico.
	 */
	public static ConfigurationGUI configuration = null;

	/**
	 * Diseño activo.
	 */
	public static LookDesign lookDesign = null;

	/**
	 * Lee la configuración y el diseño predilecto, y lo inicializa.
	 */
	public static void initialise() {
		try {
			ObjectMapper mapper = new ObjectMapper();
			mapper.configure(DeserializationFeature.UNWRAP_ROOT_VALUE, true);
			mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
			try (InputStream input = Resources.getResourceStream(CONFIGURATION_FILE)) {
				configuration = mapper.readValue(input, ConfigurationGUI.class);
			}
		} catch (Exception e) {
			e.printStackTrace();
			configuration = new ConfigurationGUI();
		}
		lookDesign = null;
		if (configuration.lookDesign != null) {
			for (LookDesign design : configuration.lookDesign) {
				if (lookDesign == null || design.name.equals(configuration.preferedLookDesign)) {
					lookDesign = design;
				}
			}
		}
		if (lookDesign == null) {
			lookDesign = new LookDesign();
		}
		lookDesign.initialise();
	}

	/**
	 * Cambia el idioma de los mensajes.
	 * @param language Idioma.
	 */
	public static void seLanguage(String language) {
		configuration.language = language;
	}

	public static URL getResourceURL(String name) {
		return Resources.getResourceURL(name);
	}

	public static ImageIcon getResourceIcon(String name) {
		return Resources.getResourceIcon(name);
	}

	public static Image getResourceImage(String name) {
		return Resources.getResourceImage(name);
	}

	/**
	 * Retorna la imagen de un recurso con los pixeles del color origen cambiados al color destino.
	 * @param from Color origen.
	 * @param to Color destino.
	 * @param tolerance Diferencia máxima por componente con el color origen.
	 * @param path Recurso.
	 */
	public static Image getImage22(Color from, Color to, int tolerance, String path) {
		return getImage22url(from, to, tolerance, getResourceURL(path));
	}

	/**
	 * Retorna la imagen con los pixeles del color origen cambiados al color destino; cada pixel
	 * conserva su transparencia.
	 */
	public static Image getImage22url(Color from, Color to, int tolerance, URL url) {
		BufferedImage source;
		try {
			source = ImageIO.read(url);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		BufferedImage image = new BufferedImage(source.getWidth(), source.getHeight(), BufferedImage.TYPE_INT_ARGB);
		for (int y = 0; y < source.getHeight(); y++) {
			for (int x = 0; x < source.getWidth(); x++) {
				int argb = source.getRGB(x, y);
				int r = (argb >> 16) & 0xff, g = (argb >> 8) & 0xff, b = argb & 0xff;
				if (Math.abs(r - from.getRed()) <= tolerance && Math.abs(g - from.getGreen()) <= tolerance && Math.abs(b - from.getBlue()) <= tolerance) {
					argb = (argb & 0xff000000) | (to.getRGB() & 0x00ffffff);
				}
				image.setRGB(x, y, argb);
			}
		}
		return image;
	}

	public static ImageIcon readIcon(Color from, Color to, int tolerance, URL url) {
		return new ImageIcon(getImage22url(from, to, tolerance, url));
	}

	public static Cursor createCursor(URL url, String name, int x, int y) {
		return new FlatCursor(name, url, x, y).getCursor();
	}

	/**
	 * Coloca un valor en el campo, o llama al método (también privado), de nombre dado.
	 */
	public static void setValue(String name, Object value, Object object) throws Exception {
		ArticReflection.setValue(name, value, object);
	}

	public static Object getValue(Object object, String name) throws Exception {
		return ArticReflection.getValue(object, name);
	}

	public static Object getValue(Object object, String name, Object parameter) throws Exception {
		return ArticReflection.getValue(object, name, parameter);
	}

	/**
	 * Retorna la línea base que centra verticalmente un texto en una altura.
	 */
	public static float getBaselineText(FontMetrics metrics, int height) {
		float ascent = metrics.getAscent();
		float descent = metrics.getDescent();
		return ((height + 1.0f) / 2.0f - (ascent + descent) / 2.0f) + ascent - 1.0f;
	}

	public static void setPanelMargins(JPanel panel, Insets insets) {
		panel.setBorder(new EmptyBorder(insets));
	}
}
