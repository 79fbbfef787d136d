/*
 * Shows one card event in a window with three tabs for its overview, focus and detail map lists.
 * Each tab lays its maps out in a single row, each under a translated title and above its SVG
 * drawing, scaled to fit and centred on white. The constructor only builds the content; startGUI
 * must be called afterwards to size, place and show the window. A drawing that cannot be parsed or
 * has no size leaves its area blank white.
 */
package art.client.GUI.components.window.card;

import art.client.GUI.components.window.ArticWindow;
import art.client.GUI.components.window.GuiManager;
import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTabbedPane;
import art.library.gui.flat.FlatTitle;
import art.library.model.transactions.card.CardEvent;
import art.library.model.transactions.card.CardMap;
import art.library.utils.resources.Resources;

import com.kitfox.svg.SVGDiagram;
import com.kitfox.svg.SVGUniverse;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridLayout;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.io.ByteArrayInputStream;
import java.util.List;

import javax.swing.JComponent;

/**
 * A card: the maps the operator follows for an event, in its overview, focus and detail views
 * (one tab each, the drawings of the view side by side)
 */
public class WindowCard extends ArticWindow {

    private final CardEvent card;
    private FlatTabbedPane tabbedPane;

    public WindowCard(CardEvent card) {
        super(Shared.configuration.getLocale());
        this.card = card;
        setIcon(Resources.getResourceURL("data/art.client/icons/24x24/event.png"));
        setTitle(Shared.getMessage("Card") + " " + card.name);

        tabbedPane = new FlatTabbedPane();
        tabbedPane.allowTitleChange(false);
        tabbedPane.addTab(Shared.getMessage("Overview"), getPanelView(card.overview));
        tabbedPane.addTab(Shared.getMessage("Focus"), getPanelView(card.focus));
        tabbedPane.addTab(Shared.getMessage("Detail"), getPanelView(card.detail));
        setContent(tabbedPane);
    }

    /**
     * Places the window and shows it
     */
    public void startGUI(int x, int y, int width, int height, boolean visible, boolean centered) {
        // When centered is true, x and y are replaced by a centred position on screen, but width
        // and height are kept.
        setBounds(x, y, width, height);
        if (centered)
            setLocationRelativeTo(null);
        if (visible)
            GuiManager.show(this);
    }

    public CardEvent getCard() {
        return card;
    }

    @Override
    public void help() {
    }

    @Override
    public void edit(boolean value) {
    }

    /**
     * Builds one tab as a one-row grid with one equal column per map, so three maps give three
     * columns of a third each; an empty list gives an empty one-column panel.
     */
    private static FlatPanel getPanelView(List<CardMap> lmap) {
        FlatPanel panel = new FlatPanel();
        panel.setLayout(new GridLayout(1, Math.max(1, lmap.size())));
        for (CardMap map : lmap) {
            FlatPanel panelMap = new FlatPanel();
            panelMap.setLayout(new BorderLayout());
            // The map identifier is looked up as a message key, so the title is its translation.
            panelMap.add(new FlatTitle(Shared.getMessage(map.identifier), 24), BorderLayout.NORTH);
            panelMap.add(new MapDrawing(map), BorderLayout.CENTER);
            panel.add(panelMap);
        }
        return panel;
    }

    /**
     * The drawing of a map, fitted to its place
     */
    private static class MapDrawing extends JComponent {

        private SVGDiagram diagram = null;

        /**
         * Parses the map's SVG bytes in a universe of its own, named by the identifier; on any
         * failure diagram stays null and only the white background is painted.
         */
        MapDrawing(CardMap map) {
            try {
                SVGUniverse universe = new SVGUniverse();
                diagram = universe.getDiagram(universe.loadSVG(new ByteArrayInputStream(map.svg), map.identifier));
                diagram.setIgnoringClipHeuristic(true);
            } catch (Exception exception) {
            }
        }

        @Override
        protected void paintComponent(Graphics g) {
            // Draws on a copy of the Graphics so the translate and scale below do not carry over
            // to other painting; the copy is disposed at the end.
            Graphics2D g2 = (Graphics2D) g.create();
            g2.setColor(Color.WHITE);
            g2.fillRect(0, 0, getWidth(), getHeight());
            // A zero width or height is skipped, which keeps the scale division below from
            // dividing by zero.
            if (diagram != null && diagram.getWidth() > 0 && diagram.getHeight() > 0) {
                try {
                    g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
                    // The smaller ratio keeps the aspect ratio: a 400x300 area and a 200x200
                    // drawing give min(2, 1.5) = 1.5, so the drawing is 300x300 and is shifted by
                    // (50, 0) to centre it.
                    double scale = Math.min(getWidth() / diagram.getWidth(), getHeight() / diagram.getHeight());
                    g2.translate((getWidth() - diagram.getWidth() * scale) / 2, (getHeight() - diagram.getHeight() * scale) / 2);
                    g2.transform(AffineTransform.getScaleInstance(scale, scale));
                    diagram.render(g2);
                } catch (Exception exception) {
                }
            }
            g2.dispose();
        }
    }
}
