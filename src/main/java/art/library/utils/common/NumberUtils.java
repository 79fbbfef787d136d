package art.library.utils.common;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;

public class NumberUtils {

	private static DecimalFormat formato1 = new DecimalFormat("###,###,###,###");  
	private static DecimalFormat formato2 = new DecimalFormat("###,###,###,##0.00");  
	
	/**
	 * Obtiene la representación de un número entero en milles (9 = > 9, 999 = > 999, 1999 = > 1,999
	 * @param value: Valor entero
	 * @return: Cadena formateada
	 */
	public static String getNumberMiles(int value){
		return formato1.format(value);
	}
	
	/**
	 * Obtiene la representación de un número entero (long) en milles (9 = > 9, 999 = > 999, 1999 = > 1,999
	 * @param value: Valor entero
	 * @return: Cadena formateada
	 */
	public static String getNumberMiles(long value){
		return formato1.format(value);
	}
	
	/**
	 * Obtiene la representación de un número decimal en 2 cifras 
	 * (3.1416 => 3.14, 9999 => 9,999.00, 123456.34 => 123,456.34)
	 * @param value: Valor decimal
	 * @return: Cadena formateada
	 */
	public static String getFloat2decimals(double value){
		return formato2.format(value);
	}
	
	/**
	 * Rounds the given value to the specified number of decimal places.
	 * The value is also rounded for integers.
	 * The mode is {@link RoundingMode#HALF_EVEN HALF_EVEN}.
	 *
	 * @param value the value to round
	 * @param places the number of decimal places to round to
	 * @return the rounded {@code value}
	 */
	public static double round(double value, int places) {
	    return round(value, places, RoundingMode.HALF_EVEN);
	}

	/**
	 * Rounds the <tt>value</tt> to the specified number of <tt>places</tt>
	 * using the specified <tt>mode</tt>.
	 *
	 * @param value the value to round
	 * @param places the number of decimal places to round to
	 * @param mode the mode to use, e.g. {@link RoundingMode#HALF_UP}.
	 * @return the rounded <tt>value</tt>
	 */
	public static double round(double value, int places, RoundingMode mode) {
	    if (places < 0) throw new IllegalArgumentException();

	    BigDecimal bd = BigDecimal.valueOf(value);
	    bd = bd.setScale(places, mode);
	    return bd.doubleValue();
	}
	
	/**
	 * Obtiene el byte inferior de un int
	 * @param valor
	 * @return
	 */
	public static int lowByte(int valor){
		return valor & 0xff;
	}
	
	/**
	 * Obtiene el byte superior de un int
	 * @param valor
	 * @return
	 */
	public static int highByte(int valor){
		return (valor >> 8) & 0xff;
	}
	
	/**
	 * Obtiene el byte 1 del valor 
	 * @param valor
	 * @return
	 */
	public static int byte1(int valor){
		return valor & 0xff;
	}
	
	/**
	 * Obtiene el byte 2 del valor 
	 * @param valor
	 * @return
	 */
	public static int byte2(int valor){
		return (valor >> 8) & 0xff;
	}
	
	/**
	 * Obtiene el byte 3 del valor 
	 * @param valor
	 * @return
	 */
	public static int byte3(int valor){
		return (valor >> 16) & 0xff;
	}
	
	/**
	 * Obtiene el byte 4 del valor 
	 * @param valor
	 * @return
	 */
	public static int byte4(int valor){
		return (valor >> 24) & 0xff;
	}
	
	/**
	 * Obtiene el byte 5 del valor 
	 * @param valor
	 * @return
	 */
	public static long byte5(long valor){
		return (valor >> 32) & 0xff;
	}
	
	/**
	 * Obtiene el byte 6 del valor 
	 * @param valor
	 * @return
	 */
	public static long byte6(long valor){
		return (valor >> 40) & 0xff;
	}
	
	/**
	 * Obtiene el byte 7 del valor 
	 * @param valor
	 * @return
	 */
	public static long byte7(long valor){
		return (valor >> 48) & 0xff;
	}
	
	/**
	 * Obtiene el byte 8 del valor 
	 * @param valor
	 * @return
	 */
	public static long byte8(long valor){
		return (valor >> 56) & 0xff;
	}
	
	/**
	 * Convierte un byte a un entero sin signo
	 * @param valor
	 * @return
	 */
	public static int byteToInt(byte valor){
		int res=valor;
		if(res<0)
			res+=256;				
		return res;
	}
	
	/**
	 * Convierte un número a su equivalente de carácter en ASCII
	 * @param valor
	 * @return
	 */
	public static int IntToAscii(int valor){
		if(valor>=0 && valor<=9)
			return valor+48;
		return valor;						
	}
	
	/**
	 * Convierte un carácter leído en ASCII a su equivalente numérico
	 * @param valor
	 * @return
	 */
	public static int AsciiToInt(int valor){
		if(valor>=48 && valor<=57)
			return valor-48;
		return valor;		
	}
	
