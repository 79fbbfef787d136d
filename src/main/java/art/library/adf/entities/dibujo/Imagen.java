/*
 * Represents a bitmap placed at integer coordinates and drawn through a uniform scale factor,
 * keeping the encoded file bytes next to the decoded Image so they can be written back to the
 * drawing file. It is built either from a file on disk, whose bytes are read whole and whose size
 * comes from the decoded image, or from stream fields through leerADFv2, which reads the bytes in
 * blocks before decoding them. Hit tests and getInstancia use the unscaled rectangle given by
 * position and size.
 */
package art.library.adf.entities.dibujo;

import art.library.adf.SeekableInputStream;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Shape;
import java.awt.geom.Rectangle2D;
import java.io.ByteArrayOutputStream;
import java.io.RandomAccessFile;

import javax.swing.ImageIcon;

/**
 * Objeto geometrico tipo imagen (JPG, GIF ...)
 */
public class Imagen extends ObjetoGeometrico {

    public Image __imagen;
    public int __x, __y;
    /**
     * Right and bottom edges, fixed at construction as x plus width and y plus height and used by
     * the hit test.
     */
    private int __x2, __y2;
    public int __w, __h;
    /**
     * Applied to the Graphics2D around each draw and undone afterward; the position is in unscaled
     * units, so at 2.0 an image at (10, 20) appears at (20, 40).
     */
    private double __s = 1;//Escala
    /**
     * Encoded image bytes; when null, guardarADFv2 copies them from the file named by __nombre.
     */
    private byte[] __datos;
    private String __nombre;
    private Rectangle2D __r;

    public Imagen() throws Exception {
    }

    public Imagen(String nombre, int x, int y, double s) throws Exception {
        RandomAccessFile in = new RandomAccessFile(nombre, "r");
        try {
            int longitud = (int) in.length();
            // An empty file is rejected before any decoding.
            if (longitud == 0) {
                throw new Exception("");
            }
            __datos = new byte[longitud];
            in.readFully(__datos);
        } finally {
            in.close();
        }

        __imagen = new ImageIcon(nombre).getImage();
        __nombre = nombre;
        __x = x;
        __y = y;
        __s = s;
        __w = __imagen.getWidth(null);
        __h = __imagen.getHeight(null);
        __x2 = __x + __w;
        __y2 = __y + __h;
        __r = new Rectangle2D.Float(__x, __y, __w, __h);
    }

    /**
     * Builds from already-read fields; the bounds come from the stored w and h, not from the
     * decoded image.
     */
    public Imagen(String nombre, int x, int y, int w, int h, byte[] datos, double s) throws Exception {
        __nombre = nombre;
        __x = x;
        __y = y;
        __w = w;
        __h = h;
        __s = s;
        __x2 = __x + w;
        __y2 = __y + h;
        __datos = datos;
        __r = new Rectangle2D.Float(__x, __y, __w, __h);
        __imagen = new ImageIcon(__datos).getImage();

    }

    public void dibujar(Graphics2D g2) {
        if (layer != null) {
            if (!layer.isVisible()) {
                return;
            }
        }
        if (!visible) {
            return;
        }
        try {
            // The inverse scale after the try runs even when drawing throws, so the caller's
            // transform is restored.
            g2.scale(__s, __s);
            g2.drawImage(__imagen, __x, __y, null);
        } catch (Exception e) {
        }
        g2.scale(1 / __s, 1 / __s);
    }

    /**
     * Behaves exactly like dibujar(g2); the rectangle r is not used.
     */
    public void dibujar(Graphics2D g2, Rectangle2D r) {
        if (layer != null) {
            if (!layer.isVisible()) {
                return;
            }
        }
        if (!visible) {
            return;
        }
        try {
            g2.scale(__s, __s);
            g2.drawImage(__imagen, __x, __y, null);
        } catch (Exception e) {
        }
        g2.scale(1 / __s, 1 / __s);
    }

    public boolean seleccionar(double x, double y) {
        if (layer != null) {
            if (!layer.isVisible()) {
                return false;
            }
            if (!layer.seleccionable) {
                return false;
            }
        }

        // Edges are inclusive and compared in unscaled coordinates.
        if (x >= __x && x <= __x2 && y >= __y && y <= __y2) {
            return true;
        }
        return false;
    }

    public Shape getInstancia() {
        return __r;
    }

    public static Imagen leerADFv2(SeekableInputStream in) {
        try {
            // Field order after the type code is name, x, y, w, h, scale, byte count and bytes;
            // any failure, including a negative count, yields null instead of an exception.
            String nombre = in.readUTF();
            int x = in.readInt();
            int y = in.readInt();
            int w = in.readInt();
            int h = in.readInt();
            double s = in.readDouble();
            int longitud = in.readInt();
            byte[] datos = leerDatos(in, longitud);
            Imagen imagen = new Imagen(nombre, x, y, w, h, datos, s);
            return imagen;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Reads exactly longitud bytes in blocks of at most 65536, so the declared length is not
     * allocated in one piece before data arrives; 150000 bytes are read as 65536, 65536 and 18928.
     */
    private static byte[] leerDatos(SeekableInputStream in, int longitud) throws Exception {
        if (longitud < 0) {
            throw new Exception("");
        }
        int tamBloque = Math.min(longitud, 65536);
        ByteArrayOutputStream datos = new ByteArrayOutputStream(tamBloque);
        byte[] bloque = new byte[tamBloque];
        int restante = longitud;
        while (restante > 0) {
            int n = Math.min(restante, bloque.length);
            // The last partial block gets a smaller buffer because readFully is handed the whole
            // array and would otherwise read past the image data.
            if (n < bloque.length) {
                bloque = new byte[n];
            }
            in.readFully(bloque);
            datos.write(bloque, 0, n);
            restante -= n;
        }
        return datos.toByteArray();
    }

    public void setColor(Color color) {
        __color = color;
    }

    public void mover(double dx, double dy) {
    }

    public ObjetoGeometrico copiar() {
        return this;
    }

    public void guardarADFv2(RandomAccessFile out) {
        try {
            out.writeInt(IMAGEN);
            out.writeUTF(__nombre);
            out.writeInt(__x);
            out.writeInt(__y);
            out.writeInt(__w);
            out.writeInt(__h);
            out.writeDouble(__s);
            // Without cached bytes the source file is reread and copied byte by byte, preceded by
            // its length.
            if (__datos == null) {
                RandomAccessFile in = new RandomAccessFile(__nombre, "r");
                try {
                    int longitud = (int) in.length();
                    out.writeInt(longitud);
                    for (int i = 0; i < longitud; i++) {
                        out.writeByte(in.readByte());
                    }
                } finally {
                    in.close();
                }
            } else {
                out.writeInt(__datos.length);
                out.write(__datos, 0, __datos.length);
            }



        } catch (Exception e) {
            // Any I/O failure is rethrown unchecked.
            throw new RuntimeException(e);
        }
    }
}
