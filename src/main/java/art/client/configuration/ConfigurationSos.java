/*
 * Holds a port and two string parameters read from the JSON keys "Port", "Parameter 1" and
 * "Parameter 2".
 */
package art.client.configuration;

import com.fasterxml.jackson.annotation.JsonProperty;

public class ConfigurationSos
{
    @JsonProperty("Port")
    public int port = 0;

    @JsonProperty("Parameter 1")
    public String param_1 = null;

    @JsonProperty("Parameter 2")
    public String param_2 = null;

    public ConfigurationSos()
    {
    }
}
