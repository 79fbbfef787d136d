/*
 * Draws a string at a baseline point with a color, an optional rotation about a pivot, and a
 * layer, and reads and writes it in the ADF v2 binary layout. The clipped dibujar measures the
 * string once, with the first Graphics2D it gets, and caches that box in __r. seleccionar
 * hit-tests against that box and mover shifts it, so neither sees the text until that draw has
 * run. leerADFv2 and guardarADFv2 must keep the same field order.
 */
package art.library.adf.entities.dibujo;

import art.library.adf.SeekableInputStream;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.font.FontRenderContext;
import java.awt.geom.Rectangle2D;
import java.io.RandomAccessFile;

public class Texto extends ObjetoGeometrico {
	boolean __seleccionado=false;
	public Font __fuente;
	public String __texto=new String("");
	public float __x;
	public float __y;
	/**
	 * Measuring context from the first clipped draw; while it is null, __r has not been computed.
	 */
	FontRenderContext __frc;
	
	/**
	 * Angle in radians passed to Graphics2D.rotate about (xrotacion, yrotacion); zero means the
	 * text is drawn unrotated.
	 */
	double anguloRotacion=0.0;
	double xrotacion;
	double yrotacion;
	/**
	 * Font size taken at construction; copiar rebuilds the font from it.
	 */
	double fsize;
	/**
	 * Unrotated string bounds in user space. mover shifts them, and they are never measured again
	 * after the first clipped draw.
	 */
	Rectangle2D __r;

	public Texto(double x, double y, String texto, Font fuente, Color color) {
		super();
		__color=color;
		__texto=new String(texto);
		__fuente=fuente;
		__x=(float)x;
		__y=(float)y;		
		fsize=fuente.getSize();
	}

	public Shape getInstancia(){
		return new Rectangle2D.Float(__x,__y,1,1);
	}
	
	public void dibujar(Graphics2D g2) {
		if(layer!=null){
			if(!layer.isVisible())return;
		}
		if(!visible)return;
		g2.setColor(__color);
		g2.setFont(__fuente);
		g2.drawString(__texto, __x, __y);
	}
	
	public void dibujar(Graphics2D g2, Rectangle2D r){	
		if(layer!=null){
			if(!layer.isVisible())return;
		}
		if(!visible)return;
		if(__frc==null) {
			__frc= g2.getFontRenderContext();
			// getStringBounds is relative to the baseline origin, with a negative y for the
			// ascent, so adding __x and __y places the box around the drawn glyphs.
			Rectangle2D rt=__fuente.getStringBounds(__texto, __frc);
			double _x=rt.getX()+__x;
			double _y=rt.getY()+__y;
			double _w=rt.getWidth();
			double _h=rt.getHeight();
			__r=new Rectangle2D.Double(_x,_y,_w,_h);
		}
		
		// The cached box ignores rotation, so rotated text is always drawn instead of being culled
		// against the clip.
		if((__r.intersects(r)==true)||(anguloRotacion!=0)) {
			g2.setColor(__color);
			g2.setFont(__fuente);

			if(anguloRotacion!=0){
				// Rotating back by the negative angle about the same pivot restores the caller's
				// transform for the shapes drawn after this one.
				g2.rotate(anguloRotacion, xrotacion, yrotacion);
				g2.drawString(__texto, __x, __y);
				g2.rotate(-anguloRotacion, xrotacion, yrotacion);
			}else g2.drawString(__texto, __x, __y);

		}

	}


	public void dibujarBug(Graphics2D g2){
		if(!visible)return;
		if(anguloRotacion!=0){
			g2.rotate(anguloRotacion, xrotacion, yrotacion);
			g2.translate(__x, __y);
			g2.setColor(__color);
			g2.setFont(__fuente);
			g2.drawString(__texto, 0, 0);
			g2.rotate(-anguloRotacion,-__x+xrotacion,-__y+yrotacion);
			g2.translate(-__x, -__y);
		}else {
			g2.translate(__x, __y);
			g2.setColor(__color);
			g2.setFont(__fuente);
			g2.drawString(__texto, 0, 0);
			g2.translate(-__x, -__y);
		}
	}

