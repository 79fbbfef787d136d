/*
 * Holds one elliptical arc with its stroke and colour, and supports drawing, point picking,
 * moving, copying and ADF v2 storage. Every operation works on a single Arc2D whose frame, angles
 * and closure type define the shape. Moving rebuilds the frame around a new centre rather than
 * changing the angles.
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
import java.awt.geom.Arc2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.io.RandomAccessFile;

public class Arco extends ObjetoGeometrico
{
	private Arc2D __instancia;
	public Arco(double x1,double y1,double x2,double y2,double start,double extend,int tipo,BasicStroke basicStroke,Color color)
	{
		__basicStroke=basicStroke;
		__color=color;

		// The two points are opposite corners of the ellipse's frame: (10,20) and (50,60) give a
		// 40 by 40 frame at (10,20).
		double w=x2-x1;
		double h=y2-y1;
		__instancia=new Arc2D.Double(x1,y1,w,h,start,extend,tipo);
	}
	public Shape getInstancia()
	{
		return __instancia;
	}
	public void dibujar(Graphics2D g2)
	{
		if(layer!=null && !layer.isVisible())
			return;
		if(!visible)
			return;
		g2.setStroke(__basicStroke);
		g2.setColor(__color);
		g2.draw(__instancia);
	}
	public void dibujar(Graphics2D g2,Rectangle2D r)
	{
		if(layer!=null && !layer.isVisible())
			return;
		if(!visible)
			return;
		// Draws when the arc's bounds lie inside the visible area or its shape crosses it.
		if(r.contains(__instancia.getBounds2D()) || __instancia.intersects(r))
		{
			g2.setStroke(__basicStroke);
			g2.setColor(__color);
			g2.draw(__instancia);
		}
	}
	public boolean seleccionar(double x,double y)
	{
		if(layer!=null)
		{
			if(!layer.isVisible())
				return false;
			if(!layer.seleccionable)
				return false;
		}
		if(!visible)
			return false;
		// Tests the area Arc2D encloses for this arc, not nearness to the drawn stroke.
		if(__instancia.contains(x,y))
			return true;
		else
			return false;
	}
	public static Arco leerADFv2(SeekableInputStream in)
	{
		try
		{
			double x1=in.readDouble();
			double y1=in.readDouble();
			double x2=in.readDouble();
			double y2=in.readDouble();
			double start=in.readDouble();
			double extend=in.readDouble();
			int tipo=in.readInt();
			BasicStroke basicStroke=ObjetoGeometrico.leerBasicStrokeADFv2(in);
			int numeroLayer=leerLayerADFv2(in);
			// The fill type decides what is read next. Types 1 and 3 read a colour that becomes
			// the arc colour, type 2 reads a gradient, and any other type reads nothing before the
			// alpha composite.
			int tipoRelleno=leerTipoRellenoADFv2(in);
			Color color=null;
			GradientPaint gradientPaint=null;
			TexturePaint texturePaint=null;
			switch(tipoRelleno)
			{
				case 1:
					color=leerColorADFv2(in);
					break;
				case 2:
					gradientPaint=leerGradientPaintADFv2(in);
					break;
				case 3:
					color=leerColorADFv2(in);
					break;
			}
			AlphaComposite alphaComposite=leerAlphaCompositeADFv2(in);
			Arco arco=new Arco(x1,y1,x2,y2,start,extend,tipo,basicStroke,color);
			arco.__alphaComposite=alphaComposite;
			arco.numeroLayer=numeroLayer;
			return arco;
		}
		catch(Exception e)
		{
			// Any read failure returns null.
			return null;
		}
	}
	public void setColor(Color color)
	{
		__color=color;
	}
	public void escalar(Point2D O,double escala)
	{
	}
	public void mover(double dx,double dy)
	{
		// Shifts the centre by the delta: a centre at (30,40) moved by (5,0) becomes (35,40), and
		// the frame's top-left corner is recomputed from it.
		setCentro(__instancia.getCenterX()+dx,__instancia.getCenterY()+dy);
	}
    private void setCentro(double cx,double cy)
    {
		double start=__instancia.getAngleStart();
		double extent=__instancia.getAngleExtent();
		int tipo=__instancia.getArcType();

		double w=__instancia.getWidth();
		double h=__instancia.getHeight();
		
		__instancia.getMinX();
		__instancia.getMinY();

		// Keeps the width, height, start, extent and closure type, so only the position changes.
		__instancia.setArc(cx-w/2,cy-h/2,w,h,start,extent,tipo);
    }
	public ObjetoGeometrico copiar()
	{
		double x1=__instancia.getX();
		double y1=__instancia.getY();
		double x2=__instancia.getWidth()+x1;
		double y2=__instancia.getHeight()+y1;
		double start=__instancia.getAngleStart();
		double extend=__instancia.getAngleExtent();
		int tipo=__instancia.getArcType();
		// Rebuilds the arc from its frame corners; the copy shares the stroke, colour and layer
		// objects with the original.
		Arco arco=new Arco(x1,y1,x2,y2,start,extend,tipo,__basicStroke,__color);
		arco.numeroLayer=numeroLayer;
		arco.layer=layer;
		return arco;
	}
	public void guardarADFv2(RandomAccessFile out)
	{
		try
		{
			out.writeInt(ARCO);
			// The frame's min and max corners are written in the order the reader takes x1, y1, x2
			// and y2, followed by the angles, the type and the common properties written by
			// guardarPropiedadesADFv2.
			out.writeDouble(__instancia.getMinX());
			out.writeDouble(__instancia.getMinY());
			out.writeDouble(__instancia.getMaxX());
			out.writeDouble(__instancia.getMaxY());
			out.writeDouble(__instancia.getAngleStart());
			out.writeDouble(__instancia.getAngleExtent());
			out.writeInt(__instancia.getArcType());
			guardarPropiedadesADFv2(out);
		}
		catch(Exception e)
		{
			throw new RuntimeException(e);
		}
	}
}
