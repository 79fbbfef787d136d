/*
 * A line of a map data layer, handed to the GIS manager's layer panel; no member of it is read yet.
 */
package art.library.osm.configurationLayers;

import com.fasterxml.jackson.annotation.JsonRootName;

@JsonRootName("Geo line")
public class GeoLine {

    public GeoLine() {
    }

}
