/*
 * Adapts DatosTablaPropiedades to Swing's table model. It adds column names, per-column edit flags
 * and a global editable switch. getValueAt and setValueAt record the last row and column touched
 * in public fields, and the renderer can read these. An accepted edit is passed to the data
 * holder, and then the TablaListener is told through modificacion.
 */
package sistema.TablaPropiedades;

import javax.swing.table.AbstractTableModel;

public class ModeloTablaPropiedades extends AbstractTableModel {

  private String nombreColumnas[];
  private String toolTipTextColumnas[];
  private DatosTablaPropiedades datos;
  private boolean editable = false;
  public boolean celleditable[];
  public int rowEscribindoActual=-1,colEscribindoActual=-1;
  TablaListener tablaListener;

  public int getColumnCount(){

       // The column names must be set before a JTable is built on this model, since the table asks
       // for the count at once.
       return nombreColumnas.length;
  }

  public String getColumnName(int pos){

         return nombreColumnas[pos];
  }

  public String getColumnToolTip(int pos){

         return toolTipTextColumnas[pos];
  }

  public void setEditable(boolean modo){

        editable = modo;
  }

  public int getRowCount() {

         if(datos==null) return 0;
         return datos.getNumeroFilas();
  }

  public Object getValueAt(int fila,int col){

        // Remembers the cell being read so other classes can see which cell was last asked for.
        rowEscribindoActual = fila;
        colEscribindoActual = col;
        return datos.getDatosColumna(fila,col);
  }

  public void nombreColumnas(String[] valores){

         nombreColumnas = valores;
  }

  public void nombreToolTipColumnas(String[] valores){

         toolTipTextColumnas = valores;
  }

  public void setDatos(DatosTablaPropiedades nuevosDatos){

       datos = nuevosDatos;
  }

  public Class getColumnClass(int col){

         // Uses row 0 as the sample; on an empty table getDatosColumna catches the failure and
         // returns an empty String, so the class is String.
         return getValueAt(0,col).getClass();
  }

  public boolean isCellEditable(int row, int col) {

      // The global switch wins over celleditable; a null array or a column beyond its length also
      // gives false.
      if(editable==false) return false;

      try {
           return celleditable[col];

      } catch (Exception e) {

               return false;
      }
  }

  public void setValueAt(Object aValue, int row, int column) {

      rowEscribindoActual    = row;
      colEscribindoActual    = column;

      // When editing is switched off, only the current cell is recorded; nothing is stored and no
      // listener fires.
      if (editable) {

          try {
               datos.setValueAt(aValue,row,column);
               if(tablaListener!=null) tablaListener.modificacion();

          } catch (Exception ex) {
          }
        }
   }

   public Propiedad getDatos(int numeroFila) {

     try{
         return datos.getDatosFila(numeroFila);

     } catch(Exception e){

             return null;
     }
  }

  public void addTablaListener(TablaListener value){

          tablaListener = value;
  }
}
