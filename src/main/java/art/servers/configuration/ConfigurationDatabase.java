package art.servers.configuration;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * PostgreSQL database of the server (timeless devices and historical devices, actions and traces).
 */
public class ConfigurationDatabase {

	@JsonProperty("Url")
	public String url="jdbc:postgresql://127.0.0.1:5432/art";

	@JsonProperty("User")
	public String user=null;

	@JsonProperty("Password")
	public String password=null;

	public ConfigurationDatabase() {
	}
}
