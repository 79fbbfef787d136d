/*
 * Label and value form: each row holds a label of fixed width and an input (text, numeric text,
 * password, masked text, text area, combo box, check box or any component), and titles stand on
 * rows of their own. Rows are found by their label text. setField binds a row's input to a field
 * or a method of an object, so the user's edits are written into it; setValue shows a value.
 * New rows take the editable state of the form, which starts read-only.
 */
package art.library.gui.flat;

import art.library.gui.FlatGUI;
import art.library.gui.flat.combobox.FlatComboBox;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.lang.reflect.Method;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.swing.BoxLayout;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.Scrollable;
import javax.swing.border.EmptyBorder;
import javax.swing.border.MatteBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.JTextComponent;
import javax.swing.text.MaskFormatter;
import javax.swing.text.PlainDocument;

/**
 * Stacks its rows top to bottom with a BoxLayout and implements Scrollable so that it can be the
 * view of the scroll pane the constructor builds. Width follows the viewport, while height grows
 * with the rows, so only vertical scrolling happens.
 */
public class FlatTableInput extends FlatPanel implements Scrollable {

	/**
	 * Ancho de la columna de las etiquetas.
	 */
	private int labelWidth = 0;

	/**
	 * Filas por el texto de su etiqueta.
	 */
	private Map<String, Row> rows = new LinkedHashMap<String, Row>();

	/**
	 * Each row added by addRow gets this state, and setEditable(boolean) pushes it to every row.
	 * It starts false, so rows are read-only until the form is made editable.
	 */
	private boolean editable = false;

	/**
	 * Built once in the constructor with this panel as its view. Callers put getScrollPane() into
	 * their layout, not the panel itself.
	 */
	private FlatScrollPane scrollPane = null;

	/**
	 * labelWidth is the pixel width given to the label of every row that has a value component.
	 * Title rows ignore it.
	 */
	public FlatTableInput(int labelWidth) {
		this.labelWidth = labelWidth;
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		getLook().background = FlatGUI.lookDesign.getColor("table.color.background");
		revalidate();
		// The panel adds itself to the viewport here, so it belongs to this scroll pane from the
		// moment it is built.
		scrollPane = new FlatScrollPane();
		scrollPane.getViewport().add(this);
		scrollPane.setBorder(new EmptyBorder(0, 0, 0, 0));
	}

	public JScrollPane getScrollPane() {
		return scrollPane;
	}

	/**
	 * Retorna la altura de todas las filas.
	 */
	public int getDimensionHeight() {
		// Sums the fixed heights of all rows, titles included. For example, a title of 30 and two
		// fields of 24 give 78. Each row panel's preferred height is exactly its height, so this
		// matches the stacked rows.
		int height = 0;
		for (Row row : rows.values()) {
			height += row.height;
		}
		return height;
	}

	/**
	 * Clears the lookup map together with the children, so getValue and setValue stop finding rows
	 * that are no longer shown.
	 */
	@Override
	public void removeAll() {
		super.removeAll();
		// rows is still null if this runs before the field initialisers, as it would when called
		// from a superclass constructor.
		if (rows != null) {
			rows.clear();
		}
	}

	// -------------------------------------------------------------------------------- rows

	public void addTitle(String title) {
		addTitle(title, FlatGUI.lookDesign.getInteger("table.header.height"));
	}

	public void addTitle(String title, int height) {
		FlatLabel label = new FlatLabel(title);
		label.getLook().font = FlatGUI.lookDesign.getFont("table.header.font");
		label.getLook().colorForeground = FlatGUI.lookDesign.getColor("table.header.foreground");
		label.revalidate();
		// A title row has no value component, so the Row constructor neither sizes nor places the
		// label. Here it fills CENTER across the full width instead of the label column.
		Row row = new Row(title, label, null, height);
		row.panel.getLook().background = FlatGUI.lookDesign.getColor("table.header.background");
		row.panel.revalidate();
		row.panel.add(label, BorderLayout.CENTER);
		addRow(row);
	}

