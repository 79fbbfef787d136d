/*
 * Maps message identifiers to texts for one language, and returns the identifier itself when no
 * text is stored.
 */
package art.library.gui.configuration;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.HashMap;
import java.util.Map;

public class Messages {

	@JsonProperty("Messages")
	public Map<String, String> messages = new HashMap<String, String>();

	/**
	 * Retorna el mensaje de acurdo al identificador.
	 * @param identifier Identificador del mensjae.
	 * @return Mensaje.
	 */
	@JsonIgnore
	public String getMessage(String identifier) {
		// A null result covers both a missing key and a key explicitly mapped to null.
		String result = messages.get(identifier);
		if(result == null) {
			return identifier;
		} else {
			return result;
		}
	}
}
