/*
 * Holds one editable line of sign text placed at (x, y) and serialized to JSON, with a Swing
 * JTextField holding its text, caret and selection. Key events reach the field through
 * dispatchEvent, which adds shift-anchored selection and caret clamping. paint reads the field
 * back to draw the text, the caret line and the selection highlight. When the shared configuration
 * has a proprietary font with the current name, letters are drawn as images from it and measured
 * by summing their widths; otherwise an AWT Font and its FontMetrics are used. Each paint stores
 * the box in bounds, WIDTH and HEIGHT, which hit testing, getBounds and the edge and cursor
 * painters reuse.
 */
package art.library.vmsboard;

import art.library.utils.ArticImages;
import art.library.vmsboard.configuration.Shared;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.fasterxml.jackson.annotation.JsonRootName;

import java.awt.AWTEvent;
import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.event.KeyEvent;
import java.awt.font.TextAttribute;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JTextField;

@JsonRootName("Board text")
@JsonPropertyOrder({ "Identifier", "x", "y", "Font name", "Font style", "Font size", "Alignment", "Horizontal", "Leading vertical", "Color foreground", "Color background", "Text", "General antialiasing", "Text antialiasing", "Fractional metrics", "Image interpolation" })
public class BoardText extends BoardObject
{
    static
    {
        // The sign fonts are loaded the first time a text is used
        VmsBoard.initialise();
    }

    // Anchor point in board units; y is always the top of the text box, while x is its left edge,
    // right edge or centre depending on alignment.
    @JsonProperty(value = "x")
    public int x = 0;
    @JsonProperty(value = "y")
    public int y = 0;
    @JsonProperty(value = "Font name")
    public String fontName = "Arial";
    @JsonProperty(value = "Font style")
    public int fontStyle = 0;
    @JsonProperty(value = "Font size")
    public float fontSize = 12f;
    // Chooses how x is read: 2 puts the text to the right of x, 4 ends it at x, 0 centres it on x;
    // with any other value paint draws no text and leaves bounds as it was.
    @JsonProperty(value = "Alignment")
    public int alignment = 2;
    @JsonProperty(value = "Horizontal")
    public boolean horizontal = false; 
    @JsonProperty(value = "Leading vertical")
    public int leadingVertical = 0;
    // Converted to TextAttribute.TRACKING at a tenth of its value, so 5 adds 0.5 em between
    // letters of an AWT font; letter images from a proprietary font are not affected.
    @JsonProperty(value = "Leading horizontal")
    public int leadingHorizontal = 0;

    // Colours are packed RGB ints as given by Color.getRGB; paint rebuilds them with new
    // Color(int), which drops the alpha byte.
    @JsonProperty(value = "Color foreground")
    public int colorForeground = 3;
    @JsonProperty(value = "Color background")
    public int colorBackground = 0;  
    // Copy of the field's content kept for JSON; getText, setText and paint copy the field into
    // it.
    @JsonProperty(value = "Text")
    public String text = "";

    // Box computed by the last paint; it is null until the first paint, which is why the getters
    // below catch the resulting exception and return zero or false.
    @JsonIgnore
    Rectangle2D bounds = null;

    @JsonIgnore
    public JTextField textField = new JTextField();

    // Set from FontMetrics on each paint, even when a proprietary font draws the letters.
    @JsonIgnore
    public int ascent = 0;

    @JsonIgnore 
    public int descent = 0;

    @JsonIgnore
    public int leading = 0;

    // Jackson builds the object through this constructor; the text goes through setText so the
    // field and the text copy agree, and the other properties are filled in from their fields
    // afterwards.
    @JsonCreator
    public BoardText(@JsonProperty(value = "Font name") String fontName, @JsonProperty(value = "Font style") int fontStyle, @JsonProperty(value = "Font size") float fontSize, @JsonProperty(value = "Text") String text) 
    {
        this.fontName = fontName;
        this.fontStyle = fontStyle;
        this.fontSize = fontSize;
        this.setText(text);        
    }

    public BoardText()
    {
        
    }

    @JsonIgnore
    public String getText()
    {
        // Reading also refreshes the serialized copy, so a save after typing picks up the edited
        // text.
        text = textField.getText();
        return textField.getText();    
    }

    @JsonIgnore
    public int getAlignment()
    {
        return alignment;
    }

    @JsonIgnore
    public void setText(String texto)
    {        
        textField.setText(texto);
        text = texto;
    }

