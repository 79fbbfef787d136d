/*
 * Groups several geometric objects into one composite that draws, selects, recolours, moves,
 * copies and serialises by passing each call to every member in array order. The constructor keeps
 * the member array and also sorts members into four per-type vectors, so getTexto, getLinea,
 * getRectangulo and getImagen count only among members of that type. Reading builds the members
 * with the shared object reader and then calls the same constructor, so the per-type vectors are
 * filled from the array and are never written to the stream.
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
 * Objeto geometrico tipo grupo, agrupa varios objetos geomtricos en 1
 *
 */
public class Grupo extends ObjetoGeometrico {

    /**
     * Members in drawing and file order; the constructor stores the caller's array itself, not a
     * copy.
     */
    public ObjetoGeometrico[] __objetos;
    /**
     * Text members in array order, so getTexto(n) returns the n-th text rather than the n-th
     * member.
     */
    public Vector __textos = new Vector();
    public Vector __lineas = new Vector();
    public Vector __rectangulos = new Vector();
    public Vector __imagenes = new Vector();

    public Grupo(ObjetoGeometrico[] __object) {
        __objetos = __object;
        // The group takes the layer number of its first member; an empty array leaves numeroLayer
        // at its inherited value.
        if (__objetos.length > 0) {
            numeroLayer = __objetos[0].numeroLayer;
        }

        // The four checks are separate ifs, so a member matching several types would be listed in
        // each matching vector.
        for (int i = 0; i < this.__objetos.length; i++) {//Añadimos los textos a un vector a parte
            if (__objetos[i] instanceof Texto) {
                __textos.add(__objetos[i]);
            }
            if (__objetos[i] instanceof Linea) {
                __lineas.add(__objetos[i]);
            }

            if (__objetos[i] instanceof Rectangulo) {
                __rectangulos.add(__objetos[i]);
            }

            if (__objetos[i] instanceof Imagen) {
                __imagenes.add(__objetos[i]);
            }
        }
    }

    /**
     * Sets the layer on every member before setting it on the group itself.
     */
    public void setLayer(LayerADF __l) {
        for (int i = 0; i < __objetos.length; i++) {
            __objetos[i].setLayer(__l);
        }
        super.setLayer(__l);
    }

    public ObjetoGeometrico[] getObjetos() {
        return __objetos;
    }

    /**
     * Picks the non-text member whose bounding box has the largest area, which works out to width
     * times height: a 10x5 box (50) beats a 4x4 box (16). The comparison is strict, so ties keep
     * the earlier member, and the result is null when the group is empty or holds only text.
     */
    public Shape getInstancia() {
        double superficie = 0;
        Shape __r = null;
        for (int i = 0; i < __objetos.length; i++) {
            if (!(__objetos[i] instanceof Texto)) {

                Shape s = __objetos[i].getInstancia();
                double x1 = s.getBounds2D().getX();
                double y1 = s.getBounds2D().getX();
                double x2 = s.getBounds2D().getWidth() + x1;
                double y2 = s.getBounds2D().getHeight() + y1;
                double sup = (x2 - x1) * (y2 - y1);
                if (sup > superficie) {
                    superficie = sup;
                    __r = s;
                }
            }
        }
        return __r;
    }

    /**
     * Returns the orden-th text member, or null when the index is out of range, because the
     * exception from elementAt is caught.
     */
    public Texto getTexto(int orden) {
        try {
            return (Texto) __textos.elementAt(orden);
        } catch (Exception e) {
            return null;
        }
    }

    public Linea getLinea(int orden) {
        try {
            return (Linea) __lineas.elementAt(orden);
        } catch (Exception e) {
            return null;
        }
    }

    public Rectangulo getRectangulo(int orden) {
        try {
            return (Rectangulo) __rectangulos.elementAt(orden);
        } catch (Exception e) {
            return null;
        }
    }

    public Imagen getImagen(int orden) {
        try {
            return (Imagen) __imagenes.elementAt(orden);
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public void dibujar(Graphics2D g2) {
        // A hidden layer or a hidden group draws nothing; otherwise members draw in array order,
        // so later members paint over earlier ones.
        if (layer != null) {
            if (!layer.isVisible()) {
                return;
            }
        }
        if (!visible) {
            return;
        }
        for (int i = 0; i < __objetos.length; i++) {
            // A member that throws is skipped without any report, and the rest still draw.
            try {
                __objetos[i].dibujar(g2);
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void dibujar(Graphics2D g2, Rectangle2D r) {
        if (layer != null) {
            if (!layer.isVisible()) {
                return;
            }
        }
        if (!visible) {
            return;
        }
        for (int i = 0; i < __objetos.length; i++) {

            try {
                __objetos[i].dibujar(g2, r);
            } catch (Exception e) {
                // In this clipped variant a failing member is printed rather than silently
                // dropped.
                e.printStackTrace();
            }
        }
    }

    /**
     * Fails on a hidden or non-selectable layer, then succeeds as soon as any member reports a
     * hit; the group's own visible flag is not checked.
     */
    public boolean seleccionar(double x, double y) {
        if (layer != null) {
            if (!layer.isVisible()) {
                return false;
            }
            if (!layer.seleccionable) {
                return false;
            }
        }

        for (int i = 0; i < __objetos.length; i++) {
            if (__objetos[i].seleccionar(x, y)) {
                return true;
            }
        }
        return false;
    }

    public static Grupo leerADFv2(SeekableInputStream in)
            throws Exception {
        // Reads the part of the record that guardarADFv2 writes after the type code: a member
        // count, then that many objects; a negative count aborts the read.
        int nelementos = in.readInt();
        if (nelementos < 0) {
            throw new Exception("");
        }
        Vector __leidos = new Vector();
        for (int i = 0; i < nelementos; i++) {
            // An exception while reading any member propagates, so no partial group is returned.
            ObjetoGeometrico o = ObjetoGeometrico.leerObjetoGeometricov2(in);
            __leidos.add(o);
        }
        ObjetoGeometrico[] __objetos = new ObjetoGeometrico[__leidos.size()];
        __leidos.toArray(__objetos);


        Grupo __grupo = new Grupo(__objetos);

        return __grupo;
    }

    public void setColor(Color color) {
        for (int i = 0; i < __objetos.length; i++) {
            __objetos[i].setColor(color);
        }
    }

    public void mover(double dx, double dy) {
        for (int i = 0; i < __objetos.length; i++) {
            try {
                __objetos[i].mover(dx, dy);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Copies each member through its own copiar into a new Grupo, then sets the layer number and
     * layer reference directly so the copy keeps the original's layer.
     */
    public ObjetoGeometrico copiar() {
        ObjetoGeometrico[] objetos = new ObjetoGeometrico[__objetos.length];
        for (int i = 0; i < __objetos.length; i++) {
            objetos[i] = __objetos[i].copiar();
        }
        Grupo __grupo = new Grupo(objetos);
        __grupo.numeroLayer = numeroLayer;
        __grupo.layer = layer;
        return __grupo;
    }

    /**
     * Writes the GRUPO type code, the member count and each member's own record; an I/O failure is
     * rethrown unchecked.
     */
    public void guardarADFv2(RandomAccessFile out) {
        try {
            out.writeInt(GRUPO);
            out.writeInt(__objetos.length);
            for (int i = 0; i < __objetos.length; i++) {
                __objetos[i].guardarADFv2(out);
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