	public void addTextField(String name) {
		addTextField(name, getRowHeight());
	}

	public void addTextField(String name, int height) {
		addRow(new Row(name, newLabel(name), new FlatTextField(), height));
	}

	/**
	 * The short parameter selects this overload over the int height one. addTextField("x", (short)
	 * 20) limits the input to 20 characters at the default height, while addTextField("x", 20)
	 * makes the row 20 pixels high.
	 */
	public void addTextField(String name, short length) {
		FlatTextField textField = new FlatTextField();
		textField.setLenght(length);
		addRow(new Row(name, newLabel(name), textField, getRowHeight()));
	}

	/**
	 * length is enforced by the PasswordField document: insertions that would go past it are
	 * rejected, and 0 or less means no limit.
	 */
	public void addPasswordField(String name, short length) {
		addRow(new Row(name, newLabel(name), new PasswordField(length), getRowHeight()));
	}

	public void addNumericTextField(String name, double minValue, double maxValue) {
		addNumericTextField(name, minValue, maxValue, getRowHeight());
	}

	public void addNumericTextField(String name, double minValue, double maxValue, int height) {
		FlatTextField textField = new FlatTextField();
		textField.setNumeric(true, minValue, maxValue);
		addRow(new Row(name, newLabel(name), textField, height));
	}

	public void addFormatedText(String name, MaskFormatter formatter) {
		addRow(new Row(name, newLabel(name), new FlatFormattedTextField(formatter), getRowHeight()));
	}

	public void addTextArea(String name, int height) {
		addRow(new Row(name, newLabel(name), new FlatTextAreaScrollable(), height));
	}

	public void addComboBox(String name, Object[] items) {
		addComboBox(name, items, getRowHeight());
	}

	/**
	 * The list is copied into an array and handed to the Object[] overload at the default row
	 * height.
	 */
	public void addComboBox(String name, List<String> items) {
		addComboBox(name, items.toArray(), getRowHeight());
	}

	public void addComboBox(String name, Object[] items, int height) {
		FlatComboBox comboBox = new FlatComboBox();
		comboBox.setItems(items);
		addRow(new Row(name, newLabel(name), comboBox, height));
	}

	public void addCheckBox(String name, String selectedText, String deselectedText) {
		addCheckBox(name, selectedText, deselectedText, getRowHeight());
	}

	/**
	 * The two texts are kept on the row so that setValue can set the matching caption and can
	 * treat a value equal to selectedText as selected.
	 */
	public void addCheckBox(String name, String selectedText, String deselectedText, int height) {
		Row row = new Row(name, newLabel(name), new FlatCheckBox(selectedText, deselectedText), height);
		row.selectedText = selectedText;
		row.deselectedText = deselectedText;
		addRow(row);
	}

	public void addComponent(String name, Component component) {
		addComponent(name, component, getRowHeight());
	}

	public void addComponent(String name, Component component, int height) {
		Row row = new Row(name, newLabel(name), component, height);
		// With own set to false, setEditable leaves the caller's component untouched, so its
		// enabled or editable state stays under the caller's control.
		row.own = false;
		addRow(row);
	}

	/**
	 * Takes the row out of both the map and the panel. An unknown name does nothing.
	 */
	public void removeComponent(String name) {
		Row row = rows.remove(name);
		if (row != null) {
			remove(row.panel);
			revalidate();
			repaint();
		}
	}

	/**
	 * Muestra las unidades a la derecha del valor, y el número de decimales de los valores.
	 */
	public void setMeasurementUnits(String name, String units, int width, int decimals) {
		// Unknown names are ignored. The units label goes to EAST at the given width and the row's
		// height, so the value component keeps CENTER between the label column and the units.
		Row row = rows.get(name);
		if (row == null) {
			return;
		}
		FlatLabel label = newLabel(units);
		label.setPreferredSize(new Dimension(width, row.height));
		row.panel.add(label, BorderLayout.EAST);
		// Only Number values passed to setValue use this. It stays -1 on rows where units were
		// never set, which leaves their numbers as toString output.
		row.decimals = decimals;
	}

