package art.library.vmsboard;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.fasterxml.jackson.annotation.JsonRootName;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

/** Object to represent a rectangle board object.
 */
@JsonRootName(value = "Board rectangle")
@JsonPropertyOrder({"Macro identifier", "x", "y", "w", "h", "Border color",
    "Fill color", "Thickness", "General antialiasing", "Text antialiasing", 
    "Fractional metrics", "Image interpolation"})
public class BoardRectangle extends BoardObject {
    
  /** x component of the location point of the rectangle board object. */
  @JsonProperty(value = "x")
  public double x = 0;

  /** y component of the location point of the rectangle board object. */
  @JsonProperty(value = "y")
  public double y = 0;

  /** Width of the shape of the rectangle board object. */
  @JsonProperty(value = "w")
  public double w = 0;

  /** Height of the shape of the rectangle board object. */
  @JsonProperty(value = "h")
  public double h = 0;

  /** Representation in integer format of the border color of the board rectangle object. */
  @JsonProperty(value = "Border color")
  public int    borderColor = 0;

  /** Representation in integer format of the fill color of the board rectangle object. */
  @JsonProperty(value = "Fill color")
  public int    fillColor = 0;

  /** Thickness of the displayed shape of the rectangle board object. */
  @JsonProperty(value = "Thickness")
  public float  thickness = 0;

  /** true if the the top left point of the rectangle board object is selected; false in other case. */
  @JsonIgnore()
  public boolean selected1      = false;

  /** true if the the bottom right point of the rectangle board object is selected; false in other case. */
  @JsonIgnore()
  public boolean selected2      = false;
  
  /** Creates the board rectangle object using integer precission and specifying for that the components 
    * of the location point, the size and the thickness of the line.
    * @param x x component of the starting point of the rectangle board object.
    * @param y y component of the starting point of the rectangle board object.
    * @param w width of the rectangle board object.
    * @param h height of the rectangle board object.
    * @param thickness thickness of the line of the rectangle board object.
    */
  @JsonCreator
  public BoardRectangle(
      @JsonProperty(value = "x") int x, 
      @JsonProperty(value = "y") int y,
      @JsonProperty(value = "w") int w, 
      @JsonProperty(value = "h") int h, 
      @JsonProperty(value = "Thickness") float thickness) {
    this.x = x;
    this.y = y;
    this.w = w;
    this.h = h;
    this.thickness = thickness;
  }
  
  /** Modifies the rectangle board object location and/or size using the specified location
    * point as the master point.
    * @param x1 x-coordinate of the master location point.
    * @param y1 y-coordinate of the master location point.
    * @param x2 x-coordinate of the location point to modify over the x axis.
    * @param y2 y-coordinate of the location point to modify over the y axis.
    */
  @Override
  @JsonIgnore()
  public void modify(int x1, int y1, int x2, int y2) {
    this.x = x1;
    this.y = y1;
    this.w = x2 - x1;
    this.h = y2 - y1;
  }

  /** Moves the rectangle board object through a shift specified by dx and dy parameters.
    * @param x x component of the former mouse location point.
    * @param y y component of the former mouse location point.
    * @param dx shift along the x axis.
    * @param dy shift along the y axis.
    * @param all indicates if all the rectangle board object points are draged or 
    *        only the point "the closest" to the cursor.
    */
  @Override
  @JsonIgnore()
  public void move(int x, int y, int dx, int dy, boolean all) {
    if (selected1 && !all) {
      this.x += dx;
      this.y += dy;
      this.w -= dx;
      this.h -= dy;
    } else if (selected2 && !all) {
      this.w += dx;
      this.h += dy;
    } else {
      this.x += dx;
      this.y += dy;
    }
  }

  /** Indicates wheter the location point specified by parametes x and y is over the 
    * rectangle board object or not.
    * @param x x component of the location point to verify.
    * @param y y component of the location point to verify.
    * @return true if the location point is over the rectangle board object; false in other case.
    */
  @Override
  @JsonIgnore()
  public boolean isSelected(double x, double y) {
    if (!macroVisible) return false;
    if (x >= this.x && x <= this.x + w && y >= this.y && y <= this.y + h) return true;
    return false;
  }

  /** Indicates wheter the rectangle board object intersects the rectangle
    * specified by the Rectangle2D r parameter or not.
    * @param r rectangle to verify intersection.
    * @return true if the rectangle board object intersects the rectangle; false in other case.
    */
  @Override
  @JsonIgnore()
  public boolean isSelected(Rectangle2D r) {
    if (!macroVisible) return false;
    try {
      return new Rectangle2D.Double(x, y, w, h).intersects(r);
    } catch (Exception e) {
      return false;
    }
  }

  /** Sets if the rectangle board object is selected or not with the specified value
    * and if the value is true it either sets it as the bottom right point of the
    * selection rectangle or the up left one depending on the cursor location point
    * represented by the parameters x and y.
    * @param value indicates if rectangle board object is selected or not.
    * @param x x component of the cursor location point.
    * @param y y component of the cursor location point.
    */
  @Override
  @JsonIgnore()
  public void setSelected(boolean value, double x, double y) {
    super.setSelected(value, x, y);
    if (value) {
      this.selected1 = false;
      this.selected2 = false;
      if (x == this.x && y == this.y) selected1 = true;
      else if (x == this.x + w && y == this.y + h) selected2 = true;
    }
  }

  /** Draws the rectangle board object using for that the received graphics context as a parameter.
    * @param g2 graphics context to paint the rectangle board object.
    */
  @Override
  @JsonIgnore()
  public void paint(Graphics2D g2) {
    if (!macroVisible) return;
    try {
      Rectangle2D rectangle = new Rectangle2D.Double(x, y, w, h);
      if (fillColor != 3) {
        g2.setColor(new Color(fillColor));
        g2.fill(rectangle);
      }
      g2.setColor(new Color(borderColor));
      g2.setStroke(new BasicStroke(thickness, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER));
      g2.draw(rectangle);
    } catch (Exception e) { }
  }

  /** Gets an array of points of interest from the rectangle board object or an
    * array of 0 points if no point is worth returning.
    * @return array of points of interest from the rectangle board object.
    */
  @Override
  @JsonIgnore()
  public Point2D[] getPoints() {
    Point2D[] resultado = new Point2D[0];
    if (selected) {
      resultado = new Point2D[2];
      resultado[0] = new Point2D.Double(x, y);
      resultado[1] = new Point2D.Double(x + w, y + h);
    }
    return resultado;
  }
  
  /** Sets the fill color of the rectangle board object; the location point is not used.
    * @param x x-coordinate of the location point of the fill.
    * @param y y-coordinate of the location point of the fill.
    * @param color color used for the fill.
    */
  @Override
  @JsonIgnore()
  public void fill(int x, int y, Color color) {
    this.fillColor = color.getRGB();
  }
  
  /** Sets the format to the rectangle board object using as parameters the color of
    * the border and the thickness; the font is not used.
    * @param color new line color of the rectangle board object.
    * @param thickness new line thickness of the rectangle board object.
    * @param font unused.
    */
  @Override
  @JsonIgnore()
  public void changeFormat(Color color, float thickness, Font font) {
    this.borderColor = color.getRGB();
    this.thickness = thickness;
  }

}
