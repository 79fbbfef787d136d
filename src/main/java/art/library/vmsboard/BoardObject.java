package art.library.vmsboard;

import art.library.interop.serialization.Serialization;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.util.ArrayDeque;

/** Object with the essential functions to be represented on the board 
  * interface.
  */
@JsonRootName(value = "Board object")
@JsonTypeInfo(
    include = JsonTypeInfo.As.WRAPPER_OBJECT,
    use = JsonTypeInfo.Id.NAME)
@JsonSubTypes({ 
  @JsonSubTypes.Type(value = BoardArrow.class, name = "Board arrow"),
  @JsonSubTypes.Type(value = BoardCircle.class, name = "Board circle"),
  @JsonSubTypes.Type(value = BoardImage.class, name = "Board image"),
  @JsonSubTypes.Type(value = BoardLine.class, name = "Board line"),
  @JsonSubTypes.Type(value = BoardRectangle.class, name = "Board rectangle"),
  @JsonSubTypes.Type(value = BoardText.class, name = "Board text"),
  @JsonSubTypes.Type(value = BoardStaticText.class, name = "Board static text"),
  @JsonSubTypes.Type(value = BoardStaticPictogram.class, name = "Board static pictogram")
})
public class BoardObject {
    
  /** Macro identifier to which the board object belongs to if 
    * it belongs to any, if not then the value of this element is null.
    */
  @JsonProperty(value = "Macro identifier")
  public String macroIdentifier = null;

  /** Attribute that defines if antiliasing for the figures is to be use. */
  @JsonProperty(value = "General antialiasing")
  public String generalAntiliasing = null;

  /** Attribute that defines if antiliasing for the text is to be user. */
  @JsonProperty(value = "Text antialiasing")
  public String textAntiliasing = null;

  /** Attribute that defines if fractional metrics is used. */
  @JsonProperty(value = "Fractional metrics")
  public String fractionaMetrics = null;

  /** Attribute that defines the interpolation algorithm used 
    * for image rendering.
    */
  @JsonProperty(value = "Image interpolation")
  public String imageInterpolation = null;

  /** Attribute indicating if the board object is to be displayed or not because 
   * it belongs to a visible macro or not.
   */
  @JsonIgnore()
  public boolean macroVisible = true;
    
  /** Indicates if the board object is selected. */
  @JsonIgnore()
  protected boolean selected = false;

  /** Modifies the board object location and/or size using the specified location
    * point as the master point.
    * @param x1 x-coordinate of the master location point.
    * @param y1 y-coordinate of the master location point.
    * @param x2 x-coordinate of the location point to modify over the x axis.
    * @param y2 y-coordinate of the location point to modify over the y axis.
    */
  @JsonIgnore()
  public void modify(int x1, int y1, int x2, int y2) { }

  /** Moves the board object through a shift specified by dx and dy parameters.
    * @param x x component of the former mouse location point.
    * @param y y component of the former mouse location point.
    * @param dx shift along the x axis.
    * @param dy shift along the y axis.
    * @param all indicates if all the board object points are draged or 
    *        only the point "the closest" to the cursor.
    */
  @JsonIgnore()
  public void move(int x, int y, int dx, int dy, boolean all) { }

  /** Sets the location point of the board object with the values passed as parameters.
    * @param x new x component of the board objet location point.
    * @param y new y component of the board objet location point.
    */
  @JsonIgnore()
  public void setLocation(int x, int y) { }
  
  /** Makes a fill over the board object using as parameters the x and y components
    * of the location point and the color used for the fill.
    * @param x x component of the location point of the fill.
    * @param y y component of the location point of the fill.
    * @param color color used for the fill.
    */
  @JsonIgnore()
  public void fill(int x, int y, Color color) { }
  
  /** Indicates if the board object is selected or not.
    * @return true if the board object is selected; false in other case.
    */
  @JsonIgnore()
  public boolean isSelected() { return selected; }

