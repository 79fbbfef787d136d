package art.library.utils.licence;

/**
 * Licence-protected decryption. No key ships with this build and none is made,
 * so every request is refused.
 */
public class Licence {

	public static String decrypt(String text) throws Exception {
		throw new Exception("Licence: no key available, decryption refused");
	}
}
