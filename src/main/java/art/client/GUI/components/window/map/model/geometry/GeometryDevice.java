/*
 * Tracks the one map point that places a device and copies its latitude and longitude into
 * device.information. Clicks may be snapped to the nearest road-graph vertex supplied by the "gis"
 * controller. Hit tests compare a cursor with the current point in pixel space at a given zoom to
 * set the hover and selection indices, and dragging moves the point in place. A device must be
 * assigned before any call that writes coordinates, since clear sets it to null.
 */
package art.client.GUI.components.window.map.model.geometry;

import art.client.controllers.ControllerGIS;
import art.client.models.Shared;
import art.library.model.devices.Device;
import art.library.osm.geom.PointGEO;
import art.library.osm.geom.RectangleGEO;
import art.library.osm.model.NodeRoute;

import java.awt.Graphics2D;

public class GeometryDevice {

	private boolean drawPOI = false;
	private int selectedPointIndex = -1;
	private PointGEO selectedLinePoint = null;
	private PointGEO selectedLinePointA = null;
	private PointGEO selectedLinePointB = null;
	private int cursorPointIndex = -1;

	private PointGEO currentPoint = null;

	public Device device = null;


	public GeometryDevice() {}

	public void initPOI(String userId){
	}

	public void clear() {
		device = null;
		currentPoint = new PointGEO();
		selectedPointIndex = -1;
		cursorPointIndex = -1;
	}

	public void addPointWithApprox(PointGEO point) {
		// Snaps the click to the nearest vertex, tagged id 0; if the lookup fails the click point
		// is kept. Device coordinates are not updated here.
		point = getNearestPoint(point, 0);
		currentPoint=point;
	}

	public void addPoint(PointGEO point) {
		currentPoint=point;

		// After a clear this goes from -1 to 0, and the hover index is reset so no stale hover
		// survives the add.
		selectedPointIndex++;
		cursorPointIndex = -1;

		device.information.latitude=point.getLatitude();
		device.information.longitude=point.getLongitude();
	}

	public void removeSelectedPoint() {
		clear();
	}

	public boolean isPointSelected(PointGEO point, double nearenessToPointsThreashold, int zoom){
		double d = 0, x1 = 0, x2 = 0, y1 = 0, y2 = 0;
		x1 = point.getX(zoom);
		y1 = point.getY(zoom);
		PointGEO pp = currentPoint;
		x2 = pp.getX(zoom);
		y2 = pp.getY(zoom);
		// Pixel distance at this zoom: a cursor at (103,104) against a point at (100,100) gives 5,
		// which is a hit when the threshold is 5 or more.
		d = Math.sqrt(Math.pow((x2 - x1), 2.0) + Math.pow((y2 - y1), 2.0));
		if (d <= nearenessToPointsThreashold) {
			return true;
		}
		return false;
	}

	public boolean setPointSelected(PointGEO point, double nearenessToPointsThreashold, int zoom){
		double d = 0, x1 = 0, x2 = 0, y1 = 0, y2 = 0;
		x1 = point.getX(zoom);
		y1 = point.getY(zoom);
		PointGEO pp = currentPoint;
		x2 = pp.getX(zoom);
		y2 = pp.getY(zoom);
		d = Math.sqrt(Math.pow((x2 - x1), 2.0) + Math.pow((y2 - y1), 2.0));
		if (d <= nearenessToPointsThreashold) {
			selectedPointIndex = 1;
			return true;
		}
		return false;
	}

	public void moveSelectedPoint(PointGEO point, int i) {
		try {
			PointGEO pp = currentPoint;
			// Moves the shared point object in place. Any exception is caught, so a failure here
			// leaves the device coordinates unchanged.
			pp.setLocation(point);

			device.information.latitude=point.getLatitude();
			device.information.longitude=point.getLongitude();
		} catch (Exception ex) {
		}
	}

	public void releaseSelectedPoint(PointGEO point, int i) {
		try {
			// Snaps the given point itself, not currentPoint, to the nearest vertex tagged id 1.
			point.setLocation(getNearestPoint(point, 1));

			device.information.latitude=point.getLatitude();
			device.information.longitude=point.getLongitude();
		} catch (Exception ex) {
		}
	}

	public boolean currentCursorPosition(PointGEO point, double nearenessToPointsThreashold, int zoom){
		// Cleared first so that a miss or a null current point ends with no hover.
		cursorPointIndex = -1;

		PointGEO pp = currentPoint;
		if (currentPoint == null) {
			return false;
		}

		double d, x1, x2, y1, y2;
		x1 = point.getX(zoom);
		y1 = point.getY(zoom);
		x2 = pp.getX(zoom);
		y2 = pp.getY(zoom);
		d = Math.sqrt(Math.pow((x2 - x1), 2.0) + Math.pow((y2 - y1), 2.0));
		if (d <= nearenessToPointsThreashold) {
			cursorPointIndex = 1;
			return true;
		}

		return false;
	}

	public void paint(Graphics2D g2d, RectangleGEO rectangle, int zoom) {}

	public void paint(Graphics2D g2d, int zoom) {}

	private PointGEO getNearestPoint(PointGEO point, int id) {
		try {
			NodeRoute vertex;
			// Any exception returns the caller's point as is. Otherwise a new point is built from
			// the vertex and given its node list and nearest vertex.
			vertex = ((ControllerGIS) Shared.model.getController("gis")).getVertex(point.getLatitude(), point.getLongitude());
			vertex.setId(id);
			point = new PointGEO(vertex.getLat(),vertex.getLon());
			point.setlNodes(vertex.getlNodes());
			point.setNearestVertex(vertex.getNearestVertex());
		} catch (Exception ex) {}
		return point;
	}

	public PointGEO getCurrentPoint() {
		return currentPoint;
	}

	public void setCurrentPoint(PointGEO currentPoint) {
		this.currentPoint = currentPoint;
	}

}
