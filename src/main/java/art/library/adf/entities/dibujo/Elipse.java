/*
 * Represents an axis-aligned ellipse kept as an Ellipse2D frame. The constructor takes the centre
 * plus the full width and height. The file stores the frame's top-left corner, width and height,
 * so leerADFv2 converts the corner to a centre before constructing. Drawing strokes the outline
 * and selection tests whether the click is inside. mover and setDimension replace the Ellipse2D
 * with a new one.
 */
package art.library.adf.entities.dibujo;

import art.library.adf.SeekableInputStream;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.TexturePaint;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Rectangle2D;
import java.io.RandomAccessFile;

/**
 * Una elipse es el objeto gráfico que representa una figura circular.
 */
public class Elipse extends ObjetoGeometrico {
    private Ellipse2D __instancia;

    public Elipse(double x,double y,double rx,double ry,BasicStroke basicStroke,Color color)
    {
	__basicStroke 	= basicStroke;
	__color		= color;
	// rx and ry are the full width and height, not radii. Elipse(10,10,4,6) gives a 4 by 6 frame
	// at (8,7), centred on (10,10).
	__instancia 	= new Ellipse2D.Double(x-rx/2,y-ry/2,rx,ry);
	double p1 = rx/2;
	double p2 = ry/2;
    }

    public Shape getInstancia(){ return __instancia; }

    /**
     * Metodo que se invoca para determinar si el objeto esta seleccionado debido al punto (x,y) donde se hizo
     * click.
     *
     * @param x Coordenada x del sistema de referencia actual de click del usuario
     * @param y Coordenada y del sistema de referencia actual de click del usuario
     *
     * @return true si debe seleccionarse este objeto o false en caso contrario
     */
    public boolean seleccionar(double x,double y)
    {
        if (layer!=null)
        {
            if (!layer.isVisible()) return false;
            if (!layer.seleccionable) return false;
        }
	// contains counts the whole interior, so a click anywhere inside selects the ellipse, not only
	// a click on the outline.
	return __instancia.contains(x,y);
    }

    /**
     * Metodo invocado para que se dibuje la figura
     */
    public void dibujar(Graphics2D g2)
    {
	if (layer!=null && !layer.isVisible()) return;
	if (!visible) return;
	g2.setStroke(__basicStroke);
        g2.setColor(__color);
	g2.draw(__instancia);
    }

    public void dibujar(Graphics2D g2,Rectangle2D r)
    {
	if (layer!=null && !layer.isVisible()) return;
	if (!visible) return;
	if (!r.contains(__instancia.getBounds2D())) // si la elipse no cabe totalmente en el rectangulo, debe cortarlo
        {
            // An ellipse fully inside r is drawn without this test. Otherwise it is drawn only if
            // its interior overlaps r.
            if (!__instancia.intersects(r)) return;
	}
	g2.setStroke(__basicStroke);
        g2.setColor(__color);
	g2.draw(__instancia);
    }

    public static Elipse leerADFv2(SeekableInputStream in)
    {
	Elipse elipse;
	try {
	    double x 		= in.readDouble();
	    double y 		= in.readDouble();
	    double w 		= in.readDouble();
	    double h 		= in.readDouble();
	    BasicStroke basicStroke = leerBasicStrokeADFv2(in);
	    int numeroLayer = leerLayerADFv2(in);
	    int tipoRelleno = leerTipoRellenoADFv2(in);
	    Color color = null;
	    GradientPaint 	gradientPaint = null;
	    TexturePaint 	texturePaint = null;
	    switch (tipoRelleno) {
		case 1 :
		    color = leerColorADFv2(in);
		    break;
		case 2 :
		    gradientPaint = leerGradientPaintADFv2(in);
		    break;
		case 3 :
		    color =  leerColorADFv2(in);
		    break;
		default :
		    break;
	    }
	    AlphaComposite alphaComposite = leerAlphaCompositeADFv2(in);
	    // The file holds the frame corner. The frame (8,7,4,6) becomes centre (10,10) with size 4
	    // by 6, which the constructor turns back into the same frame.
	    elipse = new Elipse(x+w/2,y+h/2,w,h,basicStroke,color);
	    elipse.__alphaComposite = alphaComposite;
	    elipse.numeroLayer = numeroLayer;
	    return elipse;
	} catch (Exception e) { return null; }
    }

    public void setColor(Color color)
    {
	__color = color;
    }

    /**
     * Mueve la figura de un lugar a otro.
     */
    public void mover(double dx,double dy)
    {
	double x = __instancia.getCenterX() + dx;
	double y = __instancia.getCenterY() + dy;
	double w = (__instancia.getWidth());
	double h = (__instancia.getHeight());
	// A new Ellipse2D replaces the old one, so a Shape taken earlier from getInstancia keeps the
	// old position.
	__instancia = new Ellipse2D.Double(x-w/2,y-h/2,w,h);
    }

    /**
     * Se usa para obtener una copia de este objeto.
     */
    public ObjetoGeometrico copiar()
    {
	double x = __instancia.getCenterX();
	double y = __instancia.getCenterY();
	double w = __instancia.getWidth();
	double h = __instancia.getHeight();
	Elipse elipse = new Elipse(x,y,w,h,__basicStroke,__color);
	elipse.numeroLayer = numeroLayer;
        elipse.layer = layer;
	return elipse;
    }

    /**
     * Cambia las dimensiones de la elipse manteniendo su centro, tomando (x,y) como esquina.
     */
    private void setDimension(double x,double y)
    {
	double px = __instancia.getCenterX();
	double py = __instancia.getCenterY();
	// (x,y) is a corner relative to the centre. Centre (10,10) with corner (14,13) gives width 8
	// and height 6. A corner left of or above the centre gives a negative size and an empty
	// ellipse.
	double w = (x-px)*2;
	double h = (y-py)*2;
	__instancia = new Ellipse2D.Double(px-w/2,py-h/2,w,h);
    }

    /**
     * Este método se usa para guardar la elipse en formato ADF v2.
     */
    public void guardarADFv2(RandomAccessFile out)
    {
	try {
	    // Tag ELIPSE matches the case in Camino.leerADFv2. The values written are the frame's corner
	    // and size, which leerADFv2 expects.
	    out.writeInt(ELIPSE);
	    out.writeDouble(__instancia.getX());
	    out.writeDouble(__instancia.getY());
	    out.writeDouble(__instancia.getWidth());
	    out.writeDouble(__instancia.getHeight());
	    guardarPropiedadesADFv2(out);
	} catch (Exception e) { throw new RuntimeException(e); }
    }
}
