/*
 * JSplitPane in the flat look: no border, the panel background, and a plain divider whose size
 * can be changed; expand gives both sides their preferred sizes again after a collapse.
 */
package art.library.gui.flat;

import art.library.gui.FlatGUI;

import java.awt.Graphics;

import javax.swing.JSplitPane;
import javax.swing.plaf.basic.BasicSplitPaneDivider;
import javax.swing.plaf.basic.BasicSplitPaneUI;

public class FlatSplitPane extends JSplitPane {

	public FlatSplitPane() {
		super();
		initialise();
	}

	public FlatSplitPane(int orientation) {
		super(orientation);
		initialise();
	}

	private void initialise() {
		setUI(new FlatSplitPaneUI());
		setBorder(null);
		setContinuousLayout(true);
		setBackground(FlatGUI.lookDesign.getColor("panel.color.background"));
	}

	public void setOneTouchExpandable() {
		setOneTouchExpandable(true);
	}

	public void changeDividerSize(int size) {
		setDividerSize(size);
		revalidate();
		repaint();
	}

	public void expand() {
		resetToPreferredSizes();
	}

	private class FlatSplitPaneUI extends BasicSplitPaneUI {

		@Override
		public BasicSplitPaneDivider createDefaultDivider() {
			return new BasicSplitPaneDivider(this) {
				@Override
				public void paint(Graphics g) {
					g.setColor(FlatSplitPane.this.getBackground());
					g.fillRect(0, 0, getWidth(), getHeight());
					super.paint(g);
				}
			};
		}
	}
}
