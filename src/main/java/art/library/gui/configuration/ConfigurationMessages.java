/*
 * Maps message identifiers to texts for one language, and returns the identifier itself when it
 * has no entry.
 */
package art.library.gui.configuration;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.HashMap;
import java.util.Map;

public class ConfigurationMessages {

	@JsonProperty("Messages")
	public Map<String, String> messages = new HashMap<String, String>();

	// Language and country of the java.util.Locale that goes with these texts ("es", "ES").
	@JsonProperty("Locale language")
	public String localeLanguage = null;

	@JsonProperty("Locale country")
	public String localeCountry = null;

	/**
	 * Retorna el mensaje de acurdo al identificador.
	 * @param identifier Identificador del mensaje.
	 * @return Mensaje.
	 */
	public String getMessage(String identifier) {
		// A key that maps to null is treated the same as a missing key.
		String result = messages.get(identifier);
		if(result == null) {
			return identifier;
		} else {
			return result;
		}
	}
}
