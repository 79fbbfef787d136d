/*
 * Renders each header cell of a FlatTable and drives the header's interactions: a popup of check
 * items shows or hides columns, dragging a column edge stores its width as a fraction of the table
 * width, and a plain left click sorts by that column. The constructor builds the popup from the
 * table's column list and installs a column-model listener. MouseHeaderListener shares the
 * mousePressed and headerAdjusted flags with that listener, so a release that ends a column move
 * or resize does not also sort. Both popup listeners change visibility through setVisible, which
 * applies the width rules.
 */
package art.library.gui.flat.table;

import art.library.gui.FlatGUI;
import art.library.gui.flat.FlatLabel;
import art.library.gui.flat.FlatMenuItemCheck;
import art.library.gui.flat.FlatPopupMenu;
import art.library.gui.flat.table.Model.TableDataColumn;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JTable;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.MatteBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

@SuppressWarnings("serial")
public class FlatTableHeader extends FlatLabel implements TableCellRenderer
{
    /**
     * Owning table; its tableData supplies the column list, the sort properties and the index flag
     * read by every method here.
     */
    private FlatTable flatTable=null;
	/**
	 * Shared popup with one check item per listed column; MouseHeaderListener shows it on a right
	 * click.
	 */
	private FlatPopupMenu popup=new FlatPopupMenu();
	private MyPopupListener popupListener=new MyPopupListener();
	/**
	 * True between a header press and its release; the column-model listener ignores moves and
	 * margin changes outside that window, so width changes made elsewhere, such as in setVisible,
	 * are not recorded as user resizes.
	 */
	private boolean mousePressed=false;
	/**
	 * Set when a press turns into a column move or resize; mouseReleased then skips sorting. Every
	 * press resets it.
	 */
	private boolean headerAdjusted=false;
	/**
	 * Sort arrows tinted with the header foreground colour and shown beside the sorted column's
	 * title.
	 */
	private ImageIcon iconUp;          
	private ImageIcon iconDown;        
	/**
	 * Check item for the row-number column; stays null when no column has that render type, which
	 * mouseClicked checks before using it.
	 */
	private FlatMenuItemCheck menuItemIndex=null;
	
	
	public FlatTableHeader(FlatTable flatTable){
		this.		flatTable=flatTable;
		
		for(TableDataColumn dataColumn:flatTable.tableData.columns){
			// render type 11: row number column
			if(dataColumn.renderType==TableDataColumn.CELL_RENDER_INTERNAL_INDEX){
				menuItemIndex=new FlatMenuItemCheck(dataColumn.name);
				// The check mark mirrors tableData.indexable, not the column's visibility flag;
				// MyPopupListenerIndex keeps the two in step.
				menuItemIndex.setSelected(flatTable.tableData.indexable);
				menuItemIndex.setStayOpen(true);
				menuItemIndex.addActionListener(new MyPopupListenerIndex());
				popup.add(menuItemIndex);
				popup.addSeparator();
				// Skipping the rest of the loop keeps the index column out of the generic branch
				// below, so it gets only this item and its own listener.
				continue;
			}
			// render type 6: button column
			if(dataColumn.renderType!=TableDataColumn.CELL_RENDER_INTERNAL){
				// Columns with render type CELL_RENDER_INTERNAL get no item and cannot be toggled
				// from the popup; MyPopupListener finds the column from the event's action
				// command.
				dataColumn.menuItem=new FlatMenuItemCheck(dataColumn.name);
				dataColumn.menuItem.setSelected(dataColumn.visibility);
				dataColumn.menuItem.addActionListener(popupListener);
				dataColumn.menuItem.setStayOpen(true);
				popup.add(dataColumn.menuItem);
			}
		}
		
		iconUp=new ImageIcon(FlatGUI.getImage22url(Color.black,flatTable.getLook().headerColorForeground,15,FlatGUI.getResourceURL("data/icons/16x16/uparrow54.png")));
		iconDown=new ImageIcon(FlatGUI.getImage22url(Color.black,flatTable.getLook().headerColorForeground,15,FlatGUI.getResourceURL("data/icons/16x16/downarrow54.png")));
		// The listener records user resizes and moves into the column data and the headerAdjusted
		// flag.
		flatTable.table.getColumnModel().addColumnModelListener(new MyTableColumnModelListener());
	}
	
