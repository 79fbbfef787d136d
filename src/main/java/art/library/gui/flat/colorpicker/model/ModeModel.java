/*
 * Mode passed to a ModeListener.
 */
package art.library.gui.flat.colorpicker.model;

public class ModeModel {
}
