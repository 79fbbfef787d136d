/*
 * JTabbedPane in the flat look. Every tab gets a FlatTab header holding its title and, for tabs
 * added with addTabClose, a close cross. A click on the cross, or closeAllTabs, reports the tab to
 * the FlatTabbedPaneListener, which decides what to remove; without a listener the tab is removed.
 * While title change is allowed, a double click on a tab asks for a new title and reports it
 * through name.
 */
package art.library.gui.flat;

import art.library.gui.FlatGUI;
import art.library.gui.flat.listeners.FlatTabbedPaneListener;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.Line2D;

import javax.swing.Icon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

public class FlatTabbedPane extends JTabbedPane {

	private FlatTabbedPaneListener listener = null;
	private boolean titleChange = true;

	public FlatTabbedPane() {
		super();
		setFocusable(false);
		setBackground(FlatGUI.lookDesign.getColor("panel.color.background"));
		setForeground(FlatGUI.lookDesign.getColor("label.color.foreground"));
		setFont(FlatGUI.lookDesign.getFont("label.font"));

		addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				int index = indexAtLocation(e.getX(), e.getY());
				if (e.getClickCount() == 2 && titleChange && index >= 0) {
					changeTitle(index);
				}
			}
		});
	}

	public void allowTitleChange(boolean value) {
		titleChange = value;
	}

	public void setFlatTabbedPaneListener(FlatTabbedPaneListener listener) {
		this.listener = listener;
	}

	@Override
	public void insertTab(String title, Icon icon, Component component, String tip, int index) {
		super.insertTab(title, icon, component, tip, index);
		setTabComponentAt(indexOfComponent(component), new FlatTab(title, component));
	}

	/**
	 * Agrega una pestaña que se puede cerrar.
	 */
	public FlatTab addTabClose(String title, Component component) {
		addTab(title, component);
		int index = indexOfComponent(component);
		FlatTab tab = getTab(index);
		tab.setClosable(true);
		if (listener != null) {
			listener.open(this, index, component);
		}
		return tab;
	}

	public FlatTab getTab(int index) {
		return (FlatTab) getTabComponentAt(index);
	}

	public void removeTab(int index) {
		removeTabAt(index);
	}

	public void closeAllTabs() {
		for (int i = getTabCount() - 1; i >= 0; i--) {
			closeTab(i);
		}
	}

	@Override
	public void setTitleAt(int index, String title) {
		super.setTitleAt(index, title);
		FlatTab tab = getTab(index);
		if (tab != null) {
			tab.label.setText(title);
		}
	}

	private void closeTab(int index) {
		if (listener != null) {
			listener.close(this, index, getComponentAt(index));
		} else {
			removeTabAt(index);
		}
	}

	private void changeTitle(int index) {
		Component root = SwingUtilities.getRoot(this);
		String name = FlatDialog.showDialogInput(root instanceof JFrame ? (JFrame) root : null, FlatGUI.configuration.getMessage("Title"), FlatGUI.configuration.getMessage("Title"), true, FlatDialog.DIALOG_INPUT);
		if (name != null && name.trim().length() > 0) {
			setTitleAt(index, name);
			if (listener != null) {
				listener.name(this, index, getComponentAt(index), name);
			}
		}
	}

	/**
	 * Cabecera de una pestaña: su título y, si se puede cerrar, la cruz de cierre.
	 */
	public class FlatTab extends FlatPanel {

		/**
		 * Componente mostrado por la pestaña.
		 */
		public Component componente;

		private FlatLabel label = new FlatLabel();
		private CloseButton close = new CloseButton();

		public FlatTab(String title, Component component) {
			this.componente = component;
			setOpaque(false);
			setLayout(new BorderLayout(4, 0));
			label.setText(title);
			label.setOpaque(false);
			add(label, BorderLayout.CENTER);
			close.setVisible(false);
			add(close, BorderLayout.EAST);
		}

		public String getTitle() {
			return label.getText();
		}

		public void setTitle(String title) {
			int index = indexOfComponent(componente);
			if (index >= 0) {
				setTitleAt(index, title);
			}
		}

		public void setClosable(boolean value) {
			close.setVisible(value);
		}
	}

	/**
	 * Cruz de cierre dibujada, que se resalta al pasar el ratón.
	 */
	private class CloseButton extends JLabel {

		private boolean rollover = false;

		public CloseButton() {
			setPreferredSize(new Dimension(14, 14));
			addMouseListener(new MouseAdapter() {
				@Override
				public void mouseEntered(MouseEvent e) {
					rollover = true;
					repaint();
				}

				@Override
				public void mouseExited(MouseEvent e) {
					rollover = false;
					repaint();
				}

				@Override
				public void mouseReleased(MouseEvent e) {
					int index = indexOfTabComponent(getParent());
					if (contains(e.getPoint()) && index >= 0) {
						closeTab(index);
					}
				}
			});
		}

		@Override
		protected void paintComponent(Graphics g) {
			Graphics2D g2 = (Graphics2D) g;
			g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			Color color = rollover ? FlatGUI.lookDesign.getColor("dialog.button.close.color.background.rollover") : FlatGUI.lookDesign.getColor("label.color.foreground");
			g2.setColor(color);
			g2.setStroke(new BasicStroke(2f));
			int m = 4;
			g2.draw(new Line2D.Double(m, m, getWidth() - m, getHeight() - m));
			g2.draw(new Line2D.Double(getWidth() - m, m, m, getHeight() - m));
		}
	}
}
