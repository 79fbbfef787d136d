/*
 * Builds a fresh editing component for a table cell each time editing starts, choosing it by the
 * editor type of the column whose header matches the edited column's name. Editing starts only on
 * a double click or the F2 key. The edited row and column are kept in fields so the add and remove
 * row buttons act on that row later. The last built component is kept so getCellEditorValue can
 * read its text back. Combo, button, boolean and date picker editors report through
 * flatTable.actionButton with the data of the selected rows instead of returning a value.
 */
package art.library.gui.flat.table;

import art.library.gui.flat.FlatButton;
import art.library.gui.flat.FlatDatePicker;
import art.library.gui.flat.FlatFormattedTextField;
import art.library.gui.flat.FlatTextField;
import art.library.gui.flat.combobox.FlatComboBox;
import art.library.gui.flat.table.Model.TableDataColumn;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.AbstractCellEditor;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellEditor;

public class FlatCellEditor extends AbstractCellEditor implements TableCellEditor {

  /**
   * Owning table: it supplies column definitions and row data, and receives the add, remove and
   * action callbacks.
   */
  private FlatTable flatTable;

  public FlatCellEditor(FlatTable flatTable) {
    this.flatTable = flatTable;
  }

  /**
   * Column and row of the most recent getTableCellEditorComponent call. They stay null and -1
   * until the first edit starts, and internalActionPerformed reads them when an add or remove
   * button is pressed.
   */
  private TableDataColumn column = null;
  private int rowIndex = -1;

  /**
   * Runs from the add/remove button listener, so it acts on the row captured when that button's
   * editor was built, not on the current selection.
   */
  private void internalActionPerformed() {
    
    // 6: remove row button, 5: add row button
    if (column.editorType == TableDataColumn.CELL_EDITOR_INTERNAL_REMOVE) {
      flatTable.removeRow(rowIndex);
      }
    else 
      if (column.editorType == TableDataColumn.CELL_EDITOR_INTERNAL_ADD) {
        flatTable.addRow(rowIndex);
        }

  }

  /**
   * AbstractCellEditor accepts every event, so the checks below narrow it: a mouse event needs at
   * least two clicks and a key event must be F2. Any other event is refused, including the null
   * event JTable passes from editCellAt(row, column), so editing cannot be started without an
   * event.
   */
  @Override
  public boolean isCellEditable(EventObject e) {
    if (super.isCellEditable(e)) {

      if (e instanceof MouseEvent) {
        MouseEvent me = (MouseEvent) e;
        return me.getClickCount() >= 2;
      }

      else if (e instanceof KeyEvent) {
        KeyEvent ke = (KeyEvent) e;
        return ke.getKeyCode() == KeyEvent.VK_F2;
      }
    }
    return false;
  }

  /**
   * Component from the last getTableCellEditorComponent call; getCellEditorValue reads the edited
   * text from it.
   */
  JComponent editorComponent = null;

