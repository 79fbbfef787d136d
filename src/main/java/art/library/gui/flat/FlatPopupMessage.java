/*
 * Shows a small popup holding either a styled text label or any supplied component, placed in the
 * centre of a BorderLayout. Its styling comes from a Look that revalidate builds lazily from
 * FlatGUI.lookDesign keys the first time it runs and then applies to the popup background, the
 * label text and the border. setLook swaps in another Look and reapplies it at once.
 */
package art.library.gui.flat;

import art.library.gui.FlatGUI;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPopupMenu;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;

public class FlatPopupMessage extends JPopupMenu {
	
	private Look look = null;
	
	private JLabel label = new JLabel();
	
	/**
	 * Only the given component is added and the label stays unused, though revalidate still styles
	 * the label and sets the popup background and border.
	 */
	public FlatPopupMessage(Component component) {		
		setLayout(new BorderLayout());
		add(component, BorderLayout.CENTER);
		revalidate();
		pack();
	}
	
	public FlatPopupMessage(String message) {
		setLayout(new BorderLayout());
		add(label, BorderLayout.CENTER);
		label.setText(message);
		revalidate();
		pack();
	}
	
	/**
	 * The preferred size is set before showing so the popup opens at w by h instead of the size
	 * pack computed; x and y are relative to parent.
	 */
	public void show(int x, int y, int w, int h, Component parent) {
		setPreferredSize(new Dimension(w, h));
		show(parent, x, y);
	}
	
	public Look getLook() {
		return this.look;
	}
	
	/**
	 * Passing null makes the following revalidate rebuild the default Look from lookDesign.
	 */
	public void setLook(Look look) {
		this.look = look;
		revalidate();
	}
	
	public void revalidate() {
		
		// Defaults are read only when no Look exists, so a Look given through setLook is never
		// overwritten here.
		if(look == null) {
			look = new Look();
			look.font = FlatGUI.lookDesign.getFont("popupmessage.font");
			look.border = FlatGUI.lookDesign.getBoolean("popupmessage.border");
			look.margin = FlatGUI.lookDesign.getInsets("popupmessage.margin");
			look.colorForeground = FlatGUI.lookDesign.getColor("popupmessage.foreground");
			look.colorBackground = FlatGUI.lookDesign.getColor("popupmessage.background");
			look.colorBorder = FlatGUI.lookDesign.getColor("popupmessage.border.color");
			look.thicknessBorder = FlatGUI.lookDesign.getInteger("popupmessage.border.thickness");
		}
		
		try {
			setBackground(look.colorBackground);
			label.setFont(look.font);
			label.setForeground(look.colorForeground);
			// Non-opaque so the popup background set above shows behind the text.
			label.setOpaque(false);
			// With a border the line sits outside and the margin inside, so a thickness of 1 and a
			// 4-pixel margin leave the text 5 pixels from the popup edge.
			if(look.border) {
				Border border1 = new LineBorder(look.colorBorder, look.thicknessBorder);
	            Border border2 = new EmptyBorder(look.margin);
	            setBorder(new CompoundBorder(border1, border2));
			}
			else {
				setBorder(new EmptyBorder(look.margin));
			}
		}catch(Exception ex) {
			// The superclass constructor calls revalidate before label exists; only later failures are reported.
			if(label != null) ex.printStackTrace();
		}
	}
	
	public class Look {
		public Font font;
		public boolean border;
		public Insets margin;
		public Color colorForeground;
		public Color colorBackground;
		public Color colorBorder;
		public int thicknessBorder;
	}

}
