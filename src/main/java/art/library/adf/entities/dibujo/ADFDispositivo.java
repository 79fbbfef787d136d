/*
 * Wraps a group of shapes kept in its own unscaled units and shows it at a uniform scale factor.
 * Each drawing, picking and moving call converts between the caller's coordinates and the group's
 * by multiplying or dividing by escala, then hands the work to the group. Visibility of the object
 * and of its layer gates drawing and picking, and picking also needs a selectable layer. The ADF
 * v2 reader and writer handle the identifier, scale and group together.
 */
package art.library.adf.entities.dibujo;

import art.library.adf.SeekableInputStream;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.io.RandomAccessFile;

public class ADFDispositivo extends ObjetoGeometrico
{
	public static final short SEMAFORO_C3=0;
	public static final short SEMAFORO_C2=1;
	
	public String identificador;
	public Grupo grupo;
	public double escala;
	public int subtipo=0;
	public float factorAlphaComposite=1f;
	public Object objeto;
	
	public ADFDispositivo()
	{
	}
	/**
	 * The group must be non-null, since the device takes its layer number from it.
	 */
	public ADFDispositivo(String __identificador,Grupo __grupo,double __escala)
	{
		identificador=__identificador;
		grupo=__grupo;
		escala=__escala;
		numeroLayer=__grupo.numeroLayer;
	}
	
	public void setLayer(LayerADF newLayer)
	{
		grupo.setLayer(newLayer);
		super.setLayer(newLayer);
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
		// Maps the point into group units: at escala 2 a click at (10,6) is tested against the
		// group at (5,3).
		double __x=x/escala;
		double __y=y/escala;
		return grupo.seleccionar(__x, __y);
	}
	public boolean seleccionar(double x1,double y1,double x2,double y2)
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
		Rectangle2D r=new Rectangle2D.Double(x1,y1,x2-x1,y2-y1);

		// Here the group's bounds are scaled up to caller units instead. A drag made right-to-left
		// or bottom-to-top gives a negative size, which Rectangle2D treats as empty, so it never
		// intersects.
		Rectangle2D r2=grupo.getInstancia().getBounds2D();
		double __x3=r2.getMinX()*escala;
		double __y3=r2.getMinY()*escala;
		double __x4=r2.getMaxX()*escala;
		double __y4=r2.getMaxY()*escala;
		Rectangle2D r3=new Rectangle2D.Double(__x3,__y3,__x4-__x3,__y4-__y3);
		return r3.intersects(r);
	}
	public void setColor(Color color)
	{
	}
	public Shape getInstancia()
	{
		return grupo.getInstancia();
	}
	public Point2D getCenter()
	{
		try
		{
			// Uses the group's integer bounds and then scales the centre; any failure, such as a
			// missing group, gives null.
			Rectangle r=grupo.getInstancia().getBounds();
			Point2D p=new Point2D.Double(r.getCenterX()*escala,r.getCenterY()*escala);
			return p;
		}
		catch(Exception e)
		{
			return null;
		}
	}
	public void dibujar(Graphics2D g2)
	{
		if(layer!=null && !layer.isVisible())
			return;
		if(!visible)
			return;
		try
		{
			g2.scale(escala,escala);
			if(factorAlphaComposite!=1)
				g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, factorAlphaComposite));
			grupo.dibujar(g2);
		}
		catch(Exception e)
		{
		}
		// This runs after the try, so the composite and scale are restored even when drawing the
		// group throws. Undoing with 1/escala returns the transform to its prior state up to
		// rounding.
		if(factorAlphaComposite!=1)
			g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1.0f));
		g2.scale(1.0/escala,1.0/escala);
	}
	public void dibujar(Graphics2D g2,Rectangle2D r)
	{
		if(layer!=null && !layer.isVisible())
			return;
		if(!visible)
			return;
		try
		{
			g2.scale(escala,escala);
			if(factorAlphaComposite!=1)
				g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, factorAlphaComposite));
			// Converts the visible area into group units: r=(100,50,40,20) at escala 2 becomes
			// (50,25,20,10).
			Rectangle2D r2=new Rectangle2D.Double(r.getX()/escala,r.getY()/escala,r.getWidth()/escala,r.getHeight()/escala);
			grupo.dibujar(g2,r2);
		}
		catch(Exception e)
		{
		}
		if(factorAlphaComposite!=1)
			g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1.0f));
		g2.scale(1.0/escala,1.0/escala);
	}
	public static ADFDispositivo leerADFv2(SeekableInputStream in) throws Exception
	{
		String identificador=in.readUTF();
		double escala=in.readDouble();
		// Only code 9, a group record, builds a device; any other code returns null with nothing
		// read past the code.
		int codigo=in.readInt();
		if(codigo==9)
		{
			Grupo grupo=Grupo.leerADFv2(in);
			return new ADFDispositivo(identificador,grupo,escala);
		}
		else
			return null;
	}
	public void dibujarSeleccion(Graphics2D g2)
	{
		if(layer!=null && !layer.isVisible())
			return;
		if(!visible)
			return;
		try
		{
			Rectangle2D r2=grupo.getInstancia().getBounds2D();
			double __x3=r2.getMinX()*escala;
			double __y3=r2.getMinY()*escala;
			double __x4=r2.getMaxX()*escala;
			double __y4=r2.getMaxY()*escala;

			double w=__x4-__x3;
			double h=__y4-__y3;
			// Pads the scaled bounds by 20% of their size on each side: a box 100 wide starting at
			// 0 is highlighted from -20 to 120.
			__x3=__x3-w*0.2;
			__x4=__x4+w*0.2;
			__y3=__y3-h*0.2;
			__y4=__y4+h*0.2;
			Rectangle2D r3=new Rectangle2D.Double(__x3,__y3,__x4-__x3,__y4-__y3);
			g2.setColor(Color.red);
			g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.25f));
			g2.fill(r3);
			g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1.0f));
			g2.setStroke(new BasicStroke(1f,BasicStroke.CAP_SQUARE,BasicStroke.JOIN_BEVEL));
			g2.draw(r3);
		}
		catch(Exception e)
		{
		}
	}
	public void mover(double dx,double dy)
	{
		// Dividing makes the drawn shape move by the caller's delta: at escala 2 a move of 10
		// shifts the group by 5.
		grupo.mover(dx/escala,dy/escala);
	}
	public ObjetoGeometrico copiar()
	{
		ADFDispositivo __temp=new ADFDispositivo();
		// The group is copied through its own copiar, while the layer object is shared with the
		// original; a null identifier makes new String throw.
		__temp.identificador=new String(identificador);
		__temp.grupo=(Grupo)grupo.copiar();
		__temp.escala=escala;
		__temp.subtipo=subtipo;
		__temp.factorAlphaComposite=factorAlphaComposite;
		__temp.numeroLayer=numeroLayer;
		__temp.layer=layer;
		return __temp;
	}
	public void guardarADFv2(RandomAccessFile out)
	{
		try
		{
			out.writeInt(ADFGRUPO);
			out.writeUTF(identificador);
			out.writeDouble(escala);
			grupo.guardarADFv2(out);
		}
		catch(Exception e)
		{
			throw new RuntimeException(e);
		}
	}
}
