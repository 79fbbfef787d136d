/*
 * Wraps the map settings under the JSON key "Map", created empty by default.
 */
package art.client.configuration.gis;

import com.fasterxml.jackson.annotation.JsonProperty;

public class ConfigurationGis
{
    @JsonProperty("Map")
    public ConfigurationGisMap map = new ConfigurationGisMap();

    public ConfigurationGis()
    {
    }
}
