/*
 * Draws a separator as up to two side-by-side vertical lines, with colors, thicknesses and margins
 * taken from a Look that revalidate fills from FlatGUI.lookDesign separator keys when none is
 * present. The inner UI reads that Look on every paint, so changes made through getLoook show on
 * the next repaint.
 */
package art.library.gui.flat;

import art.library.gui.FlatGUI;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.geom.Line2D;

import javax.swing.JComponent;
import javax.swing.JSeparator;
import javax.swing.plaf.SeparatorUI;

public class FlatSeparator extends JSeparator {

	private Look look = null;
	private JSeparator separator = this;
	
	public class Look{

		public Insets margin;
		public Color colorBackground;
		public Color colorForeground;
		public int thicknessForeground;
		public int thicknessBackground;
		public int separation;
		
	}
	
	public FlatSeparator() {
		super();
		look = this.look;
		setUI(new FlatSeparatorUI());
	}
	

	/**
	 * Builds the default Look only when look is null. On every call it also fixes the preferred
	 * size at 6 pixels high and zero wide, leaving the width to the layout.
	 */
	@Override
	public void revalidate() {
		
		if (look == null) {
			
			look = new Look();
			look.colorBackground = FlatGUI.lookDesign.getColor("separator.color.background");
			look.colorForeground = FlatGUI.lookDesign.getColor("separator.color.foreground");
			look.thicknessBackground = FlatGUI.lookDesign.getInteger("separator.thickness.background");
			look.thicknessForeground = FlatGUI.lookDesign.getInteger("separator.thickness.foreground");
			look.margin = FlatGUI.lookDesign.getInsets("separator.margin");
			look.separation = FlatGUI.lookDesign.getInteger("separator.separation");
			
			
		}
		
		setPreferredSize(new Dimension(0, 6));
		
		super.revalidate();
		
	}
	
	public Look getLoook() {
		return look;
		
	}
	
	private class FlatSeparatorUI extends SeparatorUI{

		/**
		 * Each line is skipped when its thickness is zero or less. The background line sits at x
		 * margin.left and the foreground line one pixel to its right. Both run from margin.top to
		 * the height minus the top and bottom margins, so with height 6 and margins of 1 and 1
		 * they span y 1 to 4.
		 */
		@Override
		public void paint(Graphics g, JComponent c) {
			
			Graphics2D g2 = (Graphics2D) g;
			
			if (look.thicknessBackground > 0) {
				g2.setStroke(new BasicStroke(look.thicknessBackground));
				g2.setColor(look.colorBackground);
				g2.draw(new Line2D.Double(look.margin.left, look.margin.top, 
										look.margin.left, getHeight() - look.margin.top - look.margin.bottom));
			}
			
			if (look.thicknessForeground > 0) {
				g2.setStroke(new BasicStroke(look.thicknessForeground));
				g2.setColor(look.colorForeground);
				g2.draw(new Line2D.Double(look.margin.left + 1, look.margin.top, 
										look.margin.left + 1, getHeight() - look.margin.top - look.margin.bottom));
			}
		}
	}
	
}
