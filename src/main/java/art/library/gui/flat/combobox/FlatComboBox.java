/*
 * Combo box that keeps a full item list beside its Swing model, styles its border, popup and
 * scroll bars from the shared look design, and can filter its items as the user types. Item
 * changes go through addItem and the remove methods, which update listItems and the model together
 * while ignoreRevalidate suppresses restyling. revalidate is the single styling path: the first
 * call builds the default Look, and later calls reapply border and popup colors for the enabled
 * state. activateAutoSearch rebuilds the model from listItems on each key release, so listItems
 * stays the full set while the model shows only matches.
 */
package art.library.gui.flat.combobox;

import art.library.gui.FlatGUI;
import art.library.gui.flat.FlatScrollPane;
import art.library.utils.common.StringUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;
import javax.swing.plaf.basic.BasicComboPopup;

public class FlatComboBox extends JComboBox {

	private Look look;

	public FlatComboBoxItemRenderer flatComboBoxItemRenderer;
	public FlatComboBoxItemEditor flatComboBoxItemEditor;
	public FlatComboBoxArrow flatComboBoxArrow;
	public DefaultComboBoxModel model;

	/**
	 * Full item list in insertion order; during auto-search the model holds only the matching
	 * subset, so this list is the source for refilling and for index lookups.
	 */
	public ArrayList<Object> listItems = new ArrayList<Object>();

	/**
	 * While true, revalidate returns at once, so the events fired by each model change do not
	 * restyle the combo per item.
	 */
	private boolean ignoreRevalidate = false;

	public FlatComboBox() {

		model = new DefaultComboBoxModel();

		flatComboBoxItemRenderer = new FlatComboBoxItemRenderer();
		flatComboBoxItemEditor = new FlatComboBoxItemEditor();
		flatComboBoxArrow = new FlatComboBoxArrow(this);

		setModel(model);
		setRenderer(flatComboBoxItemRenderer);
		setEditor(flatComboBoxItemEditor);
		setUI(flatComboBoxArrow);

		setOpaque(true);

		// look is already set here: setUI above goes through JComponent.setUI, which calls
		// revalidate, and that builds the default Look when none exists.
		setBackground(look.background);

		addMouseListener(new MouseAdapter() {

			public void mouseEntered(MouseEvent e) {
				setCursor(FlatGUI.lookDesign.getCursor("cursor.scope"));
			}
		});

	}

	public Look getLook() {
		return look;
	}

	/**
	 * Passing null makes revalidate rebuild the default Look from the design keys.
	 */
	public void setLook(Look look) {
		this.look = look;

		revalidate();
	}

	/**
	 * Both lists are cleared first, so the result holds exactly the given items in array order.
	 */
	public void setItems(Object[] items) {
		removeAllElements();

		addItems(items);
	}

	public void addItems(Object[] items) {
		for (Object item : items)
			addItem(item);
	}

	public void addItem(Object item) {

		ignoreRevalidate = true;

		listItems.add(item);
		model.addElement(item);

		ignoreRevalidate = false;
	}

	public void removeElement(Object item) {
		ignoreRevalidate = true;
		listItems.remove(item);
		model.removeElement(item);
		ignoreRevalidate = false;
	}

	/**
	 * The index refers to listItems, which can differ from the model while auto-search is
	 * filtering; the model then drops its first element equal to the removed item.
	 */
	public void removeElementAt(int index) {
		ignoreRevalidate = true;
		Object item = listItems.remove(index);
		model.removeElement(item);
		ignoreRevalidate = false;
	}

	public void removeAllElements() {

		ignoreRevalidate = true;

		listItems.clear();
		model.removeAllElements();

		ignoreRevalidate = false;

	}

	/**
	 * Reads the editor's text field directly, not the selected item.
	 */
	public String getText() {
		return flatComboBoxItemEditor.textfield.getText();
	}

	@Override
	public void setEnabled(boolean value) {
		super.setEnabled(value);

		flatComboBoxItemEditor.setEnabled(value);
		flatComboBoxItemRenderer.setEnabled(value);

		revalidate();
	}

	private Object object = null;
	private String fieldName = null;

