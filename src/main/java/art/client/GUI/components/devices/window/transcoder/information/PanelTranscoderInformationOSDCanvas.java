/*
 * Draws a dark preview of the transcoder's output, with the marquee text and the logo at their
 * stored coordinates, and lets the user drag either one while editing. The bounds are worked out
 * again from the current information on each paint and each mouse press, so drawing and
 * hit-testing use the same rectangles. A drag writes its offset straight into the coordinates of
 * the information's marquee or logo. The logo image is read from its file path and cached until
 * that path changes. Each press, and each release after a drag, tells the OSD panel of a null
 * selection.
 */
package art.client.GUI.components.devices.window.transcoder.information;

import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.model.devices.cctv.transcoding.VideoTranscoderInformation;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

/**
 * The picture of the transcoder's output with its on-screen marquee and logo where they are placed;
 * while editing they are moved by dragging them
 */
public class PanelTranscoderInformationOSDCanvas extends FlatPanel {

    private VideoTranscoderInformation videoTranscoderInformation = null;
    private PanelTranscoderInformationOSD panelTranscoderInformationOSD = null;
    private boolean editing = false;
    /**
     * The marquee or logo object hit by the last press, compared by identity while dragging; null
     * when the press hit neither.
     */
    private Object dragged = null;
    /**
     * Path of the cached logoImage, so the file is read again only when the path changes.
     */
    private String logoFile = null;
    private BufferedImage logoImage = null;

    public PanelTranscoderInformationOSDCanvas(VideoTranscoderInformation videoTranscoderInformation, PanelTranscoderInformationOSD panelTranscoderInformationOSD) {
        this.videoTranscoderInformation = videoTranscoderInformation;
        this.panelTranscoderInformationOSD = panelTranscoderInformationOSD;
        MyMouseListener listener = new MyMouseListener();
        addMouseListener(listener);
        addMouseMotionListener(listener);
    }

    /**
     * Repaints on every tick so the preview follows changes made to the information by the other
     * controls.
     */
    public void timer() {
        repaint();
    }

    public void edit(boolean value) {
        editing = value;
    }

    public void reload(VideoTranscoderInformation videoTranscoderInformation) {
        this.videoTranscoderInformation = videoTranscoderInformation;
        repaint();
    }

    private Rectangle getMarqueeBounds(Graphics graphics) {
        if (videoTranscoderInformation.marquee == null || !videoTranscoderInformation.marquee.enabled)
            return null;
        // The size is at least 8 pixels. The width is that of the Marquee placeholder text in that
        // font, and the box runs from y - size up to y because y is the text baseline; for example
        // x 10, y 50, size 20 gives a box from y 30 to 50.
        int size = Math.max(videoTranscoderInformation.marquee.size, 8);
        int width = graphics.getFontMetrics(new Font("Arial", Font.PLAIN, size)).stringWidth(Shared.getMessage("Marquee"));
        return new Rectangle(videoTranscoderInformation.marquee.x, videoTranscoderInformation.marquee.y - size, width, size);
    }

    private Rectangle getLogoBounds() {
        // By operator precedence this returns null when there is no logo, or when the logo is
        // disabled and has no file; a disabled logo that has a file is still drawn.
        if (videoTranscoderInformation.logo == null || !videoTranscoderInformation.logo.enabled && videoTranscoderInformation.logo.file == null)
            return null;
        BufferedImage image = getLogoImage();
        // Without a readable image, the logo gets a 64 by 32 placeholder box.
        int width = (image != null) ? image.getWidth() : 64;
        int height = (image != null) ? image.getHeight() : 32;
        return new Rectangle(videoTranscoderInformation.logo.x, videoTranscoderInformation.logo.y, width, height);
    }

    private BufferedImage getLogoImage() {
        String file = videoTranscoderInformation.logo.file;
        if (file != null && !file.equals(logoFile)) {
            logoFile = file;
            try {
                // A failed read caches null for this path, so the file is not tried again until
                // the path changes.
                logoImage = ImageIO.read(new File(file));
            } catch (Exception e) {
                logoImage = null;
            }
        }
        return logoImage;
    }

