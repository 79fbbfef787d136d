package art.servers.gui;

import art.servers.gui.components.PanelGeneric;

/**
 * Root panel of the server window; the panels inside reach the window through it.
 */
public class ArticPanel extends PanelGeneric {
	private ArticWindow window=null;

	public ArticPanel(ArticWindow window) {
		this.window=window;
	}

	public ArticWindow getWindow() {
		return window;
	}
}