	public boolean seleccionar(double x, double y) {
		if(layer!=null){
			if(!layer.isVisible())return false;
			if(!layer.seleccionable)return false;
		}
		// Returns false until the clipped draw has cached the box.
		if(__r==null)return false;
		double _x=x;
		double _y=y;
		if(__r.contains(_x,_y)){
			__seleccionado=true;
		}else{
			__seleccionado=false;
		}
		return __seleccionado;
	}
	public static Texto leerADFv2(SeekableInputStream in)
	{
		try {
			float x,y;
			x=in.readFloat();
			y=in.readFloat();
			double angulo=in.readDouble();
			double xrot=in.readDouble();
			double yrot=in.readDouble();
			String nombre=in.readUTF();
			int estilo=in.readInt();			
			int tamano=in.readInt();
			int tipoRelleno=in.readInt();
			// The fill-type int carries the layer in its high 16 bits; for example 327683 = 3 +
			// (5<<16) gives layer 5.
			int numeroLayer=(tipoRelleno>>16)&0xFFFF;
			// new Color(int) keeps only the RGB bits, so the alpha written by getRGB comes back
			// opaque.
			Color color=new Color(in.readInt());
			String texto=in.readUTF();			
			Font fuente=new Font(nombre, estilo, tamano);
			Texto t=new Texto(x, y, texto, fuente, color);
			t.numeroLayer=numeroLayer;
			t.anguloRotacion=angulo;
			t.xrotacion=xrot;
			t.yrotacion=yrot;
			return t;
		} catch (Exception e) {
			// Any read or font failure yields null, and the caller has to check for it.
			return null;
		}
	}
	@Override
	public void setColor(Color color) {
		__color=color;	
	}

	public void mover(double dx, double dy) {
		__x=(float)(__x+dx);
		__y=(float)(__y+dy);
		// Before the box is cached __r is null; the exception is swallowed, so only the anchor
		// point moves.
		try{
			double _x=__r.getX()+dx;
			double _y=__r.getY()+dy;
			double _w=__r.getWidth();
			double _h=__r.getHeight();
			__r.setFrame(_x,_y,_w,_h);
		}catch(Exception ex){}
	}
	public ObjetoGeometrico copiar(){
		// Rebuilds the font from the name before its first dot, with the original style and the
		// stored size; for example "Dialog.bold" becomes "Dialog".
		Font nuevafuente=new Font( getNombreFuente(__fuente.getFontName()), __fuente.getStyle(), (int)fsize);
		float auxx=__x;
		float auxy=__y;
		Texto texto= new Texto(auxx, auxy, __texto, nuevafuente, __color);
		texto.anguloRotacion=anguloRotacion;
		texto.xrotacion=xrotacion;
		texto.yrotacion=yrotacion;
		texto.numeroLayer=this.numeroLayer;
		// The copy refers to the same layer object as this text.
		texto.layer=this.layer;
		return texto;
	}
	private String getNombreFuente(String fontName) {
		String ret;
		ret=new String();
		for(int i=0;i<(fontName.length()-1);i++){
			if(fontName.substring(i, i+1).equals(".")) return fontName.substring(0, i); 
		}
		return fontName;
		
	}
	public void guardarADFv2(RandomAccessFile out){
		try {
			
			// Writes the type tag first, then the fields in the order leerADFv2 reads them.
			out.writeInt(TEXTO);			
			out.writeFloat(__x);
			out.writeFloat(__y);
			out.writeDouble(anguloRotacion);
			out.writeDouble(xrotacion);
			out.writeDouble(yrotacion);
			// Stores the family, not the font name, cut at its first dot.
			out.writeUTF(getNombreFuente(__fuente.getFamily()));
			out.writeInt(__fuente.getStyle());
			out.writeInt(__fuente.getSize());
			// low 16 bits: fill type, high 16 bits: layer number
			if(layer!=null) out.writeInt(3+((layer.numero&0xFFFF)<<16));
			else out.writeInt(3);	
			out.writeInt(__color.getRGB());
			out.writeUTF(__texto);		
			
					
		} catch (Exception e) {
			// I/O failures surface as an unchecked RuntimeException that wraps the cause.
			throw new RuntimeException(e);
		}
	}
}
