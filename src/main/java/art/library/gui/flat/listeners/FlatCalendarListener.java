/*
 * Callback contract that hands one long timestamp to its implementor.
 */
package art.library.gui.flat.listeners;

public abstract class FlatCalendarListener {

	public abstract void selected(long timestamp);

}
