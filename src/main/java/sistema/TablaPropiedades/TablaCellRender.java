/*
 * Draws the property table's cells. It picks look-and-feel colours from a throwaway JTable and
 * styles each cell by the row's Propiedad, which it takes from the owning TablaPropiedades rather
 * than from the value it is given. Rows with no linked object are drawn as bold section headers in
 * the header colours. Other rows get padding, selection colours, and a grey value column.
 */
package sistema.TablaPropiedades;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.border.EmptyBorder;
import javax.swing.table.DefaultTableCellRenderer;

public class TablaCellRender extends DefaultTableCellRenderer {

  private Color backColor1 = null;
  private Color backColor2 = null;
  private Color backColor3 = null;

  private Color foreColor1 = null;
  private Color foreColor2 = null;

  public ModeloTablaPropiedades modelo;
  public TablaPropiedades tabla;

  public TablaCellRender(ModeloTablaPropiedades nuevoModelo,TablaPropiedades nuevaTabla) {

      // A fresh JTable supplies the current look-and-feel's header, background and selection
      // colours, so the real table's header can be removed and still lend its colour.
      JTable jTable = new JTable();
      backColor1 = jTable.getTableHeader().getBackground();
      backColor2 = jTable.getBackground();
      backColor3 = jTable.getSelectionBackground();;

      foreColor1 = jTable.getForeground();
      foreColor2 = jTable.getSelectionForeground();

      modelo = nuevoModelo;
      tabla  = nuevaTabla;
  }

  public Component getTableCellRendererComponent(JTable table, Object value,
                 boolean isSelected,boolean hasFocus,int row, int column) {
      try{
          // Finds the row's Propiedad through the owning table's data, so the renderer needs the
          // TablaPropiedades passed in and not just the model.
          Propiedad propiedad      = tabla.datosTabla.getDatosFila(row);

          if(value==null) value = "";

          // A header row ignores selection: it always keeps the header colours and bold font, and
          // its text is prefixed with a space instead of padded by a border.
          if(propiedad.objeto==null){

             JLabel renderedLabel  = (JLabel)super.getTableCellRendererComponent(table," "+value, isSelected,
                     hasFocus,row,column);

             renderedLabel.setIcon(null);
             renderedLabel.setForeground(foreColor1);
             renderedLabel.setBackground(backColor1);
             renderedLabel.setFont(renderedLabel.getFont().deriveFont(Font.BOLD));


             return renderedLabel;

          } else {

             JLabel renderedLabel  = (JLabel)super.getTableCellRendererComponent(table,value, isSelected,
                     hasFocus,row,column);

             renderedLabel.setBorder(new EmptyBorder(0,8,0,8));
             renderedLabel.setIcon(null);

             if(isSelected){

                renderedLabel.setForeground(foreColor2);
                renderedLabel.setBackground(backColor3);

             } else {

               // When not selected, the name column uses the normal foreground and the value
               // column is grey.
               if(column==0)
                  renderedLabel.setForeground(foreColor1);
               else
                 renderedLabel.setForeground(Color.gray);

              renderedLabel.setBackground(backColor2);
             }
             return renderedLabel;
          }
       } catch(Exception e){

               return null;
       }
  }

  public void setValue(Object value){

      try{
        int row = modelo.rowEscribindoActual;
        int col = modelo.colEscribindoActual;

        // Only String values reach the label text; other types leave the label's text as it was.
        if(value instanceof String)
           super.setValue(""+(String)value);
       } catch(Exception e){
       }
  }
}