	/**
	 * Traduce el valor de un carácter a fin de ser visualizado
	 * @param valor
	 * @return
	 */
	public static int translate(int valor){
		switch (valor) {
		case -25: 
			return 135; //ç
		case -65:
			return 168; //¿
		case -47:
			return 165; //Ñ		
		case -57:
			return 128; //Ç
		case -15:
			return 164; //ñ
		case -95:
			return 173; //¡
		}//switch (valor)
		return valor;
	}

	/**
	 * Convierte un double en un entero de varios bytes
	 * @param valor: Double a convertir
	 * @param enteros: Número de enteros
	 * @param decimales: Número de decimales
	 * @param signo: Indica si tiene signo 
	 * @return
	 */	
	public static int[] toIntArray(double valor, int enteros, int decimales, boolean signo){
		try{
			// Multiplica el valor por 10^decimales ej: 10,164 => 1016
			// (sobre su representación decimal, para que 1,15 dé 115 y no 114)
			int numero = new BigDecimal(Double.toString(valor)).movePointRight(decimales).intValue();
			// Convierte el entero a cadena formateando con ceros de relleno por la izquierda 
			// Siendo el número de caracteres igual a (decimales+enteros+signo ) ej: numero 1016; caracteres 5, formato: "01016"
			String texto = "";
			
			if (signo)			
				texto = String.format("%+0"+(enteros+decimales+1)+"d", numero);
			else
				texto = String.format("%0"+(enteros+decimales)+"d", numero);
					
			// Convierte la String en un array de enteros
			return ArrayUtils.toIntArray(texto.getBytes());
		}
		catch(Exception e){
			e.printStackTrace();
		}

		return new int[0];		
	}
		
	/**
	 * Convierte un conjunto de ASCII en un double de acuerdo al formato indicado
	 * @param valor: Trama a convertir
	 * @return: double
	 */
	public static double IntArrayToDouble(int[] valor, int enteros, int decimales, boolean signo) throws Exception
	{
		try{
			// Obtiene el multiplicador de decimales ej: 0,16 => 10^2 = 100 
			double divisor = Math.pow(10, decimales);
			int inicio = 0;
			int count = valor.length;
			double multiplicador = 1.0;
			
			if (signo){
				if (valor[0]==0x2D)	//Signo negativo; Código ASCII 0x2D
					multiplicador = -1;
				inicio = 1;
				count = valor.length-1;
			}
			// Convierte la String en un array de enteros
			String texto = new String(ArrayUtils.toByteArray(valor), inicio, count);
			// Convierte el array a entero
			int v = Integer.parseInt(texto);
			
			double d = (double)v/divisor;					
			
			return d * multiplicador; //Retorna el valor por el multiplicador de signo
		}
		catch(Exception e){
			throw e;
		}
	}
	
	/**
	 * Convierte un conjunto de ASCII en un long de acuerdo al formato indicado
	 * @param valor: Trama a convertir
	 * @return
	 */
	public static long IntArrayToLong(int[] valor, int enteros, int decimales, boolean signo){
		try{
			// Obtiene el multiplicador de decimales ej: 0,16 => 10^2 = 100 
			double divisor = Math.pow(10, decimales);
			int inicio = 0;
			int count = valor.length;

			if (signo){
				inicio = 1;
				count = valor.length-1;
			}
			// Convierte la String en un array de enteros
			String texto = new String(ArrayUtils.toByteArray(valor), inicio, count);
			// Convierte el array a entero
			long v = Long.parseLong(texto);
			if (signo && valor[0]==0x2D)	//Signo negativo; Código ASCII 0x2D
				v = -v;
				
			return v; 
		}
		catch(Exception e){
			e.printStackTrace();
		}
		return 0;		
	}	
	
	public static int getBit(int valor, int bit){
		int res=0;
		double aux = Math.pow(2, bit);
		long v = (long)valor & (long)aux;
		if(v!=0)
			res=1;
		
		return res;		
	}
	
	public static int getWord(int[] valores, int posicion, int numeroRegistros){
		int valor = 0;
		int registros[] = new int[numeroRegistros];
		
		System.arraycopy(valores, posicion, registros, 0, numeroRegistros);
		
		for(int i=0; i<registros.length; i++){
			int desplazamiento = 16*(registros.length - i - 1); 
			valor += registros[i] << desplazamiento;
		}
		return valor;
	}
	
	/**
	 * Indica si algún bit ha sido activado
	 * @param actual
	 * @param nuevo
	 * @param mascara
	 * @param numeroBits
	 * @return
	 */
	public static boolean bitActivado(int actual, int nuevo, int mascara, int numeroBits){		
		for (int i=0; i<numeroBits; i++){
			int bit = 1<<i;
			int bitMascara = mascara&bit;			
			if (bitMascara!=0){
				int bitActual = actual&bit;
				int bitNuevo = nuevo&bit;
				if (bitActual == 0 && (bitNuevo != 0))
					return true;
			}
		}		
		return false;
	}
	
