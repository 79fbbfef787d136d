/*
 * A straight segment drawn on a board, with an optional head at its second end chosen by type,
 * serialized through Jackson under the listed property names. setSelected records which end, if
 * any, sits exactly on the click point, and move then shifts only that end unless all is true;
 * otherwise both ends move together. Hit testing uses distance to the segment within half the
 * thickness, or intersection with a rectangle. When macroVisible is false, nothing is hit or
 * painted.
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
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

@JsonRootName("Board arrow")
@JsonPropertyOrder({
    "Macro identifier",
    "Type",
    "x1",
    "y1",
    "x2",
    "y2",
    "Color",
    "Thickness",
    "General antialiasing",
    "Text antialiasing",
    "Fractional metrics",
    "Image interpolation"
})

public class BoardArrow extends BoardObject {
   // Head style used by paint: 1 and 2 draw triangular heads, 3 draws nothing extra, and any other
   // value leaves just the line.
   @JsonProperty("Type")
    public byte type = 1;

    @JsonProperty("x1")
    public double x1 = 0;

    @JsonProperty("y1")
    public double y1 = 0;

    @JsonProperty("x2")
    public double x2 = 0;

    @JsonProperty("y2")
    public double y2 = 0;

    @JsonProperty("Color")
    public int color = 0;

    @JsonProperty("Thickness")
    public float thickness = 0;

    // Set by setSelected when the click matched the first end exactly; selected2 does the same for
    // the second end.
    @JsonIgnore
    public boolean selected1 = false;

    @JsonIgnore
    public boolean selected2 = false;

    public BoardArrow() {
        super();
    }

    // Coordinates are taken as ints and widened into the double fields.
    @JsonCreator
    public BoardArrow(@JsonProperty("x1") int x1,
                                            @JsonProperty("y1") int y1,
                                            @JsonProperty("x2") int x2,
                                            @JsonProperty("y2") int y2,
                                            @JsonProperty("Thickness") float thickness) {
        super();
        this.x1 = x1;
        this.y1 = y1;
        this.x2 = x2;
        this.y2 = y2;
        this.thickness = thickness;
    }

    @Override
    @JsonIgnore
    public void modify(int x1, int y1, int x2, int y2) {
        this.x1 = x1;
        this.y1 = y1;
        this.x2 = x2;
        this.y2 = y2;
    }

    @Override
    @JsonIgnore
    public void move(int x, int y, int dx, int dy, boolean all) {
        // The first end wins when both flags are set, which happens when both ends sit on the same
        // point; all forces a whole-segment translation.
        if ((selected1) && (!all)) {
            x1 += dx;
            y1 += dy;
        }
        else if ((selected2) && (!all)) {
            x2 += dx;
            y2 += dy;
        }
        else {
            x1 += dx;
            y1 += dy;
            x2 += dx;
            y2 += dy;
        }
    }

    @Override
    @JsonIgnore
    public boolean isSelected(double x, double y) {
        if (!macroVisible) {
            return false;
        }

        try {
            // Hit when the point lies within half the stroke width of the segment, e.g. thickness
            // 4 from (0,0) to (10,0) accepts (5,2) but not (5,3).
            return new Line2D.Double(new Point2D.Double(x1, y1), new Point2D.Double(x2, y2)).
                ptSegDist(new Point2D.Double(x, y)) <= (double) thickness/2d;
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
            return new Line2D.Double(new Point2D.Double(x1, y1), new Point2D.Double(x2, y2)).intersects(r);
        }
        catch (Exception e) {
            return false;
        }
    }

    @Override
    @JsonIgnore
    public void setSelected(boolean value, double x, double y) {
        super.setSelected(value, x, y);

        // Ends are matched by exact equality, so only a point equal to an end, such as one
        // returned by getPoints, picks that end; both flags are cleared first so an earlier choice
        // is not dragged.
        if (value) {
            selected1 = false;
            selected2 = false;
            if ((x1 == x) && (y1 == y)) {
                selected1 = true;
            }
            if ((x2 == x) && (y2 == y)) {
                selected2 = true;
            }
        }
    }

    @Override
    @JsonIgnore
    public void paint(Graphics2D g2) {
        if (!macroVisible) {
            return;
        }

        try {
            g2.setColor(new Color(color));
            // Butt caps stop the line flat at (x2, y2), where the head is attached.
            g2.setStroke(new BasicStroke(thickness, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER));
            g2.draw(new Line2D.Double(new Point2D.Double(x1, y1), new Point2D.Double(x2, y2)));

            switch (type) {
                case 1:
                    arrow1(g2);
                break;

                case 2:
                    arrow2(g2);
                break;

                case 3:
                    arrow3(g2);
                break;
            }
        }
        catch (Exception e) {
        }
    }

    @JsonIgnore
    private void arrow1(Graphics2D g2) {
        // The head grows with the stroke: thickness 3 gives grosor 7 and grosor2 3, a triangle 6
        // tall with its tip 3 beyond the end.
        int grosor = (int) (thickness*2 + 1);
        int grosor2 = grosor / 2;
        double tx = x2, ty = y2;

        g2.setStroke(new BasicStroke(1f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER));

        // The slope is taken with y pointing up, hence y1 - y2; atan only spans -90 to 90 degrees,
        // so a leftward segment gets PI added. A vertical segment divides by zero, giving an
        // infinite ratio and an angle of plus or minus 90 degrees.
        double alpharadians = (Math.atan((y1 - y2) / (x2 - x1)));

        if (x2 < x1) {
            alpharadians += Math.PI;
        }

        // The triangle is built pointing along +x, with its base centred on the end point.
        GeneralPath path = new GeneralPath();
        path.moveTo(tx, ty);
        path.lineTo(tx, ty - grosor2);
        path.lineTo(tx + grosor / 2, ty);
        path.lineTo(tx, ty + grosor2);
        path.closePath();

        // The rotation is about the end point and negated because the angle was measured with y
        // up; the second rotate undoes it so later drawing on g2 is not left turned.
        g2.rotate(-alpharadians, tx, ty);
        g2.draw(path);
        g2.fill(path);
        g2.rotate(alpharadians, tx, ty);
    }

    @JsonIgnore
    private void arrow2(Graphics2D g2) {
        // This head uses the thickness as is, e.g. thickness 4 gives a triangle 4 tall with its
        // tip 2 beyond the end.
        int grosor = (int) (thickness);
        int grosor2 = grosor / 2;
        double tx = x2, ty = y2;

        g2.setStroke(new BasicStroke(1f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER));

        double alpharadians = (Math.atan((y1 - y2) / (x2 - x1)));

        if (x2 < x1) {
            alpharadians += Math.PI;
        }

        GeneralPath path = new GeneralPath();
        path.moveTo(tx, ty);
        path.lineTo(tx, ty - grosor2);
        path.lineTo(tx + grosor / 2, ty);
        path.lineTo(tx, ty + grosor2);
        path.closePath();

        g2.rotate(-alpharadians, tx, ty);
        g2.draw(path);
        g2.fill(path);
        g2.rotate(alpharadians, tx, ty);
    }

    @JsonIgnore
    private void arrow3(Graphics2D g2) {
    }

    @Override
    @JsonIgnore
    public Point2D[] getPoints() {
        // Handles are only offered while selected: both ends, otherwise an empty array.
        Point2D[] resultado = new Point2D[0];

        if (selected) {
            resultado = new Point2D[2];

            resultado[0] = new Point2D.Double(x1, y1);
            resultado[1] = new Point2D.Double(x2, y2);
        }

        return resultado;
    }

    @Override
    @JsonIgnore
    public void changeFormat(Color color, float thickness, Font font) {
        // The font is not used; only the color and stroke width change.
        this.color = color.getRGB();
        this.thickness = thickness;
    }

}
