/*
 * Adapts the popup window logic inherited from PopupHelper to the ComboPopup contract, so a combo
 * box UI delegate can open a month view instead of a list. Left clicks on an enabled combo box
 * toggle it; it opens directly beneath the box and, when hidden, hands focus back to the box.
 */
package com.quasavik.datepicker.plaf.basic;

import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.JList;
import javax.swing.SwingUtilities;
import javax.swing.plaf.basic.ComboPopup;

/**
 * Popup which is used to show month panel instead of any list of possible values.
 */
class DatePopup extends PopupHelper implements ComboPopup {
	
	protected DateComboBox comboBox;
	
	public DatePopup(DateComboBox comboBox) {
		this.comboBox = comboBox;
	}
	
	public void show() {
		// A y offset equal to the box's height puts the window's top edge at the box's bottom
		// edge.
		show(comboBox, 0, comboBox.getHeight());
	}
	
	public void hide() {
		
		// Focus is requested only when the window was actually showing.
		if (isVisible()) {
			comboBox.requestFocus();
		}
		super.hide();
		comboBox.repaint();
	}

	protected void togglePopup() {
	    if (isVisible()) {
	        hide();
	    } else {
	        show();
	    }
	}
	
	public boolean isVisible() {
		return super.isVisible();
	}
	
	public JList getList() {
		return new JList();
	}
	
	public MouseListener getMouseListener() {
		return new PopupToggleListener(this);
	}

	public MouseMotionListener getMouseMotionListener() {
		return null;
	}
	
	public KeyListener getKeyListener() {
		return null;
	}

	public void uninstallingUI() {
	}
	
	static class PopupToggleListener extends MouseAdapter {
		
		private final DatePopup popup;
		
		PopupToggleListener(DatePopup popup) {
			this.popup = popup;
		}
		
		public void mouseClicked(MouseEvent e) {
		
			if (!SwingUtilities.isLeftMouseButton(e)) {
				return;
			}
			if (!popup.comboBox.isEnabled()) {
				return;
			}
			popup.togglePopup();
		}		
	} 
}
