/*
 * Backs the two-column property table with a shared Vector of Propiedad rows, kept by reference
 * and not copied. Rows are found by identity, and cells are read by row and column. Bad indexes,
 * wrong types and null data are caught, and callers get -1, null or an empty string instead of an
 * exception.
 */
package sistema.TablaPropiedades;

import java.util.Vector;

public class DatosTablaPropiedades
{
  public Vector datos;

  public DatosTablaPropiedades(Vector objetos){

       datos = objetos;
  }

  public void setDatos(Vector nuevosDatos) {
      datos = nuevosDatos;
  }

  /**
   * Compares with == rather than equals, so only the very instance that was added is found; an
   * equal but distinct Propiedad gives -1.
   */
  public int getRowData(Object objeto) {

      try {

          Propiedad dato = (Propiedad) objeto;

          for (int i = 0; i < datos.size(); i++) {

               if (dato == (Propiedad) datos.elementAt(i))
                  return i;
          }
          return -1;

      } catch (Exception e) {

             return -1;
      }
  }

  public void setDatos(Propiedad nuevoDato) {

      try {
           datos.add(nuevoDato);

      } catch (Exception e) {
      }
  }

  public void removeDatos(Propiedad nuevoDato) {

      try {
           datos.remove(nuevoDato);

      } catch (Exception e) {
      }
  }

  public void setValueAt(Object aValue, int row, int column) {}

  public int getNumeroFilas() {

         // A null Vector counts as an empty table, so the model reports zero rows before any data
         // is set.
         if(datos==null)
            return 0;

         return datos.size();
  }

  public Propiedad getDatosFila(int numeroFila) {

      try {

           return (Propiedad)datos.elementAt(numeroFila);

      } catch (Exception e) {

               return null;
      }
  }

  public Object getDatosColumna(int numeroFila,int numeroColumna){

      try{
          Propiedad propiedad = (Propiedad)datos.elementAt(numeroFila);
          return getDatosColumna(propiedad,numeroColumna);

      } catch(Exception e){

              return new String();
      }
  }

  public Object getDatosColumna(Propiedad propiedad,int numeroColumna) {

      try{
          // Column 0 is the property name and column 1 its text value; any other column, or a null
          // propiedad, gives an empty string.
          switch(numeroColumna){
                  case 0: return propiedad.campo;
                  case 1: return propiedad.valor;
                  default: return new String();
          }
      } catch(Exception e){

              return new String();
      }
  }
}
