package art.library.tutor.gui.components;

import art.library.gui.flat.FlatPanel;

import java.awt.Component;

/**
 * The information of a step of a procedure (or of the procedure itself), shown and edited beside
 * the list of steps
 */
public abstract class PanelProcedureElementInformation extends FlatPanel {

	public abstract void edit(boolean value);

	/**
	 * Lays out and paints again the component that holds this one, after its size changed
	 */
	public void repaintParent() {
		Component parent = getParent();
		if (parent != null) {
			parent.revalidate();
			parent.repaint();
		}
	}
}