	@Override
	public Component getTableCellRendererComponent (JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column){
		// The data column is taken by the index JTable passes in, straight from tableData.columns.
		TableDataColumn dataColumn=flatTable.tableData.columns.get(column);
		// Internal and index columns show no title; every other column shows the header value.
		if(dataColumn.renderType==TableDataColumn.CELL_RENDER_INTERNAL_INDEX){
			setText("");
		}else if(dataColumn.renderType==TableDataColumn.CELL_RENDER_INTERNAL){
			setText("");
		}else{
			setText((String)value);
		}
		
		// The arrow goes on the header whose value matches the sort column name ignoring case: up
		// when ascending, down when descending. Every other header clears its icon, because this
		// one label paints every header cell.
		if(flatTable.tableData.properties.sortNameColumn.equalsIgnoreCase((String)value)){
			if(flatTable.tableData.properties.sortAscendent){
				setIcon(iconUp);
			}else{
				setIcon(iconDown);
			}
		}else{
			setIcon((Icon)null);
		}

		// Borders are rebuilt on each call: a darker bottom and right line, a lighter left and
		// right line inside it, then headerInsets padding. The last column draws only the bottom
		// and left lines; first and middle columns are identical.
		if(flatTable.getLook().headerBorder){
			if (column==0) {
				Border shadow1           =new EmptyBorder(flatTable.getLook().headerInsets);
				Border insideBorder1     =new MatteBorder(0,0,1,1,flatTable.getLook().headerColorBorder.darker());
				Border insideBorder2     =new MatteBorder(0,1,0,1,flatTable.getLook().headerColorBorder.brighter());
				Border insideBorder      =new CompoundBorder(insideBorder1,insideBorder2);
				Border borderOp          =new CompoundBorder(insideBorder,shadow1);
				setBorder(borderOp);
			}else if(column==flatTable.table.getColumnCount()-1){
				Border shadow1           =new EmptyBorder(flatTable.getLook().headerInsets);
				Border insideBorder1     =new MatteBorder(0,0,1,0,flatTable.getLook().headerColorBorder.darker());
				Border insideBorder2     =new MatteBorder(0,1,0,0,flatTable.getLook().headerColorBorder.brighter());
				Border insideBorder      =new CompoundBorder(insideBorder1,insideBorder2);
				Border borderOp          =new CompoundBorder(insideBorder,shadow1);
				setBorder(borderOp);
			}else{
				Border shadow1           =new EmptyBorder(flatTable.getLook().headerInsets);
				Border insideBorder1     =new MatteBorder(0,0,1,1,flatTable.getLook().headerColorBorder.darker());
				Border insideBorder2     =new MatteBorder(0,1,0,1,flatTable.getLook().headerColorBorder.brighter());
				Border insideBorder      =new CompoundBorder(insideBorder1,insideBorder2);
				Border borderOp          =new CompoundBorder(insideBorder,shadow1);
				setBorder(borderOp);
			}
		}
		
		// The look is reset on every call because the same component is reused for all headers;
		// alignment comes from the data column found by the header text, not by index.
		getLook().opaque=true;
		getLook().colorForeground=flatTable.getLook().headerColorForeground;
		getLook().colorBackground=flatTable.getLook().headerColorBackground;
		getLook().font=flatTable.getLook().headerFont;
		getLook().verticalAlignment=0;
		getLook().horizontalAlignment=flatTable.tableData.getTableDataColumn((String)value).horizontalAlingment;
		// Only the height is set here: the width is the label's current width, the height is
		// headerHeight.
		setPreferredSize(new Dimension(getWidth(),flatTable.getLook().headerHeight));
		
		revalidate();
		repaint();
		return this;
	}
	
