/*
 * Wraps a java.awt.GradientPaint as an Entity, built either from two points and two colours or
 * from an existing paint.
 */
package art.library.adf.entities.control;

import art.library.adf.entities.Entity;

import java.awt.Color;
import java.awt.GradientPaint;

public class MyGradientPaint extends Entity
{
	public GradientPaint gradientPaint;
	public MyGradientPaint()
	{
		// The default gradient has both points at the origin and runs from black to white.
		gradientPaint = new GradientPaint(0, 0, Color.black, 0, 0, Color.white);
	}
  public MyGradientPaint(float p1x, float p1y, float p2x, float p2y, Color c1, Color c2)
	{  
    gradientPaint = new GradientPaint(p1x, p1y, c1, p2x, p2y, c2);
	}
  public MyGradientPaint(GradientPaint newGradientPaint)
	{
    gradientPaint = newGradientPaint;
	}
  public GradientPaint getGradientPaint()
	{
		return gradientPaint;
	}
}
