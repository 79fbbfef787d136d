/*
 * Panel whose background colour and opacity come from a lazily built Look read from
 * FlatGUI.lookDesign. The border helpers derive every colour from that background, brighter for
 * highlights and darker for shadows, so the look must exist before they run; the constructor
 * ensures this by calling revalidate. getSeparator builds transparent fixed-size panels, which
 * setPanelMargins places around the edges as spacing.
 */
package art.library.gui.flat;

import art.library.gui.FlatGUI;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.border.MatteBorder;

public class FlatPanel extends JPanel
{
private Look look;

public FlatPanel()
	{
	this.revalidate();
	}

/**
 * Reads the design keys only while look is still null, then reapplies background and opacity on
 * each call, so changes made through getLook appear on the next revalidate.
 */
public void revalidate()
	{
	if (this.look == null)
		{
		this.look = new Look();
		this.look.opaque = FlatGUI.lookDesign.getBoolean("panel.opaque");
		this.look.background = FlatGUI.lookDesign.getColor("panel.color.background");
		}
	this.setBackground(this.look.background);
	this.setOpaque(this.look.opaque);
	super.revalidate();
	}

public void selection() {}

public void deselection() {}

/**
 * Bevel with a brighter highlight and a darker shadow around the plain background.
 */
public void setRaisedBorder()
	{
	this.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED,this.look.background.brighter(),this.look.background,this.look.background.darker(),this.look.background));
	}

public void setLoweredBorder()
	{
	// raised bevel with swapped highlight and shadow colours
	this.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED,this.look.background.darker(),this.look.background,this.look.background.brighter(),this.look.background));
	}

public void setMatteBorder(int top, int left, int bottom, int right)
	{
	this.setBorder(BorderFactory.createMatteBorder(top,left,bottom,right,this.getLook().background.darker()));
	}

/**
 * Top and left edges use the brighter colour and bottom and right the darker one, giving a raised
 * edge whose sides can have different widths.
 */
public void setRaisedBorder(int top, int left, int bottom, int right)
	{
	Border border1 = new MatteBorder(top,left,0,0,this.look.background.brighter());
	Border border2 = new MatteBorder(0,0,bottom,right,this.look.background.darker());

	this.setBorder(BorderFactory.createCompoundBorder(border1,border2));
	}

/**
 * Same layout as the raised variant, but every edge uses the darker colour.
 */
public void setLineBorder(int top, int left, int bottom, int right)
	{
	Border border1 = new MatteBorder(top,left,0,0,this.look.background.darker());
	Border border2 = new MatteBorder(0,0,bottom,right,this.look.background.darker());

	this.setBorder(BorderFactory.createCompoundBorder(border1,border2));
	}

public void setRaisedBorder(int top, int left, int bottom, int right, Insets empty)
	{
	Border border1 = new MatteBorder(top,left,0,0,this.look.background.brighter());
	Border border2 = new MatteBorder(0,0,bottom,right,this.look.background.darker());
	Border border3 = BorderFactory.createCompoundBorder(border1,border2);

	// The empty insets sit outside the edge lines, adding space around them.
	this.setBorder(BorderFactory.createCompoundBorder(new EmptyBorder(empty),border3));
	}

/**
 * Region placement happens only with a BorderLayout, where north and south use just the height and
 * east and west just the width, so the margins become top, bottom, right and left. With insets
 * (5,10,5,10), north and south are 5 high and east and west are 10 wide.
 */
public void setPanelMargins(Insets insets)
	{
	this.add(getSeparator(insets.left, insets.top),BorderLayout.NORTH);
	this.add(getSeparator(insets.right, insets.bottom),BorderLayout.SOUTH);
	this.add(getSeparator(insets.right, insets.bottom),BorderLayout.EAST);
	this.add(getSeparator(insets.left, insets.top),BorderLayout.WEST);
	}

public Look getLook()
	{
	return this.look;
	}

public class Look
	{
	public Color background;
	public boolean opaque;
	}

/**
 * Returns a transparent FlatPanel whose preferred size sets the gap it occupies.
 */
public static JPanel getSeparator(int width, int height)
	{
	FlatPanel flatPanel = new FlatPanel();
	flatPanel.setPreferredSize(new Dimension(width,height));
	flatPanel.setOpaque(false);
	return flatPanel;
	}

}
