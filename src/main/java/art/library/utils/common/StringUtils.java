package art.library.utils.common;

import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;
import java.util.Vector;

public class StringUtils {

	public static String[] obtenerTokens(int[] trama) {
		Vector vtokens = new Vector();
		try {
			String cadena = new String(ArrayUtils.toByteArray(trama));	
			cadena = cadena.substring(0, cadena.length() - 1);
			StringTokenizer st = new StringTokenizer(cadena, " ");
			String s;
			boolean salir = false;
			do {
				try {
					s = st.nextToken();
					vtokens.add(s);
				} catch (NoSuchElementException ex) {
					salir = true;
				}
			} while (!salir);
		} catch (Exception ex) {}
		String tokens[] = new String[vtokens.size()];
		for (int i = 0; i < tokens.length; i++)
			tokens[i] = (String) vtokens.elementAt(i);

		return tokens;
	}
	
	public static String[] obtenerTokens(int[] trama, String separador) {
		String cadena = new String(ArrayUtils.toByteArray(trama));
		cadena = cadena.substring(0, cadena.length() - 1);
		return obtenerTokens(cadena, separador);
	}
	
	public static int[] obtenerTokensInt(String cadena, String separador) {
		Vector vtokens = new Vector();

		try {
			cadena = cadena.substring(0, cadena.length());
			StringTokenizer st = new StringTokenizer(cadena, separador);
			boolean salir = false;
			do {
				try {
					String s = st.nextToken();
					vtokens.add(new Integer(Integer.parseInt(s)));
				} catch (NoSuchElementException ex) {
					salir = true;
				}
			} while (!salir);
		} catch (NumberFormatException ex) {
			throw ex;
		} catch (Exception ex) {
		}

		int tokens[] = new int[vtokens.size()];
		for (int i = 0; i < tokens.length; i++)
			tokens[i] = (Integer) vtokens.elementAt(i);

		return tokens;
	}
	
	public static List<Integer> obtenerTokensListInteger(String cadena, String separador) {
		ArrayList<Integer> ltokens = new ArrayList<Integer>();

		try {
			cadena = cadena.substring(0, cadena.length());
			StringTokenizer st = new StringTokenizer(cadena, separador);
			boolean salir = false;
			do {
				try {
					String s = st.nextToken();
					ltokens.add(new Integer(Integer.parseInt(s)));
				} catch (NoSuchElementException ex) {
					salir = true;
				}
			} while (!salir);
		} catch (NumberFormatException ex) {
			throw ex;
		} catch (Exception ex) {
		}
		return ltokens;
	}	
	
	public static String[] obtenerTokens(String cadena, String separador) {
		Vector vtokens = new Vector();
		try {		
			StringTokenizer st = new StringTokenizer(cadena, separador);
			String s;
			boolean salir = false;
			do {
				try {
					s = st.nextToken();
					vtokens.add(s);
				} catch (NoSuchElementException ex) {
					salir = true;
				}
			} while (!salir);
		} catch (Exception ex) {}
		String tokens[] = new String[vtokens.size()];
		for (int i = 0; i < tokens.length; i++) {
			tokens[i] = (String) vtokens.elementAt(i);
		}
		return tokens;
	}

	
	/**
	 * Obtiene un vector cuyos elementos son las cadenas separadas por blancos
	 * @param text: Array con los elementos de la trama en formato int
	 * @return
	 */
	public static String[] getStringTokens(int[] text) {
		Vector vtokens = new Vector();
		try {
			String cadena = new String(ArrayUtils.toByteArray(text));
			cadena = cadena.substring(0, cadena.length() - 1);  //Eliminar el terminador de cada trama recibida
			StringTokenizer st = new StringTokenizer(cadena, " ");
			String s;
			boolean salir = false;
			do {
				try {
					s = st.nextToken();
					vtokens.add(s);
				} catch (NoSuchElementException ex) {
					salir = true;
				}
			} while (!salir);
		} catch (Exception ex) {}
		String tokens[] = new String[vtokens.size()];
		for (int i = 0; i < tokens.length; i++)
			tokens[i] = (String) vtokens.elementAt(i);

		return tokens;
	}
	
	public static boolean existe(String cadena, String[] tokens){
		for(String token:tokens){
			if(cadena.indexOf(token)>=0)
				return true;
		}
		return false;
	}
	
	public static String[] getStringTokens(int[] trama, String separador) {		
		String cadena = new String(ArrayUtils.toByteArray(trama));
		cadena = cadena.substring(0, cadena.length() - 1);  //Eliminar el terminador de cada trama recibida
		return getStringTokens(cadena, separador);
	}
	
	public static String[] getStringTokens(String cadena, String separador) {
		Vector vtokens = new Vector();
		try {			
			StringTokenizer st = new StringTokenizer(cadena, separador);
			String s;
			boolean salir = false;
			do {
				try {
					s = st.nextToken();
					vtokens.add(s);
				} catch (NoSuchElementException ex) {
					salir = true;
				}
			} while (!salir);
		} catch (Exception ex) {}
		String tokens[] = new String[vtokens.size()];
		for (int i = 0; i < tokens.length; i++)
			tokens[i] = ((String) vtokens.elementAt(i)).trim();

		return tokens;
	}

