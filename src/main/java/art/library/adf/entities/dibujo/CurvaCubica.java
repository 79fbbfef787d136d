/*
 * Represents one cubic Bezier curve (start, two control points and end) stored in a CubicCurve2D
 * that is rewritten in place through setCurve. Drawing strokes the curve, optionally culled
 * against a rectangle. Selection tests whether the click falls on the stroked line of the curve.
 * The point setters replace one point and keep the rest. setPuntoFinalControl moves the end and
 * places both control points on the straight line to it. leerADFv2 and guardarADFv2 handle eight
 * coordinates after type tag 4.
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
import java.awt.geom.CubicCurve2D;
import java.awt.geom.Rectangle2D;
import java.io.RandomAccessFile;

/**
 * Una CurvaCubica es el objeto gráfico que representa una figura formada por un lazo curvo.
 */
public class CurvaCubica extends ObjetoGeometrico {
    /**
     * Private, but getInstancia hands out this same object, so mover and the setters change what
     * callers already hold.
     */
    private CubicCurve2D   __instancia;

    public CurvaCubica(double x1,  double y1,
		       double cx1, double cy1,
		       double cx2, double cy2,
		       double x2,  double y2,
		       BasicStroke basicStroke,Color color)
    {
	__basicStroke 	= basicStroke;
        __color         = color;
	__instancia 	= new CubicCurve2D.Double(x1,y1,cx1,cy1,cx2,cy2,x2,y2);
    }

    public Shape getInstancia(){ return __instancia; }

    public void dibujar(Graphics2D g2,Rectangle2D r)
    {
	if (layer!=null && !layer.isVisible()) return;
	if (!visible) return;
	// Checked after the visibility tests. CubicCurve2D.intersects works on the region between the
	// curve and its chord, not on the stroked line.
	if (!__instancia.intersects(r)) return;
	g2.setStroke(__basicStroke);
        g2.setColor(__color);
	g2.draw(__instancia);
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
	// The test runs on the outline the stroke gives the curve, so straight curves can be selected too.
	if (__basicStroke.createStrokedShape(__instancia).contains(x,y)) return true;
	return false;
    }

    public static CurvaCubica leerADFv2(SeekableInputStream in)
    {
	CurvaCubica curva;
	try {
	    // Tag 4 was already read by the caller. The pairs are start, first control, second control
	    // and end, as guardarADFv2 writes them.
	    double x1 	= in.readDouble();
	    double y1 	= in.readDouble();
	    double x2 	= in.readDouble();
	    double y2 	= in.readDouble();
	    double x3 	= in.readDouble();
	    double y3 	= in.readDouble();
	    double x4 	= in.readDouble();
	    double y4 	= in.readDouble();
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
	    curva = new CurvaCubica(x1,y1,x2,y2,x3,y3,x4,y4,basicStroke,color);
	    curva.__alphaComposite = alphaComposite;
	    curva.numeroLayer = numeroLayer;
	    return curva;
	} catch (Exception e) { return null; }
    }

    public void setColor(Color color)
    {
	__color = color;
    }

    public void mover(double dx,double dy)
    {
	// Every point moves by (dx,dy), controls included, so the shape is only translated.
	double x1 = __instancia.getX1() + dx;
	double y1 = __instancia.getY1() + dy;
	double x2 = __instancia.getCtrlX1() + dx;
	double y2 = __instancia.getCtrlY1() + dy;
	double x3 = __instancia.getCtrlX2() + dx;
	double y3 = __instancia.getCtrlY2() + dy;
	double x4 = __instancia.getX2() + dx;
	double y4 = __instancia.getY2() + dy;
	__instancia.setCurve(x1,y1,x2,y2,x3,y3,x4,y4);
    }


    /**
     * Se usa para obtener una copia de este objeto.
     */
    public ObjetoGeometrico copiar()
    {
	double 	x1 = __instancia.getX1();
	double 	y1 = __instancia.getY1();
	double 	x2 = __instancia.getCtrlX1();
	double 	y2 = __instancia.getCtrlY1();
	double 	x3 = __instancia.getCtrlX2();
	double 	y3 = __instancia.getCtrlY2();
	double 	x4 = __instancia.getX2();
	double 	y4 = __instancia.getY2();
	CurvaCubica curva = new CurvaCubica(x1,y1,x2,y2,x3,y3,x4,y4,__basicStroke,__color);
	curva.numeroLayer = numeroLayer;
        curva.layer = layer;
	return curva;
    }

