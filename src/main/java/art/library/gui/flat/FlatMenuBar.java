/*
 * Builds a Swing menu bar whose background comes from the FlatGUI.lookDesign key
 * "menubar.color.background" and whose UI adds 8 pixels to its preferred height. Most Look fields
 * are never set or read here; revalidate uses only colorBackground.
 */
package art.library.gui.flat;

import art.library.gui.FlatGUI;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.JComponent;
import javax.swing.JMenuBar;
import javax.swing.plaf.basic.BasicMenuBarUI;

public class FlatMenuBar extends JMenuBar {
	private FlatMenuBar menu = null;
	private Look look = null;
	
	public FlatMenuBar() {
		menu = this;
		setUI(new FlatMenuBarUI());
	}
		
	public Look getLook() {
		return look;
	}
	public void setLook(Look look) {
		this.look = look;
		revalidate();
	}

	/**
	 * Creates the Look on the first call, which happens through setUI in the constructor. Every
	 * call then reapplies its background.
	 */
	public void revalidate() {
		if (look==null) {
			look = new Look();
			look.colorBackground = FlatGUI.lookDesign.getColor("menubar.color.background");;
		}
		setBackground(look.colorBackground);
		super.revalidate();
	}

	/**
	 * Holds the bar's style values. Only colorBackground is filled in by default.
	 */
	public class Look {
		public int horizontalTextPosition;
		public int verticalTextPosition;
		public int horizontalAlignment;
		public int verticalAlignment;
		public Font font;
		public Font fontSelected;
		public boolean opaque;
		public boolean border;
		public boolean focus;
		public int borderThickness;
		public Insets margin;
		public Color colorBackground;
		public Color colorForeground;
		public Color colorIcon;
		public Color colorBackgroundRollover;
		public Color colorForegroundRollover;
		public Color colorIconRollover;
		public Color colorBackgroundSelected;
		public Color colorForegroundSelected;
		public Color colorIconSelected;
		public Color colorBackgroundDisabled;
		public Color colorForegroundDisabled;
		public Color colorIconDisabled;
		public Color colorBorder;
		public int iconTextGap;
		public int translatex;
		public int translatey;
	}	
	
	private class FlatMenuBarUI extends BasicMenuBarUI {
		
		@Override
	    public void paint( Graphics g, JComponent c ) {			
	        super.paint( g, c );
	    }
		
		@Override
		public Dimension getPreferredSize(JComponent c) {
			Dimension dimension = super.getPreferredSize(c);
			// Adds 8 to the computed height and keeps the width. For example, a height of 22
			// becomes 30.
			Dimension newDimension = new Dimension((int)dimension.getWidth(), (int)(dimension.getHeight()+8));
			return newDimension;
		}
		
	}
}
