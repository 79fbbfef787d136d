/*
 * SMTP settings read from JSON under the given keys. The defaults are a local server on port 25
 * without TLS.
 */
package art.library.utils.mail;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

public class SMTPConfiguration {

	@JsonProperty("Host")
	public String smtpHost = "127.0.0.1";

	@JsonProperty("Port")
	public int smtpPort = 25;

	/**
	 * A null or empty user makes SMTP.send connect without authentication.
	 */
	@JsonProperty("User")
	public String smtpUser = null;

	@JsonProperty("Password")
	public String smtpPassword = null;

	@JsonProperty("Start TLS")
	public boolean smtpStartTLS = false;

	@JsonProperty("From")
	public String from = null;

	@JsonProperty("To")
	public List<String> lrecipient = new ArrayList<>();

	public SMTPConfiguration() {
	}
}