    @JsonIgnore 
    public void setColor(Color color)
    {
        this.colorForeground = color.getRGB();
    }

    @JsonIgnore
    public double getWidth()
    {
        // bounds is null before the first paint, so 0 is returned then.
        try
        {
            return bounds.getWidth();
        }
        catch(Exception e) {return 0;}
    }

    @JsonIgnore
    public double getHeight()
    {
        try
        {
            return bounds.getHeight();
        }
        catch(Exception e) {return 0;} 
    }

    @JsonIgnore
    public double getDescent()
    {
        return descent;
    }

    @JsonIgnore
    public void setFont(Font fuente)
    {
        // Font.getSize returns an int, so a fractional size such as 12.5 is stored back as 12.
        this.fontName = fuente.getName();
        this.fontSize = fuente.getSize();
        this.fontStyle = fuente.getStyle();
    }

    @JsonIgnore
    public void nuevoTamanoFuente(int d)
    {
        // Adds, truncates, then clamps to 4..96: size 12 with d = -10 gives 2, raised to 4; size
        // 90 with d = 10 gives 100, lowered to 96.
        int tamano = (int)(fontSize + d);
        if (tamano < 4) tamano = 4;
        if (tamano > 96) tamano = 96;
        setFont(new Font(fontName, fontStyle, tamano));
    }

    @JsonIgnore
    public void setFuente(Font fuente)
    {
        setFont(new Font(fuente.getName(), fuente.getStyle(), fuente.getSize()));
    }

    @JsonIgnore
    @Override
    public void setLocation(int x, int y)
    {
        this.x = x;
        this.y = y;
    }

    @JsonIgnore
    @Override
    public void move(int x0, int y0, int dx, int dy, boolean all)
    {
        // Only the offsets are used: the text shifts by (dx, dy) whatever the reference point or
        // the all flag.
        this.x+=dx;
        this.y+=dy;
    }

    @JsonIgnore
    public void posicionar(int x0, int y0)
    {
        this.x = x0;
        this.y = y0; 
    }


    
    @Override
    @JsonIgnore
    public boolean isSelected(double x, double y)
    {
        // Texts hidden by the macro can never be picked; a null bounds before the first paint also
        // yields false.
        if (!macroVisible) return false;
        try
        {
            return bounds.contains(x, y);
        }
        catch (Exception e){return false;}
    }    

    @JsonIgnore
    @Override
    public boolean isSelected(Rectangle2D r)
    {
        if (!macroVisible) return false;
        try
        {
            return bounds.intersects(r);
        }
        catch (Exception e){return false;}
    }    


    @JsonIgnore
    public void setLeading(int valor)
    {
        this.leadingVertical = valor;
    }

    @JsonIgnore
    public void select(int positionStart, int positionEnd)
    {
        // Orders the two ends so a selection made leftwards, e.g. from 5 back to 2, still becomes
        // 2..5.
        int pos1 = Math.min(positionStart, positionEnd);
        int pos2 = Math.max(positionStart, positionEnd);
        textField.setSelectionStart(pos1);
        textField.setSelectionEnd(pos2);
    }

    @JsonIgnore
    public void deselectAll()
    {
        // Setting the selection ends moves the caret, so the old caret is saved here and restored
        // afterwards.
        int position = textField.getCaretPosition();
        textField.setSelectionStart(0);
        textField.setSelectionEnd(0);
        textField.setCaretPosition(position);
    }

    @JsonIgnore
    public int getCaretPosition()
    {
        return textField.getCaretPosition();
    }

    @JsonIgnore
    public void setCaretPosition(int position)
    {
        // Clamps to 0..length, the range JTextField accepts for a caret; with "ABC", 7 becomes 3
        // and -1 becomes 0.
        if (position < 0) position = 0;
        if (position > textField.getText().length()) position = textField.getText().length();
        textField.setCaretPosition(position);
    }

    // Caret position at the moment Shift was pressed; arrow, Home and End keys with Shift held
    // select between this anchor and the new end. It is -1 until the first Shift press.
    @JsonIgnore
    private int selectionIndexStart = -1;

