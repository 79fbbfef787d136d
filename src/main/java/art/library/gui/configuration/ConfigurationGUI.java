/*
 * Holds the GUI configuration read by Jackson: the preferred design name, the active language,
 * message tables keyed by language, and the list of look designs. getMessage looks up a text in
 * the table for the current language.
 */
package art.library.gui.configuration;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

import java.util.List;
import java.util.Map;

@JsonRootName(value = "Graphical user interface")
public class ConfigurationGUI {

	/**
	 * Nombre del design predilecto.
	 */
	@JsonProperty("Prefered look design")
	public String preferedLookDesign = null;
	
	/**
	 * Idioma del grabador.
	 */
	@JsonProperty("Language")
	public String language = null;	
	
	@JsonProperty("Messages")
	public Map<String, ConfigurationMessages> messages = null;

	@JsonProperty("Look design")
	public List<LookDesign> lookDesign = null;
	
	/**
	 * Retorna el mensaje de acurdo al identificador.
	 * @param identifier Identificador del mensaje.
	 * @return Mensaje.
	 */
	@JsonIgnore
	public String getMessage(String identifier) {
		try {
			// If messages is null, the language has no table, or the lookup throws, the catch
			// returns the identifier itself, so the UI shows the key instead of failing.
			ConfigurationMessages configurationMessages = messages.get(language);
			return configurationMessages.getMessage(identifier);
		} catch(Exception e) {
			return identifier;
		}
	}
}
