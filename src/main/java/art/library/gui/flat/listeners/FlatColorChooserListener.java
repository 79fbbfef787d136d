/*
 * Callback contract with one method taking a Color and one taking nothing.
 */
package art.library.gui.flat.listeners;

import java.awt.Color;

public abstract class FlatColorChooserListener {

	public abstract void accept(Color color);

	public abstract void cancel();

}
