/*
 * A single library pictogram is shown as its decoded image, drawn at the library zoom, above a
 * text field holding its name. A single click toggles selection, copies the state into the owning
 * PanelVmsPictograms, and tells the listener; a double click reports the pictogram as accepted.
 * The name becomes editable only through setEditable, and saveName hands the typed text to the
 * listener. Without a listener, clicks only change the selection and saveName only resets the
 * default text.
 */
package art.client.GUI.components.window.vms.pictogramlibrary;

import art.library.gui.FlatGUI;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTextField;
import art.library.model.devices.vms.general.commands.VmsGeneralCommandsPictogram;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;

import javax.imageio.ImageIO;
import javax.swing.BorderFactory;
import javax.swing.JLabel;

/**
 * One pictogram of the library: its image at the zoom of the library and its name below, which can
 * be changed while editing. A click selects it, a double click accepts it.
 */
public class PanelVmsGraphicPictogram extends FlatPanel {

    /**
     * Public so the library can reach the name field directly.
     */
    public FlatTextField textField;

    private final VmsGeneralCommandsPictogram vmsGeneralCommandsPictogram;
    /**
     * The library panel's pictogramSelected flag is overwritten by every single click on this
     * tile.
     */
    private final PanelVmsPictograms panelVmsPictograms;
    private PanelVmsGraphicListenerPictogram listener;
    /**
     * Stays null when the bytes cannot be decoded, and then only the name appears.
     */
    private BufferedImage image = null;
    private float zoom = 1;
    private boolean selected = false;

    public PanelVmsGraphicPictogram(VmsGeneralCommandsPictogram vmsGeneralCommandsPictogram, PanelVmsPictograms panelVmsPictograms) {
        this.vmsGeneralCommandsPictogram = vmsGeneralCommandsPictogram;
        this.panelVmsPictograms = panelVmsPictograms;
        try {
            image = ImageIO.read(new ByteArrayInputStream(vmsGeneralCommandsPictogram.data));
        } catch (Exception exception) {
        }

        textField = new FlatTextField(vmsGeneralCommandsPictogram.name);
        // The default text starts as the pictogram's name, and saveName resets it after each
        // rename.
        textField.setDefaultText(vmsGeneralCommandsPictogram.name);
        textField.setEditable(false);
        textField.setHorizontalAlignment(JLabel.CENTER);

        JLabel labelImage = new JLabel() {
            @Override
            protected void paintComponent(Graphics g) {
                super.paintComponent(g);
                if (image != null) {
                    Graphics2D g2 = (Graphics2D) g;
                    // Nearest-neighbour interpolation keeps the pixels sharp and blocky when the
                    // pictogram is enlarged.
                    g2.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_NEAREST_NEIGHBOR);
                    // At zoom 3 a 32x16 pictogram is drawn 96x48, centred in the label.
                    int w = (int) (image.getWidth() * zoom), h = (int) (image.getHeight() * zoom);
                    g2.drawImage(image, (getWidth() - w) / 2, (getHeight() - h) / 2, w, h, null);
                }
            }
        };
        labelImage.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                // Swing sends a one-click event before the double click, so the selection toggles
                // first and accept follows.
                if (e.getClickCount() > 1) {
                    if (listener != null)
                        listener.accepted(vmsGeneralCommandsPictogram);
                } else {
                    setSelected(!selected);
                    // The library panel gets the state this tile now holds, so the last tile
                    // clicked decides the shared flag.
                    PanelVmsGraphicPictogram.this.panelVmsPictograms.pictogramSelected = selected;
                    if (listener != null)
                        listener.selected(PanelVmsGraphicPictogram.this);
                }
            }
        });

        setLayout(new BorderLayout());
        add(labelImage, BorderLayout.CENTER);
        add(textField, BorderLayout.SOUTH);
        // Sets the unselected border from the start, so the tile does not change size the first
        // time it is selected.
        setSelected(false);
    }

    public void setListener(PanelVmsGraphicListenerPictogram listener) {
        this.listener = listener;
    }

    /**
     * Draws the pictogram at the zoom, with room for its name below
     */
    public void setZoom(float zoom) {
        this.zoom = zoom;
        // Width is the scaled width plus 5 but at least 90, and height adds 24 for the name; a
        // 32x16 pictogram at zoom 2 gives 90x56.
        setPreferredSize(new Dimension(Math.max((int) (vmsGeneralCommandsPictogram.width * zoom) + 5, 90), (int) (vmsGeneralCommandsPictogram.height * zoom) + 24));
        revalidate();
        repaint();
    }

    public VmsGeneralCommandsPictogram getVmsGeneralCommandsPictogram() {
        return vmsGeneralCommandsPictogram;
    }

    public void setEditable() {
        textField.setEditable(true);
    }

    public void setUneditable() {
        textField.setEditable(false);
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean value) {
        selected = value;
        // Gray stands in when the look design has no color for the key.
        Color color = FlatGUI.lookDesign.getColor(value ? "textfield.color.selected.background" : "window.color.background.content");
        setBorder(BorderFactory.createLineBorder(color == null ? Color.GRAY : color, 2));
        repaint();
    }

    /**
     * The name written is given to the pictogram
     */
    public void saveName() {
        // The listener receives the typed text, which need not differ from the current name.
        if (listener != null)
            listener.name(vmsGeneralCommandsPictogram, textField.getText());
        // The name is read back after the listener runs, so the default text shows whatever name
        // the pictogram holds by then.
        textField.setDefaultText(vmsGeneralCommandsPictogram.name);
    }
}
