/*
 * Represents an axis-aligned rectangle built from two corners, drawn as an outline or filled, and
 * hit-tested by whether a point lies inside it. It keeps a second color fixed at construction
 * alongside the current one. The ADFv2 format matches Linea's: a RECTANGULO tag, four corner
 * doubles and the shared property block, with reading and writing going through the base-class
 * helpers in the same order.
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
import java.awt.geom.Rectangle2D;
import java.io.RandomAccessFile;

public class Rectangulo extends ObjetoGeometrico
{
	private Rectangle2D __instancia;
	
	/**
	 * Set only by the constructor, so it keeps the construction-time color after setColor changes
	 * __color.
	 */
	public Color __colorOriginal;
	
	public Rectangulo(double x1, double y1, double x2, double y2, BasicStroke basicStroke, Color color)
	{
		__basicStroke = basicStroke;
		__color = color;
		__colorOriginal = color;
		// The first corner must be the minimum one: with x2 < x1 the width is negative, and
		// Rectangle2D then treats the rectangle as empty for contains and intersects.
		__instancia = new Rectangle2D.Double(x1, y1, x2 - x1, y2 - y1);
	}
	
	public Shape getInstancia()
	{
		return __instancia;
	}
	
	public void rellenar(Graphics2D g2)
	{
		// Only the object's own flag is checked here, not the layer's visibility.
		if (!visible) return;
		
		g2.setStroke(__basicStroke);
		g2.setColor(__color);
		g2.fill(__instancia);
	}
	
	public void dibujar(Graphics2D g2)
	{
		if (layer != null && !layer.isVisible()) return;
		if (!visible) return;
		
		g2.setStroke(__basicStroke);
		g2.setColor(__color);
		g2.draw(__instancia);
	}

	public void dibujar(Graphics2D g2, Rectangle2D r)
	{
		if (layer != null && !layer.isVisible()) return;
		// Culls rectangles outside r; dibujar(g2) then re-checks the layer and also the visible
		// flag.
		if (!__instancia.intersects(r)) return;
		dibujar(g2);
	}

	public boolean seleccionar(double x, double y)
	{
		if (layer != null)
		{
			if (!layer.isVisible()) return false;
			if (!layer.seleccionable) return false;
		}
		// Tests the filled interior, so a click anywhere inside selects the rectangle and a click
		// just outside its border does not, whatever the stroke width.
		return __instancia.contains(x, y);
	}
	
	/**
	 * Returns null on any read failure, as Linea.leerADFv2 does.
	 */
	public static Rectangulo leerADFv2(SeekableInputStream in)
	{
		try
		{
			double x1 = in.readDouble();
			double y1 = in.readDouble();
			double x2 = in.readDouble();
			double y2 = in.readDouble();
			
			BasicStroke basicStroke = leerBasicStrokeADFv2(in);

			// Peek and re-read: 103 then 3 gives layer 3 and fill type 3; a bare 3 gives layer -1.
			int numeroLayer = leerLayerADFv2(in);
			int tipoRelleno = leerTipoRellenoADFv2(in);

			Color color = null;

			GradientPaint gradientPaint = null;
			TexturePaint texturePaint = null;
			
			switch (tipoRelleno)
			{
				case 1:
					// Relleno con color:
					color = leerColorADFv2(in);
					break;
				// The gradient is still read so that the alpha composite after it starts at the
				// right offset.
				case 2:
					// Relleno con GradientPaint:
					gradientPaint = leerGradientPaintADFv2(in);
					break;
				case 3:
					// Color de lineas:
					color = leerColorADFv2(in);
					break;
				default:
					// No hay mas configuracion. No rellenar.
					break;
			}
			
			AlphaComposite alphaComposite = leerAlphaCompositeADFv2(in);

			Rectangulo rectangulo = new Rectangulo(x1, y1, x2, y2, basicStroke, color);
			rectangulo.__alphaComposite = alphaComposite;
			rectangulo.numeroLayer = numeroLayer;
			
			return rectangulo;
		}
		catch (Exception e)
		{
			return null;
		}
	}
	
	public void setColor(Color color)
	{
		__color = color;
	}

	public void mover(double dx, double dy)
	{
		
	}

	public ObjetoGeometrico copiar()
	{
		double x1 = __instancia.getX();
		double y1 = __instancia.getY();
		// The far corner is rebuilt from origin plus size, so x=2 with width 5 gives x2=7,
		// matching the constructor's two-corner form.
		double x2 = x1 + __instancia.getWidth();
		double y2 = y1 + __instancia.getHeight();
		
		Rectangulo r = new Rectangulo(x1, y1, x2, y2, __basicStroke, __color);
		r.numeroLayer = numeroLayer;
		r.layer = layer;
		r.numeroLayer = numeroLayer;
		r.layer = layer;
		
		return r;
	}

	public void guardarADFv2(RandomAccessFile out)
	{
		try
		{
			// Writes the min and max corners, which the reader passes straight back to the
			// constructor as x1, y1, x2, y2.
			out.writeInt(RECTANGULO);
			out.writeDouble(__instancia.getMinX());
			out.writeDouble(__instancia.getMinY());
			out.writeDouble(__instancia.getMaxX());
			out.writeDouble(__instancia.getMaxY());
			
			guardarPropiedadesADFv2(out);
		}
		catch (Exception e)
		{
			throw new RuntimeException(e);
		}
	}
}
