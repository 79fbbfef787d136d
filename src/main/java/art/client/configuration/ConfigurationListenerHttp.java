/*
 * Settings of the HTTP listener, bound by Jackson from the JSON keys shown: a port and separate
 * user and password pairs for reading and for writing, left at 0 or null when a key is absent.
 */
package art.client.configuration;

import com.fasterxml.jackson.annotation.JsonProperty;

public class ConfigurationListenerHttp
{
    @JsonProperty("Port")
    public int port = 0;

    @JsonProperty("Read user")
    public String readUser = null;

    @JsonProperty("Read password")
    public String readPassword = null;

    @JsonProperty("Write user")
    public String writeUser = null;

    @JsonProperty("Write password")
    public String writePassword = null;

    public ConfigurationListenerHttp()
    {
    }
}
