/*
 * A vertex of the road graph: its number, its position in degrees, the graph nodes joined to it
 * and the nearest vertex of the graph.
 */
package art.library.osm.model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

import java.util.List;

@JsonRootName("Node route")
public class NodeRoute {

    @JsonProperty("Identifier")
    public int id					= 0;
    @JsonProperty("Latitude")
    public double lat				= 0;
    @JsonProperty("Longitude")
    public double lon				= 0;
    @JsonProperty("Nodes")
    public List<NodeRoute> lNodes	= null;
    @JsonProperty("Nearest vertex")
    public NodeRoute nearestVertex	= null;

    public NodeRoute() {
    }

    @JsonIgnore
    public void setId(int id) {
	this.id	= id;
    }

    @JsonIgnore
    public double getLat() {
	return lat;
    }

    @JsonIgnore
    public double getLon() {
	return lon;
    }

    @JsonIgnore
    public List<NodeRoute> getlNodes() {
	return lNodes;
    }

    @JsonIgnore
    public NodeRoute getNearestVertex() {
	return nearestVertex;
    }

}
