/*
 * JMenuItem in the flat look: fonts, colours and margins come from the menuitem.* keys of the
 * active design, and an ampersand in the text marks the mnemonic, as in FlatMenu.
 */
package art.library.gui.flat;

import art.library.gui.FlatGUI;

import java.awt.Color;
import java.awt.Font;
import java.awt.Insets;

import javax.swing.JMenuItem;
import javax.swing.JToolTip;
import javax.swing.border.EmptyBorder;
import javax.swing.plaf.basic.BasicMenuItemUI;

public class FlatMenuItem extends JMenuItem {

	private Look look = null;

	/**
	 * setUI makes FlatMenuItemUI.installDefaults run, which calls revalidate and so builds the
	 * default Look. The field's null initializer ran after super(), dropping any Look built during
	 * the JMenuItem constructor.
	 */
	public FlatMenuItem() {
		super();
		setUI(new FlatMenuItemUI());
	}

	public FlatMenuItem(String text) {
		// The text is passed through setText only after the UI is set, so the ampersand handling
		// applies to it.
		super();
		setUI(new FlatMenuItemUI());
		setText(text);
	}

	// '&' marks the mnemonic character and is not displayed
	@Override
	public void setText(String text) {
		if (text == null) {
			super.setText(text);
			return;
		}
		// Example: "&Open" shows "Open" with mnemonic 'O'. A trailing ampersand sets no mnemonic,
		// because its index equals the stripped length.
		super.setText(text.replace("&", ""));
		int mnemonicIndex = text.indexOf("&");
		if (mnemonicIndex >= 0 && mnemonicIndex < text.replace("&", "").length()) {
			setMnemonic((int) Character.toUpperCase(text.replace("&", "").charAt(mnemonicIndex)));
		}
	}

	public Look getLook() {
		return look;
	}

	public void setLook(Look look) {
		this.look = look;
		revalidate();
	}

	@Override
	public JToolTip createToolTip() {
		return new FlatToolTip();
	}

	@Override
	public void revalidate() {
		// Builds the default from the menuitem.* keys only when no Look is set; setLook(null)
		// rebuilds it.
		if (look == null) {
			look = new Look();
			look.font = FlatGUI.lookDesign.getFont("menuitem.font");
			look.opaque = FlatGUI.lookDesign.getBoolean("menuitem.opaque");
			look.margin = FlatGUI.lookDesign.getInsets("menuitem.margin");
			look.colorBackground = FlatGUI.lookDesign.getColor("menuitem.color.background");
			look.colorForeground = FlatGUI.lookDesign.getColor("menuitem.color.foreground");
			look.colorBackgroundRollover = FlatGUI.lookDesign.getColor("menuitem.color.rollover.background");
			look.colorForegroundRollover = FlatGUI.lookDesign.getColor("menuitem.color.rollover.foreground");
			look.colorForegroundDisabled = FlatGUI.lookDesign.getColor("menuitem.color.disabled.foreground");
			look.iconTextGap = FlatGUI.lookDesign.getInteger("menuitem.icon.gap");
		}
		setFont(look.font);
		setOpaque(look.opaque);
		setBackground(look.colorBackground);
		setForeground(look.colorForeground);
		setBorder(new EmptyBorder(look.margin));
		setIconTextGap(look.iconTextGap);
		super.revalidate();
	}

	public class Look {
		public Font font;
		public boolean opaque;
		public Insets margin;
		public Color colorBackground;
		public Color colorForeground;
		public Color colorBackgroundRollover;
		public Color colorForegroundRollover;
		public Color colorForegroundDisabled;
		public int iconTextGap;
	}

	private class FlatMenuItemUI extends BasicMenuItemUI {

		@Override
		protected void installDefaults() {
			super.installDefaults();
			// Runs after super.installDefaults so that the Look's font, colours and empty border
			// replace the basic UI's defaults, and so that look is non-null before the selection
			// colours below are read.
			revalidate();
			// BasicMenuItemUI paints an armed item with these, so the rollover colours of the Look
			// mark the highlighted item.
			selectionBackground = look.colorBackgroundRollover;
			selectionForeground = look.colorForegroundRollover;
			disabledForeground = look.colorForegroundDisabled;
		}
	}
}
