/*
 * Holds the chosen language code and a shared reader for Datos/language/system.xml, and looks up
 * texts by keys prefixed with the language code.
 */
package sistema;

import aluvisa.library.io.ATokenReader;

import java.io.File;

public class Sistema {

    public static String IDIOMA = "cat";
    public static ATokenReader reader;
        
    // Método para inicializar el sistema
    public static void inicializar(String idioma) throws Exception {
        
        IDIOMA = idioma;       
        reader = new ATokenReader(new File("Datos/language/system.xml"));
        
    }
    
    public static String texto(String identificador) {
        
        try {
            // With IDIOMA cat and identifier threads, the key is cat.threads. Any failure,
            // including a reader not yet created by inicializar, returns ?.
            String valor = Sistema.reader.sval(IDIOMA + "." + identificador);
            return valor;
        } catch (Exception e) {
            return "?";
        }
        
    }

}
