/*
 * Combo box UI delegate whose arrow button is a FlatButton showing a painted triangle, with
 * separate icons for normal, rollover, selected, pressed and disabled states. The constructor
 * fills the Look from the design keys first, because BasicComboBoxUI calls createArrowButton while
 * installing and that method reads look.lookArrow. Each icon color comes from lookArrow, and
 * createIcon paints it into a small transparent image.
 */
package art.library.gui.flat.combobox;

import art.library.gui.FlatGUI;
import art.library.gui.flat.FlatButton;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.GeneralPath;
import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.plaf.basic.BasicComboBoxUI;

public class FlatComboBoxArrow extends BasicComboBoxUI {

	/**
	 * Filled once by revalidate; createArrowButton depends on it being non-null.
	 */
	private Look look;

	public FlatComboBoxArrow(JComponent jComponent) {
		// Must run before the UI is installed, since createArrowButton dereferences look.
		revalidate();
	}

	@Override
	protected JButton createArrowButton() {

		// A new button on each call; the Look keeps only the latest one.
		look.arrowButton = new FlatButton();
		look.arrowButton.setLook(look.lookArrow);

		look.arrowButton.setIcon(createIcon(look.lookArrow.colorIcon));

		look.arrowButton.setRolloverIcon(createIcon(look.lookArrow.colorIconRollover));
		// Selected and pressed share one icon color, so a pressed arrow looks the same as a
		// selected one.
		look.arrowButton.setSelectedIcon(createIcon(look.lookArrow.colorIconSelected));
		look.arrowButton.setPressedIcon(createIcon(look.lookArrow.colorIconSelected));
		look.arrowButton.setDisabledIcon(createIcon(look.lookArrow.colorIconDisabled));

		return look.arrowButton;
	}

	public void revalidate() {

		// Only the first call loads values; later calls change nothing.
		if (look == null) {
			look = new Look();

			// FlatButton.Look is an inner class, so a FlatButton is created only to serve as its
			// enclosing instance.
			look.lookArrow = (new FlatButton()).new Look();
			look.lookArrow.horizontalTextPosition = FlatGUI.lookDesign.getSwingConstants("combobox.button.arrow.horizontalTextPosition");
			look.lookArrow.verticalTextPosition = FlatGUI.lookDesign.getSwingConstants("combobox.button.arrow.verticalTextPosition");

			look.lookArrow.horizontalAlignment = FlatGUI.lookDesign.getSwingConstants("combobox.button.arrow.horizontalAlignment");
			look.lookArrow.verticalAlignment = FlatGUI.lookDesign.getSwingConstants("combobox.button.arrow.verticalAlignment");

			look.lookArrow.font = FlatGUI.lookDesign.getFont("combobox.button.arrow.font");
			look.lookArrow.fontSelected = FlatGUI.lookDesign.getFont("combobox.button.arrow.font.selected");

			look.lookArrow.opaque = FlatGUI.lookDesign.getBoolean("combobox.button.arrow.opaque");
			look.lookArrow.border = FlatGUI.lookDesign.getBoolean("combobox.button.arrow.border");
			look.lookArrow.focus = FlatGUI.lookDesign.getBoolean("combobox.button.arrow.focus");
			look.lookArrow.borderThickness = FlatGUI.lookDesign.getInteger("combobox.button.arrow.border.thickness");
			look.lookArrow.margin = FlatGUI.lookDesign.getInsets("combobox.button.arrow.margin");

			look.lookArrow.colorBackground = FlatGUI.lookDesign.getColor("combobox.button.arrow.color.background");
			look.lookArrow.colorForeground = FlatGUI.lookDesign.getColor("combobox.button.arrow.color.foreground");
			look.lookArrow.colorIcon = FlatGUI.lookDesign.getColor("combobox.button.arrow.color.icon");

			look.lookArrow.colorBackgroundRollover = FlatGUI.lookDesign.getColor("combobox.button.arrow.color.rollover.background");
			look.lookArrow.colorForegroundRollover = FlatGUI.lookDesign.getColor("combobox.button.arrow.color.rollover.foreground");
			look.lookArrow.colorIconRollover = FlatGUI.lookDesign.getColor("combobox.button.arrow.color.rollover.icon");

			look.lookArrow.colorBackgroundSelected = FlatGUI.lookDesign.getColor("combobox.button.arrow.color.selected.background");
			look.lookArrow.colorForegroundSelected = FlatGUI.lookDesign.getColor("combobox.button.arrow.color.selected.foreground");
			look.lookArrow.colorIconSelected = FlatGUI.lookDesign.getColor("combobox.button.arrow.color.selected.icon");

			look.lookArrow.colorBackgroundDisabled = FlatGUI.lookDesign.getColor("combobox.button.arrow.color.disabled.background");
			look.lookArrow.colorForegroundDisabled = FlatGUI.lookDesign.getColor("combobox.button.arrow.color.disabled.foreground");
			look.lookArrow.colorIconDisabled = FlatGUI.lookDesign.getColor("combobox.button.arrow.color.disabled.icon");

			look.lookArrow.iconTextGap = FlatGUI.lookDesign.getInteger("combobox.button.arrow.icon.gap");

			look.lookArrow.translatex = FlatGUI.lookDesign.getInteger("combobox.button.arrow.selected.translate.x");
			look.lookArrow.translatey = FlatGUI.lookDesign.getInteger("combobox.button.arrow.selected.translate.y");
		}

	}

	public class Look {
		public FlatButton.Look lookArrow;

		/**
		 * Latest button returned by createArrowButton.
		 */
		private FlatButton arrowButton;

	}

	protected ImageIcon createIcon(Color color) {

		// A 13 by 7 ARGB image starts fully transparent, so only the filled triangle is visible.
		BufferedImage image = new BufferedImage(13, 7, BufferedImage.TYPE_INT_ARGB);

		Graphics2D g2 = (Graphics2D) image.getGraphics();

		g2.setColor(color);
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g2.setStroke(new BasicStroke(1, BasicStroke.CAP_SQUARE, BasicStroke.JOIN_BEVEL));

		// Downward triangle: top edge from x 0 to 13 at y 0, narrowing to a one-pixel flat tip
		// between x 6 and 7 at y 6.
		GeneralPath path = new GeneralPath();
		path.moveTo(0, 0);
		path.lineTo(13, 0);
		path.lineTo(7, 6);
		path.lineTo(6, 6);
		path.lineTo(0, 0);

		g2.fill(path);

		ImageIcon image2 = new ImageIcon(image);

		// The image keeps its pixels after its graphics context is released.
		g2.dispose();

		return image2;
	}

}
