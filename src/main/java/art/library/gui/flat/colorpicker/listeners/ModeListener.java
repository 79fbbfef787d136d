/*
 * Single-method callback that receives a ModeModel through modeChanged; usable as a lambda.
 */
package art.library.gui.flat.colorpicker.listeners;

import art.library.gui.flat.colorpicker.model.ModeModel;

@FunctionalInterface
public interface ModeListener {
	void modeChanged(ModeModel mode);
}
