/*
 * Shows a video transcoder's outputs as a grid of tiles and lets the user connect a camera from
 * the device tree to an output, or disconnect outputs. The tree listener records the first
 * selected camera, and a camera dropped from the tree connects to the tile the pointer entered
 * with button 1 held. The Connect button joins the recorded camera to the last tile marked, and
 * Disconnect handles every marked tile. Both paths go through connect and disconnect, which call
 * InvokesVideoTranscoder, update the tile's camera number label and repaint all tiles.
 * cameraSelected and outputMonitorSelected are the state shared between the listeners and the
 * buttons.
 */
package art.client.GUI.components.devices.window.transcoder.actions;

import art.client.GUI.components.PanelTreeDevices;
import art.client.invokes.InvokesVideoTranscoder;
import art.client.models.Shared;
import art.library.gui.FlatGUI;
import art.library.gui.flat.FlatButton;
import art.library.gui.flat.FlatLabel;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatWindow;
import art.library.gui.flat.listeners.FlatTreeListener;
import art.library.model.devices.cctv.camera.Camera;
import art.library.model.devices.cctv.camera.CameraInformation;
import art.library.model.devices.cctv.transcoding.VideoTranscoder;
import art.library.model.devices.cctv.transcoding.VideoTranscoderStatus;
import art.library.model.devices.cctv.transcoding.VideoTranscoderStatusOutput;
import art.library.utils.ArticGraphics;
import art.library.utils.resources.Resources;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Stream;

import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

public class PanelTranscoderActionsConnectOutputMonitors extends FlatPanel {

	/**
	 * Both buttons are built once and moved in and out of the enclosing window's button menu by
	 * selection and deselection.
	 */
	private FlatButton buttonConnect = null;
	private FlatButton buttonDisconnect = null;
	/**
	 * Target of every connect and disconnect command sent from this panel.
	 */
	private VideoTranscoder videoTranscoder = null;
	private FlatPanel panelOutputMonitors = null;
	/**
	 * Last camera that was first in the tree selection; it stays set when later selections are not
	 * cameras, and is null until a camera is chosen.
	 */
	private Camera cameraSelected = null;
	/**
	 * Set when a tile is marked or entered during a drag; reset to null only when that same tile
	 * is unmarked.
	 */
	private OutputMonitor outputMonitorSelected = null;

	/**
	 * initialiseButtons must run before selection, because selection adds the buttons to the
	 * window menu.
	 */
	public PanelTranscoderActionsConnectOutputMonitors(VideoTranscoder videoTranscoder, PanelTreeDevices panelTreeSources) {

		this.videoTranscoder = videoTranscoder;

		panelTreeSources.treeFilter.addListener(new MyFlatTreeListenerDevices());

		initialiseButtons();
		initialise();
		selection();

	}

