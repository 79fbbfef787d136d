/*
 * Builds one fillable outline out of child geometric objects. Callers add children with append,
 * and finalizar joins their shapes end to end into a GeneralPath, closing it if asked. Drawing
 * fills that path and, when the border flag is set, lets each child draw itself on top. Selection
 * tests the joined path. Moving and copying work on the children and then call finalizar again.
 * Reading and writing ADF v2 use the same field order, with children nested by their type tags.
 */
package art.library.adf.entities.dibujo;

import art.library.adf.SeekableInputStream;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Composite;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.TexturePaint;
import java.awt.geom.GeneralPath;
import java.awt.geom.Rectangle2D;
import java.io.RandomAccessFile;
import java.util.Vector;

/**
 * Un camino es un conjunto de ObjetoGeometrico unidos por secuencia
 */
public class Camino extends ObjetoGeometrico {
    /**
     * The joined outline built by finalizar from the children's shapes. It holds its own copy of
     * their segments, so it goes stale whenever a child changes until finalizar runs again.
     */
    private GeneralPath __instancia;
    private int	__rule;
    private boolean __cerrado = true;
    private boolean 		__borde = false;	// Determina si la forma tiene borde o no
    public Vector			__objetos;		// Lista de todos los objetos que forman el camino

    public Camino(BasicStroke basicStroke,Color color,int rule,boolean borde)
    {
	__basicStroke 	= basicStroke;
	__color 	= color;
	__rule		= rule;
	__borde 	= borde;
	__objetos	= new Vector();
	__instancia 	= new GeneralPath(__rule);
    }

    public Shape getInstancia(){ return __instancia; }

    /**
     * Agrega un objeto geometrico a esta forma mientras dure la edicion. EL objeto no formara parte del
     * camino hasta que no se llame el metodo finalizar()
     **/
    public void append(ObjetoGeometrico objeto)
    {
        __objetos.add(objeto);
    }

    /**
     * Marca como finalizada la edicion y con este nivel se genera el camino.
     *
     * @param cerrado Determina si el camino se cierra uniendo el punto final con el inicial.
     */
    public void finalizar(boolean cerrado)
    {
	__cerrado = cerrado;
	// Reset first so that repeated calls rebuild from scratch instead of adding the children's
	// segments a second time.
	__instancia.reset();
	for (int i=0;i<__objetos.size();i++)
	{
	    ObjetoGeometrico objeto = (ObjetoGeometrico)__objetos.elementAt(i);
	    // connect=true turns each child's opening moveTo into a lineTo, so a child starts where
	    // the previous one ended. A gap between the end of child A and the start of child B is
	    // bridged by a straight segment.
	    __instancia.append(objeto.getInstancia(),true);
	}
	if (cerrado) __instancia.closePath();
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

	Composite old = null;
	// The composite is applied only when its alpha is not 1. Otherwise old
	// stays null, and that null tells the end of the method not to restore anything.
	if (__alphaComposite!=null && __alphaComposite.getAlpha()!=1)
	{
	    old = g2.getComposite();
	    g2.setComposite(__alphaComposite);
	}

	// The fill uses the colour set above. The stroke only matters to the children drawn next,
	// which set their own stroke and colour on g2 and leave them changed.
	g2.fill(__instancia);
	if (__borde)
	{
	    for (int i=0;i<__objetos.size();i++)
	    {
		ObjetoGeometrico objeto = (ObjetoGeometrico)__objetos.elementAt(i);
		objeto.dibujar(g2);
	    }
	}
	if (old!=null) g2.setComposite(old);
    }

    /**
     * Same steps as dibujar(g2), but the rectangle is passed on so each child can skip itself. The
     * fill itself is never culled by r.
     */
    public void dibujar(Graphics2D g2,Rectangle2D r)
    {
	if (layer!=null && !layer.isVisible()) return;
	if (!visible) return;
	g2.setStroke(__basicStroke);
	g2.setColor(__color);
	Composite old = null;
	if (__alphaComposite!=null && __alphaComposite.getAlpha()!=1)
	{
	    old = g2.getComposite();
	    g2.setComposite(__alphaComposite);
	}
	g2.fill(__instancia);
	if (__borde)
	{
	    for (int i=0;i<__objetos.size();i++)
	    {
		ObjetoGeometrico objeto = (ObjetoGeometrico)__objetos.elementAt(i);
		objeto.dibujar(g2,r);
	    }
	}
	if (old!=null) g2.setComposite(old);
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
	return __instancia.contains(x,y);
    }