	// -------------------------------------------------------------------------------- binding

	/**
	 * Enlaza el valor de la fila con un campo, o un método de un argumento, del objeto.
	 */
	public void setField(String name, Object object, String field) {
		bind(name, object, field, "setField");
	}

	/**
	 * Enlaza la posición elegida en la lista de la fila con un campo o método del objeto.
	 */
	public void setFieldIndex(String name, Object object, String field) {
		bind(name, object, field, "setFieldIndex");
	}

	/**
	 * Looks up a public method named binder with parameters (Object, String) on the row's value
	 * component and calls it with the object and field name. Title rows, which have no value
	 * component, return at once. If the component has no such method, or the call throws, the
	 * exception is caught and the row simply stays unbound.
	 */
	private void bind(String name, Object object, String field, String binder) {
		Row row = rows.get(name);
		if (row == null || row.value == null) {
			return;
		}
		try {
			// getMethod searches public methods only, inherited ones included.
			// PasswordField.setField(Object, String) is one that matches.
			Method method = row.value.getClass().getMethod(binder, Object.class, String.class);
			method.invoke(row.value, object, field);
		} catch (Exception e) {
		}
	}

	public void setValue(String name, Object value) {
		Row row = rows.get(name);
		if (row == null) {
			return;
		}
		Component component = row.value;
		// null shows as empty text in text components, labels and check boxes. A combo box is
		// handed the raw value instead.
		String text = value == null ? "" : value.toString();
		if (value instanceof Number && row.decimals >= 0) {
			// Locale.ROOT always gives a dot as the decimal separator. With decimals 2 the pattern
			// becomes "%.2f", so 3.14159 shows as "3.14", and an Integer 5 shows as "5.00".
			text = String.format(Locale.ROOT, "%." + row.decimals + "f", ((Number) value).doubleValue());
		}
		if (component instanceof FlatCheckBox) {
			FlatCheckBox checkBox = (FlatCheckBox) component;
			// A Boolean is used as is. Any other value counts as selected when its text is "true"
			// in any case, or equals the row's selectedText. With selectedText "On",
			// setValue(name, "On") therefore ticks the box.
			boolean selected = value instanceof Boolean ? (Boolean) value : text.equalsIgnoreCase("true") || text.equals(row.selectedText);
			checkBox.setSelected(selected);
			// The caption follows the selection, showing the texts given to addCheckBox.
			checkBox.setText(selected ? row.selectedText : row.deselectedText);
		} else if (component instanceof FlatComboBox) {
			((FlatComboBox) component).setSelectedItem(value);
		} else if (component instanceof JTextComponent) {
			((JTextComponent) component).setText(text);
		} else if (component instanceof FlatTextAreaScrollable) {
			((FlatTextAreaScrollable) component).setText(text);
		} else if (component instanceof FlatLabel) {
			((FlatLabel) component).setText(text);
		}
	}

	/**
	 * Only combo box rows react. For any other row or unknown name the call does nothing.
	 */
	public void setValueIndex(String name, int index) {
		Row row = rows.get(name);
		if (row != null && row.value instanceof FlatComboBox) {
			((FlatComboBox) row.value).setSelectedIndex(index);
		}
	}

