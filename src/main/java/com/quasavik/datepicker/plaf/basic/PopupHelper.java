package com.quasavik.datepicker.plaf.basic;

import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JWindow;
import javax.swing.SwingUtilities;
import javax.swing.event.MouseInputAdapter;

/**
 * Helps to create any popup window.
 *
 * @see DateComboBox
 */
class PopupHelper {
	
	/**
	 * Window holding the popup content; its glass pane redispatches mouse events.
	 * 
	 * @see #createWindow
	 * @see #show
	 * @see #hide
	 * @see #isVisible
	 * @see GlassPane
	 */
	private JWindow window;

	/**
	 * Content which is actually shown as a popup.
	 * 
	 * @see #setContent
	 */
	private Component content;
	
	/**
	 * All components which should be listened to hide a popup.
	 * 
	 * @see #removeListeners
	 * @see #installListeners
	 */
	private Vector listenedComponents = new Vector();
	
	/**
	 * Listener for a window with a popup which hides it on any event which 
	 * hides owner window.
	 * 
	 * @see #createListeners
	 * @see #installListeners
	 * @see #removeListeners
	 */
	private WindowListener windowListener;
	
	/**
	 * Listener for a window with a popup which hides it on any ComponentEvent event.
	 * 
	 * @see #createListeners
	 * @see #installListeners
	 * @see #removeListeners
	 */
	private ComponentListener componentListener;
	
	/**
	 * Listener for every component with a popup which hides on mouse 
	 * (and is installed for all components of a window).
	 * 
	 * @see #createListeners
	 * @see #installListeners
	 * @see #removeListeners
	 */
	private MouseListener mouseListener;
	
	/**
	 * Motion listener installed together with mouseListener; it is never 
	 * created, so it stays null.
	 * 
	 * @see #installListeners
	 * @see #removeListeners
	 */
	private MouseMotionListener mouseMotionListener;

	PopupHelper() {
		createListeners();
	}
	
	/**
	 * Creates window which sets up event handling for our popup.
	 * 
	 * @param c Component whose window is considered to be parent of our popup.
	 */
	private void createWindow(Component c) {
		
		if (window != null) {
			window.dispose();
			window = null;
		}
		Window parent = findWindow(c);
		if (parent != null) {
			window = new JWindow(parent) {
				public boolean isFocusTraversable() {
					return false;
				}
			};
			JComponent glassPane = new GlassPane(this, window);
			window.setGlassPane(glassPane);
			glassPane.setVisible(true);
		}
	}

	/**
	 * Sets content for a popup and places it inside a popup's window.
	 */
	public void setContent(Component b) {
		content = b;
		if (window != null) {
			window.getContentPane().add(b);
			window.pack();
		}
	}

	/**
	 * Returns true if popup is visible.
	 */
	public boolean isVisible() {
		return window != null && window.isVisible();
	}
	
	/**
	 * Shows the popup at the given offset from the parent's screen location.
	 */
	public void show(Component parent, int x, int y) {
		
		createWindow(parent);
		if (window == null) {
			return;
		}
		setContent(content);
		Point parentLocation = parent.getLocationOnScreen();
		window.setLocation(parentLocation.x + x, parentLocation.y + y);
		window.setVisible(true);
		installListeners(parent);
	}
	
	/**
	 * Hides popup (either when it happens by itself (e.g. on any user's click) 
	 * or when JComboBox wants to).
	 */
	public void hide() {
		if (window != null) {
			window.setVisible(false);
			removeListeners();
		}
	}

	private Window findWindow(Component parent) {
        Component c = parent;
        while (!(c instanceof Window) && c.getParent() != null) {
            c = c.getParent();
        }
        if (c instanceof Window) {
            return (Window) c;
        }
        return null;
    }    
	
	private void installListeners(Component parent) {

		Container c = parent.getParent();
		while (!(c instanceof Window) && c.getParent() != null) {
			c = c.getParent();
		}
		installListeners(c);
	}
	
	private void installListeners(Container container) {
        
        if (container instanceof Window) {
            ((Window)container).addWindowListener(windowListener);
			container.addComponentListener(componentListener);
			listenedComponents.addElement(container);
        }
        synchronized (container.getTreeLock()) {
            int componentCount = container.getComponentCount();
            Component[] components = container.getComponents();
            for (int i = 0; i < componentCount; i++) {
                Component c = components[i];
				if (c.isVisible()) {
					c.addMouseListener(mouseListener);
					c.addMouseMotionListener(mouseMotionListener);
					listenedComponents.addElement(c);
					if (c instanceof Container) {
						installListeners((Container)c);
					}
				}
            }
        }
    }