  @Override
  public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int rowIndex, int vColIndex) {

    // The column definition is found through the header name of the view column rather than by a
    // model index.
    String columnName = flatTable.table.getColumnName(vColIndex);
    TableDataColumn column = flatTable.tableData.getTableDataColumn(columnName);
    
    this.column = column;
    this.rowIndex = rowIndex;

    switch (column.editorType) {
      case TableDataColumn.CELL_EDITOR_NUMERIC:
      case TableDataColumn.CELL_EDITOR_TEXT:
        {
          // Editor Text
          FlatTextField textField = new FlatTextField();
          // Numeric and text columns share the plain text field; a null value starts it empty.
          textField.setDefaultText(value == null ? "" : value.toString());
          editorComponent = textField;
          break;
        }

      case TableDataColumn.CELL_EDITOR_TIME:
        {
          // Editor Date
          FlatFormattedTextField textField = new FlatFormattedTextField(column.formatMask);
          // The cell value is passed unchanged to the column's formatDate, so it must be a type
          // that format accepts.
          textField.setText(column.formatDate.format(value));
          textField.getLook().border = true;
          textField.revalidate();

          editorComponent = textField;
          break;
        }

      case TableDataColumn.CELL_EDITOR_SELECTION:
        {
          // Editor Combo
          FlatComboBox combobox = new FlatComboBox();
          combobox.setName(columnName);

          combobox.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent actionEvent) {
              // Each action reports the combo box itself, named after the column, together with
              // the data of every selected row, not only the edited one.
              flatTable.actionButton(actionEvent.getSource(), flatTable.tableData.getData(flatTable.table.getSelectedRows()));
            }
          });

          editorComponent = combobox;
          break;
        }

      case TableDataColumn.CELL_EDITOR_MASK:
        {
          // Editor Number
          FlatFormattedTextField textField = new FlatFormattedTextField(column.formatMask);
          textField.getLook().border = true;
          textField.revalidate();

          // Requires a non-null cell value; its string form becomes the default text.
          textField.setDefaultText(value.toString());

          editorComponent = textField;
          break;
        }

      case TableDataColumn.CELL_EDITOR_BUTTON:
        {
          // Editor Action Button
          FlatButton button = new FlatButton();
          button.setName(columnName);
          button.getLook().horizontalAlignment = column.horizontalAlingment;
          button.getLook().focus = false;

          button.setIcon(flatTable.tableData.getTableDataColumn(vColIndex).getIconURL());

          button.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent actionEvent) {
              flatTable.actionButton(actionEvent.getSource(), flatTable.tableData.getData(flatTable.table.getSelectedRows()));
            }
          });
          editorComponent = button;

          break;
        }

      case TableDataColumn.CELL_EDITOR_INTERNAL_ADD:
      case TableDataColumn.CELL_EDITOR_INTERNAL_REMOVE:
        {
          // Editor Add / Remove Row Button
          FlatButton button = new FlatButton();
          button.getLook().horizontalAlignment = column.horizontalAlingment;
          button.getLook().focus = false;
            
          button.setIcon(flatTable.tableData.getTableDataColumn(vColIndex).getIconURL());

          button.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent actionEvent) {
              // Delegates to internalActionPerformed, which chooses add or remove from the stored
              // column.
              internalActionPerformed();
            }
          });
          editorComponent = button;

          break;
        }

      case TableDataColumn.CELL_EDITOR_BOOLEAN:
        {
          // Editor Boolean Combo
          FlatComboBox comboBoolean = new FlatComboBox();
          comboBoolean.setItems(new Boolean[]{false, true});
          comboBoolean.setName(columnName);
          // Boolean.valueOf gives true only for the text "true" in any letter case; any other text
          // selects false.
          comboBoolean.setSelectedItem(Boolean.valueOf(value.toString()));
          comboBoolean.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
              flatTable.actionButton(e.getSource(), flatTable.tableData.getData(flatTable.table.getSelectedRows()));
            }
          });

          editorComponent = comboBoolean;
          break;

        }

      case TableDataColumn.CELL_EDITOR_DATE_PICKER:
        {
          // Editor Date Picker
          FlatDatePicker datePicker = new FlatDatePicker(Long.valueOf(value.toString()), FlatDatePicker.TYPE_PICKER_DAY, SwingConstants.LEFT);

          // The cell value must be text or a number that parses as a long timestamp. Only the time
          // callback forwards to the table, with the picker as source; search and timeChanged do
          // nothing.
          datePicker.addListener(datePicker.new DatePickerListener() {
            @Override
            public void time(long timestamp) {
              flatTable.actionButton(datePicker,  flatTable.tableData.getData(flatTable.table.getSelectedRows()));
            }

            @Override
            public void search(long timestamp) {
              
            }

            @Override
            public void timeChanged(long timestamp) {
              
            }
          });

          editorComponent = datePicker;

          break;

        }

      default:
        break;

    }

    return editorComponent;

  }

  @Override
  public Object getCellEditorValue() {
    // Only the two text editors yield a value; combo, button and date picker editors make this
    // return null.
    if (editorComponent instanceof FlatTextField) {
      return ((JTextField) editorComponent).getText();
    } else {
      if (editorComponent instanceof FlatFormattedTextField) {
        return ((JFormattedTextField) editorComponent).getText();
      } else {
        return null;
      }
    }
  }
}
