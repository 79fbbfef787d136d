/*
 * A JList painted in the flat style: one reused FlatCheckBox subclass draws every row, checked
 * when that row is selected, so the list looks like a column of check boxes. revalidate() builds a
 * Look from the "list.*" design keys once and applies font, colors, border and selection colors.
 * Pressing Esc clears the selection. setField and setFieldIndex install a single selection
 * listener that writes either the selected values or their indices to a model field through
 * FlatGUI.setValue; calling either replaces the listener installed before.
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

import javax.swing.DefaultListCellRenderer;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.plaf.basic.BasicListUI;

/**
 * Special look and feel that fits to the FlatCheckBox.
 */
public class FlatCheckList extends JList implements KeyListener
{
	/**
	 * Filled once from lookDesign in revalidate(); change fields through getLook() and call
	 * revalidate() to apply them.
	 */
	public class Look
	{
		public boolean	opaque;
		public Font		font;
		public Font		fontSelected;
		public Color	colorBackground;
		public Color	colorForeground;
		public Color	colorBackgroundSelected;
		public Color	colorForegroundSelected;
		public Color	colorBackgroundDisabled;
		public Color	colorForegroundDisabled;
		public Color	colorBackgroundDisabledSelected;
		public Color	colorForegroundDisabledSelected;
		public Insets	margin;
		public Insets	marginRow;
		public boolean	border;
		public int		borderThickness;
		public Color	colorBorder;
	}
	
	private Look	look	= null;
	
	public FlatCheckList()
	{
		// setUI revalidates the component, and the overridden revalidate() builds look here,
		// before the renderer is installed.
		setUI(new FlatListUI());
		// The renderer carries its own Look from the checkbox keys, so row colors and fonts come
		// from there.
		setCellRenderer(new CheckboxListCellRenderer());
		addKeyListener(this);
	}
	
	public Look getLook()
	{
		return this.look;
	}
	
	/**
	 * Revalidate the entire look and feel.
	 */
	public void revalidate()
	{
		// Built only once; later calls reapply the stored values.
		if (look == null)
		{
			look = new Look();
			look.font = FlatGUI.lookDesign.getFont("list.font");
			look.opaque = FlatGUI.lookDesign.getBoolean("list.opaque");
			look.fontSelected = FlatGUI.lookDesign.getFont("list.font.selected");
			look.border = FlatGUI.lookDesign.getBoolean("list.border");
			look.colorBorder = FlatGUI.lookDesign.getColor("list.border.color");
			look.borderThickness = FlatGUI.lookDesign.getInteger("list.border.thickness");
			look.margin = FlatGUI.lookDesign.getInsets("list.margin");
			look.marginRow = FlatGUI.lookDesign.getInsets("list.margin.row");
			look.colorBackground = FlatGUI.lookDesign.getColor("list.color.background");
			look.colorForeground = FlatGUI.lookDesign.getColor("list.color.foreground");
			look.colorBackgroundSelected = FlatGUI.lookDesign.getColor("list.color.selected.background");
			look.colorForegroundSelected = FlatGUI.lookDesign.getColor("list.color.selected.foreground");
			look.colorBackgroundDisabled = FlatGUI.lookDesign.getColor("list.color.disabled.background");
			look.colorForegroundDisabled = FlatGUI.lookDesign.getColor("list.color.disabled.foreground");
			look.colorBackgroundDisabledSelected = FlatGUI.lookDesign.getColor("list.color.disabled.selected.background");
			look.colorForegroundDisabledSelected = FlatGUI.lookDesign.getColor("list.color.disabled.selected.foreground");
		}
		
		this.setFont(look.font);
		this.setBackground(look.colorBackground);
		this.setForeground(look.colorForeground);
		// The margin is kept inside the optional line border.
		if (!look.border)
			this.setBorder(new EmptyBorder(look.margin));
		else
			this.setBorder(new CompoundBorder(new LineBorder(look.colorBorder, look.borderThickness), new EmptyBorder(look.margin)));
		
		this.setOpaque(look.opaque);
		this.setBackground(look.colorBackground);
		this.setForeground(look.colorForeground);
		this.setFont(look.font);
		this.setSelectionBackground(look.colorBackgroundSelected);
		this.setSelectionForeground(look.colorForegroundSelected);
		super.revalidate();
	}
	
	/**
	 * Clear the field selection by pressing the ESC button.
	 */
	public void keyTyped(KeyEvent e)
	{
		// VK_ESCAPE equals the Esc character code 27, so the typed character can be compared with
		// it directly.
		if (e.getKeyChar() == KeyEvent.VK_ESCAPE)
		{
			this.clearSelection();
		}
	}
	
	public void keyPressed(KeyEvent e)
	{
	}
	
	public void keyReleased(KeyEvent e)
	{
	}
	
