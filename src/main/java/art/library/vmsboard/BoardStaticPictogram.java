package art.library.vmsboard;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.fasterxml.jackson.annotation.JsonRootName;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import javax.imageio.ImageIO;

/** Object to represent a board pictogram displayed with a static size.
 */
@JsonRootName(value = "Board static pictogram")
@JsonPropertyOrder({"x", "y", "w", "h", "Blinking", "Image"})
public class BoardStaticPictogram extends BoardObject {
    
  /** x component of the board pictogram object location point. */
  @JsonProperty(value = "x")
  public int x;

  /** y component of the board pictogram object location point. */
  @JsonProperty(value = "y")
  public int y;

  /** Stable width of the pictogram displayed on the board pictogram object
    * insensitive to zoom magnification.
    */
  @JsonProperty(value = "w")
  public int w = 0;

  /** Stable height of the pictogram displayed on the board pictogram object
    * insensitive to zoom magnification.
    */
  @JsonProperty(value = "h")
  public int h = 0;
  
  /** True if the pictogram is blinking; otherwise false. */
  @JsonProperty(value = "Blinking")
  public boolean blinking = false;

  /** Image to be displayed on the board pictogram object. */
  @JsonProperty(value = "Image")
  public BufferedImage image;

  /** Get the pictogram image in byte array format
    * @return image of the pictogram object in byte array format.
    */
  public byte[] getImage() {
    try {
      ByteArrayOutputStream bos = new ByteArrayOutputStream();
      ImageIO.write(image, "png", bos);
      bos.close();
      return bos.toByteArray();
    } catch (Exception e) {
      return new byte[0];
    }
  }
  
  /** Sets the pictogram image of the pictogram object to be
    * displayed to the one passed as a parameter.
    * @param data to display on the pictogram object.
    */
  public void setImage(byte[] data) {
    try {
      ByteArrayInputStream bis = new ByteArrayInputStream(data);
      image = ImageIO.read(bis);
      bis.close();
    } catch (Exception e) {
      image = null;
    }
  }  
  
  /** Sets the bufferedImage of the pictogram object to be
    * displayed to the one passed as a parameter.
    * @param image BufferedImage to display on the pictogram object.
    */
  @JsonIgnore()
  public void setImage(BufferedImage image) {
    this.image = image;
  }
    
  /** Sets the location point of the board pictogram object with the values pased as parameters.
    * @param x new x component of the board pictogram objet location point.
    * @param y new y component of the board pictogram objet location point.
    */
  @Override
  @JsonIgnore()
  public void setLocation(int x, int y) {
    this.x = x;
    this.y = y;
  }

  /** Moves through a shift specified by dx and dy parameters the board pictogram object.
    * @param x0 x component of the former mouse location point.
    * @param y0 y component of the former mouse location point.
    * @param dx shift along the x axis.
    * @param dy shift along the y axis.
    */
  @JsonIgnore()
  public void move(int x0, int y0, int dx, int dy) {
    x += dx;
    y += dy;
  }

  /** Indicates wheter the location point specified by parametes x and y is over the 
    * board pictogram object or not.
    * @param x x component of the location point to verify.
    * @param y y component of the location point to verify.
    * @return true if the location point is over the board pictogram object; false in other case.
    */
  @Override
  @JsonIgnore()
  public boolean isSelected(double x, double y) {
    if (!macroVisible) return false;
    if (x >= this.x && x <= this.x + w && y >= this.y && y <= this.y + h) return true;
    else return false;
  }

  /** Indicates wheter the board pictogram object intersects the rectangle
    * specified by the Rectangle2D r parameter or not.
    * @param r rectangle to verify intersection.
    * @return true if the board pictogram object intersects the rectangle; false in other case.
    */
  @Override
  @JsonIgnore()
  public boolean isSelected(Rectangle2D r) {
    if (!macroVisible) return false;
    try {
      Rectangle2D r2 = new Rectangle2D.Double(x, y, w, h);
      return r2.intersects(r);
    } catch (Exception e) {
      return false;
    }
  }

  /** Draws the board pictogram object using for that the received graphics context as a parameter.
    * @param g2 graphics context to paint the board pictogram object.
    */
  @Override
  @JsonIgnore()
  public void paint(Graphics2D g2) {
    if (!macroVisible) return;
    try {
      g2.drawImage(image, x, y, null);
    } catch (Exception e) { }
  }
  
  /** Draws the board pictogram object border of the board pictogram object using for that the received 
    * graphics context as a parameter.
    * @param g2 graphics context to paint the board pictogram object border.
    * @param scale current scale of the graphics context of the scaled board.
    */
  @Override
  @JsonIgnore()
  public void paintEdge(Graphics2D g2, double scale) {
    if (!macroVisible) return;
    try {
      if (w <= 0) w = (int) this.getBounds().getWidth();
      if (h <= 0) h = (int) this.getBounds().getHeight();
      g2.setStroke(new BasicStroke(2.0f / (float)scale, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER));
      g2.setColor(Color.BLUE.brighter());
      g2.draw(new Rectangle2D.Double(x, y, w, h));
    } catch (Exception e) { }
  }
  
  /** Gets the bounding box of the board pictogram object.
    * @return bounding box of the board pictogram object.
    */
  @Override
  @JsonIgnore()
  public Rectangle2D getBounds() {
    try {
      return new Rectangle2D.Double(x, y, image.getWidth(), image.getHeight());
    } catch (Exception e) {
      return new Rectangle2D.Double(0, 0, 0, 0);
    }
  }
  
}
