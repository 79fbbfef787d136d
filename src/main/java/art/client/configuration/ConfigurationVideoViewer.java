/*
 * Holds two on/off settings of the video viewer read from JSON, both false when absent.
 */
package art.client.configuration;

import com.fasterxml.jackson.annotation.JsonProperty;

public class ConfigurationVideoViewer
{
    @JsonProperty("Window always on top")
    public boolean windowAlwaysOnTop = false;

    @JsonProperty("Video recording")
    public boolean videorecording = false;

    public ConfigurationVideoViewer()
    {
    }
}
