/*
 * Shows a JList styled from the shared FlatGUI design: a lazily built Look supplies fonts,
 * colours, margins and the border, and revalidate copies it onto the list. With the no-argument
 * constructor the list owns a DefaultListModel that setValues refills. Cells are drawn by a
 * renderer that switches the font for selected rows and the colours for the disabled state, and
 * Escape clears the selection. A private UI sets the cursor by enabled state and turns on
 * antialiasing for each cell.
 */
package art.library.gui.flat;

import art.library.gui.FlatGUI;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.List;

import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.ToolTipManager;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;
import javax.swing.plaf.basic.BasicListUI;

public class FlatList extends JList implements KeyListener
{
	private JList list=null;
	private Look look=null;
	/**
	 * Model that setValues fills; it is private and assigned only here, so setValues can always
	 * put it back.
	 */
	private DefaultListModel dataModel=new DefaultListModel();
	/**
	 * Only this constructor installs the flat UI, the coloured renderer and Escape handling; the
	 * other two keep JList's default UI and renderer.
	 */
	public FlatList()
	{
		setUI(new FlatListUI());
		list=this;
		setModel(dataModel);
		setCellRenderer(new ColoredCellRenderer());	
		addKeyListener(this);
	}
	public FlatList(Object[] objectsArray)
	{
		super(objectsArray);
	}
	/**
	 * Repeats JList's own setup for the given model, and a null model is rejected before the model
	 * or selection is touched.
	 */
	public FlatList(ListModel dataModel)
	{
		list=this;
		if(dataModel==null)
		{
			throw new IllegalArgumentException("dataModel must be non null");
		}
		ToolTipManager toolTipManager=ToolTipManager.sharedInstance();
		toolTipManager.registerComponent(this);
		setModel(dataModel);
		setSelectionModel(createSelectionModel());
		setAutoscrolls(true);
		setOpaque(true);
		updateUI();
	}
	/**
	 * Puts the owned model back if another one was set, then replaces its contents in array order.
	 * Duplicates are kept and an empty array empties the list; a null argument throws only after
	 * the list has been cleared.
	 */
	public void setValues(Object[] values)
	{
		if(getModel()!=dataModel)
		{
			setModel(dataModel);
		}
		dataModel.clear();
		for(int i=0;i<values.length;i++)
		{
			dataModel.addElement(values[i]);
		}
	}
	/**
	 * Same as the array form; each get costs whatever the List implementation charges, such as a
	 * linear walk per call on a LinkedList.
	 */
	public void setValues(List values)
	{
		if(getModel()!=dataModel)
		{
			setModel(dataModel);
		}
		dataModel.clear();
		for(int i=0;i<values.size();i++)
		{
			dataModel.addElement(values.get(i));
		}
	}
	/**
	 * Null until the first revalidate. There is no setter, so the Look is edited in place and
	 * applied by a later revalidate.
	 */
	public Look getLook()
	{
		return look;
	}
	@Override
	public void revalidate()
	{
		if(look==null)
		{
			look=new Look();
			look.font=FlatGUI.lookDesign.getFont("list.font");
			look.opaque=FlatGUI.lookDesign.getBoolean("list.opaque");
			look.fontSelected=FlatGUI.lookDesign.getFont("list.font.selected");
			look.border=FlatGUI.lookDesign.getBoolean("list.border");
			look.colorBorder=FlatGUI.lookDesign.getColor("list.border.color");
			look.borderThickness=FlatGUI.lookDesign.getInteger("list.border.thickness");
			look.margin=FlatGUI.lookDesign.getInsets("list.margin");
			look.marginRow=FlatGUI.lookDesign.getInsets("list.margin.row");
			look.colorBackground=FlatGUI.lookDesign.getColor("list.color.background");
			look.colorForeground=FlatGUI.lookDesign.getColor("list.color.foreground");
			look.colorBackgroundSelected=FlatGUI.lookDesign.getColor("list.color.selected.background");
			look.colorForegroundSelected=FlatGUI.lookDesign.getColor("list.color.selected.foreground");
			look.colorBackgroundDisabled=FlatGUI.lookDesign.getColor("list.color.disabled.background");
			look.colorForegroundDisabled=FlatGUI.lookDesign.getColor("list.color.disabled.foreground");
			look.colorBackgroundDisabledSelected=FlatGUI.lookDesign.getColor("list.color.disabled.selected.background");
			look.colorForegroundDisabledSelected=FlatGUI.lookDesign.getColor("list.color.disabled.selected.foreground");
		}
		setFont(look.font);
		setBackground(look.colorBackground);
		setForeground(look.colorForeground);
		// Off means margin only. On puts a line of borderThickness outside the margin, so a
		// thickness of 2 with a margin of 3 on every side gives 5 px per side.
		if(!look.border)
		{
			setBorder(new EmptyBorder(look.margin));
		}
		else
		{
			setBorder(new CompoundBorder(new LineBorder(look.colorBorder,look.borderThickness),new EmptyBorder(look.margin)));
		}
		setOpaque(look.opaque);
		setBackground(look.colorBackground);
		setForeground(look.colorForeground);	
		setFont(look.font);
		// These are the enabled selection colours; the renderer swaps in the disabled pair while
		// the list is disabled.
		setSelectionBackground(look.colorBackgroundSelected);
		setSelectionForeground(look.colorForegroundSelected);
		super.revalidate();
	}
	/**
	 * fontSelected is used for selected rows, marginRow pads each row, and the Disabled colours
	 * apply while the list is disabled.
	 */
	public class Look
	{
		public boolean	opaque;
		public Font font;
		public Font fontSelected;
		public Color colorBackground;
		public Color colorForeground;
		public Color colorBackgroundSelected;
		public Color colorForegroundSelected;
		public Color colorBackgroundDisabled;
		public Color colorForegroundDisabled;
		public Color colorBackgroundDisabledSelected;
		public Color colorForegroundDisabledSelected;
		public Insets margin;
		public Insets marginRow;
		public boolean border;
		public int borderThickness;
		public Color colorBorder;
	}
	private class FlatListUI extends BasicListUI
	{
		public void paint(Graphics g,JComponent c)
		{
			// Checked on every paint, so enabling or disabling the list changes the cursor at its
			// next repaint; null makes the list use its parent's cursor.
			if(FlatList.this.isEnabled()==true)
			{
				FlatList.this.setCursor(FlatGUI.lookDesign.getCursor("cursor.rollover"));
			}
			else
			{
				FlatList.this.setCursor(null);
			}
			super.paint(g,c);
		}
		protected void paintCell(Graphics g, int row, Rectangle rowBounds, ListCellRenderer cellRenderer,ListModel dataModel, ListSelectionModel selModel, int leadIndex)
		{
			// Hints are set on the Graphics for each row before the base painter runs the renderer
			// for it.
			Graphics2D g2=(Graphics2D)g;
			g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,RenderingHints.VALUE_TEXT_ANTIALIAS_LCD_HRGB);
			g2.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS,RenderingHints.VALUE_FRACTIONALMETRICS_ON);
			super.paintCell((Graphics2D)g, row, rowBounds, cellRenderer, dataModel, selModel, leadIndex);
		}
    }
	private class ColoredCellRenderer implements ListCellRenderer
    {
        /**
         * The delegate builds the label and gives it the list's selection or normal colours; this
         * renderer then adjusts the font, the list colours and the padding.
         */
        protected DefaultListCellRenderer defaultRenderer=new DefaultListCellRenderer();
        public Component getListCellRendererComponent(JList list,Object value,int index,boolean isSelected,boolean cellHasFocus)
        {
            JLabel component=(JLabel)defaultRenderer.getListCellRendererComponent(list,value,index,isSelected,cellHasFocus);
            if(isSelected==true)
            {
            	component.setFont(look.fontSelected);
            }
            else
            {
            	component.setFont(look.font);
            }
            // The list's colour pairs switch with its enabled state. Setting the same Color
            // objects again fires no change and no repaint, so doing this for every cell adds no
            // repaint loop.
            if(FlatList.this.isEnabled()==true)
			{
            	FlatList.this.setBackground(look.colorBackground);
            	FlatList.this.setForeground(look.colorForeground);
            	FlatList.this.setSelectionBackground(look.colorBackgroundSelected);
            	FlatList.this.setSelectionForeground(look.colorForegroundSelected);
			}
            else
            {
            	FlatList.this.setBackground(look.colorBackgroundDisabled);
            	FlatList.this.setForeground(look.colorForegroundDisabled);
            	FlatList.this.setSelectionBackground(look.colorBackgroundDisabledSelected);
            	FlatList.this.setSelectionForeground(look.colorForegroundDisabledSelected);
			}
            // Replaces the focus or no-focus border the delegate set, so every row gets marginRow
            // padding and no focus outline.
            component.setBorder(new EmptyBorder(look.marginRow));
            return component;
        }
    }
	@Override
	public void keyTyped(KeyEvent e)
	{
		
	}
	@Override
	public void keyPressed(KeyEvent e) 
	{
		// Key codes are only set on pressed/released events, not on typed ones
		if(e.getKeyCode()==KeyEvent.VK_ESCAPE)
		{
			// The event is not consumed, so JList's own key bindings still receive Escape.
			clearSelection();
		}
	}
	@Override
	public void keyReleased(KeyEvent e)
	{
		
	}
}