	/**
	 * Shows or hides the column at this position in tableData.columns, finding the JTable column
	 * by its name. Hiding pins every width to 0. Showing uses the stored fraction when widht > 0,
	 * else minWidth; e.g. a table 800 pixels wide with widht 0.25 gives 200.
	 */
	public void setVisible(int column,boolean visibility){
		TableDataColumn dataColumn=flatTable.tableData.columns.get(column);
		dataColumn.visibility=visibility;
		if(!dataColumn.visibility){
			flatTable.table.getColumn(dataColumn.name).setPreferredWidth(0);
			flatTable.table.getColumn(dataColumn.name).setMaxWidth(0);
			flatTable.table.getColumn(dataColumn.name).setMinWidth(0);
			flatTable.table.getColumn(dataColumn.name).setWidth(0);
			flatTable.table.getColumn(dataColumn.name).setPreferredWidth(0);
			flatTable.table.getColumn(dataColumn.name).setMaxWidth(0);
			flatTable.table.getColumn(dataColumn.name).setMinWidth(0);
			flatTable.table.getColumn(dataColumn.name).setWidth(0);
		}else{
			int preferredWidth=dataColumn.minWidth;
			if(dataColumn.widht>0){
				preferredWidth=(int)(flatTable.table.getWidth()*dataColumn.widht);
			}
			flatTable.table.getColumn(dataColumn.name).setPreferredWidth(preferredWidth);
			flatTable.table.getColumn(dataColumn.name).setMaxWidth(dataColumn.maxWidth);
			flatTable.table.getColumn(dataColumn.name).setMinWidth(dataColumn.minWidth);
			flatTable.table.getColumn(dataColumn.name).setWidth(preferredWidth);
			// The four calls repeat because TableColumn clamps the preferred width and width to
			// the current min and max; just after being hidden those are still 0, so the first
			// setPreferredWidth stays clamped and only this second pass applies the real width.
			flatTable.table.getColumn(dataColumn.name).setPreferredWidth(preferredWidth);
			flatTable.table.getColumn(dataColumn.name).setMaxWidth(dataColumn.maxWidth);
			flatTable.table.getColumn(dataColumn.name).setMinWidth(dataColumn.minWidth);
			flatTable.table.getColumn(dataColumn.name).setWidth(preferredWidth);
		}
		flatTable.table.repaint();
	}
	
	/**
	 * Toggles the first column whose name equals the action command, ignoring case.
	 */
	public class MyPopupListener implements ActionListener{
		@Override
		public void actionPerformed(ActionEvent e){
			String columnName=e.getActionCommand();
			for(int i=0;i<flatTable.tableData.columns.size();i++){
				TableDataColumn tableDataColumn=flatTable.tableData.columns.get(i);
				if(tableDataColumn.name.equalsIgnoreCase(columnName)){
					setVisible(i,!tableDataColumn.visibility);
					break;
				}
			}
		}
	}
	
	/**
	 * Finds the column named like the index item, flips its visibility and sets
	 * tableData.indexable to the new state. If no column matches, indexable ends up false and no
	 * column changes.
	 */
	public class MyPopupListenerIndex implements ActionListener{
		@Override
		public void actionPerformed(ActionEvent e){
			flatTable.tableData.indexable=false;
			for(int i=0;i<flatTable.tableData.columns.size();i++){
				TableDataColumn tableDataColumn=flatTable.tableData.columns.get(i);
				if(tableDataColumn.name.equalsIgnoreCase(menuItemIndex.getText())){
					flatTable.tableData.indexable=!tableDataColumn.visibility;
					setVisible(i,!tableDataColumn.visibility);
					break;
				}
			}
		}
	}
	
	public class MyTableColumnModelListener implements TableColumnModelListener{
		public void columnAdded(TableColumnModelEvent e){                                                                                                                                       }
		public void columnRemoved(TableColumnModelEvent e){                                                                                                                                     }
		/**
		 * A move counts as an adjustment only during a header press and only when from and to
		 * indices differ.
		 */
		public void columnMoved(TableColumnModelEvent e){
			if(mousePressed && e.getFromIndex()!=e.getToIndex()){
				headerAdjusted=true;
			}
		}
		/**
		 * During a drag-resize, every column's width is stored as a fraction of the table width so
		 * setVisible can restore it proportionally; e.g. 150 of 600 pixels stores 0.25. Columns
		 * are skipped while the table width is 0, avoiding a division by zero.
		 */
		public void columnMarginChanged(ChangeEvent e) {
			if(!mousePressed){
				return;
			}
			headerAdjusted=true;
            for(TableDataColumn dataColumn:flatTable.tableData.columns){
                if(flatTable.table.getWidth()>0){
                    TableColumn tableColumn=flatTable.table.getColumn(dataColumn.name);
                    dataColumn.widht=(float)tableColumn.getWidth()/(float)flatTable.table.getWidth();
                }
            }
		}
		public void columnSelectionChanged(ListSelectionEvent e){                                                                                                                               }

	}
	