	private void initialiseButtons() {

		buttonConnect = new FlatButton(Shared.getMessage("&Connect"));
		buttonConnect.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/up-hand.png"));
		buttonConnect.setPreferredSize(new Dimension(buttonConnect.getStringWidth(), 0));
		buttonConnect.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				try {

					// With no tile marked, outputMonitorSelected is null; the resulting exception
					// is caught and logged here and nothing is sent.
					connect(cameraSelected, outputMonitorSelected.getVideoTranscoderStatusOutput());

				} catch (Exception ex) {
					Logger.getLogger(PanelTranscoderActionsConnectOutputMonitors.class.getName()).log(Level.INFO, "", ex);
				}
			}
		});

		buttonDisconnect = new FlatButton(Shared.getMessage("&Disconnect"));
		buttonDisconnect.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/down-hand.png"));
		buttonDisconnect.setPreferredSize(new Dimension(buttonDisconnect.getStringWidth(), 0));
		buttonDisconnect.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				try {
					// Unlike Connect, which uses one tile, this collects every marked tile, so
					// several outputs can be disconnected in one press.
					List<VideoTranscoderStatusOutput> lvideoTranscoderStatusOutputSelected = new ArrayList<VideoTranscoderStatusOutput>();
					for (Component component : panelOutputMonitors.getComponents()) {
						if (component instanceof OutputMonitor) {
							OutputMonitor outputMonitor = (OutputMonitor) component;
							if (outputMonitor.selected) {
								lvideoTranscoderStatusOutputSelected.add(outputMonitor.videoTranscoderStatusOutput);
							}
						}
					}

					disconnect(lvideoTranscoderStatusOutputSelected);

				} catch (Exception ex) {
					Logger.getLogger(PanelTranscoderActionsConnectOutputMonitors.class.getName()).log(Level.INFO, "", ex);
				}
			}
		});

	}

	@Override
	public void selection() {
		// Removing first keeps the buttons from being added twice when selection runs more than
		// once.
		deselection();

		try {

			// If the root is not a FlatWindow, the cast or call throws, the exception is ignored
			// and no buttons are added.
			FlatWindow window = (FlatWindow) SwingUtilities.getRoot(this);

			window.addButtonSeparator();
			window.addButtonMenu(buttonConnect);
			window.addButtonMenu(buttonDisconnect);

		} catch (Exception ex) {
		}

	}

	@Override
	public void deselection() {

		try {

			FlatWindow window = (FlatWindow) SwingUtilities.getRoot(this);

			window.removeComponentMenu(buttonConnect);
			window.removeComponentMenu(buttonDisconnect);

		} catch (Exception ex) {
		}
	}

	private void initialise() {

		setLayout(new BorderLayout());

		final FlatLabel header = new FlatLabel(Shared.getMessage("Outputs"));
		header.getLook().horizontalAlignment = SwingConstants.CENTER;
		header.revalidate();

		FlatPanel panelHeader = new FlatPanel();
		panelHeader.setLayout(new BorderLayout());
		panelHeader.setPreferredSize(new Dimension(28, 28));
		panelHeader.setMatteBorder(0, 0, 1, 0);
		panelHeader.add(header, BorderLayout.CENTER);

		panelOutputMonitors = new FlatPanel();

		add(panelHeader, BorderLayout.NORTH);
		add(panelOutputMonitors, BorderLayout.CENTER);

	}

	/**
	 * Rebuilds the tiles from the transcoder's current status, replacing any earlier tiles
	 * together with their marks and camera labels.
	 */
	public void reload(VideoTranscoder videoTranscoder) {

		VideoTranscoderStatus videoTranscoderStatus = videoTranscoder.getDeviceStatus();

		// The grid is kept near square: for 5 outputs, cols = ceil(sqrt 5) = 3 and rows = ceil(5 /
		// 3) = 2, giving 6 cells. With 0 outputs, cols is 0 and 0f / 0f is NaN, which casts to 0,
		// so the old tiles stay.
		int cols = (int) Math.ceil(Math.sqrt(videoTranscoderStatus.loutput.size()));
		int rows = (int) Math.ceil((float) videoTranscoderStatus.loutput.size() / (float) cols);

		if (rows > 0 && cols > 0) {
			panelOutputMonitors.setLayout(new GridLayout(rows, cols));
			panelOutputMonitors.removeAll();

			for (int i = 0; i < (cols * rows); i++) {
				try {
					// Cells past the end of the output list make get throw, and the catch fills
					// them with an empty tile; in the 5-output example, index 5 becomes a filler.
					OutputMonitor outputMonitor = new OutputMonitor(videoTranscoderStatus.loutput.get(i));
					panelOutputMonitors.add(outputMonitor);
				} catch (Exception ex) {
					OutputMonitor outputMonitor = new OutputMonitor(null);
					panelOutputMonitors.add(outputMonitor);
				}
			}
		}

		panelOutputMonitors.revalidate();
		panelOutputMonitors.repaint();

	}

	/**
	 * One grid tile for a transcoder output, or a filler when built with null.
	 */
	private class OutputMonitor extends FlatPanel {
		protected VideoTranscoderStatusOutput videoTranscoderStatusOutput = null;
		private boolean mouseInside = false;
		private BufferedImage image = null;
		private boolean selected = false;
		/**
		 * Number of the camera feeding this output; empty means none is known, which disconnect
		 * uses to decide whether a disconnect is needed.
		 */
		private String textCameraSourceNumber = "";

		/**
		 * With a null output, reading source throws and the catch skips initialise, so a filler
		 * tile gets no mouse listener and no gray background.
		 */
		public OutputMonitor(VideoTranscoderStatusOutput videoTranscoderStatusOutput) {

			try {

				this.videoTranscoderStatusOutput = videoTranscoderStatusOutput;

				if (videoTranscoderStatusOutput.source != null) {
					try {
						// Looks the source up in the shared device model; if it is missing or not
						// a camera, the label stays empty.
						Camera camera = (Camera) Shared.model.modelDevices.getDevice(videoTranscoderStatusOutput.source);
						textCameraSourceNumber = String.valueOf(camera.getDeviceInformation().number);
					} catch (Exception ex) {
					}
				}

				initialise();

			} catch (Exception ex) {
			}

		}

		public void clearCameraSourceNumber() {
			textCameraSourceNumber = "";
		}

		public void setCameraSourceNumber(Camera camera) {
			textCameraSourceNumber = String.valueOf(camera.getDeviceInformation().number);
		}

		private void initialise() {

			setBackground(Color.gray);
			setOpaque(true);

			addMouseListener(new MouseAdapter() {
				@Override
				public void mousePressed(MouseEvent me) {

					// Each press toggles the mark, and several tiles can be marked at once, but
					// outputMonitorSelected only points at the last one marked.
					selected = !selected;

					if (selected) {
						outputMonitorSelected = OutputMonitor.this;
					} else if (outputMonitorSelected == OutputMonitor.this) {
						outputMonitorSelected = null;
					}

					repaint();
				}

				@Override
				public void mouseEntered(MouseEvent me) {

					mouseInside = true;

					// Entering with button 1 held, as when dragging a camera from the tree, makes
					// this tile the drop target used by dragDrop and shows the shared drag cursor
					// if one is set.
					if ((me.getModifiersEx() & MouseEvent.BUTTON1_DOWN_MASK) != 0) {
						outputMonitorSelected = OutputMonitor.this;

						if (Shared.cursorDragging != null) {
							setCursor(Shared.cursorDragging);
						} else {
							setCursor(null);
						}
					}

					repaint();

				}

				@Override
				public void mouseDragged(MouseEvent e) {
					outputMonitorSelected = OutputMonitor.this;
				}

				@Override
				public void mouseExited(MouseEvent me) {

					mouseInside = false;

					repaint();
				}
			});

		}

		/**
		 * The previous image is flushed to release its resources before the reference is replaced.
		 */
		public void setImage(BufferedImage image) {

			if (this.image != null) {
				this.image.flush();
				this.image = null;
			}

			this.image = image;

		}

		/**
		 * Paints one of three looks (hovered, marked, or plain), each showing the output number
		 * and, below it, the camera number; filler tiles get only the default painting over the
		 * cleared area.
		 */
		@Override
		public void paint(Graphics graphics) {
			System.out.println("Text camera number -> " + textCameraSourceNumber);
			try {

				Graphics2D g2 = (Graphics2D) graphics;

				g2.setBackground(new Color(50, 50, 50));
				g2.clearRect(0, 0, getWidth(), getHeight());

				if (videoTranscoderStatusOutput == null) {
					super.paint(graphics);
				} else if (mouseInside) {

					g2.setColor(FlatGUI.lookDesign.getColor("scrollpane.color.selected.foreground"));

					if (image != null) {
						g2.setBackground(FlatGUI.lookDesign.getColor("scrollpane.color.background"));
						g2.clearRect(0, 0, getWidth(), getHeight());
						g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.65f));
						// The image is rescaled to the tile size on every paint and drawn at 65%
						// opacity over the scroll-pane background.
						g2.drawImage(image.getScaledInstance(getWidth(), getHeight(), Image.SCALE_DEFAULT), 0, 0, null);
						g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1f));
					}

					if (selected) {
						// A translucent fill at 25% opacity shows the marked state under the hover
						// border.
						g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.25f));
						g2.fill(new Rectangle2D.Double(2, 2, getWidth() - 4, getHeight() - 4));
						g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1));
					}

					g2.setStroke(new BasicStroke(4f, BasicStroke.CAP_SQUARE, BasicStroke.JOIN_MITER));
					g2.draw(new Rectangle2D.Double(4, 4, getWidth() - 8, getHeight() - 8));

					g2.setColor(Color.white);
					g2.setFont(new Font("Arial", Font.PLAIN, 20));
					// The output number's left edge starts at the centre, while the camera number
					// below is centred by its measured width and drawn 20 px lower.
					g2.drawString(String.valueOf(videoTranscoderStatusOutput.number), getWidth() / 2, getHeight() / 2);
					
					g2.setFont(new Font("Arial", Font.PLAIN, 18));
					g2.drawString(String.valueOf(textCameraSourceNumber), (getWidth() / 2)-(g2.getFontMetrics().stringWidth(textCameraSourceNumber) / 2), (getHeight() / 2)+20);

				} else if (selected) {

					g2.setColor(FlatGUI.lookDesign.getColor("scrollpane.color.selected.foreground"));

					if (image != null) {
						g2.clearRect(0, 0, getWidth(), getHeight());
						g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.75f));
						g2.drawImage(image.getScaledInstance(getWidth(), getHeight(), Image.SCALE_DEFAULT), 0, 0, null);
						g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1));
					} else {
						g2.setStroke(new BasicStroke(4f, BasicStroke.CAP_SQUARE, BasicStroke.JOIN_MITER));
						g2.draw(new Rectangle2D.Double(4, 4, getWidth() - 8, getHeight() - 8));
						g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.25f));
						g2.fill(new Rectangle2D.Double(2, 2, getWidth() - 4, getHeight() - 4));
						g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1));
					}

					g2.setFont(new Font("Arial", Font.PLAIN, 20));
					g2.drawString(String.valueOf(videoTranscoderStatusOutput.number), getWidth() / 2, getHeight() / 2);
					g2.setFont(new Font("Arial", Font.PLAIN, 18));
					g2.drawString(String.valueOf(textCameraSourceNumber), (getWidth() / 2)-(g2.getFontMetrics().stringWidth(textCameraSourceNumber) / 2), (getHeight() / 2)+20);

				} else {

					if (image != null) {
						g2.drawImage(image.getScaledInstance(getWidth(), getHeight(), Image.SCALE_DEFAULT), 0, 0, null);
					}

					// In the plain look, the number colour follows the status code: 1 and 2 blue,
					// 3 green, 4 orange, 6 and 7 red, and 0, 5 or any other code white.
					switch (videoTranscoderStatusOutput.status) {
						case 0:
							g2.setColor(Color.WHITE);
							break;
						case 1:
							g2.setColor(Color.BLUE);
							break;
						case 2:
							g2.setColor(Color.BLUE);
							break;
						case 3:
							g2.setColor(Color.GREEN);
							break;
						case 4:
							g2.setColor(Color.ORANGE);
							break;
						case 5:
							g2.setColor(Color.WHITE);
							break;
						case 6:
							g2.setColor(Color.RED);
							break;
						case 7:
							g2.setColor(Color.RED);
							break;
						default:
							g2.setColor(Color.WHITE);
							break;
					}

					g2.setFont(new Font("Arial", Font.PLAIN, 20));
					ArticGraphics.drawString(g2, String.valueOf(videoTranscoderStatusOutput.number), getWidth() / 2, getHeight() / 2, getWidth(), getHeight(), 0, 0);
					g2.setFont(new Font("Arial", Font.PLAIN, 18));
					g2.drawString(String.valueOf(textCameraSourceNumber), (getWidth() / 2)-(g2.getFontMetrics().stringWidth(textCameraSourceNumber) / 2), (getHeight() / 2)+20);

				}

				// Every tile, filler included, gets a 2 px frame in the panel background colour,
				// which separates the cells of the grid.
				g2.setColor(FlatGUI.lookDesign.getColor("panel.color.background"));
				g2.setStroke(new BasicStroke(2f, BasicStroke.CAP_SQUARE, BasicStroke.JOIN_MITER));
				g2.draw(new Rectangle2D.Double(1, 1, getWidth() - 2, getHeight() - 2));

			} catch (Exception ex) {
				ex.printStackTrace();
			}

		}

		public VideoTranscoderStatusOutput getVideoTranscoderStatusOutput() {
			return videoTranscoderStatusOutput;
		}

	}

	private class MyFlatTreeListenerDevices extends FlatTreeListener {
		@Override
		public void selected(List<Object> listObjects) {
			try {

				// Only the first selected object is considered, and a non-camera leaves the
				// previous camera in place.
				if (listObjects != null && listObjects.size() > 0) {

					Object objSelected = listObjects.get(0);

					if (objSelected instanceof Camera) {
						cameraSelected = (Camera) listObjects.get(0);
					}

				}

			} catch (Exception e) {
				Logger.getLogger(MyFlatTreeListenerDevices.class.getName()).log(Level.INFO, "", e);
			}
		}

		@Override
		public void doubleClick(Object object) {
		}

		@Override
		public void checked() {
		}

		@Override
		public void tooltip(Object object, Component component, MouseEvent event) {
		}

		@Override
		public void keyPressed(KeyEvent event) {
		}

		@Override
		public void popup(List<Object> lselectedObject, Component component, MouseEvent event) {
		}

		@Override
		public void dragging(Object object) {
		}

		/**
		 * Connects the dropped camera to the tile set by mouseEntered; if no tile was entered, the
		 * null access is swallowed and nothing happens.
		 */
		@Override
		public void dragDrop(Object object) {

			try {

				if (object instanceof Camera) {
					Camera camera = (Camera) object;
					VideoTranscoderStatusOutput videoTranscoderStatusOutput = outputMonitorSelected.getVideoTranscoderStatusOutput();
					// Resets the tile's cursor from the drag cursor set on entry.
					outputMonitorSelected.setCursor(null);
					connect(camera, videoTranscoderStatusOutput);
				}

			} catch (Exception ex) {
			}

		}
	}

	/**
	 * Sends the connect using the camera identifier and the output number as text; only after it
	 * returns is the matching tile labelled, so a failed call is logged and leaves the label
	 * unchanged.
	 */
	private void connect(Camera camera, VideoTranscoderStatusOutput videoTranscoderStatusOutput) {
		try {
			videoTranscoder.getDeviceInformation();
			InvokesVideoTranscoder.connect(videoTranscoder, camera.getIdentifier(), String.valueOf(videoTranscoderStatusOutput.number));
			// Tiles are matched by the identity of their status output object, so only tiles from
			// the current reload can match.
			Stream.of(panelOutputMonitors.getComponents())
				.filter(OutputMonitor.class::isInstance)
				.map(OutputMonitor.class::cast)
				.filter(opm -> opm.getVideoTranscoderStatusOutput() == videoTranscoderStatusOutput)
				.findAny()
				.ifPresent(monitor -> monitor.setCameraSourceNumber(camera));

			Stream.of(panelOutputMonitors.getComponents())
					.forEach(Component::repaint);
		} catch (Exception e) {
			Logger.getLogger(MyFlatTreeListenerDevices.class.getName()).log(Level.INFO, "", e);
		}
	}

	/**
	 * Disconnects each given output that has a nonzero status or a camera label, then clears that
	 * tile's label; outputs with status 0 and no label are skipped.
	 */
	private void disconnect(List<VideoTranscoderStatusOutput> lvideoTranscoderStatusOutput) {
		try {
			videoTranscoder.getDeviceInformation();

			// All outputs share one try, so an exception on one output stops the rest and skips
			// the repaint.
			lvideoTranscoderStatusOutput.forEach(videoTranscoderStatusOutput -> {
				Optional<OutputMonitor> outputMonitor = Stream.of(panelOutputMonitors.getComponents())
						.filter(OutputMonitor.class::isInstance)
						.map(OutputMonitor.class::cast)
						.filter(opm -> opm.getVideoTranscoderStatusOutput() == videoTranscoderStatusOutput)
						.findAny();
				// A tile whose label was set by connect is still disconnected even if its status
				// object has not yet left 0.
				if (videoTranscoderStatusOutput.status != 0 || outputMonitor.filter(opm -> !opm.textCameraSourceNumber.isEmpty()).isPresent()) {
					InvokesVideoTranscoder.disconnect(videoTranscoder, String.valueOf(videoTranscoderStatusOutput.number));
					outputMonitor.ifPresent(OutputMonitor::clearCameraSourceNumber);
				}
			});
			Stream.of(panelOutputMonitors.getComponents())
					.forEach(Component::repaint);
		} catch (Exception e) {
			Logger.getLogger(MyFlatTreeListenerDevices.class.getName()).log(Level.INFO, "", e);
		}
	}
}
