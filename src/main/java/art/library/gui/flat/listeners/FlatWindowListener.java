/*
 * Callback contract receiving the FlatWindow passed to its single abstract method.
 */
package art.library.gui.flat.listeners;

import art.library.gui.flat.FlatWindow;

public abstract class FlatWindowListener {

	public abstract void removeWindow(FlatWindow flatWindow);

}
