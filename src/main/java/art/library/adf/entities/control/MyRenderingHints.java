/*
 * Holds a java.awt.RenderingHints set as an Entity and saves or restores it as nine ints. The
 * constructor fills all nine keys this class handles, and each set... method replaces one key.
 * guardarADFv2 encodes each key as 0, 1 or 2 in a fixed order, and the static leerv2 reads that
 * order back into a fresh object. The writer and reader must list the keys in the same order, or
 * every later value lands on the wrong key.
 */
package art.library.adf.entities.control;

import art.library.adf.SeekableInputStream;
import art.library.adf.entities.Entity;

import java.awt.RenderingHints;
import java.io.RandomAccessFile;

public class MyRenderingHints extends Entity
{
	/**
	 * Public and mutable, so callers may change keys directly; any value outside the two named
	 * choices for a key is saved as code 2.
	 */
	public RenderingHints renderingHints;
	public MyRenderingHints()
	{
    // Starts with antialiasing on, quality rendering and nearest-neighbour interpolation, with the
    // rest at their defaults, so a fresh object saves as 0,1,2,2,2,0,2,2,0.
    renderingHints = new RenderingHints(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
    renderingHints.put(RenderingHints.KEY_RENDERING,           RenderingHints.VALUE_RENDER_QUALITY);
    renderingHints.put(RenderingHints.KEY_DITHERING,           RenderingHints.VALUE_DITHER_DEFAULT);
    renderingHints.put(RenderingHints.KEY_TEXT_ANTIALIASING,   RenderingHints.VALUE_TEXT_ANTIALIAS_DEFAULT);
    renderingHints.put(RenderingHints.KEY_FRACTIONALMETRICS,   RenderingHints.VALUE_FRACTIONALMETRICS_DEFAULT);
    renderingHints.put(RenderingHints.KEY_INTERPOLATION,       RenderingHints.VALUE_INTERPOLATION_NEAREST_NEIGHBOR);
    renderingHints.put(RenderingHints.KEY_ALPHA_INTERPOLATION, RenderingHints.VALUE_ALPHA_INTERPOLATION_DEFAULT);
    renderingHints.put(RenderingHints.KEY_COLOR_RENDERING,     RenderingHints.VALUE_COLOR_RENDER_DEFAULT);
    renderingHints.put(RenderingHints.KEY_STROKE_CONTROL,      RenderingHints.VALUE_STROKE_DEFAULT);    
	}
	/**
	 * Each setter puts one value under its key and replaces the old one; RenderingHints.put throws
	 * IllegalArgumentException when the value does not suit the key, such as a dithering value
	 * given for antialiasing.
	 */
	public void setKeyAntialiasing(Object valor)
	{
    renderingHints.put(RenderingHints.KEY_ANTIALIASING, valor);		 
	}
  public void setKeyRendering(Object valor)
	{
  	renderingHints.put(RenderingHints.KEY_RENDERING, valor);  
	}	
  public void setKeyDithering(Object valor)
	{
  	renderingHints.put(RenderingHints.KEY_DITHERING, valor);  
	}	
  public void setKeyTextAntialiasing(Object valor)
	{
  	renderingHints.put(RenderingHints.KEY_TEXT_ANTIALIASING, valor);
	}	
  public void setFractionalMetrics(Object valor)
	{
  	renderingHints.put(RenderingHints.KEY_FRACTIONALMETRICS, valor); 
	}	
  public void setInterpolation(Object valor)
	{
    renderingHints.put(RenderingHints.KEY_INTERPOLATION, valor);		
	}	
  public void setAlphaInterpolation(Object valor)
	{
		renderingHints.put(RenderingHints.KEY_ALPHA_INTERPOLATION, valor);  
	}	
  public void setColorRendering(Object valor)
	{
		renderingHints.put(RenderingHints.KEY_COLOR_RENDERING, valor);
	}	
  public void setStrokeControl(Object valor)
	{
		renderingHints.put(RenderingHints.KEY_STROKE_CONTROL, valor);
	}	
	/**
	 * Returns the held map itself rather than a copy, so changes made through it show up in later
	 * saves.
	 */
	public RenderingHints getRenderingHints()
	{
		return renderingHints;
	}

  /**
   * Writes nine ints with RandomAccessFile.writeInt, four bytes each and 36 bytes in all, in this
   * key order: antialiasing, rendering, dithering, text antialiasing, fractional metrics,
   * interpolation, alpha interpolation, colour rendering, stroke control. Each key gets 0 or 1 for
   * its two named values and 2 for anything else, including a missing key.
   */
  public void guardarADFv2(RandomAccessFile out) throws Exception
  {
    // Comparison by == works because the RenderingHints value constants are single shared objects,
    // and get returns the same object that was stored.
    if(renderingHints.get(RenderingHints.KEY_ANTIALIASING)       ==RenderingHints.VALUE_ANTIALIAS_ON)           out.writeInt(0);
    else if(renderingHints.get(RenderingHints.KEY_ANTIALIASING)  ==RenderingHints.VALUE_ANTIALIAS_OFF)          out.writeInt(1);
    else                                                                                                        out.writeInt(2);
    if(renderingHints.get(RenderingHints.KEY_RENDERING)          ==RenderingHints.VALUE_RENDER_SPEED)           out.writeInt(0);
    else if(renderingHints.get(RenderingHints.KEY_RENDERING)     ==RenderingHints.VALUE_RENDER_QUALITY)         out.writeInt(1);
    else                                                                                                        out.writeInt(2);    
    if(renderingHints.get(RenderingHints.KEY_DITHERING)          ==RenderingHints.VALUE_DITHER_DISABLE)         out.writeInt(0);
    else if(renderingHints.get(RenderingHints.KEY_DITHERING)     ==RenderingHints.VALUE_DITHER_ENABLE)          out.writeInt(1);
    else                                                                                                        out.writeInt(2);
    if(renderingHints.get(RenderingHints.KEY_TEXT_ANTIALIASING)  ==RenderingHints.VALUE_TEXT_ANTIALIAS_ON)      out.writeInt(0);
    else if(renderingHints.get(RenderingHints.KEY_TEXT_ANTIALIASING)==RenderingHints.VALUE_TEXT_ANTIALIAS_OFF)  out.writeInt(1);
    else                                                                                                        out.writeInt(2);
    if(renderingHints.get(RenderingHints.KEY_FRACTIONALMETRICS)  ==RenderingHints.VALUE_FRACTIONALMETRICS_ON)   out.writeInt(0);
    else if(renderingHints.get(RenderingHints.KEY_FRACTIONALMETRICS)==RenderingHints.VALUE_FRACTIONALMETRICS_OFF)out.writeInt(1);
    else                                                                                                        out.writeInt(2);
    // Interpolation has no default value, so code 2 here stands for bicubic, the only other
    // constant, and leerv2 maps it back to bicubic.
    if(renderingHints.get(RenderingHints.KEY_INTERPOLATION)      ==RenderingHints.VALUE_INTERPOLATION_NEAREST_NEIGHBOR)  out.writeInt(0);
    else if(renderingHints.get(RenderingHints.KEY_INTERPOLATION) ==RenderingHints.VALUE_INTERPOLATION_BILINEAR)         out.writeInt(1);
    else                                                                                                        out.writeInt(2);    
    if(renderingHints.get(RenderingHints.KEY_ALPHA_INTERPOLATION)==RenderingHints.VALUE_ALPHA_INTERPOLATION_SPEED)     out.writeInt(0);
    else if(renderingHints.get(RenderingHints.KEY_ALPHA_INTERPOLATION)==RenderingHints.VALUE_ALPHA_INTERPOLATION_QUALITY)out.writeInt(1);
    else                                                                                                        out.writeInt(2);    
    if(renderingHints.get(RenderingHints.KEY_COLOR_RENDERING)    ==RenderingHints.VALUE_COLOR_RENDER_SPEED)             out.writeInt(0);
    else if(renderingHints.get(RenderingHints.KEY_COLOR_RENDERING)==RenderingHints.VALUE_COLOR_RENDER_QUALITY)         out.writeInt(1);
    else                                                                                                              out.writeInt(2);
    // For stroke control the default value takes code 0, so code 2 covers pure, which matches the
    // read side.
    if(renderingHints.get(RenderingHints.KEY_STROKE_CONTROL)     ==RenderingHints.VALUE_STROKE_DEFAULT)                out.writeInt(0);
    else if(renderingHints.get(RenderingHints.KEY_STROKE_CONTROL)==RenderingHints.VALUE_STROKE_NORMALIZE)              out.writeInt(1);
    else                                                                                                              out.writeInt(2);
  }
  
  /**
   * Reads the nine ints in the order guardarADFv2 writes them and applies each through its setter;
   * any exception from readInt propagates, so no partly filled object is returned.
   */
  static public MyRenderingHints leerv2(SeekableInputStream in)throws Exception
  {
    // The constructor defaults are all overwritten below, since every switch sets its key on every
    // path.
    MyRenderingHints myRenderingHints = new MyRenderingHints();

    // Only 0 and 1 are matched; any other int, such as 2 or a stray 7, selects the third value.
    switch(in.readInt())
    {
      case 0:  myRenderingHints.setKeyAntialiasing(RenderingHints.VALUE_ANTIALIAS_ON);  break;
      case 1:  myRenderingHints.setKeyAntialiasing(RenderingHints.VALUE_ANTIALIAS_OFF); break;
      default: myRenderingHints.setKeyAntialiasing(RenderingHints.VALUE_ANTIALIAS_DEFAULT);      
    }
    switch(in.readInt())
    {
      case 0:  myRenderingHints.setKeyRendering(RenderingHints.VALUE_RENDER_SPEED); break;
      case 1:  myRenderingHints.setKeyRendering(RenderingHints.VALUE_RENDER_QUALITY); break;
      default: myRenderingHints.setKeyRendering(RenderingHints.VALUE_RENDER_DEFAULT);
    }
    switch(in.readInt())
    {
      case 0:  myRenderingHints.setKeyDithering(RenderingHints.VALUE_DITHER_DISABLE); break;
      case 1:  myRenderingHints.setKeyDithering(RenderingHints.VALUE_DITHER_ENABLE); break;
      default: myRenderingHints.setKeyDithering(RenderingHints.VALUE_DITHER_DEFAULT);
    }
    switch(in.readInt())
    {
      case 0:  myRenderingHints.setKeyTextAntialiasing(RenderingHints.VALUE_TEXT_ANTIALIAS_ON); break;
      case 1:  myRenderingHints.setKeyTextAntialiasing(RenderingHints.VALUE_TEXT_ANTIALIAS_OFF); break;
      default: myRenderingHints.setKeyTextAntialiasing(RenderingHints.VALUE_TEXT_ANTIALIAS_DEFAULT);
    }
    switch(in.readInt())
    {
      case 0:  myRenderingHints.setFractionalMetrics(RenderingHints.VALUE_FRACTIONALMETRICS_ON); break;
      case 1:  myRenderingHints.setFractionalMetrics(RenderingHints.VALUE_FRACTIONALMETRICS_OFF); break;
      default: myRenderingHints.setFractionalMetrics(RenderingHints.VALUE_FRACTIONALMETRICS_DEFAULT);
    }
    switch(in.readInt())
    {
      case 0:  myRenderingHints.setInterpolation(RenderingHints.VALUE_INTERPOLATION_NEAREST_NEIGHBOR); break;
      case 1:  myRenderingHints.setInterpolation(RenderingHints.VALUE_INTERPOLATION_BILINEAR); break;
      // Unlike most keys, the fallback here is bicubic rather than a default, mirroring code 2 on
      // the write side.
      default: myRenderingHints.setInterpolation(RenderingHints.VALUE_INTERPOLATION_BICUBIC);
    }
    switch(in.readInt())
    {
      case 0:  myRenderingHints.setAlphaInterpolation(RenderingHints.VALUE_ALPHA_INTERPOLATION_SPEED);   break;
      case 1:  myRenderingHints.setAlphaInterpolation(RenderingHints.VALUE_ALPHA_INTERPOLATION_QUALITY); break;
      default: myRenderingHints.setAlphaInterpolation(RenderingHints.VALUE_ALPHA_INTERPOLATION_DEFAULT);
    }
    switch(in.readInt())
    {
      case 0:  myRenderingHints.setColorRendering(RenderingHints.VALUE_COLOR_RENDER_SPEED);   break;
      case 1:  myRenderingHints.setColorRendering(RenderingHints.VALUE_COLOR_RENDER_QUALITY); break;
      default: myRenderingHints.setColorRendering(RenderingHints.VALUE_COLOR_RENDER_DEFAULT);
    }
   switch(in.readInt())
    {
      case 0:  myRenderingHints.setStrokeControl(RenderingHints.VALUE_STROKE_DEFAULT);    break;
      case 1:  myRenderingHints.setStrokeControl(RenderingHints.VALUE_STROKE_NORMALIZE);  break;
      // Code 2 gives pure stroke control, so a saved default (code 0) and pure stay distinct after
      // a round trip.
      default: myRenderingHints.setStrokeControl(RenderingHints.VALUE_STROKE_PURE);        
    }
    return myRenderingHints;
  }  
}
