/*
 * JPopupMenu in the flat look: background and an optional line border come from the
 * popupmenu.* keys of the active design.
 */
package art.library.gui.flat;

import art.library.gui.FlatGUI;

import java.awt.Color;

import javax.swing.JPopupMenu;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;

public class FlatPopupMenu extends JPopupMenu {

	private Look look = null;

	public FlatPopupMenu() {
		super();
		// The JPopupMenu constructor has already reached revalidate, but the null initializer of
		// look ran after it, so this call builds the Look that is kept.
		revalidate();
	}

	public Look getLook() {
		return look;
	}

	/**
	 * Passing null makes revalidate rebuild the popupmenu.* default.
	 */
	public void setLook(Look look) {
		this.look = look;
		revalidate();
	}

	@Override
	public void revalidate() {
		if (look == null) {
			look = new Look();
			look.opaque = FlatGUI.lookDesign.getBoolean("popupmenu.color.opaque");
			look.background = FlatGUI.lookDesign.getColor("popupmenu.color.background");
			look.border = FlatGUI.lookDesign.getBoolean("popupmenu.border");
			look.borderColor = FlatGUI.lookDesign.getColor("popupmenu.border.color");
			look.borderThickness = FlatGUI.lookDesign.getInteger("popupmenu.border.thickness");
		}
		setOpaque(look.opaque);
		setBackground(look.background);
		// With the flag off, an empty border of zero width replaces whatever border the popup had.
		if (look.border) {
			setBorder(new LineBorder(look.borderColor, look.borderThickness));
		} else {
			setBorder(new EmptyBorder(0, 0, 0, 0));
		}
		super.revalidate();
	}

	public class Look {
		public boolean opaque;
		public boolean border;
		public Color background;
		public Color borderColor;
		public int borderThickness;
	}
}