    /**
     * Cambia el punto inicial de la curva.
     */
    private void setPuntoInicio(double x1,double y1)
    {
	// Replaces the start alone. The controls stay where they are, so moving the start bends the
	// curve rather than shifting it.
	double 	x2 = __instancia.getCtrlX1();
	double 	y2 = __instancia.getCtrlY1();
	double 	x3 = __instancia.getCtrlX2();
	double 	y3 = __instancia.getCtrlY2();
	double 	x4 = __instancia.getX2();
	double 	y4 = __instancia.getY2();
	__instancia.setCurve(x1,y1,x2,y2,x3,y3,x4,y4);
    }

    /**
     * Cambia el primer punto de control de la curva.
     */
    private void setPuntoControl1(double x2,double y2)
    {
	double 	x1 = __instancia.getX1();
	double 	y1 = __instancia.getY1();
	double 	x3 = __instancia.getCtrlX2();
	double 	y3 = __instancia.getCtrlY2();
	double 	x4 = __instancia.getX2();
	double 	y4 = __instancia.getY2();
	__instancia.setCurve(x1,y1,x2,y2,x3,y3,x4,y4);
    }

    /**
     * Cambia el segundo punto de control de la curva.
     */
    private void setPuntoControl2(double x3,double y3)
    {
	double 	x1 = __instancia.getX1();
	double 	y1 = __instancia.getY1();
	double 	x2 = __instancia.getCtrlX1();
	double 	y2 = __instancia.getCtrlY1();
	double 	x4 = __instancia.getX2();
	double 	y4 = __instancia.getY2();
	__instancia.setCurve(x1,y1,x2,y2,x3,y3,x4,y4);
    }

    /**
     * Cambia el punto final de la curva.
     */
    public void setPuntoFinal(double x4,double y4)
    {
	// Unlike the other setters, this one is public. Start and both controls stay fixed while only
	// the end moves.
	double 	x1 = __instancia.getX1();
	double 	y1 = __instancia.getY1();
	double 	x2 = __instancia.getCtrlX1();
	double 	y2 = __instancia.getCtrlY1();
	double 	x3 = __instancia.getCtrlX2();
	double 	y3 = __instancia.getCtrlY2();
	__instancia.setCurve(x1,y1,x2,y2,x3,y3,x4,y4);
    }

    /**
     * Cambia el punto final de la curva y coloca los puntos de control al 30% y al 60% del
     * segmento entre el punto inicial y el final.
     */
    public void setPuntoFinalControl(double x4,double y4)
    {
	double 	x1 = __instancia.getX1();
	double 	y1 = __instancia.getY1();
	// With start (0,0) and end (10,20), the controls come out at (3,6) and (6,12), all on one
	// line. The curve is then drawn as a straight segment until a control is moved.
	double 	per = 0.3;
	double 	x2 = (x4 - x1)*per + x1;
	double 	y2 = (y4 - y1)*per + y1;
	// per*2 gives 0.6, so the second control sits 60% of the way along. The previous controls are
	// discarded.
	double  x3 = (x4 - x1)*((per*2)) + x1;
	double 	y3 = (y4 - y1)*((per*2)) + y1;
	__instancia.setCurve(x1,y1,x2,y2,x3,y3,x4,y4);
    }



    /**
     * Este método se usa para guardar la curva en formato ADF v2.
     */
    public void guardarADFv2(RandomAccessFile out)
    {
	try {
	    // Tag CURVA3 matches the case in Camino.leerADFv2.
	    out.writeInt(CURVA3);
	    out.writeDouble(__instancia.getX1());
	    out.writeDouble(__instancia.getY1());
	    out.writeDouble(__instancia.getCtrlX1());
	    out.writeDouble(__instancia.getCtrlY1());
	    out.writeDouble(__instancia.getCtrlX2());
	    out.writeDouble(__instancia.getCtrlY2());
	    out.writeDouble(__instancia.getX2());
	    out.writeDouble(__instancia.getY2());
	    guardarPropiedadesADFv2(out);
	} catch (Exception e) { throw new RuntimeException(e); }
    }
}
