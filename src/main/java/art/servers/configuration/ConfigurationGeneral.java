/*
 * General settings; the language picks the message table used by Configuration.getMessage.
 */
package art.servers.configuration;

import com.fasterxml.jackson.annotation.JsonProperty;

public class ConfigurationGeneral {

	@JsonProperty("Language")
	public String language="en";

	public ConfigurationGeneral() {
	}
}
