/*
 * Where and how a client window is shown: its identifier, bounds, map zoom and centre, and the map
 * and device layers it displays. The client's HTTP listener builds it from a request and the video
 * viewer monitors exchange it as JSON.
 */
package art.library.model.transactions.client;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

@JsonRootName("Parameters window")
public class ParametersWindow {

    @JsonProperty("Identifier")
    public String identifier		= null;
    @JsonProperty("x")
    public int x					= 0;
    @JsonProperty("y")
    public int y					= 0;
    @JsonProperty("w")
    public int w					= 0;
    @JsonProperty("h")
    public int h					= 0;
    @JsonProperty("Zoom")
    public int zoom					= 0;
    @JsonProperty("Latitude")
    public double latitude			= 0;
    @JsonProperty("Longitude")
    public double longitude			= 0;
    @JsonProperty("Map layers")
    public String[] mapLayers		= null;
    @JsonProperty("Device layers")
    public String[] deviceLayers	= null;

    public ParametersWindow() {
    }

}