	void removeListeners() {
		for (int i = 0; i < listenedComponents.size(); i++) {
			Component c = (Component) listenedComponents.elementAt(i);
			if (c instanceof Window) {
				((Window)c).removeWindowListener(windowListener);
				((Window)c).removeComponentListener(componentListener);
			} else {
				c.removeMouseListener(mouseListener);
				c.removeMouseMotionListener(mouseMotionListener);
			}
		}
		listenedComponents.removeAllElements();
	}

	private void createListeners() {
		mouseListener = new PressHideListener(this);
		componentListener = new ComponentHideListener(this);
		windowListener = new WindowHideListener(this);
	}
	
	/**
	 * GlassPane which allows to dispatch events to a content of a popup.
	 */
	static class GlassPane extends JComponent {
		
		private final PopupHelper popup;
		
		private static class GlassPaneMouseListener extends MouseInputAdapter {
			private final GlassPane glassPane;
			
			private GlassPaneMouseListener(GlassPane glassPane) {
				this.glassPane = glassPane;
			}
			
			public void mouseMoved(MouseEvent e) {
				redispatch(e, false);
			}
			
			public void mouseDragged(MouseEvent e) {
				redispatch(e, false);
			}
			
			public void mouseClicked(MouseEvent e) {
				
				glassPane.clicked = true;
				redispatch(e, false);
			}
			
			public void mouseEntered(MouseEvent e) {
				redispatch(e, false);
			}
			
			public void mouseExited(MouseEvent e) {
				redispatch(e, false);
			}
			
			public void mousePressed(MouseEvent e) {
				redispatch(e, false);
			}
			
			public void mouseReleased(MouseEvent e) {
				redispatch(e, false);
			}
			
			private void redispatch(MouseEvent e, boolean forTable) {
			
				Point point = SwingUtilities.convertPoint(
					glassPane, 
					e.getPoint(), 
					glassPane.popup.content);
				Component target = SwingUtilities.getDeepestComponentAt(
					glassPane.popup.content, point.x, point.y);
					
				if (target == null) {
					return;
				}
				
				point = SwingUtilities.convertPoint(
					glassPane, 
					e.getPoint(), 
					target);
				MouseEvent re = new MouseEvent(target, 
					e.getID(), 
					e.getWhen(), 
					e.getModifiers(), 
					point.x, 
					point.y, 
					e.getClickCount(), 
					e.isPopupTrigger());
			
				target.dispatchEvent(re);
				if ((target instanceof MonthTable|| target instanceof TodayLabel) 
					&& glassPane.clicked) {
					
					glassPane.popup.hide();
				}
				glassPane.clicked = false;
			}
		}
		
		private GlassPaneMouseListener mouseHandler;
		private JWindow window;
		private boolean clicked;

		public GlassPane(PopupHelper popup, JWindow window) {
			super();
			this.popup = popup;
			mouseHandler = new GlassPaneMouseListener(this);
			clicked = false;
			addMouseListener(mouseHandler);
			addMouseMotionListener(mouseHandler);
			this.window = window;
		}
	}
	
	static class WindowHideListener extends WindowAdapter {
		private final PopupHelper popup;
		
		WindowHideListener(PopupHelper popup) {
			this.popup = popup;
		}
		
		public void windowClosing(WindowEvent e) {
			popup.hide();
		}

		public void windowClosed(WindowEvent e) {
			popup.hide();
		}

		public void windowIconified(WindowEvent e) {
			popup.hide();
		}
	}
	
	static class ComponentHideListener extends ComponentAdapter {
		private final PopupHelper popup;
		
		ComponentHideListener(PopupHelper popup) {
			this.popup = popup;
		}
		
		public void componentResized(ComponentEvent e) {
			popup.hide();
		}

		public void componentMoved(ComponentEvent e) {
			popup.hide();
		}

		public void componentShown(ComponentEvent e) {
			popup.hide();
		}

		public void componentHidden(ComponentEvent e) {
			popup.hide();
		}
	}
	
	static class PressHideListener extends MouseAdapter {
		
		private final PopupHelper popup;
		
		PressHideListener(PopupHelper popup) {
			this.popup = popup;
		}
		
		public void mousePressed(MouseEvent e) {
			popup.hide();
		}
	}
}
