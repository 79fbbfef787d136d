/*
 * Represents a georeferenced bitmap whose encoded bytes stay in the source stream: leerADFv2
 * records their offset and length and skips past them, and dibujar(g2, r) seeks back to decode
 * them only while the image overlaps the view rectangle or is scaled. The decoded result is cached
 * in __bimagen, redrawn as grayscale or RGB, until the image leaves the view or reset is called.
 * Two corner coordinates tie the pixel rectangle to geographic values for conversion in both
 * directions. The stream given to leerADFv2 stays referenced, so it has to remain open and
 * seekable for as long as the image may be drawn.
 */
package art.library.adf.entities.dibujo;

import art.library.adf.SeekableInputStream;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Shape;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.RandomAccessFile;

import javax.swing.ImageIcon;

/**
 * Objeto geometrico tipo imagen (JPG, GIF ...)
 */
public class ImagenUTM extends ObjetoGeometrico {

    public Image __imagen = null;
    public int __x, __y;
    private int __x2, __y2;
    public int __w, __h;
    private double __s = 1;//Escala
    private byte[] __datos;
    private String __nombre;
    private Rectangle2D __r;
    /**
     * Corner 1 matches the top-left pixel (__x, __y) and corner 2 the bottom-right; x values hold
     * longitudes, y values latitudes, and h values altitudes.
     */
    public double utmx1, utmy1, utmh1, utmx2, utmy2, utmh2;
    public boolean escalaGrises = false;
    private SeekableInputStream __in;
    /**
     * Byte count and stream offset of the encoded image, -1 until the constructor sets them.
     */
    private int __longitud = -1;
    private long __filepointer = -1;
    /**
     * Decoded copy cached between draws; null means the next visible draw rereads it from the
     * stream.
     */
    public BufferedImage __bimagen;

    public ImagenUTM(String nombre, int x, int y, int w, int h, double s, int longitud, long filepointer,
            SeekableInputStream in, double lat1, double lon1, double alt1, double lat2,
            double lon2, double alt2) throws Exception {
        __nombre = nombre;
        __x = x;
        __y = y;
        __w = w;
        __h = h;
        __s = s;
        __longitud = longitud;
        __filepointer = filepointer;
        __in = in;
        __r = new Rectangle2D.Float(__x, __y, __w, __h);
        __x2 = __x + __w;
        __y2 = __y + __h;
        // Longitude goes to the x fields and latitude to the y fields.
        utmx1 = lon1;
        utmy1 = lat1;
        utmh1 = alt1;
        utmx2 = lon2;
        utmy2 = lat2;
        utmh2 = alt2;

    }

    /**
     * Interpolates linearly between the corners and returns null outside the half-open box. With
     * longitudes 0 to 10, latitudes 20 down to 10, and an image at (100, 200) sized 400x300, the
     * point lon 5, lat 15 gives sx 0.5, sy 0.5 and the pixel (300, 350).
     */
    public Point2D.Double UTM2Point(double longitud, double latitud) {
        if (utmx1 <= longitud && longitud < utmx2) {
            if (utmy2 <= latitud && latitud < utmy1) {
                double sx = (longitud - utmx1) / (utmx2 - utmx1);
                double sy = (latitud - utmy1) / (utmy2 - utmy1);
                double x = __x + __w * sx;
                double y = __y + __h * sy;
                return new Point2D.Double(x, y);
            }
        }
        return null;
    }

    /**
     * Reverses UTM2Point over the half-open pixel rectangle: the returned x is interpolated from
     * utmx1 to utmx2 and y from utmy1 to utmy2, so (300, 350) in the example above gives back (5,
     * 15).
     */
    public Point2D.Double point2UTM(double x, double y) {
        double x1 = __x;
        double x2 = __x + __w;
        double y1 = __y;
        double y2 = __y + __h;
        if ((x1 <= x && x < x2) && (y1 <= y && y < y2)) {
            double sx = (x - x1) / (x2 - x1);
            double sy = (y - y1) / (y2 - y1);
            double lat = utmx1 + (utmx2 - utmx1) * sx;
            double lon = utmy1 + (utmy2 - utmy1) * sy;
            return new Point2D.Double(lat, lon);
        }
        return null;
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
        // This variant draws __imagen as it stands and never loads from the stream; a failure is
        // ignored.
        try {
            g2.scale(__s, __s);
            g2.drawImage(__imagen, __x, __y, null);
        } catch (Exception e) {
        }
        g2.scale(1 / __s, 1 / __s);
    }

