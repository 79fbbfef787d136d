/*
 * Single-method callback that receives a ColorModel through colorChanged; usable as a lambda.
 */
package art.library.gui.flat.colorpicker.listeners;

import art.library.gui.flat.colorpicker.model.ColorModel;

@FunctionalInterface
public interface ColorListener {
	void colorChanged(ColorModel color);
}
