/*
 * Represents a layer: a numbered, named grouping node that draws nothing itself, but whose
 * visible, zoom-range and seleccionable state the drawing objects check before drawing or
 * hit-testing. Objects point to their layer through their layer field, and the objetos vector
 * lists them back; setObjetoGeometrico and removeObjetoGeometrico update both sides, while
 * actualizarObjetos rebuilds the list from an array. isVisible stays false until setZoom puts the
 * zoom inside the range, because visibleZoom starts false. The layer is stored as a run of tag,
 * value and closing-tag strings, which leerADFv2 accepts in any order.
 */
package art.library.adf.entities.dibujo;

import art.library.adf.SeekableInputStream;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.Rectangle2D;
import java.io.RandomAccessFile;
import java.util.Vector;

/**
 * Objeto geometrico tipo layer, no se dibuja directamente, sirve como elemento
 * de organizacion de varios objetos.
 */
public class LayerADF extends ObjetoGeometrico {

    public int numero = 0;
    public String nombre, padre;
    /**
     * Zoom range in which the layer shows: zoomInicio inclusive, zoomFinal exclusive.
     */
    public double zoomInicio, zoomFinal;
    /**
     * visibleZoom is set only by setZoom and is neither read from nor written to the stream;
     * visible is the stored flag.
     */
    public boolean visible, visibleZoom = false, seleccionable = false;
    /**
     * Objects assigned to this layer, kept in step with each object's layer field by the methods
     * below.
     */
    public Vector objetos = new Vector();

    public LayerADF() {
    }

    /**
     * Clears the list and keeps only the array entries whose layer is this exact instance,
     * compared by identity; a null entry throws.
     */
    public void actualizarObjetos(ObjetoGeometrico[] objetos) {
        this.objetos.clear();
        for (int i = 0; i < objetos.length; i++) {
            if (objetos[i].layer == this) {
                this.objetos.add(objetos[i]);
            }
        }

    }

    /**
     * Layers have no geometry, so colouring, hit testing, outline and drawing do nothing or return
     * false or null.
     */
    public void setColor(Color color) {
    }

    public boolean seleccionar(double x, double y) {
        return false;
    }

    public Shape getInstancia() {
        return null;
    }

    public void dibujar(Graphics2D g2) {
    }

    public void dibujar(Graphics2D g2, Rectangle2D r) {
    }

    public void setObjetoGeometrico(ObjetoGeometrico objeto) {
        objeto.layer = this;
        objetos.add(objeto);
    }

    /**
     * Clears the object's link before removing it, so an object not in the list still loses its
     * layer.
     */
    public void removeObjetoGeometrico(ObjetoGeometrico objeto) {
        objeto.layer = null;
        objetos.remove(objeto);
    }

    public void setZoom(double zoom) {
        // With a range of 1.0 to 5.0, zoom 1.0 shows the layer and zoom 5.0 hides it.
        visibleZoom = (zoom >= zoomInicio && zoom < zoomFinal);
    }

    public boolean isVisible() {
        // Both the stored flag and the zoom flag must be true.
        return visible & visibleZoom;
    }

    public ObjetoGeometrico copiar() {
        return null;
    }

    public void mover(double dx, double dy) {
    }