    public void dibujar(Graphics2D g2, Rectangle2D r) {
        if (layer != null) {
            if (!layer.isVisible()) {
                return;
            }
        }
        // Records whether the scale was applied, so it is undone only then, even when loading
        // throws midway.
        boolean escalado = false;
        try {
            if (!visible) {
                return;
            }

            // La imagen se carga del fichero solo cuando cae en el area visible y se libera al salir de ella
            if (r.intersects(__r) || __s != 1) {
                if (__bimagen == null) {
                    // Reads exactly the recorded length from the recorded offset; the seek moves
                    // the shared stream's position.
                    byte[] __datos = new byte[__longitud];
                    __in.seek(__filepointer);
                    __in.readFully(__datos);
                    Image imagen = new ImageIcon(__datos).getImage();
                    // The decoded image is redrawn into a buffer of the same size, either 16-bit
                    // gray or opaque RGB, which becomes the cached copy.
                    if (escalaGrises) {
                        __bimagen = new java.awt.image.BufferedImage(imagen.getWidth(null), imagen.getHeight(null), BufferedImage.TYPE_USHORT_GRAY);
                    } else {
                        __bimagen = new java.awt.image.BufferedImage(imagen.getWidth(null), imagen.getHeight(null), BufferedImage.TYPE_INT_RGB);
                    }
                    Graphics2D g2d = (Graphics2D) __bimagen.getGraphics();
                    g2d.drawImage(imagen, 0, 0, null);
                    // The intermediate image's resources are released once its pixels are copied.
                    imagen.flush();
                    imagen = null;
                }
                g2.scale(__s, __s);
                escalado = true;
                g2.drawImage(__bimagen, __x, __y, null);
            } else if (__bimagen != null) {
                try {
                    __bimagen.flush();
                } catch (Exception e) {
                }
                __bimagen = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (escalado) {
            g2.scale(1 / __s, 1 / __s);
        }
    }

    /**
     * Drops the cached buffer so the next dibujar(g2, r) reloads it from the stream.
     */
    public void reset() {
        if (__bimagen != null) {
            try {
                __bimagen.flush();
            } catch (Exception e) {
            }
            __bimagen = null;
        }
    }

    public Shape getInstancia() {
        return __r;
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

        // Edges are inclusive and in unscaled coordinates.
        if (x >= __x && x <= __x2 && y >= __y && y <= __y2) {
            return true;
        }
        return false;
    }

    /**
     * Reads name, x, y, w, h, scale, then longitude, latitude and altitude of each corner and the
     * byte count; the bytes are skipped and only their offset is kept.
     */
    public static ImagenUTM leerADFv2(SeekableInputStream in) {
        try {
            String nombre = in.readUTF();
            int x = in.readInt();
            int y = in.readInt();
            int w = in.readInt();
            int h = in.readInt();
            double s = in.readDouble();
            double lon1 = in.readDouble();
            double lat1 = in.readDouble();
            double alt1 = in.readDouble();
            double lon2 = in.readDouble();
            double lat2 = in.readDouble();
            double alt2 = in.readDouble();
            int longitud = in.readInt();
            if (longitud < 0) {
                return null;
            }
            long filepointer = in.getFilePointer();
            in.skipBytes(longitud);
            // Fewer bytes skipped than declared means the data is truncated, and the image is
            // rejected.
            if (in.getFilePointer() - filepointer < longitud) {
                return null;
            }
            // The constructor takes latitude before longitude, the reverse of the stream order.
            ImagenUTM imagenUTM = new ImagenUTM(nombre, x, y, w, h, s,
                    longitud, filepointer, in, lat1, lon1, alt1, lat2, lon2, alt2);
            return imagenUTM;
        } catch (Exception e) {

            return null;
        }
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
    }
}