  /** Indicates wheter the location point specified by parameters x and y is over the 
    * board object or not. 
    * @param x x component of the location point to verify.
    * @param y y component of the location point to verify.
    * @return true if the location point is over the board object; false in other case.
    */
  @JsonIgnore()
  public boolean isSelected(double x, double y) {
    return false;
  }

  /** Indicates wheter the board object intersects the rectangle
    * specified by the Rectangle2D r parameter or not.
    * @param r rectangle to verify intersection.
    * @return true if the board object intersects the rectangle; false in other case.
    */
  @JsonIgnore()
  public boolean isSelected(Rectangle2D r) {
    return false;
  }

  /** Sets if the board object is selected or not with the specified value.
    * @param value indicates if the board object is selected or not.
    * @param x x component of the cursor location point.
    * @param y y component of the cursor location point.
    */
  @JsonIgnore()
  public void setSelected(boolean value, double x, double y) { selected = value; }

  /** Sets if the board object is selected or not with the specified value.
    * @param value indicates if the board object is selected or not.
    */
  @JsonIgnore()
  public void setSelected(boolean value) { selected = value; }
  
  /** Gets a copy of the board object.
    * @return a copy of the board object.
    */
  @JsonIgnore()
  public BoardObject copy() {
    BoardObject object = (BoardObject) Serialization.clone(this);
    return object;
  }
  
  /** Sets if the point with the components specified by parameters x and y is
    * selected or not depending on the boolean parameter value.
    * @param x x component of the point to be selected.
    * @param y y component of the point to be selected.
    * @param value boolean value used to trigger the selection.
    */
  @JsonIgnore()
  public void setSelected(float x, float y, boolean value) { }

  /** Draws the board object using for that the received graphics context as a parameter.
    * @param g2 graphics context to paint the board object.
    */
  @JsonIgnore()
  public void paint(Graphics2D g2) { }

  /** Draws the board object border of the board object using for that the received 
    * graphics context as parameters.
    * @param g2 graphics context to paint the board object border.
    * @param scale current scale of the graphics context.
    */
  @JsonIgnore()
  public void paintEdge(Graphics2D g2, double scale) { }

  /** Gets an array of points of interest from the board object or an array of 0 points
    * if no point is worth returning.
    * @return array of points of interest from the board object.
    */
  @JsonIgnore()
  public Point2D[] getPoints() { return new Point2D[0]; }

  /** Gets the bounding box of the board object.
    * @return bounding box of the board object.
    */
  @JsonIgnore
  public Rectangle2D getBounds() { 
    return new Rectangle2D.Double(0, 0, 0, 0); 
  }

  /** Sets the format to the board object using as parameters the color of
    * the line, the thickness and the font used to represent the board text.
    * @param color new line color of the board object.
    * @param thickness new line thickness of the board object.
    * @param font new font of the symbolic expression of the board object.
    */
  @JsonIgnore()
  public void changeFormat(Color color, float thickness, Font font) { }

  /** Makes a flood fill over an image using as parameters the x and y components
    * of the location point and the color used for the fill, copying the filled
    * pixels into a second image.
    * @param posx x component of the location point of the fill.
    * @param posy y component of the location point of the fill.
    * @param color color used for the fill.
    * @param bi image to make the fill over.
    * @param bi2 image that receives the filled pixels as well.
    * @param fondo indicates if the left neighbour is skipped while filling.
    */
  @JsonIgnore()
  public static void fill(int posx, int posy, Color color, BufferedImage bi, BufferedImage bi2, boolean fondo) {
    int w = bi2.getWidth(null);
    int h = bi2.getHeight(null);
    int[] rgb2 = new int[w * h];
    bi2.getRGB(0, 0, w, h, rgb2, 0, w);
    BoardObject.fill(rgb2, posx, posy, color, bi, fondo);
    // write the updated pixels back into the second image
    int apuntador = 0;
    for(int j = 0; j < h; j++){
      for(int i = 0; i < w; i++){
        bi2.setRGB(i, j, rgb2[apuntador++]);
      }//end for
    }//end for
  }
  