	public static float StringToFloat(String in, int factor){
		String sFloat = in;
	    
		int posPunto = in.indexOf(".");
		
	    if(posPunto > -1 && (in.length() - posPunto > factor))
	    	sFloat = in.substring(0, posPunto+factor+1);
	    
		String formato = "%." + factor + "f";
		return Float.parseFloat(String.format(formato, Float.parseFloat(sFloat)).replaceAll(",", "."));		
	}
	
	public static String FloatToString(float in, int factor){
		String formato = "%."+ (factor+1) +"f";
		String inFormateado = String.format(formato, in);
		inFormateado = inFormateado.substring(0, inFormateado.length()-1);
		return inFormateado.replaceAll(",", ".");		
	}

	/**
	 * Verifica si la cadena contiene alguno de los tokens
	 * @param cadena: Cadena de texto a buscar
	 * @param tokens: .... separados por ; ej: xyz;abc;defg
	 * @return true si encuentra algún token false sino
	 */
	public static boolean contieneToken(String cadena, String tokens){
		try {			
			StringTokenizer st = new StringTokenizer(tokens, ";");
			String token;
			//Verifica si existe al menos un token en la cadena de lectura
			while(st.hasMoreTokens()){
				token = st.nextToken().trim().toLowerCase();
				if(cadena.toLowerCase().indexOf(token)>-1)
					return true;
			}			
		}
		catch (Exception ex) {
			return false;
		}
		return false;
	}
	
	/**
	 * Verifica si debería presentar o no la cadena de acuerdo a los tokens indicados
	 * @param cadena: Cadena de texto a verificar
	 * @param tokens: .... separados por ; ej: xyz;abc;defg
	 * @return true si debería mostrarse false sino
	 */
	public static boolean filtrar(String cadena, String tokens){
		// Si los tokens es null
		if(tokens==null)
			return true;
		
		//Si el elemento es null
		if(cadena==null){
			if(tokens.trim().length()==0)
				return true;
			else
				return false;
		}
		
		//Si no hay tokens entonces aceptar el elemento
		if(tokens.trim().length()==0)
			return true;

		return contieneToken(cadena, tokens);		
	}

	/**
	 * Verifica si debería presentar o no el Objeto, si es null se invoca el filtrar con ""
	 * @param objeto: Objeto a verificar
	 * @param tokens: .... separados por ; ej: xyz;abc;defg
	 * @return true si debería mostrarse false sino
	 */
	public static boolean filtrar(Object objeto, String tokens){
		if(objeto == null)
			return filtrar("", tokens);
		else
			return filtrar(objeto.toString(), tokens);
	}
	
	/**
	 * Convierte las primeras letras de cada palabra en Mayúsculas
	 * @param entrada
	 * @return
	 */
	public static String toUppercaseFirstLetterWords(String entrada){    
		char[] caracteres = entrada.toLowerCase().toCharArray();    
    	if (caracteres.length > 0)
    		caracteres[0] = Character.toUpperCase (caracteres[0]);    

    	for (int i = 0; i < caracteres.length -1; i++) {        
    		// Si es un espacio, punto o coma la siguiente letra en may
    		if (caracteres[i] == ' ' || caracteres[i] == '.' || caracteres[i] == ',')        
    			caracteres[i+1] = Character.toUpperCase (caracteres[i+1]);    
    	}    
    	return new String(caracteres);    
	}

	/**
	 * Unifica dos cadenas si alguna es vacía retorna la otra
	 * @param text1
	 * @param separator
	 * @param text2
	 * @return
	 */
	public static String merge(String text1, String separator, String text2){
		if(text1.trim().length()==0 || text2.trim().length()==0)
			return text1.trim().length()>0?text1:text2;
		else
			return text1+" "+separator+" "+text2;
	}

	/**
	 * Unifica tres cadenas eliminando las que estaban vacías
	 * @param text1
	 * @param separator1
	 * @param text2
	 * @param separator2
	 * @param text3
	 * @return
	 */
	public static String merge(String text1, String separator1, String text2, String separator2, String text3){
		return merge(merge(text1, separator1, text2), separator2, text3);
	}

	public static String StringArrayToString(String input[], String separador){
		String result="";
		for(int i=0; i<input.length; i++){
			result+=""+input[i];
			if(i<input.length-1)
				result+=separador;
		}

		return result;
	}
	
	public static String[] StringToStringArray(String input, String separador){
		
		StringTokenizer strtok = new StringTokenizer(input, separador);
		int count=strtok.countTokens();
		String result[] = new String[count];
		int apuntador = 0;
		for(int i=0; i<count; i++){
			result[apuntador++] = strtok.nextToken();
		}						
		return result;
	}
	
}
