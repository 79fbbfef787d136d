/*
 * Base for drawable ADF entities, holding the state that every shape shares: visibility, layer
 * index and layer link, color, alpha composite and stroke. Its static readers decode the ADFv2
 * property block that follows each shape's own coordinates, and guardarPropiedadesADFv2 writes the
 * same block in the same order: stroke, optional layer marker, fill type and color, then alpha.
 * leerObjetoGeometricov2 reads a type tag and hands the rest of the stream to the matching
 * subclass reader. rotarZ and scale are point helpers for rotating and scaling about a given
 * origin.
 */
package art.library.adf.entities.dibujo;

import art.library.adf.SeekableInputStream;
import art.library.adf.entities.Entity;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.io.RandomAccessFile;

public abstract class ObjetoGeometrico extends Entity
{
	/**
	 * Per-object switch checked by the subclasses' drawing methods, separate from the layer's own
	 * visibility.
	 */
	public boolean visible = true;
	/**
	 * Layer index as stored in files, with -1 meaning none; it is written as 100 plus the index.
	 */
	public int numeroLayer = -1;
	/**
	 * Changed through setLayer so the layer's membership stays in step; the ADFv2 readers leave it
	 * null.
	 */
	public LayerADF layer = null;
	
	public Color __color;
	
	public AlphaComposite __alphaComposite;

	protected BasicStroke __basicStroke;
	
	public abstract Shape getInstancia();
	public abstract void dibujar(Graphics2D g2);
	public abstract void dibujar(Graphics2D g2, Rectangle2D r);
	public abstract boolean seleccionar(double x, double y);
	public abstract void setColor(Color c);
	public abstract void mover(double dx, double dy);
	
	public abstract ObjetoGeometrico copiar();

	public abstract void guardarADFv2(RandomAccessFile out);

	/**
	 * Layout: width float, end cap int, join int, dash count int, then that many dash floats. A
	 * negative count throws NegativeArraySizeException.
	 */
	public static BasicStroke leerBasicStrokeADFv2(SeekableInputStream in) throws Exception
	{
		float width = in.readFloat();
		int endcap = in.readInt();
		int join = in.readInt();
		int dashlength = in.readInt();
		float[] dash = new float[dashlength];

		for (int i = 0; i < dashlength; i++)
		{
			dash[i] = in.readFloat();
		}

		// A zero count uses the solid-line constructor, because BasicStroke rejects an empty dash
		// array as all-zero.
		if (dashlength == 0)
		{
			return new BasicStroke(width, endcap, join);
		}
		else
		{
			return new BasicStroke(width, endcap, join, 10.0f, dash, 0.0f);
		}
	}
	
	public static int leerLayerADFv2(SeekableInputStream in) throws Exception
	{
		int layer = in.readInt();
		// Steps back over the int just read, so the caller's next read sees the same value again.
		in.seek(in.getFilePointer() - 4);

		// Values 100 to 999 encode layers 0 to 899: a stored 107 gives layer 7. Anything else,
		// such as a bare fill type of 3, means no layer.
		if (layer >= 100 && layer < 1000)
		{
			return layer - 100;
		}
		else
		{
			return -1; // no hay layer definido
		}
	}
	
	public static int leerTipoRellenoADFv2(SeekableInputStream in) throws Exception
	{
		int layer = in.readInt();

		// A value of 5 or more is taken as the layer marker re-read after the peek, and the fill
		// type is the int after it. Smaller values are the fill type itself.
		if (layer >= 5)
		{
			int tipo = in.readInt();
			return tipo;
		}
		else
		{
			return layer;
		}
	}
	
	public static Color leerColorADFv2(SeekableInputStream in) throws Exception
	{
		// The int is taken as packed RGB, which gives an opaque color whatever the top byte holds.
		return new Color(in.readInt());
	}
	
	public static GradientPaint leerGradientPaintADFv2(SeekableInputStream in) throws Exception
	{	// Se cargan las propiedades del relleno degradado:
		float xstart	= in.readFloat();
		float ystart	= in.readFloat();
		float xend		= in.readFloat();
		float yend		= in.readFloat();

		Color colorA	= new Color(in.readInt());
		Color colorB	= new Color(in.readInt());

		return new GradientPaint(xstart, ystart, colorA, xend, yend, colorB);
	}
	
	public static AlphaComposite leerAlphaCompositeADFv2(SeekableInputStream in) throws Exception
	{
		int rule = in.readInt();
		float factor = in.readFloat();
		
		// getInstance throws IllegalArgumentException for an unknown rule or an alpha outside 0 to
		// 1; the shape readers catch it and return null.
		return AlphaComposite.getInstance(rule, factor);
	}
		