	public class MouseHeaderListener extends MouseAdapter{
		/**
		 * Only a right click with no other modifier matches, since the modifiers must equal
		 * BUTTON3_MASK exactly; the index item is refreshed from indexable before the popup shows.
		 */
		public void	mouseClicked(MouseEvent e){
			if(e.getModifiers()==MouseEvent.BUTTON3_MASK){
				if(menuItemIndex!=null){
					menuItemIndex.setSelected(flatTable.tableData.indexable);
				}
				popup.show(e.getComponent(),e.getX(),e.getY());
			}
		}
		
		/**
		 * Opens the press window and clears headerAdjusted; for non-right presses it marks the
		 * pressed column and clears the mark on all others.
		 */
		public void mousePressed(MouseEvent e){
			mousePressed=true;
			headerAdjusted=false;
			if(e.getModifiers()==MouseEvent.BUTTON3_MASK){
				return;
			}
			
			JTableHeader tableHeader=flatTable.table.getTableHeader();
			TableColumnModel colModel=tableHeader.getColumnModel();
			int columnIndex=colModel.getColumnIndexAtX(e.getX());
			String columnName=flatTable.table.getColumnName(columnIndex);
			
			TableDataColumn dataColumn=flatTable.tableData.getTableDataColumn(columnName);
			
			for(int i=0;i<flatTable.tableData.columns.size();i++){
				flatTable.tableData.columns.get(i).mousePressed=false;
			}
			
			dataColumn.mousePressed=true;
		}
		
		/**
		 * Ends the press window. Sorting happens only for a non-right release over a column that
		 * is neither internal nor index, and only if the press did not move or resize a column.
		 */
		public void	mouseReleased(MouseEvent e){
			mousePressed=false;
			if(e.getModifiers()==MouseEvent.BUTTON3_MASK){
				return;
			}
			// getColumnIndexAtX returns -1 outside every column, so releases there do nothing.
			if(flatTable.table.getTableHeader().getColumnModel().getColumnIndexAtX(e.getX())<0){
				return;
			}
			
			JTableHeader tableHeader=flatTable.table.getTableHeader();
			TableColumnModel colModel=tableHeader.getColumnModel();
			int columnIndex=colModel.getColumnIndexAtX(e.getX());
			String columnName=flatTable.table.getColumnName(columnIndex);
			
			TableDataColumn dataColumn=flatTable.tableData.getTableDataColumn(columnName);
			
			if(dataColumn.renderType==TableDataColumn.CELL_RENDER_INTERNAL){

			}else if(dataColumn.renderType==TableDataColumn.CELL_RENDER_INTERNAL_INDEX){
				
			}else{
			
				for(int i=0;i<flatTable.tableData.columns.size();i++){
					flatTable.tableData.columns.get(i).mousePressed=false;
				}
				
				if(headerAdjusted){
					return;
				}
				// Clicking the sorted column flips the direction; clicking another keeps the
				// current direction. E.g. ascending by A, a click on A gives descending, then a
				// click on B sorts B descending.
				if(flatTable.tableData.properties.sortNameColumn.equalsIgnoreCase(dataColumn.name)){
					flatTable.tableData.properties.sortAscendent=!flatTable.tableData.properties.sortAscendent;
				}
				flatTable.tableData.properties.sortNameColumn=dataColumn.name;
				flatTable.tableData.sort(flatTable.tableData.properties.sortNameColumn,flatTable.tableData.properties.sortAscendent);
				flatTable.table.repaint();
			}
		}
	}
	
	
	
	
	
	
}