	/**
	 * Returns a String for text rows, the selected item for combo boxes, a Boolean for check
	 * boxes, the component itself for other components, and null for unknown names and title rows.
	 */
	public Object getValue(String name) {
		Row row = rows.get(name);
		if (row == null) {
			return null;
		}
		Component component = row.value;
		// Tested before JTextComponent because JPasswordField is one. The password is read from
		// getPassword and returned as a String.
		if (component instanceof PasswordField) {
			return new String(((PasswordField) component).getPassword());
		} else if (component instanceof JTextComponent) {
			return ((JTextComponent) component).getText();
		} else if (component instanceof FlatTextAreaScrollable) {
			return ((FlatTextAreaScrollable) component).getText();
		} else if (component instanceof FlatComboBox) {
			return ((FlatComboBox) component).getSelectedItem();
		} else if (component instanceof FlatCheckBox) {
			return ((FlatCheckBox) component).isSelected();
		} else if (component instanceof FlatLabel) {
			return ((FlatLabel) component).getText();
		}
		// Components added with addComponent of any other type come back themselves, so the caller
		// reads their value directly.
		return component;
	}

	/**
	 * Retorna el componente con el valor de la fila.
	 */
	public Component getComponentValue(String name) {
		Row row = rows.get(name);
		return row == null ? null : row.value;
	}

	/**
	 * Retorna la etiqueta de la fila.
	 */
	public Component getComponentName(String name) {
		Row row = rows.get(name);
		return row == null ? null : row.label;
	}

	// -------------------------------------------------------------------------------- edition

	public boolean isEditable() {
		return editable;
	}

	/**
	 * Besides the existing rows, the stored flag decides the state of rows added later.
	 */
	public void setEditable(boolean value) {
		editable = value;
		for (Row row : rows.values()) {
			row.setEditable(value);
		}
	}

	/**
	 * Changes only this row, not the form's flag, so a later setEditable(boolean) overrides it.
	 */
	public void setEditable(String name, boolean value) {
		Row row = rows.get(name);
		if (row != null) {
			row.setEditable(value);
		}
	}

	// -------------------------------------------------------------------------------- layout

	private int getRowHeight() {
		// The same look-design height is the default for every added row and the scroll unit.
		return FlatGUI.lookDesign.getInteger("table.cell.height");
	}

	private FlatLabel newLabel(String text) {
		FlatLabel label = new FlatLabel(text);
		label.getLook().font = FlatGUI.lookDesign.getFont("table.cell.font");
		label.getLook().colorForeground = FlatGUI.lookDesign.getColor("table.cell.foreground");
		label.revalidate();
		return label;
	}

	/**
	 * put overwrites any row with the same label text. The earlier row's panel stays in the layout
	 * but can no longer be reached by name.
	 */
	private void addRow(Row row) {
		rows.put(row.name, row);
		add(row.panel);
		// New rows adopt the form's current editable state, so a row added after setEditable(true)
		// is editable at once.
		row.setEditable(editable);
		revalidate();
		repaint();
	}

	/**
	 * The viewport asks for the whole form; the enclosing layout decides how much of it is seen.
	 */
	public Dimension getPreferredScrollableViewportSize() {
		return getPreferredSize();
	}

	/**
	 * One arrow step scrolls by one default row height.
	 */
	public int getScrollableUnitIncrement(Rectangle visibleRect, int orientation, int direction) {
		return getRowHeight();
	}

	/**
	 * One page step scrolls by the full visible height.
	 */
	public int getScrollableBlockIncrement(Rectangle visibleRect, int orientation, int direction) {
		return visibleRect.height;
	}

	/**
	 * Tracking the width means no horizontal scroll bar, and rows stretch to the viewport because
	 * their maximum width is Integer.MAX_VALUE.
	 */
	public boolean getScrollableTracksViewportWidth() {
		return true;
	}

	/**
	 * Not tracking the height lets the form be taller than the viewport, so it scrolls vertically.
	 */
	public boolean getScrollableTracksViewportHeight() {
		return false;
	}

	/**
	 * Una fila del formulario.
	 */
	private class Row {
		public String name;
		/**
		 * The panel is what is added to the form. It holds the label at WEST, the value at CENTER
		 * and any units at EAST.
		 */
		public FlatPanel panel = new FlatPanel();
		public Component label;
		public Component value;
		public int height;
		/**
		 * -1 means numbers are not reformatted; setMeasurementUnits sets it to the number of
		 * decimals.
		 */
		public int decimals = -1;
		public String selectedText;
		public String deselectedText;