    @JsonIgnore
    public void dispatchEvent(AWTEvent evt) 
    {
        // Navigation keys are handled here so the caret stays clamped and the selection follows
        // the stored anchor; every other event, typed characters included, goes straight to the
        // field.
        if (evt.getID() == KeyEvent.KEY_PRESSED) 
        { 
            KeyEvent event = (KeyEvent)evt;       
            if (event.getKeyCode() == KeyEvent.VK_ESCAPE) 
            { 
                deselectAll();     
            }
            else
            if (event.getKeyCode() == KeyEvent.VK_SHIFT) 
            {
                // Remember the anchor of the selection, then let the field handle the key too
                selectionIndexStart = textField.getCaretPosition();
                textField.dispatchEvent(evt);
            }
            else
            if (event.getKeyCode() == KeyEvent.VK_RIGHT) 
            {
                // Example: "ABCDE" with the caret at 2, Shift pressed (anchor 2), then Right: the
                // caret moves to 3 and 2..3 is selected; a further Left gives caret 2 and the
                // empty selection 2..2.
                setCaretPosition(textField.getCaretPosition() + 1);
                if (event.isShiftDown()) select(selectionIndexStart, getCaretPosition());
            }
            else
            if (event.getKeyCode() == KeyEvent.VK_LEFT) 
            {
                setCaretPosition(textField.getCaretPosition() - 1);
                if (event.isShiftDown()) select(selectionIndexStart, getCaretPosition());
            }
            else
            if (event.getKeyCode() == KeyEvent.VK_HOME) 
            {
                // With Shift held, selects from 0 up to the anchor; otherwise only moves the caret
                // to the start.
                if (event.isShiftDown()) select(0, selectionIndexStart);
                else
                    setCaretPosition(0);
            }
            else
            if (event.getKeyCode() == KeyEvent.VK_END) 
            {
                if (event.isShiftDown()) select(selectionIndexStart, textField.getText().length());
                else
                    setCaretPosition(textField.getText().length());
            }
            else
                textField.dispatchEvent(evt);                   
        }
        else 
        if (evt.getID() == KeyEvent.KEY_TYPED)
            textField.dispatchEvent(evt);
        else 
        if (evt.getID() == KeyEvent.KEY_RELEASED)
            textField.dispatchEvent(evt);
        else 
            textField.dispatchEvent(evt);

    }

   

    // Width and height from the last paint in board units; getBounds returns them with the origin
    // of bounds.
    @JsonIgnore
    private int  WIDTH = 0;

    @JsonIgnore
    private int  HEIGHT = 0;

    // Draws each character as a letter image side by side from (x, y) as the top-left corner, and
    // recomputes WIDTH as their summed width and HEIGHT as the tallest image, starting from the
    // height of the space letter.
    @JsonIgnore
    private void dibujarTextoHorizontalPropietary(Graphics2D g2, int rgb, int x, int y)
    {        
        if (!this.macroVisible) return;
        WIDTH = 0;     
        HEIGHT = Shared.configuration.getLetter(fontName, " ").getHeight();
        for(int i=0;i<textField.getText().length();i++)
        {
            try
            {
                BufferedImage imagen = ArticImages.cloneImage(getLetterImage(fontName, i));
                // Hands white and black together with this text's foreground and background
                // colours to ArticImages.swapColors, so each letter takes this text's colours.
                ArticImages.swapColors(Color.white, Color.black, new Color(this.colorForeground), new Color(this.colorBackground), imagen);
                g2.drawImage(imagen, x, y, null);
                x+=imagen.getWidth();
                WIDTH+=imagen.getWidth();
                HEIGHT = Math.max(HEIGHT, imagen.getHeight());
            }
            catch(Exception e){}
        }
        // Keeps the width at least 1, so an empty text still has a box with some width.
        WIDTH = Math.max(1, WIDTH);
        this.text = textField.getText();
    }

    @JsonIgnore
    private int stringWidthPropietary(String text)
    {
        // Sums the image widths of the characters, missing letters counting as the '?' image and
        // failing ones as nothing; letters 6, 6 and 4 wide give 16.
        int x = 0;
        for(int i=0;i<text.length();i++)
        {
            try
            {
                BufferedImage imagen = getLetterImage(fontName, text.substring(i, i+1));                
                x+=imagen.getWidth();
            }
            catch(Exception e){}
        }
        return x;
    }

    @JsonIgnore
    private Line2D.Double cursor = null;

