package art.library.gui.flat.table;

import java.awt.event.KeyEvent;

/**
 * Callbacks for table events: row arrays for double click, selection and delete (with the key
 * event that caused it), a single row for edits, a row plus the row array for buttons, and a row
 * index for additions.
 */
public abstract class FlatTableListener {
	public abstract void	doubleClick(Object[] rows);                                                                  
	public abstract void	selection(Object[] rows);                                                                   
	public abstract void	modified(Object row);                                                                   
	public abstract void	add(int row);                                                                   
	public abstract void	delete(Object[] rows,KeyEvent e);                                                                   
	public abstract void	button(Object row,Object[] rows);                       
}
