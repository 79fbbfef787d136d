package art.library.vmsboard;

import art.library.utils.ArticImages;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.fasterxml.jackson.annotation.JsonRootName;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

/** Object to represent a text line of a sign: a box of stable size holding at most
  * length characters, drawn with a sign font.
  */
@JsonRootName(value = "Board static text")
@JsonPropertyOrder({"x", "y", "w", "h", "Font name", "Length", "Alignment", "Color foreground", "Color background", "Text"})
public class BoardStaticText extends BoardObject {

  /** x component of the board static text object location point. */
  @JsonProperty(value = "x")
  public int x = 0;

  /** y component of the board static text object location point. */
  @JsonProperty(value = "y")
  public int y = 0;

  /** Width of the text box. */
  @JsonProperty(value = "w")
  public int w = 0;

  /** Height of the text box. */
  @JsonProperty(value = "h")
  public int h = 0;

  /** Name of the sign font the text is drawn with. */
  @JsonProperty(value = "Font name")
  public String fontName = null;

  /** Number of characters of the line, 0 when it has no fixed length. */
  @JsonProperty(value = "Length")
  public int length = 0;

  /** Alignment of the text in the line: 2 left, 0 centre, 4 right (as in BoardText). */
  @JsonProperty(value = "Alignment")
  public int alignment = 2;

  /** Colour of the lit pixels of the letters. */
  @JsonProperty(value = "Color foreground")
  public int foregroundColor = Color.WHITE.getRGB();

  /** Colour of the box and of the unlit pixels of the letters. */
  @JsonProperty(value = "Color background")
  public int backgroundColor = Color.BLACK.getRGB();

  /** Text displayed on the board static text object. */
  @JsonProperty(value = "Text")
  public String text = "";

  @JsonIgnore
  public String getText() {
    return text;
  }

  @JsonIgnore
  public void setText(String text) {
    this.text = text;
  }

  /** Sets the alignment and, for a line of fixed length, places the trimmed text in it by
    * filling the rest of the line with spaces.
    * @param alignment 2 left, 0 centre, 4 right.
    */
  @JsonIgnore
  public void setAlingment(int alignment) {
    this.alignment = alignment;
    if (length <= 0 || text == null) return;
    String trimmed = text.trim();
    int spaces = Math.max(0, length - trimmed.length());
    int before = 0;
    if (alignment == 0) before = spaces / 2;
    else if (alignment == 4) before = spaces;
    text = " ".repeat(before) + trimmed + " ".repeat(spaces - before);
  }

  /** Draws the box with the background colour and the letters of the text with the sign font,
    * the white pixels of each letter in the foreground colour and the black ones in the
    * background colour.
    * @param g2 graphics context to paint the board static text object.
    */
  @Override
  @JsonIgnore()
  public void paint(Graphics2D g2) {
    if (!macroVisible) return;
    try {
      g2.setColor(new Color(backgroundColor));
      g2.fillRect(x, y, w, h);
      int width = 0;
      for (int i = 0; i < text.length(); i++) {
        width += BoardText.getLetterImage(fontName, text.substring(i, i + 1)).getWidth();
      }
      int left = x;
      if (alignment == 0) left = x + (w - width) / 2;
      else if (alignment == 4) left = x + w - width;
      for (int i = 0; i < text.length(); i++) {
        BufferedImage image = ArticImages.cloneImage(BoardText.getLetterImage(fontName, text.substring(i, i + 1)));
        ArticImages.swapColors(Color.white, Color.black, new Color(foregroundColor), new Color(backgroundColor), image);
        g2.drawImage(image, left, y, null);
        left += image.getWidth();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

}
