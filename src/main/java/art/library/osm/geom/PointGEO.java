/*
 * A point on the map in degrees of latitude and longitude. getX and getY give its pixel position on
 * the whole Web Mercator map of 256-pixel tiles at a zoom level. A point snapped to the road graph
 * also keeps the graph nodes around it and the nearest vertex.
 */
package art.library.osm.geom;

import art.library.osm.model.NodeRoute;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

import java.util.List;

@JsonRootName("Point GEO")
public class PointGEO {

    @JsonProperty("Latitude")
    public double latitude			= 0;
    @JsonProperty("Longitude")
    public double longitude			= 0;
    @JsonIgnore
    public List<NodeRoute> lNodes	= null;
    @JsonIgnore
    public NodeRoute nearestVertex	= null;

    public PointGEO() {
    }

    public PointGEO(double latitude, double longitude) {
	this.latitude	= latitude;
	this.longitude	= longitude;
    }

    @JsonIgnore
    public double getLatitude() {
	return latitude;
    }

    @JsonIgnore
    public double getLongitude() {
	return longitude;
    }

    /** Pixels from the west edge (longitude -180) of the map at this zoom. */
    @JsonIgnore
    public double getX(int zoom) {
	return (longitude + 180.0) / 360.0 * 256.0 * Math.pow(2, zoom);
    }

    /** Pixels from the north edge (latitude 85.0511) of the map at this zoom. */
    @JsonIgnore
    public double getY(int zoom) {
	double latitudeRadians	= Math.toRadians(latitude);
	return (1.0 - Math.log(Math.tan(latitudeRadians) + 1.0 / Math.cos(latitudeRadians)) / Math.PI) / 2.0 * 256.0 * Math.pow(2, zoom);
    }

    /** Moves this point onto the other one; the graph nodes stay. */
    @JsonIgnore
    public void setLocation(PointGEO point) {
	this.latitude	= point.latitude;
	this.longitude	= point.longitude;
    }

    @JsonIgnore
    public void setlNodes(List<NodeRoute> lNodes) {
	this.lNodes	= lNodes;
    }

    @JsonIgnore
    public void setNearestVertex(NodeRoute nearestVertex) {
	this.nearestVertex	= nearestVertex;
    }

}
