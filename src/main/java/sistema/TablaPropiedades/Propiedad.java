/*
 * One row of the property table: a name, its value as text, and an optional linked object. The
 * numeric constructors turn the value into text by string concatenation, for example 2.5f becomes
 * "2.5". Booleans become "Sí" or "No". A null objeto, always the case with the two-string
 * constructor, makes the renderer draw the row as a bold header line.
 */
package sistema.TablaPropiedades;

public class Propiedad{

  public Object objeto;
  public String campo,valor;

  public Propiedad(String campo,String  valor,Object obj){

         this.campo   = campo;
         this.valor   = valor;
         this.objeto  = obj;
  }

  public Propiedad(String campo,int  valor,Object obj){

         this.campo   = campo;
         this.valor   = ""+valor;
         this.objeto  = obj;
  }

  public Propiedad(String campo,long  valor,Object obj){

         this.campo   = campo;
         this.valor   = ""+valor;
         this.objeto  = obj;
  }

  public Propiedad(String campo,float  valor,Object obj){

         this.campo   = campo;
         this.valor   = ""+valor;
         this.objeto  = obj;
  }

  public Propiedad(String campo,boolean  valor,Object obj){

         this.campo   = campo;
         if(valor)
               this.valor   = "Sí";
         else
            this.valor   = "No";

         this.objeto  = obj;
  }

  public Propiedad(String campo,String  valor){

         this.campo   = campo;
         this.valor   = valor;
         this.objeto  = null;
  }
}
