/*
 * Draws each table cell by filling a small set of long-lived, pre-styled components and returning
 * the one that fits the column's render type. initialise copies fonts and colours from the table's
 * look into a normal and a selected variant of each component, so it must run through the table
 * constructor or setFlatTable before any cell is drawn. Rendering runs in two passes: the first
 * switch writes the cell's content, then alignment and icon are applied, and a second switch picks
 * the component to return. Any exception during rendering shows "?" instead of breaking the paint.
 */
package art.library.gui.flat.table;

import art.library.gui.flat.FlatButton;
import art.library.gui.flat.FlatCheckBox;
import art.library.gui.flat.FlatLabel;
import art.library.gui.flat.FlatProgressBar;
import art.library.gui.flat.table.Model.TableDataColumn;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DecimalFormat;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.border.Border;
import javax.swing.border.MatteBorder;
import javax.swing.table.DefaultTableCellRenderer;

public class FlatCellRender extends DefaultTableCellRenderer {

  /**
   * Null after the no-argument constructor until setFlatTable is called; a cell drawn before that
   * shows "?" because the first lookup throws inside the guarded block.
   */
  public FlatTable flatTable;

  /**
   * Each visual kind has a normal and a selected instance, both given the same content on every
   * call, so the second switch only chooses between them by isSelected.
   */
  public FlatCheckBox flatCheck = new FlatCheckBox();
  public FlatCheckBox flatCheckSelected = new FlatCheckBox();
  public FlatLabel flatLabel = new FlatLabel();
  public FlatLabel flatLabelSelected = new FlatLabel();
  public FlatButton flatButton = new FlatButton();
  public FlatButton flatButtonSelected = new FlatButton();
  /**
   * Colour swatch whose background is replaced per cell; it is returned before the alignment and
   * icon steps.
   */
  public FlatLabel flatColor = new FlatLabel();
  public FlatProgressBar flatProgressBar = new FlatProgressBar();
  
  public JLabel flatLabelIndex = new JLabel();
  
  /**
   * Index fonts: the first is one point smaller than the header font and the second two points
   * smaller again, e.g. a 12 pt header gives 11 and 9.
   */
  public Font flatLabelIndexFont1 = null;
  public Font flatLabelIndexFont2 = null;

  public FlatCellRender() {
    flatProgressBar.setMinimum(0);
    flatProgressBar.setMaximum(100);
  }

  public FlatCellRender(FlatTable flatTable) {

    this.flatTable = flatTable;
    initialise();

  }

  public void setFlatTable(FlatTable flatTable) {

    this.flatTable = flatTable;
    initialise();

  }

