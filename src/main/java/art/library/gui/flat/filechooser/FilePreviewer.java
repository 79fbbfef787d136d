/*
 * File chooser accessory that shows the selected picture scaled into its area.
 */
package art.library.gui.flat.filechooser;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JFileChooser;

/**
 * Listens to its file chooser and keeps the picture of the current selection, which paintComponent
 * scales into the component's area.
 */
public class FilePreviewer extends JComponent implements PropertyChangeListener {

	private Image image = null;

	public FilePreviewer(JFileChooser chooser) {
		setPreferredSize(new Dimension(160, 160));
		// Registers only for selection changes, so browsing folders without selecting a file
		// leaves the preview as it is.
		chooser.addPropertyChangeListener(JFileChooser.SELECTED_FILE_CHANGED_PROPERTY, this);
	}

	public void propertyChange(PropertyChangeEvent event) {
		File file = (File) event.getNewValue();
		// The old picture is dropped first, so choosing a folder, a non-file or nothing clears the
		// preview.
		image = null;
		if (file != null && file.isFile()) {
			ImageIcon icon = new ImageIcon(file.getPath());
			// ImageIcon reports a width of 0 or less when the file could not be read as a picture,
			// so such files show nothing.
			if (icon.getIconWidth() > 0) {
				image = icon.getImage();
			}
		}
		repaint();
	}

	@Override
	protected void paintComponent(Graphics g) {
		if (image == null) {
			return;
		}
		int width = image.getWidth(null);
		int height = image.getHeight(null);
		// Fits the picture into the area minus a 10-pixel margin and never enlarges it. An 800x400
		// picture in a 160x160 area gives min(1, 150/800, 150/400) = 0.1875, so it is drawn at
		// 150x75 and centred.
		double scale = Math.min(1.0, Math.min((getWidth() - 10) / (double) width, (getHeight() - 10) / (double) height));
		int w = (int) (width * scale);
		int h = (int) (height * scale);
		g.drawImage(image, (getWidth() - w) / 2, (getHeight() - h) / 2, w, h, null);
	}
}
