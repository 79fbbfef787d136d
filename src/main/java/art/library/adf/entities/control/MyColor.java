/*
 * Wraps a java.awt.Color as an Entity, and defaults to black when built with no argument.
 */
package art.library.adf.entities.control;

import art.library.adf.entities.Entity;

import java.awt.Color;

public class MyColor extends Entity
{
	public Color color;
	public MyColor()
	{
	  color = Color.black;
	}
  public MyColor(Color newColor)
	{
	  color = newColor;
	}
	public Color getColor()
	{
		return color;
	}	
}