	/**
	 * Vuelve 1 el bit desplazado si no lo estaba pero en el valor nuevo si ha sido activado
	 * @param actual: Valor actual
	 * @param nuevo: Valor nuevo
	 * @param desplazamiento: Desplazamiento respecto al bit menos significativo del valor
	 * @return retorna + bit si ha sido activado, - bit si ha sido desactivado, 0 .... bit no ha cambiado
	 */
	public static int cambioBit(int actual, int nuevo, int desplazamiento){
		int bit = 1<<desplazamiento;
		int bitActual = actual&bit;
		int bitNuevo = nuevo&bit;
			
		//Si el bit pasó de 0 a 1
		if (bitActual == 0 && (bitNuevo != 0))
			return bit;
		//Si el bit pasó de 1 a 0
		if (bitActual != 0 && (bitNuevo == 0))
			return -bit;

		return 0;
	}
	
	
	/**
	 * Convierte dos byte a un int
	 * @param high: Byte alto
 	 * @param low: Byte bajo
	 * @return int
	 */
	public static int getInt(int high, int low){
		int resultado = 0;
		resultado = (high & 0xFF) << 8;
		resultado += (low & 0xFF);
		return resultado;
	}
	
	/**
	 * Regla de 3;	Realiza la regla de 3 y redondea hacia arriba, ej: divisor=13; factor=1000; valor=5
	 *	(1000*5/13) = 384.6....... redondea hacia 385
	 * @param divisor
	 * @param factor
	 * @param valor
	 * @return
	 */
	public static int regla3(int divisor, int factor, int valor){
		double resultado = 0;
		resultado = ((double)valor)*factor/((double)divisor);
		return (int)Math.ceil(resultado);
	}
	
	public static int getInt(int first, int second, int third, int fourth){
		int resultado = 0;
		resultado = ((first & 0xFF) << 24);
		resultado += ((second & 0xFF) << 16);
		resultado += ((third & 0xFF) << 8);
		resultado += ((fourth & 0xFF));
		return resultado;
	}
	
	public static int intToHex(int valor)
		throws Exception{
		if(valor==0x0) return '0';
		if(valor==0x1) return '1';
		if(valor==0x2) return '2';
		if(valor==0x3) return '3';
		if(valor==0x4) return '4';
		if(valor==0x5) return '5';
		if(valor==0x6) return '6';
		if(valor==0x7) return '7';
		if(valor==0x8) return '8';
		if(valor==0x9) return '9';
		if(valor==0xA) return 'A';
		if(valor==0xB) return 'B';
		if(valor==0xC) return 'C';
		if(valor==0xD) return 'D';
		if(valor==0xE) return 'E';
		if(valor==0xF) return 'F';
		
		return valor;
	}
	
	public static int hexToInt(int valor)
		throws Exception{
		if(valor=='0') return 0x0;
		if(valor=='1') return 0x1;
		if(valor=='2') return 0x2;
		if(valor=='3') return 0x3;
		if(valor=='4') return 0x4;
		if(valor=='5') return 0x5;
		if(valor=='6') return 0x6;
		if(valor=='7') return 0x7;
		if(valor=='8') return 0x8;
		if(valor=='9') return 0x9;
		if(valor=='A') return 0xA;
		if(valor=='B') return 0xB;
		if(valor=='C') return 0xC;
		if(valor=='D') return 0xD;
		if(valor=='E') return 0xE;
		if(valor=='F') return 0xF;
		
		return valor;
	}
	
	/**
	 * Ajusta el nro de decimales truncando el valor
	 * @param valor
	 * @param decimales
	 * @return
	 */
	public static float ajustarDecimales(float valor, int decimales){
		
		float res = valor;
		float div = (float) Math.pow(10, decimales);
		int aux = (int) (valor*div);
		res = (float) aux/div;		
		return res;
	}

	public static int HexAsciiToInt(int value) {
		int result = value;
		if (value >= 0x30 && value <= 0x39) result = (value - 0x30);
		else if (value >= 0x41 && value <= 0x46)
			switch (value) {
				case 0x41: result = 10; break;
				case 0x42: result = 11; break;
				case 0x43: result = 12; break;
				case 0x44: result = 13; break;
				case 0x45: result = 14; break;
				case 0x46: result = 15; break;
			}
		else if (value >= 0x61 && value <= 0x66)
			switch (value) {
				case 0x61: result = 10; break;
				case 0x62: result = 11; break;
				case 0x63: result = 12; break;
				case 0x64: result = 13; break;
				case 0x65: result = 14; break;
				case 0x66: result = 15; break;
			}

		return result;
	}
	
	public static int IntToHexAscii(int value) {
		switch (value) {
			case 0: return 0x30;
			case 1: return 0x31;
			case 2: return 0x32;
			case 3: return 0x33;
			case 4: return 0x34;
			case 5: return 0x35;
			case 6: return 0x36;
			case 7: return 0x37;
			case 8: return 0x38;
			case 9: return 0x39;
			
			case 10: return 0x41;
			case 11: return 0x42;
			case 12: return 0x43;
			case 13: return 0x44;
			case 14: return 0x45;
			case 15: return 0x46;
			default: return 0x30;
		}
	}
		
}
