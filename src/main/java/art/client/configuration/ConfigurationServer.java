/*
 * Connection settings of one server, bound from JSON: identifier, internal and external addresses,
 * port and service name, plus Polling in seconds (default 5) and Timeout in milliseconds (default
 * 15000), which ControllerServer uses for its poll loop and sockets.
 */
package art.client.configuration;

import com.fasterxml.jackson.annotation.JsonProperty;

public class ConfigurationServer
{
    @JsonProperty("Identifier")
    public String identifier = null;

    @JsonProperty("Address")
    public String address = null;

    @JsonProperty("Address external")
    public String addressExternal = null;

    @JsonProperty("Port")
    public int port = 0;

    @JsonProperty("Server service name")
    public String serverServiceName = null;

    @JsonProperty("Polling")
    public int polling = 5;

    @JsonProperty("Timeout")
    public int timeout = 15000;

    public ConfigurationServer()
    {
    }
}
