/*
 * Draws the area's junctions as circles spaced evenly on a ring centred in the panel. Each circle
 * is labelled with the junction's name or, when that is null, its identifier. Reload swaps the
 * configuration and flag and repaints. operationJunctions and operationLinks switch the fill
 * between the look's selected-background color and light gray, then repaint.
 */
package art.client.GUI.components.devices.window.colors.area.configuration;

import art.client.models.Shared;
import art.library.gui.FlatGUI;
import art.library.gui.flat.FlatPanel;
import art.library.model.devices.colors.area.configuration.AreaConfigurationArea;
import art.library.model.devices.colors.area.configuration.AreaConfigurationJunction;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

/**
 * The diagram of the area's network: its junctions around it, dimmed while the buttons of the
 * network panel have links, rather than junctions, being worked on.
 */
public class PanelAreaConfigurationNetworkDiagram extends FlatPanel {
    private static final int RADIUS = 14;

    private AreaConfigurationArea areaConfiguration = null;
    private boolean editing = false;
    private boolean operationLinks = false;

    public PanelAreaConfigurationNetworkDiagram(AreaConfigurationArea areaConfiguration, boolean editing) {
        this.areaConfiguration = areaConfiguration;
        this.editing = editing;
    }

    public void reload(AreaConfigurationArea areaConfiguration, boolean editing) {
        this.areaConfiguration = areaConfiguration;
        this.editing = editing;
        repaint();
    }

    public void operationJunctions() {
        operationLinks = false;
        repaint();
    }

    public void operationLinks() {
        operationLinks = true;
        repaint();
    }

    @Override
    public void paintComponent(Graphics graphics) {
        super.paintComponent(graphics);
        // Nothing is drawn for a null configuration or an empty junction list. This also keeps n
        // from being zero in the angle division below.
        if (areaConfiguration == null || areaConfiguration.ljunction.isEmpty())
            return;

        Graphics2D g2 = (Graphics2D) graphics;
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        int n = areaConfiguration.ljunction.size();
        int cx = getWidth() / 2;
        int cy = getHeight() / 2;
        // The ring's radius leaves a margin of three circle radii inside the smaller
        // half-dimension and is clamped at zero. For example, a 300 by 200 panel gives cx 150, cy
        // 100 and r = 100 - 42 = 58.
        int r = Math.max(0, Math.min(cx, cy) - 3 * RADIUS);
        int[] lx = new int[n];
        int[] ly = new int[n];
        for (int i = 0; i < n; i++) {
            // Angles start a quarter turn back, so the first junction sits at the top, and run
            // clockwise on screen because y grows downward. With n = 4, the angles are -90, 0, 90
            // and 180 degrees.
            double angle = 2 * Math.PI * i / n - Math.PI / 2;
            lx[i] = cx + (int) (r * Math.cos(angle));
            ly[i] = cy + (int) (r * Math.sin(angle));
        }

        g2.setStroke(new BasicStroke(2f));
        for (int i = 0; i < n; i++) {
            AreaConfigurationJunction junction = areaConfiguration.ljunction.get(i);
            g2.setColor(operationLinks ? Color.LIGHT_GRAY : FlatGUI.lookDesign.getColor("textfield.color.selected.background"));
            g2.fillOval(lx[i] - RADIUS, ly[i] - RADIUS, 2 * RADIUS, 2 * RADIUS);
            g2.setColor(Color.DARK_GRAY);
            g2.drawOval(lx[i] - RADIUS, ly[i] - RADIUS, 2 * RADIUS, 2 * RADIUS);
            String label = (junction.name != null) ? junction.name : junction.identifier;
            // The label is passed through getMessage and drawn to the right of the circle, RADIUS
            // + 4 pixels from its centre.
            g2.drawString(Shared.getMessage(String.valueOf(label)), lx[i] + RADIUS + 4, ly[i] + 4);
        }
    }
}
