/*
 * Top-level window in the flat look: a menu bar with the window menu (menu, ending in Close), a
 * button bar under it and the content below. Panels add their buttons to the bar when they are
 * selected and take them away again when deselected; separators left at the ends of the bar or
 * next to each other are dropped then.
 */
package art.library.gui.flat;

import art.library.gui.FlatGUI;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

public class FlatWindow extends JFrame {

	/**
	 * Menú de la ventana; las ventanas le agregan sus elementos, y Close queda siempre al final.
	 */
	public FlatMenu menu = null;

	private FlatMenuBar menuBar = null;
	private FlatMenuItem menuClose = null;
	private FlatToolBar buttonBar = null;
	private FlatPanel panelContent = null;

	public FlatWindow() {
		this("");
	}

	public FlatWindow(String title) {
		super(title);
		initialise();
	}

	private void initialise() {
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);

		menu = new FlatMenu("window", FlatGUI.configuration.getMessage("&File"));
		menuClose = new FlatMenuItem(FlatGUI.configuration.getMessage("&Close"));
		menuClose.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				// closed as by the window's own close button, so its listeners hear of it
				dispatchEvent(new WindowEvent(FlatWindow.this, WindowEvent.WINDOW_CLOSING));
			}
		});
		menu.add(menuClose);
		// Close moves to the end each time the menu opens, after the items the window added.
		menu.addMenuListener(new MenuListener() {
			public void menuSelected(MenuEvent e) {
				menuClose.setText(FlatGUI.configuration.getMessage("&Close"));
				menu.remove(menuClose);
				menu.add(menuClose);
			}

			public void menuDeselected(MenuEvent e) {
			}

			public void menuCanceled(MenuEvent e) {
			}
		});
		menuBar = new FlatMenuBar();
		menuBar.add(menu);
		setJMenuBar(menuBar);

		buttonBar = new FlatToolBar();
		buttonBar.revalidate();
		buttonBar.setPreferredSize(new Dimension(0, 36));

		panelContent = new FlatPanel();
		panelContent.getLook().background = FlatGUI.lookDesign.getColor("window.color.background.content");
		panelContent.revalidate();
		panelContent.setLayout(new BorderLayout());

		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(buttonBar, BorderLayout.NORTH);
		getContentPane().add(panelContent, BorderLayout.CENTER);
	}

	public void setIcon(URL url) {
		setIconImage(new ImageIcon(url).getImage());
	}

	public void setContent(Component component) {
		panelContent.removeAll();
		panelContent.add(component, BorderLayout.CENTER);
		panelContent.revalidate();
		panelContent.repaint();
	}

	public void addButtonMenu(Component... components) {
		for (Component component : components) {
			if (component instanceof FlatButton) {
				buttonBar.addButtonMenu((FlatButton) component);
			} else if (component instanceof FlatToggleButton) {
				buttonBar.addButtonMenu((FlatToggleButton) component);
			} else if (component != null) {
				buttonBar.add(component);
			}
		}
		buttonBar.revalidate();
		buttonBar.repaint();
	}

	public void addButtonSeparator() {
		int count = buttonBar.getComponentCount();
		if (count > 0 && !(buttonBar.getComponent(count - 1) instanceof ButtonSeparator)) {
			buttonBar.add(new ButtonSeparator());
		}
	}

	public void addTransparentSeparator(int width) {
		buttonBar.addTransparentSeparator(width);
	}

	public void removeComponentMenu(Component... components) {
		for (Component component : components) {
			if (component != null) {
				buttonBar.remove(component);
			}
		}
		// Drops the separators that now stand first, last or next to another one.
		for (int i = buttonBar.getComponentCount() - 1; i >= 0; i--) {
			if (buttonBar.getComponent(i) instanceof ButtonSeparator) {
				boolean last = i == buttonBar.getComponentCount() - 1;
				if (i == 0 || last || buttonBar.getComponent(i + 1) instanceof ButtonSeparator) {
					buttonBar.remove(i);
				}
			}
		}
		buttonBar.revalidate();
		buttonBar.repaint();
	}

	/**
	 * Separador de botones: una línea grabada en el color de la barra.
	 */
	private class ButtonSeparator extends JLabel {

		public ButtonSeparator() {
			setPreferredSize(new Dimension(8, 32));
			setMinimumSize(new Dimension(8, 32));
			setMaximumSize(new Dimension(8, 32));
		}

		@Override
		protected void paintComponent(Graphics g) {
			Color background = buttonBar.getLook().colorBackground;
			g.setColor(background.darker());
			g.drawLine(3, 4, 3, getHeight() - 5);
			g.setColor(Color.white);
			g.drawLine(4, 4, 4, getHeight() - 5);
		}
	}
}
