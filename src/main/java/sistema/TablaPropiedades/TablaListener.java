/*
 * Callbacks the property table fires on selection, double click, Delete and edits.
 */
package sistema.TablaPropiedades;

import java.awt.event.KeyEvent;

public abstract class TablaListener {

   public abstract void seleccionDobleClick(Object ob);

   public abstract void seleccion(Object ob);

   public abstract void eliminar(Object ob,KeyEvent e);

   public abstract void modificacion();

   /**
    * Used on Delete: it calls eliminar once per selected row, in order, with the same key event.
    */
   public void eliminarMultiple(Object[] object, KeyEvent e){

      for(int i=0; i < object.length; i++)
           eliminar(object[i],e);
   }
}
