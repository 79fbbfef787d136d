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
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

/** Object to represent a line board object.
 */
@JsonRootName(value = "Board line")
@JsonPropertyOrder({"Macro identifier", "x1", "y1", "x2", "y2", 
    "Color", "General antialiasing", "Text antialiasing", "Fractional metrics", "Image interpolation"})
public class BoardLine extends BoardObject {
  
  /** x component of the point specifying the first point of the line board object. */
  @JsonProperty(value = "x1")
  public double x1 = 0;

  /** y component of the point specifying the first point of the line board object. */
  @JsonProperty(value = "y1")
  public double y1 = 0;

  /** x component of the point specifying the second point of the line board object. */
  @JsonProperty(value = "x2")
  public double x2 = 0;

  /** y component of the point specifying the second point of the line board object.  */
  @JsonProperty(value = "y2")
  public double y2 = 0;

  /** Representation in integer format of the color of the board line object. */
  @JsonProperty(value = "Color")
  public int    color = 0;

  /** Thickness of the displayed shape of the line board object. */
  @JsonProperty(value = "Thickness")
  public float  thickness = 0;
  
  /** true if the the first point of the line board object is selected; false in other case. */
  @JsonIgnore()
  public boolean selected1 = false;

  /** true if the the second point of the line board object is selected; false in other case. */
  @JsonIgnore()
  public boolean selected2 = false;
  
  /** Creates the board line object using integer precission and specifying for that the components 
  *   of starting and ending points and the thickness of the line.
  * @param x1 x component of the starting point of the line board object.
  * @param y1 y component of the starting point of the line board object.
  * @param x2 x component of the ending point of the line board object.
  * @param y2 y component of the ending point of the line board object.
  * @param thickness thickness of the line of the line board object.
  */
  @JsonCreator
  public BoardLine(
      @JsonProperty(value = "x1") int x1, 
      @JsonProperty(value = "y1") int y1,
      @JsonProperty(value = "x2") int x2, 
      @JsonProperty(value = "y2") int y2, 
      @JsonProperty(value = "Thickness") float thickness) {
    this.x1 = x1;
    this.y1 = y1;
    this.x2 = x2;
    this.y2 = y2;
    this.thickness = thickness;
  }
  
  /** Modifies the line board object location and/or size using the specified location
    * point as the master point.
    * @param x1 x-coordinate of the master location point.
    * @param y1 y-coordinate of the master location point.
    * @param x2 x-coordinate of the location point to modify over the x axis.
    * @param y2 y-coordinate of the location point to modify over the y axis.
    */
  @Override
  @JsonIgnore()
  public void modify(int x1, int y1, int x2, int y2) {
    this.x1 = x1;
    this.y1 = y1;
    this.x2 = x2;
    this.y2 = y2;
  }

  /** Moves the line board object through a shift specified by dx and dy parameters.
    * @param x x component of the former mouse location point.
    * @param y y component of the former mouse location point.
    * @param dx shift along the x axis.
    * @param dy shift along the y axis.
    * @param all indicates if all the line board object points are draged or 
    *        only the point "the closest" to the cursor.
    */
  @Override
  @JsonIgnore()
  public void move(int x, int y, int dx, int dy, boolean all) {
    if (selected1 && !all) {
      x1 += dx;
      y1 += dy;
    } else if (selected2 && !all) {
      x2 += dx;
      y2 += dy;
    } else {
      x1 += dx;
      y1 += dy;
      x2 += dx;
      y2 += dy;
    }
  }

  /** Indicates wheter the location point specified by parameters x and y is over the 
    * line board object or not. 
    * @param x x component of the location point to verify.
    * @param y y component of the location point to verify.
    * @return true if the location point is over the line board object; false in other case.
    */
  @Override
  @JsonIgnore()
  public boolean isSelected(double x, double y) {
    if (!macroVisible) return false;
    try {
      return new Line2D.Double(x1, y1, x2, y2).ptSegDist(x, y) <= thickness / 2;
    } catch (Exception e) {
      return false;
    }
  }

  /** Indicates wheter the line board object intersects the rectangle
    * specified by the Rectangle2D r parameter or not.
    * @param r rectangle to verify intersection.
    * @return true if the line board object intersects the rectangle; false in other case.
    */
  @Override
  @JsonIgnore()
  public boolean isSelected(Rectangle2D r) {
    if (!macroVisible) return false;
    try {
      return new Line2D.Double(x1, y1, x2, y2).intersects(r);
    } catch (Exception e) {
      return false;
    }
  }

  /** Sets if the line board object is selected or not with the specified value
    * and if the value is true it either sets it as the ending point of the line selected
    * or the starting one depending on the cursor location point represented by the parameters
    * x and y.
    * @param value indicates if line board object is selected or not.
    * @param x x component of the cursor location point.
    * @param y y component of the cursor location point.
    */
  @Override
  @JsonIgnore()
  public void setSelected(boolean value, double x, double y) {
    super.setSelected(value, x, y);
    if (value) {
      selected1 = false;
      selected2 = false;
      if (x1 == x && y1 == y) {
        selected1 = true;
      }
      if (x2 == x && y2 == y) {
        selected2 = true;
      }
    }
  }
  
  /** Draws the line board object using for that the received graphics context as a parameter.
    * @param g2 graphics context to paint the line board object.
    */
  @Override
  @JsonIgnore()
  public void paint(Graphics2D g2) {
    if (!macroVisible) return;
    g2.setColor(new Color(this.color));
    g2.setStroke(new BasicStroke(this.thickness, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER));
    g2.draw(new Line2D.Double(x1, y1, x2, y2));
  }

  /** Gets an array of points of interest from the line board object or an
    * array of 0 points if no point is worth returning.
    * @return array of points of interest from the line board object.
    */
  @Override
  @JsonIgnore()
  public Point2D[] getPoints() {
    Point2D[] resultado = new Point2D[0];
    if (selected1 && !selected2) {
      resultado = new Point2D[1];
      resultado[0] = new Point2D.Double(x1, y1);
    } else if (!selected1 && selected2) {  
      resultado = new Point2D[1];
      resultado[0] = new Point2D.Double(x2, y2);
    } else if (selected) {
      resultado = new Point2D[2];
      resultado[0] = new Point2D.Double(x1, y1);
      resultado[1] = new Point2D.Double(x2, y2);
    }
    return resultado;
  }
  
  /** Sets the format to the line board object using as parameters the color of
    * the line and the thickness; the font is not used.
    * @param color new line color of the line board object.
    * @param thickness new line thickness of the line board object.
    * @param font unused.
    */
  @Override
  @JsonIgnore()
  public void changeFormat(Color color, float thickness, Font font) {
    this.color = color.getRGB();
    this.thickness = thickness;
  }
}
