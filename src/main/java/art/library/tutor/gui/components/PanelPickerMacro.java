/*
 * Shows a given macro selection panel inside a pop-up menu laid over a component.
 */
package art.library.tutor.gui.components;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;

import art.library.gui.flat.FlatPopupMenu;

/**
 * Pop-up that shows the macros to pick one from
 */
public class PanelPickerMacro extends FlatPopupMenu {

	public PanelPickerMacro(PanelPickerMacroSelection panelPickerMacroSelection) {
		setLayout(new BorderLayout());
		add(panelPickerMacroSelection, BorderLayout.CENTER);
	}

	public void showPopup(Component component, int heigth) {
		// Width is 480 pixels or the component's width plus 48, whichever is larger: a 300-wide
		// component gives 480, a 600-wide one 648; the height is the caller's.
		setPreferredSize(new Dimension(Math.max(480, component.getWidth() + 48), heigth));
		// Offset 0,0 puts the pop-up at the component's top-left corner.
		show(component, 0, 0);
	}

	public void hidePopup() {
		setVisible(false);
	}
}