    /**
     * Este método se usa para leer un Camino en formato ADF v2.
     */
    public static Camino leerADFv2(SeekableInputStream in)
    {
	Camino camino;
	try {
	    // The caller has already read type tag CAMINO. From here the order is rule, border flag,
	    // closed flag, stroke, layer, fill type, colour, alpha composite, child count and then the
	    // children.
	    int 	rule 	= in.readInt();
	    boolean 	borde 	= in.readBoolean();
	    boolean	cerrado = in.readBoolean();
	    BasicStroke basicStroke = leerBasicStrokeADFv2(in);
	    int numeroLayer = leerLayerADFv2(in);
	    int tipoRelleno = leerTipoRellenoADFv2(in);
	    Color color = null;
	    GradientPaint 	gradientPaint 	= null;
	    TexturePaint 	texturePaint 	= null;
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
	    AlphaComposite __alphaComposite = leerAlphaCompositeADFv2(in);
	    camino = new Camino(basicStroke,color,rule,borde);
	    camino.__alphaComposite = __alphaComposite;
	    int numeroObjetos = in.readInt();
	    // Each child is a type tag followed by that type's own data. An unknown tag makes the
	    // whole path unreadable, and null is returned.
	    for (int i=0;i<numeroObjetos;i++)
	    {
		int tipoObjeto = in.readInt();
		switch (tipoObjeto) {
		    case LINEA :
			camino.append(Linea.leerADFv2(in));
			break;
		    case CURVA2 :
			camino.append(CurvaCuadratica.leerADFv2(in));
			break;
		    case CURVA3 :
			camino.append(CurvaCubica.leerADFv2(in));
			break;
		    case RECTANGULO :
			camino.append(Rectangulo.leerADFv2(in));
			break;
		    case CAMINO :
			camino.append(Camino.leerADFv2(in));
			break;
		    case ELIPSE :
			camino.append(Elipse.leerADFv2(in));
			break;
		    default:
			return null;
		}
	    }
	    // Children are joined only once all are read. If a child reader returned null,
	    // getInstancia throws here and the catch turns that into a null result.
	    camino.finalizar(cerrado);
	    camino.numeroLayer = numeroLayer;
	    return camino;
	} catch (Exception e) { return null; }
    }

    public void setColor(Color color)
    {
	__color = color;
	for (int j=0;j<__objetos.size();j++)
	{
	    ObjetoGeometrico objeto = (ObjetoGeometrico)__objetos.elementAt(j);
	    objeto.setColor(color);
	}
    }

    /**
     * Mueve la figura de un lugar a otro.
     */
    public void mover(double dx,double dy)
    {
	for (int i=0;i<__objetos.size();i++)
	{
	    ObjetoGeometrico objeto = (ObjetoGeometrico)__objetos.elementAt(i);
	    objeto.mover(dx,dy);
	}
	// The path holds the children's old segments, so it must be rebuilt. Without this, the fill
	// and the hit test stay at the old position.
	finalizar(__cerrado);
    }

    /**
     * Se usa para obtener una copia de este objeto.
     */
    public ObjetoGeometrico copiar()
    {
	Camino camino = new Camino(__basicStroke,__color,__rule,__borde);
	camino.__cerrado = __cerrado;
	camino.__alphaComposite = __alphaComposite;
	for (int i=0;i<__objetos.size();i++)
	{
	    camino.append(((ObjetoGeometrico)__objetos.elementAt(i)).copiar());
	}
	camino.finalizar(__cerrado);
	camino.numeroLayer = numeroLayer;
	camino.layer = layer;
	return camino;
    }

    private int contarObjetosGuardables()
    {
	int n = 0;
	for (int i=0;i<__objetos.size();i++)
	{
	    Object o = __objetos.elementAt(i);
	    if (o instanceof Camino && (((Camino)o).__objetos==null || ((Camino)o).__objetos.size()<1)) continue;
	    n++;
	}
	return n;
    }

    /**
     * Este método se usa para guardar el camino en formato ADF v2.
     */
    public void guardarADFv2(RandomAccessFile out)
    {
	try {
	    // An empty path writes nothing at all, not even its tag.
	    if (__objetos==null) return;
	    if (__objetos.size()<1) return;
	    out.writeInt(CAMINO);
	    out.writeInt(__rule);
	    out.writeBoolean(__borde);
	    out.writeBoolean(__cerrado);
	    guardarPropiedadesADFv2(out);
	    // The count comes before the children so that leerADFv2 knows how many tagged records to
	    // read. Each child writes its own tag.
	    out.writeInt(contarObjetosGuardables());
	    for (int i=0;i<__objetos.size();i++)
	    {
		ObjetoGeometrico objeto = (ObjetoGeometrico)__objetos.elementAt(i);
		objeto.guardarADFv2(out);
	    }
	} catch (Exception e) { throw new RuntimeException(e); }
    }
}
