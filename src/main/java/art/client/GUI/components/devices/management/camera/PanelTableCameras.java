package art.client.GUI.components.devices.management.camera;

import art.client.GUI.components.ArticPanel;
import art.library.gui.FlatGUI;
import art.library.gui.flat.table.FlatTableListener;
import art.library.gui.flat.table.FlatTableVerticalFilter;
import art.library.utils.resources.Resources;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.ImageIcon;

/**
 * A tab of the cameras management: a table of the cameras of the selected groups, built by each
 * subclass with its own columns
 */
public abstract class PanelTableCameras extends ArticPanel {

	// icon of the columns of an alarm that is on
	protected ImageIcon iconRed = new ImageIcon(FlatGUI.getImage22url(Color.black, Color.red, 15, Resources.getResourceURL("data/art.client/icons/16x16/stop4.png")));

	protected FlatTableVerticalFilter tabla = null;

	public PanelTableCameras(String animationId) {
		inicializar();
		setLayout(new BorderLayout());
		add(tabla, BorderLayout.CENTER);
	}

	protected abstract void inicializar();

	public abstract void setListener(FlatTableListener listener);

	/**
	 * The selected cameras
	 */
	public Object[] getSelected() {
		return tabla.getSelectedData();
	}

	@Override public void grants() {}
	@Override public void print() {}
	@Override public void edit(boolean value) {}
	@Override public void selection() {}
	@Override public void deselection() {}
}
