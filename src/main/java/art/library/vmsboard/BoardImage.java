package art.library.vmsboard;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonGetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.fasterxml.jackson.annotation.JsonRootName;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import javax.imageio.ImageIO;

/** Object to represent an image board object.
 */
@JsonRootName(value = "Board image")
@JsonPropertyOrder({"Macro identifier", "x", "y", "Image", "General antialiasing", "Text antialiasing",
    "Fractional metrics", "Image interpolation"})
public class BoardImage extends BoardObject {

  /** x component of the board image object location point. */
  @JsonProperty(value = "x")
  public int x = 0;

  /** y component of the board image object location point. */
  @JsonProperty(value = "y")
  public int y = 0;

  /** Buffered image to be displayed on the board image object. */
  @JsonIgnore()
  private BufferedImage bufferedImage = null;
  
  /** Creates the board image object without parameters. */
  public BoardImage() {
    
  }

  /** Creates the board image object using as parameters the x and y component of the location point
    * and the byte array representing the displayed image in the board image object.
    * @param x x component of the board image object.
    * @param y y component of the board image object.
    * @param imageData byte array representing the image of the board image object.
    */
  @JsonCreator
  public BoardImage(
      @JsonProperty(value = "x") int x,
      @JsonProperty(value = "y") int y,
      @JsonProperty(value = "Image") byte[] imageData) {
    this.x = x;
    this.y = y;
    
    try {
      ByteArrayInputStream bis = new ByteArrayInputStream(imageData);
      bufferedImage = ImageIO.read(bis);
      bis.close();
    } catch (Exception e) { }
  }
  
  /** Gets the byte array representing the displayed image in the board image object.
    * @return byte array representing the displayed image in the board image object.
    */
  @JsonGetter(value = "Image")
  public byte[] getImage() {
    try {
      ByteArrayOutputStream bos = new ByteArrayOutputStream();
      ImageIO.write(bufferedImage, "png", bos);
      bos.close();
      return bos.toByteArray();
    } catch (Exception e) {
      return new byte[0];
    }
  }

  /** Sets the buffered image to be displayed on the board image object.
    * @param image buffered image to be displayed on the board image object.
    */
  @JsonIgnore()
  public void setBufferedImage(BufferedImage image) {
    bufferedImage = image;
  }
  
  /** Sets the location point of the board image object with the values pased as parameters.
    * @param x new x component of the board image objet location point.
    * @param y new y component of the board image objet location point.
    */
  @Override
  @JsonIgnore()
  public void setLocation(int x, int y) {
    this.x = x;
    this.y = y;
  }

  /** Moves through a shift specified by dx and dy parameters the board image object.
    * @param x0 x component of the former mouse location point.
    * @param y0 y component of the former mouse location point.
    * @param dx shift along the x axis.
    * @param dy shift along the y axis.
    * @param all indicates if all the board image points are draged or
    *        only the point "the closest" to the cursor.
    */
  @Override
  @JsonIgnore()
  public void move(int x0, int y0, int dx, int dy, boolean all) {
    x += dx;
    y += dy;
  }

  /** Indicates wheter the location point specified by parametes x and y is over the
    * board image object or not.
    * @param x x component of the location point to verify.
    * @param y y component of the location point to verify.
    * @return true if the location point is over the board image object; false in other case.
    */
  @Override
  @JsonIgnore()
  public boolean isSelected(double x, double y) {
    if (!macroVisible) return false;
    if (bufferedImage == null) return false;
    if (x >= this.x && x <= this.x + bufferedImage.getWidth() &&
        y >= this.y && y <= this.y + bufferedImage.getHeight()) {
      return true;
    } else {
      return false;
    }
  }

  /** Indicates wheter the board image object intersects the rectangle
    * specified by the Rectangle2D r parameter or not.
    * @param r rectangle to verify intersection.
    * @return true if the board image object intersects the rectangle; false in other case.
    */
  @Override
  @JsonIgnore()
  public boolean isSelected(Rectangle2D r) {
    if (!macroVisible) return false;
    try {
      return new Rectangle2D.Double(x, y, bufferedImage.getWidth(), bufferedImage.getHeight()).intersects(r);
    } catch (Exception e) {
      return false;
    }
  }

  /** Sets if the board image object is selected or not with the specified value.
    * @param value indicates if board image object is selected or not.
    * @param x x component of the cursor location point.
    * @param y y component of the cursor location point.
    */
  @Override
  @JsonIgnore()
  public void setSelected(boolean value, double x, double y) {
    super.setSelected(value, x, y);
  }

  /** Draws the board image object using for that the received graphics context as a parameter.
    * @param g2 graphics context to paint the board image object.
    */
  @Override
  @JsonIgnore()
  public void paint(Graphics2D g2) {
    if (!macroVisible) return;
    if (bufferedImage != null) {
      g2.drawImage(bufferedImage, x, y, null);
    }
  }
  
  /** Gets an array of points of interest from the board image object or an
    * array of 0 points if no point is worth returning.
    * @return array of points of interest from the board image object.
    */
  @Override
  @JsonIgnore()
  public Point2D[] getPoints() {
    Point2D[] resultado = new Point2D[0];
    if (selected) {
      resultado = new Point2D[4];
      resultado[0] = new Point2D.Double(x, y);
      resultado[1] = new Point2D.Double(x, y + bufferedImage.getHeight() - 1);
      resultado[2] = new Point2D.Double(x + bufferedImage.getWidth() - 1, y);
      resultado[3] = new Point2D.Double(x + bufferedImage.getWidth() - 1, y + bufferedImage.getHeight() - 1);
    }
    return resultado;
  }
  
  /** Makes a fill over the displayed image using as parameters the x and y components
    * of the location point and the color used for the fill.
    * @param x x-coordinate of the location point of the fill.
    * @param y y-coordinate of the location point of the fill.
    * @param color color used for the fill.
    */
  @Override
  @JsonIgnore()
  public void fill(int x, int y, Color color) {
    BufferedImage newimage = new BufferedImage(
      bufferedImage.getWidth(), bufferedImage.getHeight(), BufferedImage.TYPE_INT_BGR);
      Graphics2D g2 = (Graphics2D)newimage.getGraphics();
    g2.drawImage(bufferedImage, 0, 0, null);
    BoardObject.fill(null, x - this.x, y - this.y, color, newimage, false);
    this.bufferedImage = newimage;
    g2.dispose();
  }
  
  /** Gets the bounding box of the board image object.
    * @return bounding box of the board image object.
    */
  @Override
  @JsonIgnore
  public Rectangle2D getBounds() {
    if (bufferedImage == null) return new Rectangle2D.Double(x, y, 0, 0);
    return new Rectangle2D.Double(x, y, bufferedImage.getWidth(), bufferedImage.getHeight());
  }

}
