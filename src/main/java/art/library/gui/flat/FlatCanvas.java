/*
 * A Swing panel that paints a white rectangle covered by one stored colour at that colour's alpha,
 * and fires action events on a mouse press while enabled. Its mouse listener switches between the
 * "scope" and "action" cursors from FlatGUI.lookDesign, and clears the cursor while disabled. The
 * background getter and setter use a private field, which paint reads.
 */
package art.library.gui.flat;

import art.library.gui.FlatGUI;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

public class FlatCanvas extends JPanel {

    private Color color = Color.white;
    /**
     * Listeners run in the order added, and duplicates are kept, so a listener added twice fires
     * twice.
     */
    private List<ActionListener> llistener = new ArrayList<>();

    public FlatCanvas() {
        addMouseListener(new MouseAdapter() {
            @Override
            public void mouseEntered(MouseEvent me) {
                if (isEnabled() == false) {
                    setCursor(null);
                } else {
                    setCursor(FlatGUI.lookDesign.getCursor("cursor.scope"));
                }
            }

            @Override
            public void mousePressed(MouseEvent me) {
                if (isEnabled() == false) {
                    setCursor(null);
                } else {
                    setCursor(FlatGUI.lookDesign.getCursor("cursor.action"));
                    for (ActionListener l : llistener) {
                        // Each press builds a new event with this canvas as source, id 0 and an
                        // empty command.
                        l.actionPerformed(new ActionEvent(FlatCanvas.this, 0, ""));
                    }
                }
            }

            @Override
            public void mouseReleased(MouseEvent me) {
                if (isEnabled() == false) {
                    setCursor(null);
                } else {
                    setCursor(FlatGUI.lookDesign.getCursor("cursor.scope"));
                }
            }

        });
    }

    public void setEditable(boolean editable) {
        setEnabled(editable);
    }

    public void addActionListener(ActionListener l) {
        llistener.add(l);
    }

    @Override
    public void setBackground(Color c) {
        this.color = c;
    }

    @Override
    public Color getBackground() {
        return color;
    }

    @Override
    public void paint(Graphics g) {
        Graphics2D g2 = (Graphics2D) g;
        // Scales alpha from 0–255 to 0–1, so alpha 128 gives about 0.502.
        float a = (float) color.getAlpha() / 0xFF;
        // The white base makes a translucent colour blend with white; for example, red at alpha
        // 128 shows as pink.
        g2.setColor(Color.white);
        g2.fill(new Rectangle2D.Double(0, 0, getWidth(), getHeight()));
        g2.setColor(new Color(color.getRed(), color.getGreen(), color.getBlue()));
        g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, a));
        g2.fill(new Rectangle2D.Double(0, 0, getWidth(), getHeight()));
        // Restores full opacity so later drawing on this Graphics is not translucent.
        g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1));
    }

}