    @Override
    public void paintComponent(Graphics graphics) {
        Graphics2D g2 = (Graphics2D) graphics;
        g2.setColor(new Color(30, 30, 30));
        g2.fillRect(0, 0, getWidth(), getHeight());
        if (videoTranscoderInformation == null)
            return;

        Rectangle marquee = getMarqueeBounds(g2);
        if (marquee != null) {
            Color color = Color.WHITE;
            try {
                // Only the first seven characters are decoded; a missing, short or unparsable
                // colour string throws and is caught, which leaves the marquee white.
                color = Color.decode(videoTranscoderInformation.marquee.foregroundColor.substring(0, 7));
            } catch (Exception e) {
            }
            // Opacity is clamped into 0..1 because AlphaComposite.getInstance rejects alpha values
            // outside that range.
            g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, Math.max(0f, Math.min(1f, videoTranscoderInformation.marquee.foregroundOpacity))));
            g2.setColor(color);
            g2.setFont(new Font("Arial", Font.PLAIN, marquee.height));
            // Text is drawn at the bottom edge of the bounds, which is the stored y, in a font as
            // tall as the clamped size.
            g2.drawString(Shared.getMessage("Marquee"), marquee.x, marquee.y + marquee.height);
        }

        Rectangle logo = getLogoBounds();
        if (logo != null) {
            g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, Math.max(0f, Math.min(1f, videoTranscoderInformation.logo.opacity))));
            BufferedImage image = getLogoImage();
            if (image != null) {
                g2.drawImage(image, logo.x, logo.y, null);
            } else {
                g2.setColor(Color.LIGHT_GRAY);
                g2.drawRect(logo.x, logo.y, logo.width, logo.height);
                // The placeholder label sits 4 pixels in from the left of the box and at half its
                // height.
                g2.drawString(Shared.getMessage("Logo"), logo.x + 4, logo.y + logo.height / 2);
            }
        }
        // Full opacity is restored so later painting on this Graphics is not faded.
        g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1f));
    }

    private class MyMouseListener extends MouseAdapter {
        /**
         * Pointer position of the previous event; each drag adds only the difference since then,
         * so pressing at x 100 and dragging to 105 moves the item by 5, and 105 becomes the new
         * reference.
         */
        private int x = 0;
        private int y = 0;

        @Override
        public void mousePressed(MouseEvent e) {
            x = e.getX();
            y = e.getY();
            dragged = null;
            // getGraphics is used here only to get font metrics for the marquee width.
            Rectangle marquee = getMarqueeBounds(getGraphics());
            Rectangle logo = getLogoBounds();
            // The marquee is tested first, so where the two overlap the marquee is the one
            // dragged.
            if (marquee != null && marquee.contains(e.getPoint()))
                dragged = videoTranscoderInformation.marquee;
            else if (logo != null && logo.contains(e.getPoint()))
                dragged = videoTranscoderInformation.logo;
            panelTranscoderInformationOSD.selection(null);
        }

        @Override
        public void mouseDragged(MouseEvent e) {
            // Outside edit mode a press still picks a target, but dragging changes nothing.
            if (!editing || dragged == null)
                return;
            if (dragged == videoTranscoderInformation.marquee) {
                videoTranscoderInformation.marquee.x += e.getX() - x;
                videoTranscoderInformation.marquee.y += e.getY() - y;
            } else {
                videoTranscoderInformation.logo.x += e.getX() - x;
                videoTranscoderInformation.logo.y += e.getY() - y;
            }
            x = e.getX();
            y = e.getY();
            repaint();
        }

        @Override
        public void mouseReleased(MouseEvent e) {
            // The panel is told again only when something was being dragged.
            if (dragged != null)
                panelTranscoderInformationOSD.selection(null);
            dragged = null;
        }
    }
}