    @Override
    @JsonIgnore
    public void paint(Graphics2D g2)
    {
        if (!this.macroVisible) return;

        Map<TextAttribute, Object> attributes = new HashMap<TextAttribute, Object>();
        // Example: leadingHorizontal 3 gives a tracking of 0.3.
        double tracking = this.leadingHorizontal/10.0;
        attributes.put(TextAttribute.TRACKING, tracking);
        Font fuente = new Font(fontName, fontStyle, (int)fontSize);        
        g2.setFont(fuente.deriveFont(attributes));
        g2.setColor(new Color(colorBackground));
        g2.setColor(new Color(colorForeground));

        // AWT metrics are taken even for proprietary fonts, because bounds uses their HEIGHT
        // before the letter drawing recomputes it.
        FontMetrics metrics = g2.getFontMetrics();
        ascent = metrics.getAscent();
        descent = metrics.getDescent();
        leading = metrics.getLeading();
        WIDTH = metrics.stringWidth(textField.getText());
        HEIGHT = metrics.getHeight();
        this.text = textField.getText();

        try
        {
            if (Shared.configuration.existsFont(fontName))
            {
                // Proprietary fonts are measured by their letter images, replacing the AWT width.
                WIDTH = stringWidthPropietary(textField.getText());
                if (alignment == 2)
                {
                    bounds = new Rectangle2D.Double(x, y, WIDTH, HEIGHT);
                    dibujarTextoHorizontalPropietary(g2, this.colorForeground, x,  y);
                }
                else
                if (alignment == 4)
                {
                    bounds = new Rectangle2D.Double(x-WIDTH, y, WIDTH, HEIGHT);
                    dibujarTextoHorizontalPropietary(g2, this.colorForeground, x - WIDTH,  y);
                }
                else
                if (alignment == 0)
                {
                    // Centring uses integer division: WIDTH 41 at x = 100 puts the box from 80 to
                    // 121.
                    bounds = new Rectangle2D.Double(x - WIDTH/2, y, WIDTH, HEIGHT);
                    dibujarTextoHorizontalPropietary(g2, this.colorForeground, x - WIDTH/2,  y);        
                }
            }
            else
            if (alignment == 2)
            {
                bounds = new Rectangle2D.Double(x, y, WIDTH, HEIGHT);
                // drawString takes a baseline, so adding ascent and leading makes y the top of the
                // text box.
                g2.drawString(textField.getText(), x,  y + ascent + leading);
            }
            else
            if (alignment == 4)
            {
                bounds = new Rectangle2D.Double(x-WIDTH, y, WIDTH, HEIGHT);
                g2.drawString(textField.getText(), x - WIDTH,  y + ascent + leading);
            }
            else
            if (alignment == 0)
            {
                bounds = new Rectangle2D.Double(x - WIDTH/2, y, WIDTH, HEIGHT);
                g2.drawString(textField.getText(), x - WIDTH/2,  y + ascent + leading);
            }   
        }
        catch(Exception e)
        {

        }

        // The caret line is placed at the width of the text before the caret, shifted the same way
        // as the text for its alignment, and spans the text height.
        String partialText = textField.getText().substring(0, textField.getCaretPosition());
        if (Shared.configuration.existsFont(fontName))
        {
            if (alignment == 2)
            {
                int textWidth = stringWidthPropietary(partialText);
                cursor = new Line2D.Double(x + textWidth, y, x + textWidth, y + HEIGHT);
            }
            else
            if (alignment == 4)
            {
                int textWidth = stringWidthPropietary(partialText);
                cursor = new Line2D.Double(x + textWidth - WIDTH, y, x + textWidth - WIDTH, y + HEIGHT);
            }
            else
            if (alignment == 0)
            {
                int textWidth = stringWidthPropietary(partialText);
                cursor = new Line2D.Double(x + textWidth - WIDTH/2, y, x + textWidth - WIDTH/2, y + HEIGHT);
            }
        }
        else
        {
            int textWidth = metrics.stringWidth(partialText);
            if (alignment == 2)
            {
                cursor = new Line2D.Double(x + textWidth, y, x + textWidth, y + HEIGHT);
            }
            else
            if (alignment == 4)
            {
                // Example: right-aligned at x = 200 with WIDTH 60 and the caret after text 20
                // wide, the line sits at 200 - 40 = 160.
                cursor = new Line2D.Double(x - (WIDTH - textWidth), y, x - (WIDTH - textWidth), y + HEIGHT);
            }
            else
            if (alignment == 0)
            {
                cursor = new Line2D.Double(x - WIDTH/2 + textWidth, y, x - WIDTH/2 + textWidth, y + HEIGHT);
            }
        }          

        // Paint selection
        int index1 = textField.getSelectionStart();
        int index2 = textField.getSelectionEnd();
        // The highlight is drawn at 60% opacity over the text, and the composite is set back to
        // opaque afterwards so later drawing on g2 is not translucent.
        g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.6f));    
        String pre = textField.getText().substring(0, index1);
        String cur = textField.getText().substring(index1, index2);
        g2.setColor(Color.blue);
        // left is the drawn box's left edge for each alignment, matching the bounds computed
        // above.
        double left = x;
        if (alignment == 4) left = x - WIDTH;
        else if (alignment == 0) left = x - WIDTH/2;
        if (Shared.configuration.existsFont(fontName))
        {
            // The highlight runs from the width of the text before the selection to that plus the
            // width of the selected part; an empty selection gives a zero-width rectangle.
            double x1 = left + stringWidthPropietary(pre);        
            double x2 = x1 + stringWidthPropietary(cur);     
            g2.fill(new Rectangle2D.Double(x1, y, x2-x1, HEIGHT)); 
            g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1.0f));
        }
        else
        {
            double x1 = left + metrics.stringWidth(pre);        
            double x2 = x1 + metrics.stringWidth(cur);     
            g2.fill(new Rectangle2D.Double(x1, y, x2-x1, HEIGHT)); 
            g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1.0f));
        }       

    }

  
    @Override
    @JsonIgnore
    public void paintEdge(Graphics2D g2, double scale)
    {
        if (!this.macroVisible) return;
        try
        {
            // Only non-empty texts get a marker: a red vertical line through the horizontal centre
            // of bounds.
            if (textField.getText().length() > 0)
            {
                // The stroke width is divided by scale so that, when g2 is scaled by that factor,
                // the line stays about one unit wide on screen.
                g2.setStroke(new BasicStroke(1f/(float)scale, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER));
                g2.setColor(Color.RED);
                g2.draw(new Line2D.Double(bounds.getX() + bounds.getWidth()/2, bounds.getY(), bounds.getX() + bounds.getWidth()/2, bounds.getY() + bounds.getHeight()));
            }
        }
        catch(Exception e)
        {
        }
    }

    // Flips on each dibujarCursor call, so the caret is drawn on every other call and blinks when
    // called repeatedly.
    @JsonIgnore
    private boolean cursorOn = false;

    @JsonIgnore
    public void dibujarCursor(Graphics2D g2, double scalex)
    {
        if (!this.macroVisible) return;
        if (cursorOn == false)
        {
            cursorOn = true;
            g2.setColor(Color.RED);  
            // Same scale compensation as paintEdge, giving a caret about five units wide.
            g2.setStroke(new BasicStroke(5f/(float)scalex, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER));
            g2.draw(cursor); 
        }
        else cursorOn = false;
    }



    @Override
    @JsonIgnore
    public Rectangle2D getBounds()
    {
        try
        {
            // Takes the origin from bounds but the size from WIDTH and HEIGHT, which for
            // proprietary fonts hold the height recomputed while drawing; before the first paint
            // bounds is null and the catch returns an empty rectangle.
            return new Rectangle2D.Double(bounds.getX(), bounds.getY(), this.WIDTH, this.HEIGHT);
        }
        catch(Exception e)
        {
            return new Rectangle2D.Double(0, 0, 0, 0);
        }
    }

    @Override
    @JsonIgnore
    public void changeFormat(Color color, float thickness, Font font)
    {
        setFont(font);
        this.colorForeground = color.getRGB();
    }

    @JsonIgnore
    @Override
    public void fill(int x, int y, Color color)
    {
        // The point is not used: the background colour of the whole text is set.
        this.colorBackground = color.getRGB();
    }

    @JsonIgnore
    static BufferedImage getLetterImage(String fontName, String letter)
    {        
        // Falls back to the '?' image for letters the font lacks, without changing any text.
        BufferedImage image = Shared.configuration.getLetter(fontName, letter);  
        if (image == null)
            image = Shared.configuration.getLetter(fontName, "?");
        return image;
    }

    @JsonIgnore
    private BufferedImage getLetterImage(String fontName, int position)
    {
        // Unlike the static overload, this one reads the letter from the field at the given index
        // and, on a miss, rewrites the text.
        String letter = textField.getText().substring(position, position + 1);        
        BufferedImage image = Shared.configuration.getLetter(fontName, letter);  
        if (image == null)
        {
            // Letters missing from the font are replaced by '?' in the text
            image = Shared.configuration.getLetter(fontName, "?"); 
            StringBuilder builder = new StringBuilder(this.text);
            builder.setCharAt(position, (char)((int)'?'));
            setText(builder.toString());
        }
        return image;        
    }
}