  /**
   * Copies look values once; reassigning a field of the table's look afterwards reaches these
   * components only when setFlatTable runs again.
   */
  private void initialise() {

    flatProgressBar.setMinimum(0);
    flatProgressBar.setMaximum(100);
    flatProgressBar.setStringPainted(true);
    
    flatLabelIndex.setFont(flatTable.getLook().headerFont);
    flatLabelIndex.setOpaque(true);
    flatLabelIndex.setBackground(flatTable.getLook().headerColorBackground);
    flatLabelIndex.setForeground(flatTable.getLook().headerColorForeground);
    flatLabelIndex.setHorizontalAlignment(CENTER);
    
    // One-pixel bottom and right lines in a darker header border colour, so index cells read like
    // header cells.
    Border border = new MatteBorder(0, 0, 1, 1, flatTable.getLook().headerColorBorder.darker());
    flatLabelIndex.setBorder(border);
    
    flatLabelIndexFont1 = flatTable.getLook().headerFont.deriveFont(flatTable.getLook().headerFont.getSize()-1f);
    flatLabelIndexFont2 = flatLabelIndexFont1.deriveFont(flatLabelIndexFont1.getSize()-2f);

    flatCheck.getLook().font = flatTable.getLook().cellFont;
    flatCheck.getLook().opaque = flatTable.getLook().cellOpaque;
    flatCheck.getLook().colorBackground = flatTable.getLook().cellColorBackground;
    flatCheck.getLook().colorForeground = flatTable.getLook().cellColorForeground;

    flatCheckSelected.getLook().font = flatTable.getLook().cellFontSelected;
    flatCheckSelected.getLook().opaque = flatTable.getLook().cellOpaqueSelected;
    flatCheckSelected.getLook().colorBackground = flatTable.getLook().cellColorBackgroundSelected;
    flatCheckSelected.getLook().colorForeground = flatTable.getLook().cellColorForegroundSelected;

    flatLabel.getLook().font = flatTable.getLook().cellFont;
    flatLabel.getLook().opaque = flatTable.getLook().cellOpaque;
    flatLabel.getLook().colorBackground = flatTable.getLook().cellColorBackground;
    flatLabel.getLook().colorForeground = flatTable.getLook().cellColorForeground;

    flatLabelSelected.getLook().font = flatTable.getLook().cellFontSelected;
    flatLabelSelected.getLook().opaque = flatTable.getLook().cellOpaqueSelected;
    flatLabelSelected.getLook().colorBackground = flatTable.getLook().cellColorBackgroundSelected;
    flatLabelSelected.getLook().colorForeground = flatTable.getLook().cellColorForegroundSelected;

    flatButton.getLook().font = flatTable.getLook().cellFont;
    flatButton.getLook().opaque = flatTable.getLook().cellOpaque;
    flatButton.getLook().colorBackground = flatTable.getLook().cellColorBackground;
    flatButton.getLook().colorForeground = flatTable.getLook().cellColorForeground;

    flatButtonSelected.getLook().font = flatTable.getLook().cellFontSelected;
    flatButtonSelected.getLook().opaque = flatTable.getLook().cellOpaqueSelected;
    flatButtonSelected.getLook().colorBackground = flatTable.getLook().cellColorBackgroundSelected;
    flatButtonSelected.getLook().colorForeground = flatTable.getLook().cellColorForegroundSelected;

    flatButton.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {

      }
    });

    flatButtonSelected.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {

      }
    });

    flatLabelIndex.revalidate();
    
    flatCheck.revalidate();
    flatCheckSelected.revalidate();
    flatLabel.revalidate();
    flatLabelSelected.revalidate();
    flatButton.revalidate();
    flatButtonSelected.revalidate();

  }

  @Override
  public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {

    try {

      TableDataColumn tableDataColumn = flatTable.tableData.getTableDataColumn(column);

      switch (flatTable.tableData.columns.get(column).renderType) {

        case TableDataColumn.CELL_RENDER_TEXT:
        case TableDataColumn.CELL_RENDER_MASK:
        case TableDataColumn.CELL_RENDER_BUTTON:
          
          flatLabel.setText(getValue(value));
          flatLabelSelected.setText(getValue(value));

          break;

        // For example -3 renders empty, while 3 with a "0.00" format renders 3.00; text that is
        // not a number throws and ends as "?".
        case TableDataColumn.CELL_RENDER_NATURAL: {

          // negative values render empty, the rest fall through to the currency format
          double numericvalue = Double.parseDouble(getValue(value));
          if (numericvalue < 0) {

            flatLabel.setText("");
            flatLabelSelected.setText("");
            break;

          }
        }

        case TableDataColumn.CELL_RENDER_NUMERIC: {
          
          // Without a DecimalFormat the text is shown as it is, so non-numeric text still renders.
          DecimalFormat formato = flatTable.tableData.columns.get(column).formatNumber;

          if (formato != null) {

            double numericvalue = Double.parseDouble(getValue(value));
            String text = formato.format(numericvalue);
            flatLabel.setText(text);
            flatLabelSelected.setText(text);

          } else {
            String text = getValue(value);
            flatLabel.setText(text);
            flatLabelSelected.setText(text);

          }

          break;
        }

        case TableDataColumn.CELL_RENDER_PROGRESS_BAR:

          try {
            // The value must be a String holding an int: "42" fills the bar to 42 of 100, while an
            // Integer value or text such as "n/a" fails the cast or parse and is shown in the
            // labels instead.
            int valor = Integer.parseInt((String) value);
            flatProgressBar.setValue(valor);

          } catch (Exception e) {

            flatLabel.setText(getValue(value));
            flatLabelSelected.setText(getValue(value));

          }

          break;

        case TableDataColumn.CELL_RENDER_TIME:

          // Zero and negative timestamps render empty; text that is not a long throws and the cell
          // shows "?".
          long timestamp = Long.parseLong(value.toString());

          if (timestamp > 0) {
            flatLabel.setText(flatTable.tableData.columns.get(column).formatDate.format(timestamp));
            flatLabelSelected.setText(flatTable.tableData.columns.get(column).formatDate.format(timestamp));
          } else {
            flatLabel.setText("");
            flatLabelSelected.setText("");
          }

          break;

        case TableDataColumn.CELL_RENDER_INTERNAL:

          flatLabel.setText("");
          flatLabelSelected.setText("");

          break;

        case TableDataColumn.CELL_RENDER_BOOLEAN:

          // Unboxing needs a non-null Boolean; null or another type ends in the "?" label.
          flatCheck.setSelected(((Boolean) value));
          flatCheckSelected.setSelected(((Boolean) value));

          break;

        case TableDataColumn.CELL_RENDER_DURATION:

          // The value must be a non-null Long; an Integer fails the cast and shows "?".
          String text = getTimeddHHMMSS((Long) value);
          flatLabel.setText(text);
          flatLabelSelected.setText(text);

          break;

        case TableDataColumn.CELL_RENDER_COLOR:

          flatColor.setText("");
          // The value is parsed as an int RGB colour, and the same swatch is returned whether or
          // not the row is selected.
          flatColor.getLook().colorBackground = new Color(Integer.parseInt(value.toString()));
          flatColor.getLook().opaque = true;
          flatColor.revalidate();
          return flatColor;
          
        case TableDataColumn.CELL_RENDER_INTERNAL_INDEX:
            
            // smaller font for row numbers with six or more digits
            if (row + 1 > 99999) flatLabelIndex.setFont(flatLabelIndexFont2);
                else flatLabelIndex.setFont(flatLabelIndexFont1);
            
            // One-based view row number, e.g. row 0 shows 1 and row 99999 shows 100000 in the
            // smaller font.
            flatLabelIndex.setText(""+(row+1));
            break;
          
        default:
          break;

      }

      // Alignment is set on every call because the same components serve columns with different
      // alignments.
      flatCheck.getLook().horizontalAlignment = tableDataColumn.horizontalAlingment;
      flatCheckSelected.getLook().horizontalAlignment = tableDataColumn.horizontalAlingment;
      flatLabel.getLook().horizontalAlignment = tableDataColumn.horizontalAlingment;
      flatLabelSelected.getLook().horizontalAlignment = tableDataColumn.horizontalAlingment;

      flatCheck.revalidate();
      flatCheckSelected.revalidate();
      flatLabel.revalidate();
      flatLabelSelected.revalidate();
      flatProgressBar.revalidate();

      // A null or empty path clears the icon; otherwise the icon of the previously drawn column
      // would stay on the shared labels.
      String iconPath = tableDataColumn.getIconPath();

      if (iconPath == null) {

        flatLabel.setIcon((ImageIcon) null);
        flatLabelSelected.setIcon((ImageIcon) null);

      } else if (iconPath.length() == 0) {

        flatLabel.setIcon((ImageIcon) null);
        flatLabelSelected.setIcon((ImageIcon) null);

      } else {
        
        flatLabel.setIcon(tableDataColumn.getIconURL());
        flatLabelSelected.setIcon(tableDataColumn.getIconURL());

      }

      // Second pass chooses the component. The progress bar parse is repeated so that a value that
      // failed above returns the label already holding its text.
      switch (flatTable.tableData.columns.get(column).renderType) {

        case TableDataColumn.CELL_RENDER_TEXT:
        case TableDataColumn.CELL_RENDER_MASK:
        case TableDataColumn.CELL_RENDER_NUMERIC:
        case TableDataColumn.CELL_RENDER_BUTTON:
        case TableDataColumn.CELL_RENDER_TIME:
        case TableDataColumn.CELL_RENDER_INTERNAL:
        case TableDataColumn.CELL_RENDER_DURATION:
        case TableDataColumn.CELL_RENDER_COLOR:
        case TableDataColumn.CELL_RENDER_NATURAL:

          if (isSelected) {

            return flatLabelSelected;

          } else {

            return flatLabel;

          }

        case TableDataColumn.CELL_RENDER_PROGRESS_BAR:

          try {

            Integer.parseInt((String) value);
            return flatProgressBar;
          } catch (Exception e) {

            if (isSelected) {
              return flatLabelSelected;
            } else {
              return flatLabel;
            }

          }

        case TableDataColumn.CELL_RENDER_BOOLEAN:

          if (isSelected) {

            return flatCheckSelected;

          } else {

            return flatCheck;

          }
          
          case TableDataColumn.CELL_RENDER_INTERNAL_INDEX:
            return flatLabelIndex;
            
        // Unknown render types fall back to this renderer's own label with the value's string
        // form; a null value throws and shows "?".
        default:

          flatLabelSelected.setText(value.toString());
          setText(value.toString());

          return this;

      }

    } catch (Exception e) {

      // Parsing, casting and null failures all land here; both labels get "?", while alignment and
      // icon keep whatever the last successful call set.
      flatLabel.setText("?");
      flatLabelSelected.setText("?");

      if (isSelected) {
        return flatLabelSelected;
      } else {
        return flatLabel;
      }

    }

  }

  private String getValue(Object value) {
    return (value == null) ? "" : value.toString();
  }

  /**
   * Takes the cell position from the table model: a selected row accepts any value, an unselected
   * one only String values, and other values leave the previous text. Any exception is ignored.
   */
  @Override
  public void setValue(Object value) {

    try {

      int currentRow = flatTable.tableModel.currentRow;
      int currentColumn = flatTable.tableModel.currentColumn;

      boolean isSelected = flatTable.table.isRowSelected(currentRow);
      
      if (isSelected) {

        super.setValue(value);

      } else {

        if (value instanceof String) {

          super.setValue(((String) value));

        }

      }

    } catch (Exception e) {

    }

  }

  /**
   * Pads each time part to two digits, e.g. 5 becomes 05.
   */
  private static DecimalFormat formato2 = new DecimalFormat("00");

  /**
   * Splits milliseconds into whole days, hours, minutes and seconds, dropping leftover
   * milliseconds; the day part appears only when non-zero. For example 90061000 gives "1 d
   * 01:01:01", 59000 gives "00:00:59", and negative input gives an empty string.
   */
  private static String getTimeddHHMMSS(long timestamp) {

    if (timestamp < 0) {
      return "";
    }

    long difference = timestamp;

    // Each later part first subtracts the larger units already taken, so hours stay below 24 and
    // minutes and seconds below 60.
    int dias = (int) (difference / (1000L * 60 * 60 * 24));

    int horas = (int) ((difference - (1000L * 60 * 60 * 24 * dias)) / (1000L * 60 * 60));

    int minutos = (int) ((difference - (1000L * 60 * 60 * 24 * dias) - (1000L * 60 * 60 * horas)) / (1000L * 60));

    int segundos = (int) ((difference - (1000L * 60 * 60 * 24 * dias) - (1000L * 60 * 60 * horas) - (1000L * 60 * minutos)) / (1000L));

    String result = "";

    if (dias > 0) {

      result = result + dias + " d ";

    }

    result = result + formato2.format(horas) + ":";
    result = result + formato2.format(minutos) + ":";
    result = result + formato2.format(segundos);

    return result.trim();

  }

}
