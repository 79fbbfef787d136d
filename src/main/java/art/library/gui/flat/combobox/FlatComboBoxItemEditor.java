/*
 * Combo box editor that shows a FlatTextField inside a plain panel in place of the default editor
 * component. setItem records the item and puts its text in the field; getItem returns that same
 * object while the text still matches its toString, otherwise the typed string. The Look is read
 * once from the design keys before the text field is built.
 */
package art.library.gui.flat.combobox;

import art.library.gui.FlatGUI;
import art.library.gui.flat.FlatTextField;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JPanel;
import javax.swing.plaf.basic.BasicComboBoxEditor;

public class FlatComboBoxItemEditor extends BasicComboBoxEditor {

	public FlatTextField textfield;
	private Look look;

	/**
	 * Returned as the editor component; BorderLayout makes the text field fill it.
	 */
	private JPanel panel = new JPanel();

	/**
	 * Last item passed to setItem, kept so getItem can hand back the original object rather than
	 * its text.
	 */
	private Object selectedValue;

	public FlatComboBoxItemEditor() {

		// Must precede setLook below, which reads look.lookTextfield.
		revalidate();

		textfield = new FlatTextField();
		textfield.setLook(look.lookTextfield);

		panel.setLayout(new BorderLayout());

		panel.add(textfield, BorderLayout.CENTER);
		// No panel border, so only the text field's own border is drawn.
		panel.setBorder(null);
	}

	public void setEnabled(boolean value) {
		textfield.setEnabled(value);
	}

	@Override
	public Component getEditorComponent() {
		return panel;
	}

	@Override
	public Object getItem() {

		// E.g. after setItem(Integer 5) the field shows "5" and getItem returns the Integer; if
		// the user types "50" it returns the String "50".
		String text = textfield.getText();
		if (selectedValue != null && selectedValue.toString().equals(text))
			return selectedValue;
		return text;

	}

	@Override
	public void setItem(Object item) {
		selectedValue = item;
		// selectedValue is already null here, so getItem then returns whatever text is typed.
		if (item == null) {
			textfield.setText("");
			return;
		}

		// An exception from the item's toString is swallowed and the field keeps its previous
		// text.
		try {
			Object object = item;
			textfield.setText(object.toString());
		}
		catch (Exception e) {
		}
	}

	public void revalidate() {

		// Runs once; later calls keep the existing Look.
		if (look == null) {
			look = new Look();

			// A FlatTextField is made only as the enclosing instance for its inner Look class.
			look.lookTextfield = (new FlatTextField()).new Look();

			look.lookTextfield.horizontalAlignment = FlatGUI.lookDesign.getSwingConstants("combobox.editor.textfield.horizontalAlignment");

			look.lookTextfield.font = FlatGUI.lookDesign.getFont("combobox.editor.textfield.font");
			look.lookTextfield.fontSelected = FlatGUI.lookDesign.getFont("combobox.editor.textfield.font.selected");

			look.lookTextfield.opaque = FlatGUI.lookDesign.getBoolean("combobox.editor.textfield.opaque");
			look.lookTextfield.border = FlatGUI.lookDesign.getBoolean("combobox.editor.textfield.border");
			look.lookTextfield.focus = FlatGUI.lookDesign.getBoolean("combobox.editor.textfield.focus");

			look.lookTextfield.borderThickness = FlatGUI.lookDesign.getInteger("combobox.editor.textfield.border.thickness");

			look.lookTextfield.margin = FlatGUI.lookDesign.getInsets("combobox.editor.textfield.margin");

			look.lookTextfield.colorBackground = FlatGUI.lookDesign.getColor("combobox.editor.textfield.color.background");
			look.lookTextfield.colorForeground = FlatGUI.lookDesign.getColor("combobox.editor.textfield.color.foreground");
			look.lookTextfield.colorIcon = FlatGUI.lookDesign.getColor("combobox.editor.textfield.color.icon");

			look.lookTextfield.colorBackgroundSelected = FlatGUI.lookDesign.getColor("combobox.editor.textfield.color.selected.background");
			look.lookTextfield.colorForegroundSelected = FlatGUI.lookDesign.getColor("combobox.editor.textfield.color.selected.foreground");
			look.lookTextfield.colorIconSelected = FlatGUI.lookDesign.getColor("combobox.editor.textfield.color.selected.icon");

			look.lookTextfield.colorBackgroundDisabled = FlatGUI.lookDesign.getColor("combobox.editor.textfield.color.disabled.background");
			look.lookTextfield.colorForegroundDisabled = FlatGUI.lookDesign.getColor("combobox.editor.textfield.color.disabled.foreground");
			look.lookTextfield.colorIconDisabled = FlatGUI.lookDesign.getColor("combobox.editor.textfield.color.disabled.icon");

			look.lookTextfield.colorBackgroundUneditable = FlatGUI.lookDesign.getColor("combobox.editor.textfield.color.uneditable.background");
			look.lookTextfield.colorForegroundUneditable = FlatGUI.lookDesign.getColor("combobox.editor.textfield.color.uneditable.foreground");
			look.lookTextfield.colorIconUneditable = FlatGUI.lookDesign.getColor("combobox.editor.textfield.color.uneditable.icon");

			look.lookTextfield.iconTextGap = FlatGUI.lookDesign.getInteger("combobox.editor.textfield.icon.gap");

			look.lookTextfield.translatex = FlatGUI.lookDesign.getInteger("combobox.editor.textfield.selected.translate.x");
			look.lookTextfield.translatey = FlatGUI.lookDesign.getInteger("combobox.editor.textfield.selected.translate.y");

			look.lookTextfield.colorDelete = FlatGUI.lookDesign.getColor("combobox.editor.textfield.color.delete");
			look.lookTextfield.colorBackgroundChanged = FlatGUI.lookDesign.getColor("combobox.editor.textfield.color.changed.background");

		}
	}

	public String getText() {
		return textfield.getText();
	}

	public class Look {
		public FlatTextField.Look lookTextfield;

	}

}
