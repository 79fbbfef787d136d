/*
 * Shows one named synoptic: an SVG drawing loaded from the resources, plus a device runtime of the
 * same name created by reflection from this package with the diagram passed to its constructor.
 * The timer asks the runtime to refresh its status and then repaints. The panel draws the diagram
 * scaled to fit, then lets the runtime paint over it using the same transformed coordinates, so
 * the runtime works in drawing units rather than pixels.
 */
package art.client.maps;

import art.client.GUI.components.window.ArticWindow;
import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.model.devices.DeviceGraphicsRuntime;
import art.library.utils.resources.Resources;

import com.kitfox.svg.SVGDiagram;
import com.kitfox.svg.SVGUniverse;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.Rectangle2D;

/**
 * A synoptic of devices: the drawing data/art.client/maps/<name>.svg, restyled every second from the
 * states of the devices it names by the runtime of this package with the same name
 */
public class WindowSynoptic extends ArticWindow {

    /**
     * Any name passed to the constructor must match both an SVG file under data/art.client/maps
     * and a class in this package.
     */
    public static final String[] SYNOPTICS = {"Nijar", "TunnelAlmeria", "VigicatCUC"};

    private final SVGDiagram diagram;
    private final DeviceGraphicsRuntime runtime;
    private final PanelSynoptic panelSynoptic = new PanelSynoptic();

    public WindowSynoptic(String name) throws Exception {
        super(Shared.configuration.getLocale());
        SVGUniverse universe = new SVGUniverse();
        diagram = universe.getDiagram(universe.loadSVG(Resources.getResourceURL("data/art.client/maps/" + name + ".svg")));
        // The class must be a DeviceGraphicsRuntime with a public constructor taking an
        // SVGDiagram; otherwise the reflection or the cast throws out of this constructor.
        runtime = (DeviceGraphicsRuntime) Class.forName(getClass().getPackage().getName() + "." + name).getConstructor(SVGDiagram.class).newInstance(diagram);
        setIcon(Resources.getResourceURL("data/art.client/icons/24x24/maps-and-flags.png"));
        setTitle(Shared.getMessage("Synoptic") + " " + name);
        setContent(panelSynoptic);
        setSize(1000, 450);
        setLocationRelativeTo(null);
        // Runs the first refresh right away, so the first paint already has device states.
        timer();
    }

    public DeviceGraphicsRuntime getRuntime() {
        return runtime;
    }

    @Override
    public void timer() {
        // Status is refreshed before the repaint is queued, so the paint sees the new states.
        runtime.status();
        panelSynoptic.repaint();
    }

    @Override
    public void help() {
    }

    @Override
    public void edit(boolean value) {
    }

    /**
     * The drawing fitted to the panel, with what the runtime paints over it
     */
    private class PanelSynoptic extends FlatPanel {
        @Override
        protected void paintComponent(Graphics g) {
            super.paintComponent(g);
            // A copy of the graphics keeps the transforms below from leaking into the rest of the
            // Swing paint; the finally block disposes it.
            Graphics2D g2 = (Graphics2D) g.create();
            try {
                g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
                Rectangle2D view = diagram.getViewRect();
                // Takes the smaller ratio so the whole view fits; e.g. a view of 2000x900 in a
                // 1000x300 panel gives min(0.5, 0.333) = 0.333, leaving (1000 - 666.7) / 2 ≈ 166.7
                // px on each side.
                double scale = Math.min(getWidth() / view.getWidth(), getHeight() / view.getHeight());
                // A zero-sized panel gives a scale of 0, and nothing is drawn.
                if (scale > 0) {
                    g2.translate((getWidth() - view.getWidth() * scale) / 2, (getHeight() - view.getHeight() * scale) / 2);
                    g2.scale(scale, scale);
                    g2.translate(-view.getX(), -view.getY());
                    diagram.render(g2);
                    runtime.paint(g2);
                }
            } catch (Exception exception) {
            } finally {
                g2.dispose();
            }
        }
    }
}
