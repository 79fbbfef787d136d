/*
 * List cell renderer that reuses one FlatLabel inside a panel for every row of the combo's list.
 * Each call writes the row's text and the selected or normal colors onto that label and returns
 * the panel. The Look is loaded once from the design keys in revalidate, which Swing also invokes
 * while the JPanel is being constructed.
 */
package art.library.gui.flat.combobox;

import art.library.gui.FlatGUI;
import art.library.gui.flat.FlatLabel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;

import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;

public class FlatComboBoxItemRenderer extends JPanel implements ListCellRenderer {
	private Look look;

	public FlatComboBoxItemRenderer() {

		revalidate();

		// Created after revalidate, so earlier revalidate calls touch only the Look and the panel,
		// never the label.
		look.label = new FlatLabel();
		look.label.setLook(look.lookLabel);

		setLayout(new BorderLayout());

		add(look.label, BorderLayout.CENTER);

		look.label.setCursor(FlatGUI.lookDesign.getCursor("cursor.rollover"));
	}

	public String getText() {
		return look.label.getText();
	}

	@Override
	public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
		// A null value makes toString throw, and the catch shows an empty row, e.g. when the combo
		// has no selection.
		try {
			look.label.setText(value.toString());
		}
		catch (Exception e) {
			look.label.setText("");
		}

		// Colors are set on every call because the same label paints all rows; unselected rows get
		// the label's normal colors back.
		if (isSelected) {
			look.label.setBackground(look.colorBackgroundSelected);
			look.label.setForeground(look.colorForegroundSelected);
		}
		else {

			look.label.setBackground(look.lookLabel.colorBackground);
			look.label.setForeground(look.lookLabel.colorForeground);
		}

		// Returns the shared panel; Swing paints it for this row before the next call overwrites
		// the label.
		return this;
	}

	@Override
	public void revalidate() {

		// Already reached during JPanel construction, since JComponent.setUI calls revalidate; the
		// Look built then survives because the field has no initializer.
		if (look == null) {
			look = new Look();

			look.lookLabel = (new FlatLabel()).new Look();

			look.lookLabel.horizontalTextPosition = FlatGUI.lookDesign.getSwingConstants("combobox.render.label.horizontalTextPosition");
			look.lookLabel.verticalTextPosition = FlatGUI.lookDesign.getSwingConstants("combobox.render.label.verticalTextPosition");

			look.lookLabel.horizontalAlignment = FlatGUI.lookDesign.getSwingConstants("combobox.render.label.horizontalAlignment");
			look.lookLabel.verticalAlignment = FlatGUI.lookDesign.getSwingConstants("combobox.render.label.verticalAlignment");

			look.lookLabel.font = FlatGUI.lookDesign.getFont("combobox.render.label.font");

			look.lookLabel.opaque = FlatGUI.lookDesign.getBoolean("combobox.render.label.opaque");
			look.lookLabel.border = FlatGUI.lookDesign.getBoolean("combobox.render.label.border");

			look.lookLabel.borderThickness = FlatGUI.lookDesign.getInteger("combobox.render.label.border.thickness");

			look.lookLabel.margin = FlatGUI.lookDesign.getInsets("combobox.render.label.margin");

			look.lookLabel.colorBackground = FlatGUI.lookDesign.getColor("combobox.render.label.color.background");
			look.lookLabel.colorForeground = FlatGUI.lookDesign.getColor("combobox.render.label.color.foreground");
			look.lookLabel.colorIcon = FlatGUI.lookDesign.getColor("combobox.render.label.color.icon");

			look.lookLabel.iconTextGap = FlatGUI.lookDesign.getInteger("combobox.render.label.icon.gap");

			look.colorBackgroundSelected = FlatGUI.lookDesign.getColor("combobox.render.label.color.selected.background");
			look.colorForegroundSelected = FlatGUI.lookDesign.getColor("combobox.render.label.color.selected.foreground");
			look.colorIconSelected = FlatGUI.lookDesign.getColor("combobox.render.label.color.selected.icon");

			look.colorBackgroundDisabled = FlatGUI.lookDesign.getColor("combobox.render.label.color.disabled.background");
			look.colorForegroundDisabled = FlatGUI.lookDesign.getColor("combobox.render.label.color.disabled.foreground");
			look.colorIconDisabled = FlatGUI.lookDesign.getColor("combobox.render.label.color.disabled.icon");

		}

		// Runs on every revalidate so the panel matches the label's normal background;
		// super.revalidate keeps Swing's layout invalidation.
		setBackground(look.lookLabel.colorBackground);
		setBorder(null);
		super.revalidate();
	}

	public class Look {
		public FlatLabel.Look lookLabel;
		public Color colorBackgroundSelected;
		public Color colorForegroundSelected;
		public Color colorIconSelected;

		public Color colorBackgroundDisabled;
		public Color colorForegroundDisabled;
		public Color colorIconDisabled;

		/**
		 * Single label shared by all rows, set by the constructor after the Look exists.
		 */
		private FlatLabel label;

	}

	@Override
	public void setEnabled(boolean value) {
		super.setEnabled(value);

		// Relies on the constructor having created look.label.
		look.label.setEnabled(value);
	}

}
