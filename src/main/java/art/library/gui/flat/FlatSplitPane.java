/*
 * JSplitPane in the flat look: no border, the panel background, and a plain divider whose size
 * can be changed; expand gives both sides their preferred sizes again after a collapse. A
 * proportional divider location set before the pane is shown is taken once it has its size.
 */
package art.library.gui.flat;

import art.library.gui.FlatGUI;

import java.awt.Graphics;

import javax.swing.JSplitPane;
import javax.swing.plaf.basic.BasicSplitPaneDivider;
import javax.swing.plaf.basic.BasicSplitPaneUI;

public class FlatSplitPane extends JSplitPane {

	// A proportional location asked for before the pane has a size, taken at its first layout
	private double proportionalLocation = -1;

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

	@Override
	public void setDividerLocation(double proportionalLocation) {
		if (proportionalLocation < 0.0 || proportionalLocation > 1.0)
			throw new IllegalArgumentException("proportional location must be between 0.0 and 1.0.");
		if (getWidth() == 0 && getHeight() == 0)
			this.proportionalLocation = proportionalLocation;
		else
			super.setDividerLocation(proportionalLocation);
	}

	@Override
	public void doLayout() {
		if (proportionalLocation >= 0 && getWidth() > 0 && getHeight() > 0) {
			double location = proportionalLocation;
			proportionalLocation = -1;
			super.setDividerLocation(location);
		}
		super.doLayout();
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
