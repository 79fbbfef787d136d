/*
 * Draws the status picture a device's server renders, scaled to fit the panel with a margin and
 * centred. reload fetches the SVG on a daemon thread, parses it and swaps the diagram in on the
 * event thread. timer calls reload only when the device's last update time has moved. The loading
 * flag, set and cleared under the panel's lock, lets only one request run at a time.
 */
package art.client.GUI.components.devices.window;

import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.interop.InteropParameter;
import art.library.interop.InteropParameters;
import art.library.interop.InteropResponse;
import art.library.model.devices.Device;

import com.kitfox.svg.SVGDiagram;
import com.kitfox.svg.SVGUniverse;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.Rectangle2D;
import java.io.ByteArrayInputStream;
import java.net.URI;

import javax.swing.SwingUtilities;

/**
 * The picture of the status of a device, as its server draws it (getScalableVectorGraphics), fitted
 * to the panel. The picture is asked for in a thread of its own, again each time the device changes.
 */
public class PanelDeviceStatusGeneralSvg extends FlatPanel {
	protected Device device = null;
	private SVGDiagram diagram = null;
	/**
	 * The update time the current picture was requested for; -1 before any request.
	 */
	private long timestampUpdate = -1;
	private boolean loading = false;

	public PanelDeviceStatusGeneralSvg(Device device) {
		this.device = device;
	}

	public void reload() {
		synchronized (this) {
			// While a request is running this call does nothing and leaves timestampUpdate alone,
			// so a later timer call still sees the change and asks again.
			if (loading) {
				return;
			}
			loading = true;
		}
		// Recorded before the request, so an update that arrives while it runs is caught by the
		// next timer call.
		timestampUpdate = device.getLastTimestampUpdate();

		Thread thread = new Thread(() -> {
			try {
				InteropResponse response = device.invoke("get", getParameters(), 5000, Shared.isConnectionExternal);
				// The first value of the response is taken as the raw SVG bytes.
				byte[] dataSVG = (byte[]) response.getValue()[0];
				SVGUniverse universe = new SVGUniverse();
				// A new universe is used for each request; the device identifier names the loaded
				// document.
				URI uri = universe.loadSVG(new ByteArrayInputStream(dataSVG), device.getIdentifier());
				SVGDiagram result = universe.getDiagram(uri);
				result.setIgnoringClipHeuristic(true);
				SwingUtilities.invokeLater(() -> {
					diagram = result;
					repaint();
				});
			} catch (Exception exception) {
			} finally {
				synchronized (this) {
					// Cleared on success and on failure alike, so one failed request does not
					// block later ones; after a failure the previous diagram stays shown.
					loading = false;
				}
			}
		}, "Device Svg");
		thread.setDaemon(true);
		thread.start();
	}

	public void timer() {
		if (device.getLastTimestampUpdate() != timestampUpdate) {
			reload();
		}
	}

	/**
	 * The parameters of the request for the picture
	 */
	protected InteropParameters getParameters() {
		InteropParameters parameters = new InteropParameters();
		parameters.addParameter(new InteropParameter("operation", "getScalableVectorGraphics"));
		parameters.addParameter(new InteropParameter("language", Shared.configuration.general.language));
		return parameters;
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		if (diagram == null) {
			return;
		}

		Graphics2D g2 = (Graphics2D) g.create();
		try {
			g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			Rectangle2D view = diagram.getViewRect();
			// Leaves 8 pixels on each side and keeps the aspect ratio: a 416 × 216 panel and a 200
			// × 100 view give min(2, 2) = 2, a 400 × 200 drawing offset by 8 each way.
			double scale = Math.min((getWidth() - 16) / view.getWidth(), (getHeight() - 16) / view.getHeight());
			// A panel 16 pixels or less in either direction gives a scale of zero or below, and
			// nothing is drawn.
			if (scale > 0) {
				g2.translate((getWidth() - view.getWidth() * scale) / 2, (getHeight() - view.getHeight() * scale) / 2);
				g2.scale(scale, scale);
				// Moves the view's own origin to the corner, for views that do not start at 0,0.
				g2.translate(-view.getX(), -view.getY());
				diagram.render(g2);
			}
		} catch (Exception exception) {
		} finally {
			// Disposes the copy made by create, so the passed Graphics keeps its state for the
			// rest of painting.
			g2.dispose();
		}
	}
}
