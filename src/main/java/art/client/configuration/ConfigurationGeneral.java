/*
 * Holds the client's general settings, read from JSON; Language stays null until set.
 */
package art.client.configuration;

import com.fasterxml.jackson.annotation.JsonProperty;

public class ConfigurationGeneral
{
    @JsonProperty("Language")
    public String language = null;

    public ConfigurationGeneral()
    {
    }
}