		/**
		 * Falso para los componentes agregados con addComponent, cuyo estado no se toca.
		 */
		public boolean own = true;

		public Row(String name, Component label, Component value, int height) {
			this.name = name;
			this.label = label;
			this.value = value;
			this.height = height;
			panel.setLayout(new BorderLayout());
			panel.setAlignmentX(LEFT_ALIGNMENT);
			// Preferred, minimum and maximum heights are all the row height, so the BoxLayout
			// never stretches a row vertically. Width ranges from 0 to Integer.MAX_VALUE, so rows
			// take the full width.
			panel.setPreferredSize(new Dimension(0, height));
			panel.setMinimumSize(new Dimension(0, height));
			panel.setMaximumSize(new Dimension(Integer.MAX_VALUE, height));
			// A 1-pixel bottom line in the grid colour separates each row from the next.
			panel.setBorder(new MatteBorder(0, 0, 1, 0, FlatGUI.lookDesign.getColor("table.color.grid")));
			if (value != null) {
				// Only rows with a value get the fixed label column. Titles pass null and place
				// their label themselves.
				label.setPreferredSize(new Dimension(labelWidth, height));
				panel.add(label, BorderLayout.WEST);
				panel.add(value, BorderLayout.CENTER);
			}
		}

		/**
		 * Skips title rows and components added by addComponent. Text components and text areas
		 * are switched through setEditable, which keeps their text selectable. Anything else is
		 * enabled or disabled.
		 */
		public void setEditable(boolean value) {
			if (this.value == null || !own) {
				return;
			}
			if (this.value instanceof JTextComponent) {
				((JTextComponent) this.value).setEditable(value);
			} else if (this.value instanceof FlatTextAreaScrollable) {
				((FlatTextAreaScrollable) this.value).setEditable(value);
			} else {
				this.value.setEnabled(value);
			}
		}
	}

	/**
	 * Campo de contraseña con longitud máxima, enlazable a un campo como los demás.
	 */
	public class PasswordField extends JPasswordField {

		/**
		 * Target of the binding and the field or method name there, both null until setField is
		 * called.
		 */
		private Object object = null;
		private String fieldName = null;

		/**
		 * Limits the input through its own document, so typing and pasting are checked in the same
		 * place.
		 */
		public PasswordField(final int length) {
			setFont(FlatGUI.lookDesign.getFont("textfield.font"));
			setBorder(new EmptyBorder(FlatGUI.lookDesign.getInsets("textfield.margin")));
			setDocument(new PlainDocument() {
				@Override
				public void insertString(int offset, String text, AttributeSet attributes) throws BadLocationException {
					// An insertion is accepted whole or not at all. With length 8 and 6 characters
					// present, pasting 3 is dropped entirely, while typing 2 more one by one is
					// accepted. A length of 0 or less means no limit.
					if (text != null && (length <= 0 || getLength() + text.length() <= length)) {
						super.insertString(offset, text, attributes);
					}
				}
			});
			// Every insertion, removal or attribute change writes the whole current password to
			// the bound target.
			getDocument().addDocumentListener(new DocumentListener() {
				public void insertUpdate(DocumentEvent e) {
					changed();
				}

				public void removeUpdate(DocumentEvent e) {
					changed();
				}

				public void changedUpdate(DocumentEvent e) {
					changed();
				}
			});
		}

		/**
		 * Called by reflection from FlatTableInput.bind, whose lookup needs exactly this public
		 * (Object, String) signature.
		 */
		public void setField(Object object, String fieldName) {
			this.object = object;
			this.fieldName = fieldName;
		}

		private void changed() {
			try {
				// Before setField both the name and the object are null. Any Exception thrown by
				// FlatGUI.setValue, then or later, is caught here, so typing is not interrupted.
				FlatGUI.setValue(fieldName, new String(getPassword()), object);
			} catch (Exception e) {
			}
		}
	}
}
