/*
 * A drawing object that draws, selects, moves and saves nothing. Its reader only consumes a record
 * of identifier, scale, code and, for code 9, a group, then returns null.
 */
package art.library.adf.entities.dibujo;

import art.library.adf.SeekableInputStream;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.Rectangle2D;
import java.io.RandomAccessFile;

public class ADFMto extends ObjetoGeometrico
{
	public void setColor(Color color)
	{
	}
	public void dibujar(Graphics2D g2)
	{
	}
	public void dibujar(Graphics2D g2,Rectangle2D r)
	{
	}
	public Shape getInstancia()
	{
		return null;
	}
	public boolean seleccionar(double x,double y)
	{
		return false;
	}
	public static ADFMto leerADFv2(SeekableInputStream in) throws Exception
	{
		// Consume the record without building an object
		in.readUTF();
		in.readDouble();
		int codigo=in.readInt();
		if(codigo==9)
		{
			Grupo.leerADFv2(in);
		}
		return null;
	}
	public void mover(double dx,double dy)
	{
	}
	public ObjetoGeometrico copiar()
	{
		// Returns this same instance rather than a new one.
		return this;
	}
	public void guardarADFv2(RandomAccessFile out)
	{
	}
}