	/**
	 * Detaches from the old layer before attaching to the new one, so the object is never listed
	 * in two layers; null just detaches. numeroLayer is left unchanged.
	 */
	public void setLayer(LayerADF newLayer)
	{
		if (layer != null)
		{
			layer.removeObjetoGeometrico(this);
		}
		
		layer = newLayer;
		
		if (layer != null)
		{
			layer.setObjetoGeometrico(this);
		}
	}

	public boolean layerVisible()
	{
		// An object with no layer counts as visible.
		if (layer == null) return true;
		return layer.isVisible();
	}

	/**
	 * The tag selects the subclass reader, which consumes the rest of that object's record.
	 * Failures surface differently by type: the Linea and Rectangulo readers return null, while
	 * Mapa throws.
	 */
	public static ObjetoGeometrico leerObjetoGeometricov2(SeekableInputStream in) throws Exception
	{
		int tipoobjeto = in.readInt();
		
		switch (tipoobjeto)
		{
			case LINEA:
				return Linea.leerADFv2(in);
			case CURVA2:
				return CurvaCuadratica.leerADFv2(in);
			case CURVA3:
				return CurvaCubica.leerADFv2(in);
			case RECTANGULO:
				return Rectangulo.leerADFv2(in);
			case TEXTO:
				return Texto.leerADFv2(in);
			case IMAGEN:
				return Imagen.leerADFv2(in);
			case ARCO:
				return Arco.leerADFv2(in);
			case GRUPO:
				return Grupo.leerADFv2(in);
			case ELIPSE:
				return Elipse.leerADFv2(in);
			case CAMINO:
				return Camino.leerADFv2(in);
			case IMAGENUTM:
				return ImagenUTM.leerADFv2(in);
			case ADFPUNTOMEDIDA:
				return ADFPuntoMedida.leerADFv2(in);
			case ADFZONA:
				return ADFZona.leerADFv2(in);
			case ADFGRUPO:
				ADFDispositivo ad = ADFDispositivo.leerADFv2(in);
				return ad;
			case MAPA:
				Mapa aMapa = Mapa.leerADFv2(in);
				return aMapa;
			case LAYER:
				return LayerADF.leerADFv2(in);
			default:
				// For an unknown tag, a string, two ints and a double are still consumed to move
				// past the record, and null is returned.
				String cl = in.readUTF();
				int fid = in.readInt();
				int idaux = in.readInt();
				double area = in.readDouble();
				
				return null;
		}
	}
	
	/**
	 * The order here must match the ADFv2 readers exactly, or every field after the first mismatch
	 * is misread.
	 */
	public void guardarPropiedadesADFv2(RandomAccessFile out) throws Exception
	{	// Datos del BasicStroke:
		out.writeFloat(__basicStroke.getLineWidth());
		out.writeInt(__basicStroke.getEndCap());
		out.writeInt(__basicStroke.getLineJoin());

		float[] dash = __basicStroke.getDashArray();

		if (dash != null)
		{
			out.writeInt(dash.length);

			for (int i = 0; i < dash.length; i++)
			{
				out.writeFloat(dash[i]);
			}
		}
		else
		{
			out.writeInt(0);
		}

		// Datos del layer (si el objeto pertenece a uno) y del color de lineas:
		if (layer != null && numeroLayer >= 0)
		{
			out.writeInt(100 + numeroLayer);
		}
		// The fill type is always written as 3, so on reading the color goes back into __color
		// through the line-color case.
		out.writeInt(3);
		out.writeInt(__color.getRGB());

		// Datos del AlphaComposite (opaco si el objeto no tiene):
		out.writeInt(__alphaComposite != null ? __alphaComposite.getRule() : AlphaComposite.SRC_OVER);
		out.writeFloat(__alphaComposite != null ? __alphaComposite.getAlpha() : 1.0f);
	}
	
	public Point2D rotarZ(Point2D O, Point2D P, double angulo)
							// Es la matrix de rotacion alrededor del eje Z
	{
		// Degrees are converted to radians and P is rotated counterclockwise about O: O=(0,0),
		// P=(1,0) and 90 give about (0,1).
		double alpha	= (angulo * Math.PI) / 180d;
		double x		= P.getX() - O.getX();
		double y		= P.getY() - O.getY();
		double xP		= x * Math.cos(alpha) - y * Math.sin(alpha) + O.getX();
		double yP		= x * Math.sin(alpha) + y * Math.cos(alpha) + O.getY();
		return new Point2D.Double(xP, yP);
	}
	
	protected Point2D scale(Point2D T, Point2D P, double s)
	{
		// Returns T + s*(P - T): T=(1,1), P=(3,2) and s=2 give (5,3); s=1 gives P back.
		Point2D Aco = new Point2D.Double(P.getX() - T.getX(), P.getY() - T.getY());
		Point2D As = new Point2D.Double(Aco.getX() * s, Aco.getY() * s);
		Point2D Aoc = new Point2D.Double(As.getX() + T.getX(), As.getY() + T.getY());
		return Aoc; 
	}

	public void rotar(Point2D O, double angulo){}


}
