/*
 * Draws a fixed-size labelled box that shows three text values beside the letters I, V and O,
 * placed at a point and sized by a scale factor. The box and its four edges are built once in the
 * constructor, so later changes to the position or scale fields do not move them. Only the texts
 * and colours can be changed afterwards. Picking tests the box, and the ADF v2 record holds just
 * the identifier, position and scale.
 */
package art.library.adf.entities.dibujo;

import art.library.adf.SeekableInputStream;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.io.BufferedWriter;
import java.io.RandomAccessFile;
import java.io.StreamTokenizer;

public class ADFPuntoMedida extends ObjetoGeometrico
{
	
	static Color COLOR1=new Color(0x80,0x00,0x80);//púrpura
	static Color COLOR2=new Color(0xd0,0x00,0xd0);
	static Color COLOR3=new Color(0x4d,0x00,0x4d);
	
	private boolean seleccionado=false;
	double __escala;
	double __x,__y;
	public String __identificador;

	private Color __color1,__color2,__color3,__color4,__color5;

	/**
	 * Each value shows a dash until setDatos replaces it.
	 */
	String __i="-",__v="-",__o="-";
	private Rectangle2D r;
	private Line2D l1,l2,l3,l4;
	
	public ADFPuntoMedida(String identificador,double x,double y,double escala)
	{
		__identificador=identificador;
		__escala=escala;
		__x=x;
		__y=y;
		__color1=COLOR1;
		__color2=COLOR2;
		__color3=COLOR3;
		__color4=COLOR2;
		__color5=Color.white;
		try
		{
			// The box side is 50 units times the scale, e.g. 25 at scale 0.5, with its top-left
			// corner at (x,y). The top and left edges use the lighter colour, and the bottom and
			// right edges the darker one.
			double d=50*__escala;
			r=new Rectangle2D.Double(x,y,d,d);
			l1=new Line2D.Double(x,y,x+d,y);
			l4=new Line2D.Double(x,y,x,y+d);
			l2=new Line2D.Double(x+d,y,x+d,y+d);
			l3=new Line2D.Double(x,y+d,x+d,y+d);
		}
		catch(Exception e)
		{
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
			g2.setStroke(new BasicStroke(1,BasicStroke.CAP_ROUND,BasicStroke.JOIN_ROUND));

			g2.setColor(__color1);
			g2.fill(r);
			g2.setColor(__color2);
			g2.draw(l1);
			g2.setColor(__color3);
			g2.draw(l3);
			g2.draw(l2);
			g2.setColor(__color4);
			g2.draw(l4);
			g2.setColor(__color5);
			
			g2.setColor(Color.black);
			// The font size and text offsets scale with the box; the int cast makes any scale
			// below 0.1 give a size of 0. Rows at 15, 29 and 43 units keep the three lines inside
			// the 50-unit box, with labels at 7 units across and values at 30.
			g2.setFont(new Font("Dialog", Font.BOLD, (int)(10*__escala)));
			g2.drawString("I",(int)(__x+7*__escala), (int)(__y+15*__escala));
			g2.drawString("V",(int)(__x+7*__escala), (int)(__y+29*__escala));
			g2.drawString("O",(int)(__x+7*__escala), (int)(__y+43*__escala));
			g2.drawString(__i,(int)(__x+30*__escala), (int)(__y+15*__escala));
			g2.drawString(__v,(int)(__x+30*__escala), (int)(__y+29*__escala));
			g2.drawString(__o,(int)(__x+30*__escala), (int)(__y+43*__escala));
		}
		catch(Exception e)
		{
		}
	}
	public void dibujar(Graphics2D g2,Rectangle2D r)
	{
		if(layer!=null && !layer.isVisible())
			return;
		if(!visible)
			return;
		try
		{
			g2.setStroke(new BasicStroke(1,BasicStroke.CAP_ROUND,BasicStroke.JOIN_ROUND));

			g2.setColor(__color1);
			// Uses the field box, not the parameter, so this draws the same way whatever visible
			// area is passed.
			g2.fill(this.r);
			g2.setColor(__color2);
			g2.draw(l1);
			g2.setColor(__color3);
			g2.draw(l3);
			g2.draw(l2);
			g2.setColor(__color4);
			g2.draw(l4);
			g2.setColor(__color5);
						
			
			
			g2.setColor(Color.black);
			g2.setFont(new Font("Dialog", Font.BOLD, (int)(10*__escala)));
			g2.drawString("I",(int)(__x+7*__escala), (int)(__y+15*__escala));
			g2.drawString("V",(int)(__x+7*__escala), (int)(__y+29*__escala));
			g2.drawString("O",(int)(__x+7*__escala), (int)(__y+43*__escala));
			g2.drawString(__i,(int)(__x+30*__escala), (int)(__y+15*__escala));
			g2.drawString(__v,(int)(__x+30*__escala), (int)(__y+29*__escala));
			g2.drawString(__o,(int)(__x+30*__escala), (int)(__y+43*__escala));
		}
		catch(Exception e)
		{
		}
	}
	public static ADFPuntoMedida leerADFv2(SeekableInputStream in)throws Exception
	{
		try
		{
			String identificador=in.readUTF();
			double x=in.readDouble();
			double y=in.readDouble();
			// A read failure gives null rather than an exception.
			double s=in.readDouble();
			
			ADFPuntoMedida pm=new ADFPuntoMedida(identificador,x,y,s);
			return pm;
		}
		catch(Exception e)
		{
			return null;
		}
	}
	public Shape getInstancia()
	{
		return null;
	}
	public static Camino leerADFv1(StreamTokenizer inStream){return null;}

	public void guardarADFv1(BufferedWriter out){}

	public void setColor(Color color1,Color color2,Color color3,Color color4,Color color5)
	{
		__color1=color1;
		__color2=color2;
		__color3=color3;
		__color4=color4;
		__color5=color5;
	}
	public void setDatos(String i,String v,String o)
	{
		__i=i;
		__v=v;
		__o=o;
	}
	public void setColor(Color color)
	{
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
		// Stores the hit so seleccionado reflects the last point tested.
		seleccionado=r.contains(x,y);
		return seleccionado;
	}
	public void mover(double dx,double dy)
	{
	}
	public ObjetoGeometrico copiar()
	{
		// Returns the same instance, so the copy shares all state with the original.
		return this;
	}
	public void guardarADFv2(RandomAccessFile out)
	{
		try
		{
			// Writes the record code first, then the same fields in the order leerADFv2 reads them
			// after the code.
			out.writeInt(ADFPUNTOMEDIDA);
			out.writeUTF(__identificador);
			out.writeDouble(__x);
			out.writeDouble(__y);
			out.writeDouble(__escala);
		}
		catch(Exception e)
		{
			throw new RuntimeException(e);
		}
	}

}
