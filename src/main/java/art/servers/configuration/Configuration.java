/*
 * Root of a server's configuration, deserialized by Main from the file named on the command line.
 * Each section starts as a default object, so a section left out of the JSON keeps those defaults.
 * Database is the exception: it stays null. Message lookups go through the language-keyed table,
 * using the language of the general section unless a language is given.
 */
package art.servers.configuration;

import art.library.gui.configuration.ConfigurationMessages;
import art.library.utils.mail.SMTPConfiguration;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Configuration of a device server, read from the JSON file named at the start.
 */
@JsonRootName("Configuration")
public class Configuration {

	@JsonProperty("General")
	public ConfigurationGeneral general=new ConfigurationGeneral();

	@JsonProperty("Server")
	public ConfigurationServer server=new ConfigurationServer();

	@JsonProperty("Listener")
	public ConfigurationListener listener=new ConfigurationListener();

	// without it the server keeps no database
	@JsonProperty("Database")
	public ConfigurationDatabase database=null;

	@JsonProperty("SMTP")
	public List<SMTPConfiguration> lsmtp=new ArrayList<>();

	@JsonProperty("Symbols")
	public List<String> symbols=new ArrayList<>();

	// messages by language; a message with no entry is its own identifier
	@JsonProperty("Messages")
	public Map<String,ConfigurationMessages> lmessage=new HashMap<>();

	public Configuration() {
	}

	@JsonIgnore
	public void setLanguage(String language) throws Exception {
		// Only a language with an entry in Messages is accepted; otherwise this throws and the
		// current language stays.
		if (!lmessage.containsKey(language)) throw new Exception("Language not available: "+language);
		general.language=language;
	}

	@JsonIgnore
	public String getMessage(String identifier) {
		// The language comes from the General section, "en" unless configured.
		return getMessage(general.language,identifier);
	}

	@JsonIgnore
	public String getMessage(String language, String identifier) {
		ConfigurationMessages messages=lmessage.get(language);
		// An unknown language falls back to the identifier itself: getMessage("fr","Server") with
		// no "fr" entry returns "Server".
		if (messages==null) return identifier;
		return messages.getMessage(identifier);
	}
}
