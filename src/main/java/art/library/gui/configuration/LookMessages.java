/*
 * Holds message tables keyed by language code and returns a text in the language given by the
 * global FlatGUI.configuration. It is also the language configuration the transactions server
 * keeps and the client edits (every language's texts and locale).
 */
package art.library.gui.configuration;

import art.library.gui.FlatGUI;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

import java.util.Map;

@JsonRootName(value = "Messages")
public class LookMessages {

	@JsonProperty("Messages")
	public Map<String, ConfigurationMessages> messages = null;
	
	/**
	 * Retorna el mensaje de acurdo al identificador.
	 * @param identifier Identificador del mensaje.
	 * @return Mensaje.
	 */
	@JsonIgnore
	public String getMessage(String identifier) {
		try {
			// Any failure, such as a null map, a missing language or a missing global
			// configuration, falls back to returning the identifier unchanged.
			ConfigurationMessages configurationMessages = messages.get(FlatGUI.configuration.language);
			return configurationMessages.getMessage(identifier);
		} catch(Exception e) {
			return identifier;
		}
	}
}