  /** Makes a flood fill over an image using as parameters the x and y components
    * of the location point and the color used for the fill.
    * @param rgb2 pixels of a replica that receives the filled pixels as well, or null.
    * @param posx x component of the location point of the fill.
    * @param posy y component of the location point of the fill.
    * @param color color used for the fill.
    * @param bi image to make the fill over.
    * @param fondo indicates if the left neighbour is skipped while filling.
    */
  @JsonIgnore()
  public static void fill(int[] rgb2, int posx, int posy, Color color, BufferedImage bi, boolean fondo) {
    int w = bi.getWidth(null);
    int h = bi.getHeight(null);
    int[] rgb = new int[w * h];
    bi.getRGB(0, 0, w, h, rgb, 0, w);
    int colorPixel = rgb[posy * w + posx];
    if (colorPixel == color.getRGB()) return;
    rgb[posy * w + posx] = color.getRGB();
    if (rgb2 != null)
      rgb2[posy * w + posx] = color.getRGB();
    fillAdjacents(rgb, rgb2, posx, posy, w, h, colorPixel, color.getRGB(), fondo);
    // write the updated pixels back into the image
    int apuntador = 0;
    for(int j = 0; j < h; j++){
      for(int i = 0; i < w; i++){
        bi.setRGB(i, j, rgb[apuntador++]);
      }//end for
    }//end for
  }
  
  /** Paints a single pixel of an image.
    * @param posx x component of the corresponding point to paint.
    * @param posy y component of the corresponding point to paint.
    * @param color color corresponding to the point to paint.
    * @param imagen image to paint on.
    */
  @JsonIgnore()
  public static void paint(int posx, int posy, Color color, BufferedImage imagen) {
    imagen.setRGB(posx, posy, color.getRGB());
  }
  
  /** Iteratively fills the neighbours of the point specified by the components x and y
    * that have the color specified by color with the color newColor, in the pixels
    * specified by rgb and in the array rgb2 if not null.
    * @param rgb pixels of the zone to make the fill.
    * @param rgb2 pixels of the replica, or null.
    * @param x x component of the location point of the fill.
    * @param y y component of the location point of the fill.
    * @param w width of the image.
    * @param h height of the image.
    * @param color color corresponding to the actual fill.
    * @param newColor color corresponding to the new fill.
    * @param fondo indicates if the left neighbour is skipped while filling.
    */
   @JsonIgnore()
   private static void fillAdjacents(
       int[] rgb, int[] rgb2, int x, int y, int w, int h, int color, int newColor, boolean fondo) {
    ArrayDeque<int[]> pendientes = new ArrayDeque<int[]>();
    pendientes.push(new int[] { x, y });
    while (!pendientes.isEmpty()) {
    int[] actual = pendientes.pop();
    x = actual[0];
    y = actual[1];
    try {
      // neighbours: up, right, down, left
      int[] nx = new int[4];
      int[] ny = new int[4];
      nx[0] = x + 0; ny[0] = y - 1;
      nx[1] = x + 1; ny[1] = y + 0;
      nx[2] = x + 0; ny[2] = y + 1;
      nx[3] = x - 1; ny[3] = y + 0;
      int ultimo = 4;
      if (fondo) ultimo = 3;
      for (int i = 0; i < ultimo; i += 1) {
        if (nx[i] >= w || ny[i] >= h || nx[i] < 0 || ny[i] < 0) {
          continue;
        }
        try {
          if (rgb[ny[i] * w + nx[i]] == color) {
            rgb[ny[i] * w + nx[i]] = newColor;
            if (rgb2 != null)
              rgb2[ny[i] * w + nx[i]] = newColor;
            pendientes.push(new int[] { nx[i], ny[i] });
          }
        } catch (Exception e) { }
      }
    } catch (Exception e) { }
    }
  }

}
