/*
 * Represents one quadratic Bezier curve (start point, control point and end point) held in a
 * QuadCurve2D that every method reads and rewrites in place. Drawing strokes the curve, and
 * selection tests a small square around the click. mover and the private point setters rebuild the
 * curve through setCurve. leerADFv2 and guardarADFv2 handle the six coordinates in the same order
 * after type tag 3.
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
import java.awt.geom.QuadCurve2D;
import java.awt.geom.Rectangle2D;
import java.io.RandomAccessFile;

/**
 * Una CurvaCuadratica es el objeto gráfico que representa una figura formada por un lazo curvo.
 */
public class CurvaCuadratica extends ObjetoGeometrico {
    /**
     * Public and changed in place by mover and the setters, so code holding this reference, or the
     * Shape from getInstancia, sees every change.
     */
    public QuadCurve2D __instancia;

    public CurvaCuadratica(double x1,double y1,
			   double controlx,double controly,
			   double x2,double y2,
			   BasicStroke basicStroke,Color color)
    {
	__basicStroke 	= basicStroke;
	__color		= color;
	__instancia 	= new QuadCurve2D.Double(x1,y1,controlx,controly,x2,y2);
    }

    public Shape getInstancia(){ return __instancia; }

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
	// Curves whose shape misses r are not drawn. QuadCurve2D.intersects tests the area between the
	// curve and the straight line from start to end, not the stroked line.
	if (!__instancia.intersects(r)) return;
	if (!visible) return;
	g2.setStroke(__basicStroke);
	g2.setColor(__color);
	g2.draw(__instancia);
    }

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
	// Tests a 2 by 2 square centred on the click against that enclosed area. A click at (10,10)
	// checks the square from (9,9) to (11,11), which gives one unit of tolerance.
	if (__instancia.intersects(x-1,y-1,2,2)) return true;
	return false;
    }

    public static CurvaCuadratica leerADFv2(SeekableInputStream in)
    {
	CurvaCuadratica curva;
	try {
	    // The caller has already read tag 3. The six doubles are the start, control and end points
	    // in the order guardarADFv2 writes them, followed by the shared properties.
	    double x1 	= in.readDouble();
	    double y1 	= in.readDouble();
	    double x2 	= in.readDouble();
	    double y2 	= in.readDouble();
	    double x3 	= in.readDouble();
	    double y3 	= in.readDouble();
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
	    curva = new CurvaCuadratica(x1,y1,x2,y2,x3,y3,basicStroke,color);
	    curva.__alphaComposite = alphaComposite;
	    curva.numeroLayer = numeroLayer;
	    return curva;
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
	// All three points shift by the same offset, so the curve keeps its shape. Moving by (5,-2)
	// takes a start of (0,0) to (5,-2).
	double x1 = __instancia.getX1() + dx;
	double y1 = __instancia.getY1() + dy;
	double x2 = __instancia.getCtrlX() + dx;
	double y2 = __instancia.getCtrlY() + dy;
	double x3 = __instancia.getX2() + dx;
	double y3 = __instancia.getY2() + dy;
	__instancia.setCurve(x1,y1,x2,y2,x3,y3);
    }

    /**
     * Se usa para obtener una copia de este objeto.
     */
    public ObjetoGeometrico copiar()
    {
	double 	x1 = __instancia.getX1();
	double 	y1 = __instancia.getY1();
	double 	x2 = __instancia.getCtrlX();
	double 	y2 = __instancia.getCtrlY();
	double 	x3 = __instancia.getX2();
	double 	y3 = __instancia.getY2();
	CurvaCuadratica curva = new CurvaCuadratica(x1,y1,x2,y2,x3,y3,__basicStroke,__color);
	curva.numeroLayer = numeroLayer;
        curva.layer = layer;
	return curva;
    }

    /**
     * Cambia el punto inicial de la curva.
     */
    private void setPuntoInicio(double x1,double y1)
    {
	// Keeps the control and end points and replaces only the start. setCurve rewrites all six
	// coordinates at once.
	double 	x2 = __instancia.getCtrlX();
	double 	y2 = __instancia.getCtrlY();
	double 	x3 = __instancia.getX2();
	double 	y3 = __instancia.getY2();
	__instancia.setCurve(x1,y1,x2,y2,x3,y3);
    }

    /**
     * Cambia el punto de control de la curva.
     */
    private void setPuntoControl(double x2,double y2)
    {
	double 	x1 = __instancia.getX1();
	double 	y1 = __instancia.getY1();
	double 	x3 = __instancia.getX2();
	double 	y3 = __instancia.getY2();
	__instancia.setCurve(x1,y1,x2,y2,x3,y3);
    }

    /**
     * Cambia el punto final de la curva.
     */
    private void setPuntoFinal(double x3,double y3)
    {
	double 	x1 = __instancia.getX1();
	double 	y1 = __instancia.getY1();
	double 	x2 = __instancia.getCtrlX();
	double 	y2 = __instancia.getCtrlY();
	__instancia.setCurve(x1,y1,x2,y2,x3,y3);
    }

    /**
     * Este método se usa para guardar la curva en formato ADF v2.
     */
    public void guardarADFv2(RandomAccessFile out)
    {
	try {
	    // Tag CURVA2 lets Camino.leerADFv2 choose CurvaCuadratica.leerADFv2.
	    out.writeInt(CURVA2);
	    out.writeDouble(__instancia.getX1());
	    out.writeDouble(__instancia.getY1());
	    out.writeDouble(__instancia.getCtrlX());
	    out.writeDouble(__instancia.getCtrlY());
	    out.writeDouble(__instancia.getX2());
	    out.writeDouble(__instancia.getY2());
	    guardarPropiedadesADFv2(out);
	} catch (Exception e) { throw new RuntimeException(e); }
    }
}
