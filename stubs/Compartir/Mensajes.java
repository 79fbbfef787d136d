/*
 * Stand-in for the shared message catalogue (Compartir.Mensajes) of an outside application that
 * no registry serves. It holds the messages this project asks for (the two column names of
 * sistema's property table); any other number is its own text.
 */
package Compartir;

import java.util.HashMap;
import java.util.Map;

public class Mensajes {

    private static final Map<Integer, String> mensajes = new HashMap<>();

    static {
        mensajes.put(1559, "Propiedad");
        mensajes.put(1560, "Valor");
    }

    public static String mensaje(int numero) {
        String mensaje = mensajes.get(numero);
        return mensaje != null ? mensaje : String.valueOf(numero);
    }
}