	/**
	 * At most one listener is registered at a time; setField and setFieldIndex remove the previous
	 * one before adding theirs.
	 */
	private ListSelectionListener	listener	= null;
	private Object								object		= null;
	private String								fieldName	= null;
	
	/**
	 * Set FlatCheckBox field and update the Model field on changes.
	 * 
	 * @param object
	 * e.g. a Model object.
	 * 
	 * @param fieldName
	 * Name of the Model object field name, the value of the checkbox component will be stored to.
	 */
	public void setField(Object object, final String fieldName)
	{
		this.object = object;
		this.fieldName = fieldName;
		if (listener != null)
			this.removeListSelectionListener(listener);
		
		// The listener captures the parameters and writes on every selection event;
		// getValueIsAdjusting is not checked, so one drag can produce several writes.
		this.addListSelectionListener(listener = new ListSelectionListener()
		{
			public void valueChanged(ListSelectionEvent e)
			{
				try
				{
					// Writes the list of selected elements; a failure is printed and the selection
					// still changes.
					FlatGUI.setValue(fieldName, getSelectedValuesList(), object);
				}
				catch (Exception exception)
				{
					exception.printStackTrace();
				}
			}
		});
	}
	
	/**
	 * The stored field values are the index values of the visible position.
	 */
	public void setFieldIndex(Object object, final String fieldName)
	{
		this.object = object;
		this.fieldName = fieldName;
		if (listener != null)
			this.removeListSelectionListener(listener);
		
		this.addListSelectionListener(listener = new ListSelectionListener()
		{
			public void valueChanged(ListSelectionEvent e)
			{
				try
				{
					// Writes an int array of selected row positions, e.g. rows 0 and 2 selected
					// give {0, 2}.
					FlatGUI.setValue(fieldName, getSelectedIndices(), object);
				}
				catch (Exception exception)
				{
					exception.printStackTrace();
				}
			}
		});
	}
	
	private class FlatListUI extends BasicListUI
	{
		public void paint(Graphics g, JComponent c)
		{
			// A disabled list gets a null cursor, which makes it use its parent's cursor.
			if (isEnabled())
				setCursor(FlatGUI.lookDesign.getCursor("cursor.rollover"));
			else
				setCursor(null);
			
			super.paint(g, c);
		}
		
		protected void paintCell(Graphics g, int row, Rectangle rowBounds, ListCellRenderer cellRenderer, ListModel dataModel,
				ListSelectionModel selModel, int leadIndex)
		{
			Graphics2D g2;
			
			g2 = (Graphics2D) g;
			// Hints are set before delegating so the renderer draws each cell antialiased.
			g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_LCD_HRGB);
			g2.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);
			
			super.paintCell((Graphics2D) g, row, rowBounds, cellRenderer, dataModel, selModel, leadIndex);
		}
	}
	
	/**
	 * Wraps a DefaultListCellRenderer label; setBackground and the other setters without a
	 * receiver act on the enclosing list, not on the label.
	 */
	private class ColoredCellRenderer implements ListCellRenderer
	{
		protected DefaultListCellRenderer defaultRenderer = new DefaultListCellRenderer();
		
		public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
		{
			JLabel component;
			
			component = (JLabel) defaultRenderer.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
			
			// Set the current font and color behavior.
			if (isSelected)
				component.setFont(look.fontSelected);
			else
				component.setFont(look.font);
			
			if (isEnabled())
			{
				setBackground(look.colorBackground);
				setForeground(look.colorForeground);
				setSelectionBackground(look.colorBackgroundSelected);
				setSelectionForeground(look.colorForegroundSelected);
			}
			else
			{
				setBackground(look.colorBackgroundDisabled);
				setForeground(look.colorForegroundDisabled);
				setSelectionBackground(look.colorBackgroundDisabledSelected);
				setSelectionForeground(look.colorForegroundDisabledSelected);
			}
			
			// Row padding comes from marginRow.
			component.setBorder(new EmptyBorder(look.marginRow));
			
			return component;
		}
	}
	
	/**
	 * Normal text fields are rendered to checkbox components to adjust the look to the FlatCheckBox.
	 */
	private class CheckboxListCellRenderer extends FlatCheckBox implements ListCellRenderer
	{
		public CheckboxListCellRenderer()
		{
			super();
			// super() has built the box's own Look from the checkbox keys; these fields are then
			// overridden and applied by revalidate().
			this.getLook().horizontalAlignment = SwingConstants.LEFT;
			this.getLook().horizontalTextPosition = SwingConstants.RIGHT;
			this.getLook().opaque = true;
			this.revalidate();
		}
		
		public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
		{
			// One component serves every row, so its state is reset from the arguments before each
			// row is painted.
			this.setSelected(isSelected);
			this.setEnabled(list.isEnabled());
			// Text goes through FlatCheckBox.setText, so '&' in item text is removed and may set a
			// mnemonic; null items show as empty.
			this.setText(value == null ? "" : value.toString());
			return this;
		}
	}
}
