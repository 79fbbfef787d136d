package art.library.utils.common;

public class ArrayUtils {

	/**
	 * Convierte un array de bytes en un array de enteros (0..255)
	 * @param data
	 * @return
	 */
	public static int[] toIntArray(byte[] data) {
		int[] result = new int[data.length];
		for (int i = 0; i < data.length; i++) {
			result[i] = data[i] & 0xff;
		}
		return result;
	}

	/**
	 * Convierte un array de enteros en un array de bytes (byte inferior de cada entero)
	 * @param data
	 * @return
	 */
	public static byte[] toByteArray(int[] data) {
		byte[] result = new byte[data.length];
		for (int i = 0; i < data.length; i++) {
			result[i] = (byte) data[i];
		}
		return result;
	}
}
