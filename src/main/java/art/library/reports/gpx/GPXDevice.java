/*
 * Writes one GPX track per newDevice call, named after the first device, with one track point per
 * device holding its position and its last status-update time. A device whose point fails is
 * reported and skipped, so the segment still closes.
 */
package art.library.reports.gpx;

import art.library.model.devices.Device;

import java.awt.geom.Point2D;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class GPXDevice extends GPX {
    
    public GPXDevice(File destination, String creator) throws Exception {
	super(destination, creator);
    }
    
    @Override
    public void initialise(String creator) throws Exception {
	String header	= "<?xml version=\"1.0\" encoding=\"UTF-8\"?>";
	// The parameter is reused to hold the opening gpx element, which stays open until GPX.save
	// writes its closing tag.
	creator			= "<gpx creator=\"GPS Visualizer " + escapeXml(creator) + "\" version=\"1.0\">\n";
	
	bos.write(header.getBytes());
	bos.write(creator.getBytes(StandardCharsets.UTF_8));
    }
    
    @Override
    public void newDevice(List<Device> ldevice) throws Exception {
	// Write begining of the route
	bos.write("<trk>\n".getBytes());
	// Write route name
	bos.write(("  <name>" + escapeXml(ldevice.get(0).toString()) + "</name>\n").getBytes(StandardCharsets.UTF_8));
	// Write route contents
	bos.write("   <trkseg>\n".getBytes());
	// Reached only for a non-empty list: the name line reads ldevice.get(0), which throws on an
	// empty list after <trk> has already been written.
	setPositionsData(ldevice);
	bos.write("   </trkseg>\n".getBytes());
	// Write end of the route
	bos.write("</trk>\n".getBytes());
    }
    
    private void setPositionsData(List<Device> ldevice) {
	for (Device device : ldevice) {
	    try {
		// Catching per device keeps one failing device from ending the loop.
		setPositionData(device, device.getLastTimestampStatusUpdate());
	    } catch (Exception exception) {
		exception.printStackTrace();
	    }
	}
    }
    
    private void setPositionData(Device device, long timestamp) throws Exception {
	Point2D.Double	position;
	String			time;
	Date			localTime;
	SimpleDateFormat sdf1, sdf2;
	DecimalFormat df;

	position = device.getLocationCoordinates();

	// Every position is written, west of Greenwich and south of the equator included; only a
	// device without a position (0, 0) produces no point.
	if (position.y != 0 || position.x != 0) {
	    sdf1				= new SimpleDateFormat("yyyy-MM-dd");
	    sdf2				= new SimpleDateFormat("HH:mm:ss");
	    df					= new DecimalFormat("##0.00000");
	    localTime			= new Date(timestamp);
	    sdf1.setTimeZone(TimeZone.getTimeZone("UTC"));
	    sdf2.setTimeZone(TimeZone.getTimeZone("UTC"));
	    // Both formats use UTC, so the Z suffix holds: a timestamp of 0 gives
	    // 1970-01-01T00:00:00Z.
	    time				= sdf1.format(localTime)+"T"+sdf2.format(localTime)+"Z";

	    // Decimal commas from the default locale are turned into points
	    bos.write(String.format("     <trkpt lat=\"%s\" lon=\"%s\">", df.format(position.y), df.format(position.x)).replaceAll(",", "\\.").getBytes());
	    bos.write(String.format("<time>%s</time>", time).getBytes());
	    bos.write("</trkpt>\n".getBytes());
	}
    }
    
    private static String escapeXml(String value) {
	if (value == null) return null;
	// The ampersand is replaced first so that entities added by later replacements are not escaped
	// again: "a<b" becomes "a&lt;b", and null stays null.
	return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&apos;");
    }
    
}
