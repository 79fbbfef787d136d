/*
 * Wraps a java.awt.TexturePaint as an Entity, built either from an image tiled in w by h cells
 * anchored at the origin or from an existing paint.
 */
package art.library.adf.entities.control;

import art.library.adf.entities.Entity;

import java.awt.Rectangle;
import java.awt.TexturePaint;
import java.awt.image.BufferedImage;

public class MyTexturePaint extends Entity
{
	public TexturePaint texturePaint;
	public MyTexturePaint(BufferedImage bufferedImage,int w,int h)
	{
		Rectangle rectangle = new Rectangle (0,0,w,h);
    texturePaint = new TexturePaint(bufferedImage,rectangle);
	}
	public MyTexturePaint(TexturePaint newTexturePaint)
	{
		texturePaint = newTexturePaint;
	}
	public TexturePaint getTexturePaint()
	{
		return texturePaint;
	}	
}
