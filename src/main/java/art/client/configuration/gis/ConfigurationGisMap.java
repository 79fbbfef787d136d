/*
 * Starting map centre read from JSON; both coordinates default to 0 when their keys are absent.
 */
package art.client.configuration.gis;

import com.fasterxml.jackson.annotation.JsonProperty;

public class ConfigurationGisMap
{
    @JsonProperty("Default latitude")
    public double defaultLatitude = 0;

    @JsonProperty("Default longitude")
    public double defaultLongitude = 0;

    public ConfigurationGisMap()
    {
    }
}
