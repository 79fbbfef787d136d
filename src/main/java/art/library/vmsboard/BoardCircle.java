/*
 * An ellipse on the board, given by a bounding box at (x, y) with width w and height h, filled and
 * outlined in separate colors and serialized through Jackson. Its only handle is the bottom-right
 * corner: setSelected flags it when clicked exactly, and move then resizes by placing that corner
 * at the cursor instead of translating the box. Hit tests use the ellipse interior or intersection
 * with a rectangle, and like paint they do nothing when macroVisible is false.
 */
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
import java.awt.geom.Ellipse2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

@JsonRootName("Board circle")
@JsonPropertyOrder({
    "Macro identifier",
    "x",
    "y",
    "w",
    "h",
    "Color",
    "Color fill",
    "Thickness",
    "General antialiasing",
    "Text antialiasing",
    "Fractional metrics",
    "Image interpolation"
})

public class BoardCircle extends BoardObject {

    @JsonProperty("x")
    public double x = 0;

    @JsonProperty("y")
    public double y = 0;

    @JsonProperty("w")
    public double w = 0;

    @JsonProperty("h")
    public double h = 0;

    @JsonProperty("Border color")
    public int borderColor = 0;

    @JsonProperty("Fill color")
    public int fillColor = 0;

    @JsonProperty("Thickness")
    public float thickness = 0;

    @JsonIgnore
    public boolean selected1 = false;

    public BoardCircle() {
        super();
    }

    @JsonCreator
    public BoardCircle(@JsonProperty("x") int x,
                                            @JsonProperty("y") int y,
                                            @JsonProperty("w") int w,
                                            @JsonProperty("h") int h,
                                            @JsonProperty("Thickness") float thickness) {
        super();
        this.x = x;
        this.y = y;
        this.w = w;
        this.h = h;
        this.thickness = thickness;
    }

    @Override
    @JsonIgnore
    public void modify(int x1, int y1, int x2, int y2) {
        // Only the second corner is used: the top-left stays and the size becomes the distance to
        // it. For example, x=10 and x2=40 give w=30; a corner left of or above (x, y) gives a
        // negative size.
        w = x2 - x;
        h = y2 - y;
    }

    @Override
    @JsonIgnore
    public void move(int x, int y, int dx, int dy, boolean all) {
        // When dragging the corner, the cursor position becomes the new corner and dx, dy are
        // ignored; otherwise the box is translated.
        if ((selected1) && (!all)) {
            this.modify(x, y, x, y);
        }
        else {
            this.x += dx;
            this.y += dy;
        }
    }

    @Override
    @JsonIgnore
    public boolean isSelected(double x, double y) {
        if (!macroVisible) {
            return false;
        }

        try {
            Ellipse2D ellipse = new Ellipse2D.Double(this.x, this.y, w, h);
            boolean selected = ellipse.contains(x,y);
            // The bottom-right corner lies outside the ellipse itself, so it is accepted
            // separately to let its handle be clicked.
            selected = selected | ((x == ellipse.getMaxX()) & (y == ellipse.getMaxY()));
            return selected;
        }
        catch (Exception e) {
            return false;
        }
    }

    @Override
    @JsonIgnore
    public boolean isSelected(Rectangle2D r) {
        if (!macroVisible) {
            return false;
        }

        try {
            return new Ellipse2D.Double(x, y, w, h).intersects(r);
        }
        catch (Exception e) {
            return false;
        }
    }

    @Override
    @JsonIgnore
    public void setSelected(boolean value, double x, double y) {
        super.setSelected(value, x, y);
        if (value) {
            selected1 = false;
            // Exact equality, so only a point equal to the corner from getPoints flags it.
            if ((x == this.x + w) && (y == this.y + h)) {
                selected1 = true;
            }
        }
    }

    @Override
    @JsonIgnore
    public void paint(Graphics2D g2) {
        if (!macroVisible) {
            return;
        }

        Ellipse2D ellipse = new Ellipse2D.Double(x, y, w, h);
        // A fillColor of 3 means no fill and only the outline is drawn. Any other value, including
        // the default 0 (opaque black), is filled first so the border paints over it.
        if (fillColor != 3) {
            g2.setColor(new Color(fillColor));
            g2.fill(ellipse);
        }
        g2.setColor(new Color(borderColor));
        g2.setStroke(new BasicStroke(thickness, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER));
        g2.draw(ellipse);
    }

    @Override
    @JsonIgnore
    public Point2D[] getPoints() {
        // A single handle at the bottom-right corner, offered only while selected.
        Point2D[] resultado = new Point2D[0];

        if (selected) {
            resultado = new Point2D[1];
            resultado[0] = new Point2D.Double(x+w, y+h);
        }

        return resultado;
    }

    @Override
    @JsonIgnore
    public void fill(int x, int y, Color color) {
        // Recolors only when the point hits the ellipse or its corner handle. paint rebuilds the
        // color from the RGB value, so any alpha in it is not used.
        if (isSelected(x, y)) {
            fillColor = color.getRGB();
        }
    }

    @Override
    @JsonIgnore
    public void changeFormat(Color color, float thickness, Font font) {
        // The font is not used; only the border color and stroke width change, and the fill is
        // left as is.
        borderColor = color.getRGB();
        this.thickness = thickness;
    }

}
