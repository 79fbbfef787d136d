/*
 * Holds a placed map: a position, a name, two scale factors and a list of child drawing objects.
 * Most inherited operations do nothing or return a neutral value (a null shape, no selection, the
 * origin), so the map appears only through dibujarMapa, which draws its children. leerADFv2 reads
 * x, y, the name, sx and sy in that order. Unlike the shape readers, it turns a failed read into a
 * RuntimeException instead of returning null.
 */
package art.library.adf.entities.dibujo;

import art.library.adf.SeekableInputStream;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.io.BufferedWriter;
import java.io.RandomAccessFile;
import java.io.StreamTokenizer;
import java.util.Vector;

public class Mapa extends ObjetoGeometrico
{
	public double x, y, sx, sy;
	public String nombreMapa;
	/**
	 * Raw Vector. dibujarMapa casts each element to ObjetoGeometrico, so anything else stored here
	 * throws ClassCastException when the map is drawn.
	 */
	public Vector objetos = new Vector();
	
	public Mapa(double x, double y, String nombreMapa, double sx, double sy)
	{
		this.x		= x;
		this.y		= y;
		this.nombreMapa	= nombreMapa;
		this.sx		= sx;
		this.sy		= sy;
	}
	public Shape getInstancia()
	{
		return null;
	}
	
	public boolean getSeleccionado() {return false;};

	public void setSeleccionado(boolean seleccionado){};

	public void seleccionar() {}

	public boolean seleccionar(double x, double y)
	{
		return false;
	}

	public boolean seleccionar(Rectangle2D r)
	{
		return false;
	}

	public void mover(double dx, double dy) {}
	public void setColor(Color c) {}

	public ObjetoGeometrico copiar() {return null;}

	public void dibujar(Graphics2D g2, Rectangle2D r) {}
	public void dibujar(Graphics2D g2){}

	public void dibujarMapa(Graphics2D g2, Rectangle2D r)
	{
		// Only the map's own layer is checked here; each child applies its own layer and visible
		// tests inside dibujar. The rectangle r is not used, so children go through the unclipped
		// overload.
		if(layer != null && !layer.isVisible()) return;
		for (int i = 0; i<objetos.size(); i++)
		{
			ObjetoGeometrico og = (ObjetoGeometrico)objetos.elementAt(i);
			og.dibujar(g2);
		}
	}

	public void moverPunto(double x, double y, double dx, double dy)
	{
	}

	public void dibujars(Graphics2D g2, Rectangle2D r) {}

	public void setRelleno(GradientPaint gp) {}

	public void rotar(Point2D O, double angulo) {}
	public void rotar(double angulo) {}
	public void espejoVertical(Point2D O) {}
	public void espejoVertical() {}
	public void espejoHorizontal(Point2D O) {}
	public void espejoHorizontal() {}
	public void escalar(double escala) {}
	public void escalar(Point2D O, double escala) {}
	public Point2D getMinP() {return new Point2D.Double(0, 0);}
	public Point2D getCentro() {return new Point2D.Double(0, 0);}
	public Point2D obtenerPuntoProximo(double x, double y)
	{
		return new Point2D.Double(0, 0);
	}
	
	/**
	 * Shared static defaults: a black-to-white gradient whose start and end points coincide, and a
	 * fully opaque SRC_OVER composite, the same one guardarPropiedadesADFv2 writes when an object
	 * has none.
	 */
	public static GradientPaint gp = new GradientPaint(0, 0, Color.black, 0, 0, Color.white);
	public static AlphaComposite ac = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1.0f);

	public static Linea leerADFv1(StreamTokenizer inStream)
	{
		return null;
	}

	public static Mapa leerADFv2(SeekableInputStream in)
	{
		try
		{
			double x		= in.readDouble();
			double y		= in.readDouble();
			String nombreMapa	= in.readUTF();
			double sx		= in.readDouble();
			double sy		= in.readDouble();
			
			// objetos starts empty; this reader adds nothing to it.
			Mapa mapa		= new Mapa(x, y, nombreMapa, sx, sy);
			
			return mapa;
		}
		catch (Exception e)
		{
			throw new RuntimeException(e);
		}
	}
	
	public void guardarADFv1(BufferedWriter out)
	{
	}

	public void guardarADFv2(RandomAccessFile out)
	{
	}
}
