/*
 * Address and port the server listens on, printed at startup, plus an external address and port;
 * both ports default to 0.
 */
package art.servers.configuration;

import com.fasterxml.jackson.annotation.JsonProperty;

public class ConfigurationListener {

	@JsonProperty("Address")
	public String address="127.0.0.1";

	@JsonProperty("Port")
	public int port=0;

	@JsonProperty("Address external")
	public String addressExternal="127.0.0.1";

	@JsonProperty("Port external")
	public int portExternal=0;

	public ConfigurationListener() {
	}
}
