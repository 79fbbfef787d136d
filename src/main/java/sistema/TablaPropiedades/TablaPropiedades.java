/*
 * Builds and owns a two-column name/value property JTable. The model, the data holder and the
 * renderer are created first as field initialisers and linked together, with the renderer reading
 * rows through this object. Key, mouse and selection listeners turn Delete, double click and
 * selection changes into TablaListener calls. Adding a row appends it, selects it and reports a
 * change. Cells whose value holds '<' or '>' are treated specially: the editor clears them on
 * focus or key press, and other typed keys send an empty value to the data holder.
 */
package sistema.TablaPropiedades;

import Compartir.Mensajes;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableColumn;

public class TablaPropiedades {

  private JTable tabla;
  public  ModeloTablaPropiedades modeloTabla = new ModeloTablaPropiedades();
  public    DatosTablaPropiedades datosTabla = new DatosTablaPropiedades(new Vector());
  public TablaCellRender renderTabla = new TablaCellRender(modeloTabla,this);
  private TableColumn tc0,tc1;
  private DefaultCellEditor ce1;
  private TablaListener tablaListener;

  public TablaPropiedades() {

    String[] nombreColumnas = new String[2];
    // The two column titles come from the Mensajes catalogue and also serve as the column
    // identifiers looked up below.
    nombreColumnas[0] = Mensajes.mensaje(1559);
    nombreColumnas[1] = Mensajes.mensaje(1560);

    modeloTabla.nombreColumnas(nombreColumnas);

    tabla = new JTable(modeloTabla);
    tabla.setName("Propiedades");
    // Only the value column can be edited, and only once setEditable(true) is called.
    modeloTabla.celleditable    = new boolean[2];
    modeloTabla.celleditable[0] = false;
    modeloTabla.celleditable[1] = true;

    tabla.setRowHeight(21);
    tabla.setIntercellSpacing(new Dimension(0,0));
    tabla.setRowSelectionAllowed(true);
    tabla.setAutoCreateColumnsFromModel(true);
    tabla.setShowHorizontalLines(true);
    tabla.setShowVerticalLines(true);
    tabla.setShowGrid(true);
    tabla.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
    // The grid takes the header's colour before the header is removed, so the lines keep that
    // shade.
    tabla.setGridColor(tabla.getTableHeader().getBackground());
    tabla.setTableHeader(null);

    // getColumn finds columns by identifier, which defaults to the model's column name, so these
    // names must match those given to the model.
    tc0 = tabla.getColumn(nombreColumnas[0]);
    tc1 = tabla.getColumn(nombreColumnas[1]);

    tc0.setCellRenderer(renderTabla);
    tc1.setCellRenderer(renderTabla);

    // The value column gets its own editor, which clears text containing '<' or '>'.
    ce1 = new DefaultCellEditor(new CampoTexto());
    tc1.setCellEditor(ce1);

    tabla.addKeyListener(new KeyAdapter() {

        public void keyTyped(KeyEvent e) {

            if (e.getKeyCode () == KeyEvent.VK_BACK_SPACE) {

            }
        }

        public void keyPressed(KeyEvent e) {

          // Runs before the Delete check, so a Delete on such a cell first clears it and then
          // removes the selected rows.
          teclaPulsada(e);
          if(e.getKeyCode () == KeyEvent.VK_DELETE) {

             if(tablaListener!=null) tablaListener.eliminarMultiple(getSelecteds(),e);

             // Stops any edit in progress so the editor does not write back into a row that was
             // just deleted.
             if(tabla.getCellEditor()!=null) tabla.getCellEditor().stopCellEditing();
          }

        }
    });

    tabla.addMouseListener(new MouseAdapter() {

                      public void mouseClicked(MouseEvent e) {

                          // Only double clicks are passed on, with the last selected row; if no
                          // listener is set, the failure is swallowed.
                          if(e.getClickCount() == 2){

                             try{
                                  tablaListener.seleccionDobleClick(getSelected());

                             } catch(Exception ex){
                             }
                          }
                      }
    });

    // The model's data is attached only after the JTable exists, so during construction the model
    // reports zero rows.
    modeloTabla.setDatos(datosTabla);

    tabla.getSelectionModel().addListSelectionListener(new MyListSelectionListener());
  }

  public void clearSelection(){

    try{
        tabla.clearSelection();

    } catch(Exception e){
    }

  }

  public int getSelectedRow(){

    try{
        // Returns the lowest selected index, or -1 when nothing is selected.
        return tabla.getSelectionModel().getMinSelectionIndex();

    } catch(Exception e){

            return -1;
    }
  }

  public void setSelectedRow(int row){

    try{
        // Requests beyond the last row are clamped to it, for example row 9 on a 5-row table
        // selects row 4.
        int ultimaFila = datosTabla.getNumeroFilas()-1;
        if(row>ultimaFila)
            tabla.getSelectionModel().setSelectionInterval(ultimaFila,ultimaFila);
        else
            tabla.getSelectionModel().setSelectionInterval(row,row);
    } catch(Exception e){
    }
  }

