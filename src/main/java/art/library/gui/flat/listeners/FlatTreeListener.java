/*
 * Abstract callback set for a tree: a raw key event, a selection list, one object on double click,
 * drag and drop objects, tooltip and popup requests that carry the component and mouse event, and
 * an argument-less checked call.
 */
package art.library.gui.flat.listeners;

import java.awt.Component;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.List;

public abstract class FlatTreeListener {

	public abstract void keyPressed(KeyEvent e1);

	public abstract void selected(List<Object> selected);

	public abstract void doubleClick(Object selected);

	public abstract void tooltip(Object selected, Component component, MouseEvent e1);

	public abstract void popup(List<Object> selected, Component component, MouseEvent e1);

	public abstract void dragDrop(Object current);

	public abstract void dragging(Object current);

	public abstract void checked();

}
