/*
 * Holds the integer type codes shared by the entity classes, plus three paint-kind codes for
 * texture, gradient and plain colour. The control classes that extend it inherit them. It has no
 * fields or behaviour of its own.
 */
package art.library.adf.entities;

public class Entity
{
	static final public int LAYER				=200;
	static final public int LINEA				=2;
	static final public int CURVA2				=3;
	static final public int CURVA3				=4;
	static final public int RECTANGULO			=5;
	static final public int TEXTO				=6;
	static final public int IMAGEN				=7;
	static final public int IMAGENUTM			=70;
	static final public int ARCO				=8;
	static final public int GRUPO				=9;
	static final public int CIRCULO				=11; 
	static final public int ELIPSE				=11;
	static final public int CAMINO				=20;
	static final public int TRAMO				=100;

	static final public int ADFPUNTOMEDIDA		=107;
	static final public int ADFZONA		      =110;
	
	static final public int ADFGRUPO      =150;
	static final public int MAPA          =151;
	static final public int ZONAACTIVA    =152;
	
	/**
	 * Paint-kind codes are a separate numbering from the type codes above, so 3 here coincides
	 * with CURVA2.
	 */
	static final public int MY_TEXTURE_PAINT  =1;
	static final public int MY_GRADIENT_PAINT =2;
	static final public int MY_COLOR          =3;		
}
