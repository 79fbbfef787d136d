/*
 * Builds an AWT custom cursor from an image, loaded either through FlatGUI.getResourceImage from a
 * resource path or through ImageIcon from a URL, and keeps the name, image path and hotspot for
 * the getters. All work happens in the constructors; if any step throws, the exception is caught
 * and getCursor returns null, so callers must check for null before using it.
 */
package art.library.gui.flat;

import art.library.gui.FlatGUI;

import java.awt.Cursor;
import java.awt.Image;
import java.awt.Point;
import java.awt.Toolkit;
import java.net.URL;

import javax.swing.ImageIcon;

/**
 *
 * Cursor.
 * <p>
 * Esta clase permite crear un cursor a partir de una imagen.
 *
 */
public class FlatCursor {

    //
    // INSTANCE ATTRIBUTES
    //

    /**
     * Cursor.
     */
    private Cursor cursor;

    /**
     * Nombre.
     */
    private String name;

    /**
     * Path de la imagen.
     */
    private String path;

    /**
     * Posición x el cursor.
     */
    private int x;

    /**
     * Posición y el cursor
     */
    private int y;

    //
    // CONSTRUCTOR
    //

    /**
     * Constructor.
     *
     * @param name Nombre
     * @param path Path de la imagen
     * @param x Posición x el cursor
     * @param y Posición y el cursor
     */
    public FlatCursor(String name, String path, int x, int y) {
        // Fields are assigned before the image is loaded, so the getters still return name, path,
        // x and y when cursor creation fails.
        try {
            // Inicializa los atributos
            this.name = name;
            this.path = path;
            this.x = x;
            // x and y are the hotspot, the image pixel that marks the pointer position;
            // Toolkit.createCustomCursor throws if it lies outside the image, leaving the cursor
            // null.
            this.y = y;

            // Obtiene la imagen
            Image image = FlatGUI.getResourceImage(path);

            // Crea el cursor a partir de la imagen
            cursor = Toolkit.getDefaultToolkit().createCustomCursor(image, new Point(x, y), name);
        } catch (Exception ex) {
        }
    }

    /**
     * Constructor.
     *
     * @param name Nombre
     * @param image Imagen
     * @param x Posición x el cursor
     * @param y Posición y el cursor
     */
    public FlatCursor(String name, URL image, int x, int y) {
        // A null URL fails on getPath inside the try, leaving name set, path null and cursor null.
        try {
            // Inicializa los atributos
            this.name = name;
            // For a URL the stored path is only the URL's path part, without protocol or host.
            this.path = image.getPath();
            this.x = x;
            this.y = y;

            // Obtiene la imagen
            ImageIcon xIcon = new ImageIcon(image);
            // ImageIcon waits for the image to load before returning, so createCustomCursor
            // receives a complete image.
            Image buffImage = xIcon.getImage();

            // Crea el cursor a partir de la imagen
            cursor = Toolkit.getDefaultToolkit().createCustomCursor(buffImage, new Point(x, y), name);
        } catch (Exception ex) {
            this.cursor = null;
        }
    }

    //
    // METHODS
    //

    /**
     * Devuelve el cursor.
     *
     * @return Cursor
     */
    public Cursor getCursor() {
        return cursor;
    }

    /**
     * Devuelve el nombre.
     *
     * @return Nombre
     */
    public String getName() {
        return name;
    }

    /**
     * Devuelve el path de la imagen.
     *
     * @return Path
     */
    public String getPath() {
        return path;
    }

    /**
     * Devuelve la posición x de la imagen.
     *
     * @return Posición x
     */
    public int getX() {
        return x;
    }

    /**
     * Devuelve la posición y de la imagen.
     *
     * @return Posición y
     */
    public int getY() {
        return y;
    }
}
