/*
 * Shows a busy indicator as eight dots of growing size on a circle that a Swing timer rotates.
 * startSpinning creates the timer on first use; each tick advances the shared ALPHA angle by 30
 * degrees and repaints, and paint lays out the dots from that angle. stopSpinning stops and
 * discards the timer, so the next start builds a new one with the current speed.
 */
package art.library.gui.flat;

import art.library.gui.FlatGUI;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.Ellipse2D;

import javax.swing.JPanel;
import javax.swing.Timer;

/**
 * Flat styled busy spinner drawn as a rotating ring of dots.
 */
@SuppressWarnings("serial")
public class FlatSpinner extends JPanel {

	private Color color = null;
	private int speed = 100;
	private int ALPHA = 0;
	private Timer timerSpin = null;
	private boolean transparent = false;

	public FlatSpinner() {
		this(false);
	}

	public FlatSpinner(boolean transparent) {
		this.transparent = transparent;
		color = FlatGUI.lookDesign.getColor("spinner.color.foreground");
	}

	/**
	 * A running timer is replaced so the new delay applies at once; a stopped spinner keeps the
	 * value for its next start.
	 */
	public void setSpeed(int speed) {
		this.speed = speed;
		if (timerSpin != null) {
			stopSpinning();
			startSpinning();
		}
	}

	public void setColor(Color color) {
		this.color = color;
	}

	@Override
	public void setForeground(Color color) {
		this.color = color;
	}

	/**
	 * A background also makes the panel opaque so that colour gets painted.
	 */
	@Override
	public void setBackground(Color color) {
		super.setBackground(color);
		super.setOpaque(true);
	}

	public void startSpinning() {
		if (timerSpin == null) {
			timerSpin = new Timer(speed, new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent event) {
					ALPHA = (ALPHA + 30) % 360;
					repaint();
				}
			});
		}
		try {
			timerSpin.start();
		} catch (Exception _error) {
		}
	}

	public void stopSpinning() {
		try {
			timerSpin.stop();
		} catch (Exception _error) {
		}
		timerSpin = null;
	}

	public void doSpinning(boolean spin) {
		if (spin) {
			startSpinning();
		} else {
			stopSpinning();
		}
	}


	@Override
	public void paint(Graphics gr) {
		super.paint(gr);
		try {
			Graphics2D g2 = (Graphics2D) gr;
			RenderingHints rh = new RenderingHints(RenderingHints.KEY_ANTIALIASING,
					RenderingHints.VALUE_ANTIALIAS_ON);
			g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_LCD_HRGB);
			g2.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);
			g2.setRenderingHints(rh);

			if (transparent) {
				g2.clearRect(0, 0, getWidth(), getHeight());
			}

			final int X = 0;
			final int Y = 0;
			double alpha = ALPHA;
			// Integer division makes scale a whole number: a 72 by 80 panel gives scale 2 and a
			// ring radius R of 28; panels under 36 pixels on a side give scale 0 and zero-size
			// dots.
			double scale = Math.min(getWidth() / 36, getHeight() / 36);
			double R = 16 * scale - 2 * scale;
			double r;
			double x, y;

			g2.translate(getWidth() / 2, getHeight() / 2);

			// eight dots of growing size placed around the center
			for (int i = 0; i < 8; i++) {
				// r is the dot's diameter: with scale 2 it grows from 5 for the first dot to 12
				// for the eighth, and each dot sits 30 degrees past the last, so the eight span
				// 210 degrees.
				r = ((5 + i) * scale) / 2;
				x = X + Math.cos(Math.toRadians(alpha)) * R;
				y = Y + Math.sin(Math.toRadians(alpha)) * R;

				g2.setColor(color);

				g2.fill(new Ellipse2D.Double(x - r / 2, y - r / 2, r, r));

				alpha = alpha + 30;
			}
		} catch (Exception _err) {
		}

	}

	public void dispose() {
		stopSpinning();
	}

}
