/*
 * An area of the map handed to the map geometries when they paint; no member of it is read yet.
 */
package art.library.osm.geom;

import com.fasterxml.jackson.annotation.JsonRootName;

@JsonRootName("Rectangle GEO")
public class RectangleGEO {

    public RectangleGEO() {
    }

}