	/**
	 * Each call adds another listener and earlier ones stay registered, so every bound field keeps
	 * receiving the selection; errors are printed, not rethrown.
	 */
	public void setField(Object object, final String fieldName) {
		this.object = object;
		this.fieldName = fieldName;

		addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent c) {
				try {
					FlatGUI.setValue(fieldName, getSelectedItem(), object);
				}
				catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	public void setFieldIndex(Object object, final String fieldName) {
		this.object = object;
		this.fieldName = fieldName;

		addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent c) {
				try {
					// Uses the position in the full listItems, so the value does not depend on the
					// current filter; a selection not found there gives -1.
					FlatGUI.setValue(fieldName, listItems.indexOf(getSelectedItem()), object);
				}
				catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Editor text saved on key release so it can be restored after the model is rebuilt.
	 */
	private String text = "";

	public void activateAutoSearch() {

		setEditable(true);

		flatComboBoxItemEditor.textfield.addKeyListener(new KeyAdapter() {

			@Override
			public void keyTyped(KeyEvent e) {
			}

			@Override
			public void keyReleased(KeyEvent e) {

				text = flatComboBoxItemEditor.getText();

				// Filter the items by the ';'-separated search tokens typed in the editor
				String[] tokens = StringUtils.getStringTokens(flatComboBoxItemEditor.getText().toLowerCase(), ";");

				// Rebuilt from listItems on every release, so deleting characters brings back
				// items hidden earlier.
				model.removeAllElements();

				if (tokens.length > 0) {
					for (Object object : listItems)
						if (StringUtils.existe(object.toString().toLowerCase(), tokens))
							model.addElement(object);
				}
				else {
					for (Object object : listItems)
						model.addElement(object);
				}

				// Adding to an empty DefaultComboBoxModel selects the first element, so the editor
				// could switch to, e.g., the first match's text; restoring keeps what the user
				// typed.
				flatComboBoxItemEditor.textfield.setText(text);
				revalidate();
				repaint();
			}

			@Override
			public void keyPressed(KeyEvent e) {
				// Skipped when the combo is not displayable, so no popup is opened for a combo
				// that is not on screen.
				if (isDisplayable())
					setPopupVisible(true);
			}
		});

	}

	@Override
	public void revalidate() {

		if (ignoreRevalidate)
			return;

		// Only the first call, or the first after setLook(null), reads the design keys; later
		// calls reuse the same Look.
		if (look == null) {
			this.look = new Look();
			look.background = FlatGUI.lookDesign.getColor("combobox.background");

			look.border = FlatGUI.lookDesign.getBoolean("combobox.border");
			look.borderThickness = FlatGUI.lookDesign.getInteger("combobox.border.thickness");
			look.borderColor = FlatGUI.lookDesign.getColor("combobox.border.color");
			look.borderColorDisabled = FlatGUI.lookDesign.getColor("combobox.border.color.disabled");

			look.backgroundSelected = FlatGUI.lookDesign.getColor("combobox.render.label.color.selected.background");
			look.foregroundSelected = FlatGUI.lookDesign.getColor("combobox.render.label.color.selected.foreground");
		}

		if (look.border) {
			if (isEnabled())
				setBorder(new LineBorder(look.borderColor, look.borderThickness));
			else
				setBorder(new LineBorder(look.borderColorDisabled, look.borderThickness));
		}
		else
			setBorder(new EmptyBorder(0, 0, 0, 0));

		if (isEnabled())
			popupBorderColor(look.borderColor);
		else
			popupBorderColor(look.borderColorDisabled);

		// BasicComboBoxUI exposes its popup as accessible child 0, whose first component is the
		// list's scroll pane; any cast or lookup failure is swallowed and the scroll bars keep
		// their default UI.
		try {
			Object child = getAccessibleContext().getAccessibleChild(0);
			BasicComboPopup popup = (BasicComboPopup) child;

			Component component = popup.getComponent(0);

			if (component instanceof JScrollPane) {
				JScrollPane scrollpane = (JScrollPane) component;

				// Created on every revalidate only to take its scroll bar UIs.
				FlatScrollPane flatScrollPane = new FlatScrollPane();

				scrollpane.getVerticalScrollBar().setUI(flatScrollPane.getVerticalScrollBarUI());
				scrollpane.getHorizontalScrollBar().setUI(flatScrollPane.getHorizontalScrollBarUI());

			}
		}
		catch (Exception e) {
		}
	}

	public class Look {
		public boolean border;
		public int borderThickness;

		public Color backgroundSelected;
		public Color foregroundSelected;

		public Color background;
		public Color borderColor;
		public Color borderColorDisabled;
	}

	/**
	 * Same popup lookup as revalidate; sets the popup border in the given color and the list's
	 * selection colors, doing nothing if the popup cannot be reached.
	 */
	private void popupBorderColor(Color color) {
		try {
			Object child = getAccessibleContext().getAccessibleChild(0);
			BasicComboPopup popup = (BasicComboPopup) child;

			popup.setBorder(new LineBorder(color, look.borderThickness));

			JList list = popup.getList();
			list.setSelectionBackground(look.backgroundSelected);
			list.setSelectionForeground(look.foregroundSelected);
		}
		catch (Exception e) {
		}
	}

	@SuppressWarnings("unused")
	private void popupBorderColor() {
		try {
			Object child = getAccessibleContext().getAccessibleChild(0);
			BasicComboPopup popup = (BasicComboPopup) child;

			popup.setBorder(new EmptyBorder(0, 0, 0, 0));

			JList list = popup.getList();
			list.setSelectionBackground(look.backgroundSelected);
			list.setSelectionForeground(look.foregroundSelected);
		}
		catch (Exception e) {
		}
	}
}