  public void resize(int maxWidth){

        // The name column takes 70% of the width until maxWidth passes 400, then it is fixed at
        // 200: for example, 300 gives 210, while 500 gives 200.
        tc0.setMaxWidth((int)(maxWidth*0.70));
        tc0.setMinWidth((int)(maxWidth*0.00));
        tc0.setPreferredWidth((int)(maxWidth*0.70));
        if(maxWidth*0.5>200){
            tc0.setMaxWidth(200);
            tc0.setMinWidth(200);
            tc0.setPreferredWidth(200);
        }
  }

  public JTable instance() {

        return tabla;
  }

  public void setDatos(Vector nuevosDatos) {

        datosTabla.setDatos(nuevosDatos);
        repintar();
  }

  public void setDatos(Propiedad nuevoDato){

      datosTabla.setDatos(nuevoDato);
      int nuevaFila = datosTabla.getRowData(nuevoDato);
      // The index is found by identity from the instance just appended, so the new row becomes the
      // only selection.
      tabla.setRowSelectionInterval(nuevaFila,nuevaFila);
      repintar();
      if(tablaListener!=null) tablaListener.modificacion();
  }

  public void removeDatos(Propiedad nuevoDato){

      datosTabla.removeDatos(nuevoDato);
      repintar();
  }

  public void repintar(){

         instance().revalidate();
         instance().repaint();
  }

  public Object getSelected(){

    try{
      int rows[]        = tabla.getSelectedRows();
      // Returns the last selected row's Propiedad; with no selection the index is -1 and null is
      // returned.
      return datosTabla.getDatosFila(rows[rows.length-1]);

    } catch(Exception e){

      return null;
    }
  }

  public Object[] getSelecteds(){

    try{
      int[ ] rows       = tabla.getSelectedRows();
      Object[ ] obs     = new Object[rows.length];
      for(int i=0; i < rows.length; i++)
          obs[i] = datosTabla.getDatosFila(rows[i]);

      return obs;

    } catch(Exception e){

      // If a lookup fails, the result is an empty array, never null, so eliminarMultiple can
      // always loop over it.
      return new Object[0];
    }
  }

  public void addListSelectionListener(ListSelectionListener listSelectionListener){

        tabla.getSelectionModel().addListSelectionListener(listSelectionListener);
  }

  public void addTablaListener(TablaListener value){

        tablaListener = value;
        // The same listener is given to the model so that cell edits also reach modificacion.
        modeloTabla.addTablaListener(value);
  }

  public void setEditable(boolean valor){

        modeloTabla.setEditable(valor);
  }

  private void teclaPulsada(KeyEvent e){

      try{

          int row = tabla.getSelectedRow();
          int col = tabla.getSelectedColumn();

          // Only editable cells are handled; with no selection, row and column are -1 and
          // isCellEditable gives false.
          if(!modeloTabla.isCellEditable(row,col))
              return;

          String valor = datosTabla.getDatosColumna(row,col).toString().trim();

          if((valor.contains("<") || valor.contains(">"))){

             // Key codes from Page Up to the Down arrow cover paging, End, Home and the arrows, so
             // moving over such a cell leaves it alone.
             if(e.getKeyCode()>=KeyEvent.VK_PAGE_UP && e.getKeyCode()<=KeyEvent.VK_DOWN)
                return;

             if(e.getKeyCode()==KeyEvent.VK_BACK_SPACE){

             } else {

                // Backspace is left alone; any other key sends an empty value to the data holder
                // for this cell.
                datosTabla.setValueAt("",row,col);

             }
          }

      } catch(Exception ex){
      }
  }

  int mColIndex = 0;

  private class MyListSelectionListener implements ListSelectionListener {

              public void valueChanged(ListSelectionEvent e) {

                       // Intermediate events during a drag are skipped, so the listener hears each
                       // finished selection once.
                       if(e.getValueIsAdjusting()) return;
                       if(tablaListener!=null)
                          tablaListener.seleccion(getSelected());
              }
  }

   private class CampoTexto
           extends JTextField {

      public CampoTexto(){

           super();
           setMargin(new Insets(0,5,0,5));

           // When the edited text contains '<' or '>', it is wiped on the first key press or on
           // gaining focus, so the user starts from empty text.
           addKeyListener(new KeyAdapter() {

               public void keyPressed(KeyEvent e) {

                      if((getText().toString().contains("<") || getText().toString().contains(">")))
                           setText("");
               }
           });

           addFocusListener(new FocusAdapter() {

                     public void focusGained(FocusEvent e) {

                         if((getText().toString().contains("<") || getText().toString().contains(">")))
                            setText("");
                     }
           });
      }
   }
}
