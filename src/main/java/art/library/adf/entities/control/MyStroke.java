/*
 * Wraps a java.awt.BasicStroke as an Entity and keeps its width, end cap, join and dash pattern in
 * private fields. Each setter can then rebuild the stroke with one part changed. The miter limit
 * is fixed at 10 and the dash phase at 0 on every rebuild.
 */
package art.library.adf.entities.control;

import art.library.adf.entities.Entity;

import java.awt.BasicStroke;

public class MyStroke extends Entity
{
	public BasicStroke stroke;
	private float __width;
  private int   __endcap;
  private int   __join;
  private float[]__dash;	
  public MyStroke()
	{
		__width  = 1;
    __endcap = BasicStroke.CAP_ROUND;
    __join   = BasicStroke.JOIN_ROUND;
		// __dash is still null here, which gives a solid line.
		stroke   = new BasicStroke(__width, __endcap, __join, 10f, __dash, 0);
  }
  public MyStroke(float width, int endcap, int join, float[]dash)
	{
		__width  = width;
    __endcap = endcap;
    __join   = join;
    __dash   = dash;
		stroke   = new BasicStroke(width,endcap,join,10f,dash,0);
  }	
  public MyStroke(BasicStroke newBasicStroke)
	{
    stroke   = newBasicStroke;
		__width  = stroke.getLineWidth();
    __endcap = stroke.getEndCap();
    __join   = stroke.getLineJoin();
    __dash   = stroke.getDashArray();
	}
  public void setDash(float[]dash)
  {
    __dash = dash;		
    stroke = new BasicStroke(__width, __endcap, __join, 10f, __dash, 0);
  }
  public void setTipoLinea(int endcap,int join)
  {
    __endcap = endcap;
    __join   = join;    
    stroke = new BasicStroke(__width, __endcap, __join, 10f, __dash, 0);
  }
  public void setWidth(float width)
  {
  	__width = width;
  	stroke = new BasicStroke(__width, __endcap, __join, 10f, __dash, 0);
  }
  public BasicStroke getBasicStroke()
	{
		return stroke;
	}
	@Override
	public Object clone()
	{
     // Builds a new stroke from the stored parts; the clone's __dash field refers to the same
     // array object as this one's.
     return new MyStroke(__width,__endcap,__join,__dash);
	}
}
