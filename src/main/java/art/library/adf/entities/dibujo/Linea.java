/*
 * Represents a straight segment that draws itself with its own stroke and color, answers hit tests
 * by distance to the segment, and can be moved or copied. Its ADFv2 form is a LINEA tag, the four
 * endpoint doubles and the shared property block. guardarADFv2 writes them in that order.
 * leerADFv2 reads the rest back after leerObjetoGeometricov2 has consumed the tag, using the
 * base-class readers for stroke, layer, fill and alpha.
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
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.io.RandomAccessFile;

public class Linea extends ObjetoGeometrico
{
	/**
	 * Changed in place by mover and the endpoint setters, so a caller holding the Shape returned
	 * by getInstancia sees every change.
	 */
	public Line2D __instancia;
	
	public Linea(double x1, double y1, double x2, double y2, BasicStroke basicStroke, Color color)
	{
		__basicStroke = basicStroke;
		__color = color;
		__instancia = new Line2D.Double(x1, y1, x2, y2);
	}
	
	public Shape getInstancia() 
	{
		return __instancia;
	}
	
	public void dibujar(Graphics2D g2)
	{
		// A hidden layer or a hidden object suppresses drawing. Stroke and color are set on every
		// call because g2 is shared with the other objects being drawn.
		if (layer != null && !layer.isVisible()) return;
		if (!visible) return;
		
		g2.setColor(__color);
		g2.setStroke(__basicStroke);
		g2.draw(__instancia);
	}
	
	public void dibujar(Graphics2D g2, Rectangle2D r)
	{
		if (layer != null && !layer.isVisible()) return;
		if (!visible) return;
		// Only the zero-width segment is tested against r; the stroke width plays no part in the
		// culling.
		if (!__instancia.intersects(r)) return;
		
		g2.setColor(__color);
		g2.setStroke(__basicStroke);
		g2.draw(__instancia);
	}
	
	public boolean seleccionar(double x, double y)
	{
		if (layer != null)
		{
			if (!layer.isVisible()) return false;
			if (!layer.seleccionable) return false;
		}
		// A hit when the point lies within one line width of the nearest point of the segment:
		// with width 2, a click 1.5 units beside it selects, and one 3 units away does not.
		if (__instancia.ptSegDist(x, y) <= __basicStroke.getLineWidth()) return true;
		return false;
	}

	/**
	 * Returns null instead of throwing when any read fails, for example on a truncated stream or
	 * an invalid alpha rule.
	 */
	public static Linea leerADFv2(SeekableInputStream in)
	{
		try
		{
			double x1		= in.readDouble();
			double y1		= in.readDouble();
			double x2		= in.readDouble();
			double y2		= in.readDouble();
			
			BasicStroke basicStroke = leerBasicStrokeADFv2(in);

			// leerLayerADFv2 only peeks, so leerTipoRellenoADFv2 reads the same int again. A
			// stored 102 followed by 3 gives layer 2 and fill type 3; a bare 3 gives layer -1 and
			// type 3.
			int numeroLayer = leerLayerADFv2(in);
			int tipoRelleno	= leerTipoRellenoADFv2(in);
			
			Color color = null;

			GradientPaint gradientPaint = null;
			TexturePaint texturePaint = null;
			
			switch (tipoRelleno)
			{
				case 1:
					// Relleno con color:
					color = leerColorADFv2(in);
					break;
				// The gradient fields are still consumed so that the alpha composite after them is
				// read from the right offset.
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

			// Only the layer number is kept here; layer stays null until setLayer is called.
			Linea linea = new Linea(x1, y1, x2, y2, basicStroke, color);
			linea.__alphaComposite = alphaComposite;
			linea.numeroLayer = numeroLayer;
			
			return linea;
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

	/**
	 * Both endpoints get the same delta, so length and direction are unchanged.
	 */
	public void mover(double dx, double dy)
	{
		double x1 = __instancia.getX1() + dx;
		double y1 = __instancia.getY1() + dy;
		double x2 = __instancia.getX2() + dx;
		double y2 = __instancia.getY2() + dy;

		__instancia.setLine(x1, y1, x2, y2);
	}

	/**
	 * The copy shares the stroke and color objects and points at the same layer without
	 * registering itself there through setLayer.
	 */
	public ObjetoGeometrico copiar()
	{
		double x1 = __instancia.getX1();
		double y1 = __instancia.getY1();
		double x2 = __instancia.getX2();
		double y2 = __instancia.getY2();
		
		Linea l = new Linea(x1, y1, x2, y2, __basicStroke, __color);
		l.numeroLayer = numeroLayer;
		l.layer = layer;
		
		return l;
	}

	private void setPuntoInicio(double x1, double y1)
	{
		double x2 = __instancia.getX2();
		double y2 = __instancia.getY2();
		
		__instancia.setLine(x1, y1, x2, y2);
	}

	private void setPuntoFinal(double x2, double y2)
	{
		double x1 = __instancia.getX1();
		double y1 = __instancia.getY1();
		
		__instancia.setLine(x1, y1, x2, y2);
	}

	public void guardarADFv2(RandomAccessFile out)
	{
		try
		{
			// The tag goes first because leerObjetoGeometricov2 dispatches on it before the
			// matching leerADFv2 runs.
			out.writeInt(LINEA);
			out.writeDouble(__instancia.getX1());
			out.writeDouble(__instancia.getY1());
			out.writeDouble(__instancia.getX2());
			out.writeDouble(__instancia.getY2());
			
			guardarPropiedadesADFv2(out);
		}
		catch (Exception e)
		{
			throw new RuntimeException(e);
		}
	}
}
