/*
 * Listener that ACalendario3 keeps for changes of its date.
 */
package art.library.gui.Listeners;

public interface ACalendarioListener {
}