    public static LayerADF leerADFv2(SeekableInputStream in) {

        try {
            LayerADF layer = new LayerADF();
            // Reads strings until the closing layer tag; the opening tag and unknown tags are
            // passed over without reading a value, while each recognised tag must be followed by
            // its value and the matching closing tag or the read returns null.
            String tag = in.readUTF();
            while (!tag.equalsIgnoreCase("</LAYER>")) {
                if (tag.equalsIgnoreCase("<LAYER>")) {
                } else if (tag.equalsIgnoreCase("<NUMBER>")) {
                    // A value that is not a number throws, and the catch below turns that into
                    // null.
                    layer.numero = Integer.parseInt(in.readUTF());
                    if (!in.readUTF().equalsIgnoreCase("</NUMBER>")) {
                        return null;
                    }
                }
                if (tag.equalsIgnoreCase("<NAME>")) {
                    layer.nombre = in.readUTF();
                    if (!in.readUTF().equalsIgnoreCase("</NAME>")) {
                        return null;
                    }
                } else if (tag.equalsIgnoreCase("<PARENT>")) {
                    layer.padre = in.readUTF();
                    if (!in.readUTF().equalsIgnoreCase("</PARENT>")) {
                        return null;
                    }
                } else if (tag.equalsIgnoreCase("<ZOOMSTART>")) {
                    layer.zoomInicio = Double.parseDouble(in.readUTF());
                    if (!in.readUTF().equalsIgnoreCase("</ZOOMSTART>")) {
                        return null;
                    }
                } else if (tag.equalsIgnoreCase("<ZOOMEND>")) {
                    layer.zoomFinal = Double.parseDouble(in.readUTF());
                    if (!in.readUTF().equalsIgnoreCase("</ZOOMEND>")) {
                        return null;
                    }
                } else if (tag.equalsIgnoreCase("<VISIBLE>")) {
                    // Only the value 1 counts as true; any other byte is false, and text that is
                    // not a byte fails the read.
                    layer.visible = (Byte.parseByte(in.readUTF()) == 1);
                    if (!in.readUTF().equalsIgnoreCase("</VISIBLE>")) {
                        return null;
                    }
                } else if (tag.equalsIgnoreCase("<SELECCIONABLE>")) {
                    layer.seleccionable = (Byte.parseByte(in.readUTF()) == 1);
                    if (!in.readUTF().equalsIgnoreCase("</SELECCIONABLE>")) {
                        return null;
                    }
                }
                tag = in.readUTF();
            }
            return layer;
        } catch (Exception e) {
            // Any exception, including end of stream before the closing tag, is printed and yields
            // null.
            e.printStackTrace();
            return null;
        }
    }

    public void guardarADFv2(RandomAccessFile out) {
        try {
            // Writes the LAYER type code, then each field as tag, value and closing tag; leerADFv2
            // does not depend on this order.
            out.writeInt(LAYER);
            out.writeUTF("<LAYER>");

            out.writeUTF("<NUMBER>");
            out.writeUTF("" + numero);
            out.writeUTF("</NUMBER>");

            out.writeUTF("<NAME>");
            // Concatenation turns a null nombre or padre into the text null, which reads back as
            // that string.
            out.writeUTF("" + nombre);
            out.writeUTF("</NAME>");

            out.writeUTF("<PARENT>");
            out.writeUTF("" + padre);
            out.writeUTF("</PARENT>");

            out.writeUTF("<ZOOMSTART>");
            // Doubles are written as Java's decimal text, which Double.parseDouble reads back to
            // the same value.
            out.writeUTF("" + zoomInicio);
            out.writeUTF("</ZOOMSTART>");

            out.writeUTF("<ZOOMEND>");
            out.writeUTF("" + zoomFinal);
            out.writeUTF("</ZOOMEND>");

            // Booleans are stored as the strings 1 or 0 to match the byte parse on reading.
            if (seleccionable) {
                out.writeUTF("<SELECCIONABLE>");
                out.writeUTF("1");
                out.writeUTF("</SELECCIONABLE>");
            } else {
                out.writeUTF("<SELECCIONABLE>");
                out.writeUTF("0");
                out.writeUTF("</SELECCIONABLE>");
            }

            if (visible) {
                out.writeUTF("<VISIBLE>");
                out.writeUTF("1");
                out.writeUTF("</VISIBLE>");
            } else {
                out.writeUTF("<VISIBLE>");
                out.writeUTF("0");
                out.writeUTF("</VISIBLE>");
            }

            out.writeUTF("</LAYER>");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public String toString() {
        // Renders as number and name, for example 3 - Roads.
        return numero + " - " + nombre;
    }
}
