/*
 * A layer of the map's road lines, handed to the GIS manager's layer panel: the type of road it
 * draws and the zoom levels it is drawn at.
 */
package art.library.osm.configurationLayers;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

import java.util.ArrayList;
import java.util.List;

@JsonRootName("Geo line")
public class GeoLine {

    @JsonProperty("Road type")
    public String roadType			= null;
    @JsonProperty("Zoom levels")
    public List<Integer> lzoom		= new ArrayList<>();

    public GeoLine() {
    }

}
