/*
 * Builds a Swing tooltip whose font, colors, margin and optional line border come from the shared
 * FlatGUI.lookDesign settings, and paints it with antialiasing through a private UI delegate. The
 * settings are read into a Look object the first time revalidate runs and are kept from then on.
 * Each later revalidate applies that same Look to the tooltip again before the normal Swing
 * revalidation.
 */
package art.library.gui.flat;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.RenderingHints;

import javax.swing.JComponent;
import javax.swing.JToolTip;

public class FlatToolTip extends JToolTip {

    private JToolTip tootltip = null;

    /**
     * Cached display settings; stays null until revalidate builds it once.
     */
    private FlatToolTip.Look look = null;

    public FlatToolTip(){
        super();
        setUI(new FlatToolTipUI());
        tootltip = this;
    }

    /**
     * Returns null until revalidate has run once; after that the same Look is kept, so changing
     * its fields and calling revalidate again applies them.
     */
    public FlatToolTip.Look getLook(){
        return look;
    }

    public void revalidate() {
        // The settings are read from FlatGUI.lookDesign only on the first call, so later changes
        // to those shared settings do not reach this tooltip.
        if(look==null){
            look = new Look();
            look.font = art.library.gui.FlatGUI.lookDesign.getFont("tooltip.font");
            look.border = art.library.gui.FlatGUI.lookDesign.getBoolean("tooltip.border");
            look.colorBorder = art.library.gui.FlatGUI.lookDesign.getColor("tooltip.border.color");
            look.borderThickness = art.library.gui.FlatGUI.lookDesign.getInteger("tooltip.border.thickness");
            look.margin = art.library.gui.FlatGUI.lookDesign.getInsets("tooltip.margin");
            look.colorBackground = art.library.gui.FlatGUI.lookDesign.getColor("tooltip.color.background");
            look.colorForeground = art.library.gui.FlatGUI.lookDesign.getColor("tooltip.color.foreground");
        }

        setFont(look.font);
        setBackground(look.colorBackground);
        setForeground(look.colorForeground);

        // Without a border only the margin is applied as empty space; with one, the line border of
        // the given color and thickness sits outside and the margin inside it.
        if(!look.border){
            setBorder(new javax.swing.border.EmptyBorder(look.margin));
        }else{
            setBorder(new javax.swing.border.CompoundBorder(new javax.swing.border.LineBorder(look.colorBorder, look.borderThickness), new javax.swing.border.EmptyBorder(look.margin)));
        }
        // The super call comes last, so Swing lays out again with the new font and border.
        super.revalidate();
    }

    public class Look{
        public Font font;
        public boolean border;
        public int borderThickness;
        public Insets margin;
        public Color colorBackground;
        public Color colorForeground;
        public Color colorBorder;
    }

    private class FlatToolTipUI extends javax.swing.plaf.basic.BasicToolTipUI {

        public void paint(Graphics g, JComponent c) {
            Graphics2D g2 = (Graphics2D) g;
            // Antialiasing is switched on before the basic tooltip painting, so its text and
            // shapes are drawn smoothed.
            g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            super.paint(g2, c);
        }
    }
}
