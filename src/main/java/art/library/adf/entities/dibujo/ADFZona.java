/*
 * Marks a named area, given either as a rectangle or as a group, and remembers whether the last
 * point pick hit it. For a rectangle, picking tests the rectangle, which is always outlined and is
 * filled with translucent red while selected. For a group, the first member is the hit area and
 * the second is drawn only while selected, so such a group needs at least two members.
 */
package art.library.adf.entities.dibujo;

import art.library.adf.SeekableInputStream;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.Rectangle2D;
import java.io.RandomAccessFile;

public class ADFZona extends ObjetoGeometrico
{
	public Rectangulo __rectangulo;
	private Grupo __grupo;
	private ObjetoGeometrico __objeto;
	public boolean seleccionado=false;
	public String __identificador;

	public ADFZona(String identificador,Rectangulo rectangulo)
	{
		__rectangulo=rectangulo;
		__identificador=identificador;
		// Overrides the rectangle's own colour so every rectangle zone outlines in red.
		__rectangulo.__color=Color.red;
		__objeto=__rectangulo;
	}
	public ADFZona(String identificador,Grupo grupo)
	{
		__grupo=grupo;
		__identificador=identificador;
		__objeto=__grupo;
	}
	public Shape getInstancia()
	{
		return __objeto.getInstancia();
	}
	public void dibujar(Graphics2D g2)
	{
		if(layer!=null && !layer.isVisible())
			return;
		if(!visible)
			return;
		if(__rectangulo!=null)
		{
			if(seleccionado==true)
			{
				g2.setColor(Color.red);
				g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.25f));
				__rectangulo.rellenar(g2);
				g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1.0f));
			}
			__rectangulo.dibujar(g2);
		}
		else if(__grupo!=null)
		{
			if(seleccionado==true)
			{
				__grupo.__objetos[1].dibujar(g2);
			}
		}
	}
	public void dibujar(Graphics2D g2,Rectangle2D r)
	{
		if(layer!=null && !layer.isVisible())
			return;
		if(!visible)
			return;
		if(__rectangulo!=null)
		{
			// Draws only when the zone's rectangle meets the visible area; getInstancia must
			// return a Rectangle2D for the cast to succeed.
			if(r.intersects((Rectangle2D)__rectangulo.getInstancia()))
			{
				dibujar(g2);
			}
		}
		else if(__grupo!=null)
		{
			if(seleccionado==true)
			{
				__grupo.__objetos[1].dibujar(g2,r);
			}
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
		if(__rectangulo!=null)
		{
			seleccionado=__objeto.seleccionar(x,y);
		}
		else if(__grupo!=null)
		{
			seleccionado=__grupo.__objetos[0].seleccionar(x,y);
		}
		return seleccionado;
	}
	public void anular()
	{
		// Clears the selection so the highlight disappears on the next draw.
		seleccionado=false;
	}
	public static ADFZona leerADFv2(SeekableInputStream in)throws Exception
	{
		String identificador=in.readUTF();
		int codigo=in.readInt();
		// Code 5 is read as a rectangle and code 9 as a group; any other code gives null.
		if(codigo==5)
		{
			Rectangulo rectangulo=Rectangulo.leerADFv2(in);
			
			return new ADFZona(identificador,rectangulo);
		}
		else if(codigo==9)
		{
			Grupo grupo=Grupo.leerADFv2(in);
			return new ADFZona(identificador,grupo);
		}
		else
			return null;
	}
	public String getIdentificador()
	{
		return __identificador;
	}
	public void setColor(Color color)
	{
		__color=color;
	}
	public void mover(double dx,double dy)
	{
		__objeto.mover(dx,dy);
	}
	public ObjetoGeometrico copiar()
	{
		return this;
	}
	public void guardarADFv2(RandomAccessFile out)
	{
		try
		{
			// Writes the zone code and identifier, then the record of whichever child the zone
			// holds.
			if(__rectangulo!=null)
			{
				out.writeInt(ADFZONA);
				out.writeUTF(__identificador);
				__rectangulo.guardarADFv2(out);
			}
			else if(__grupo!=null)
			{
				out.writeInt(ADFZONA);
				out.writeUTF(__identificador);
				__grupo.guardarADFv2(out);
			}
		}
		catch(Exception e)
		{
			throw new RuntimeException(e);
		}
	}
}
