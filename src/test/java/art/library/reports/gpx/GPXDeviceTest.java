/*
 * Writes four Pvv devices to a temporary GPX file, parses it back with DOM and checks that each
 * trkpt carries its device's latitude and longitude in list order. The positions cover every sign
 * combination, so negative values must be written with their sign.
 */
package art.library.reports.gpx;

import static org.junit.Assert.assertEquals;

import art.library.model.devices.Device;
import art.library.model.devices.vms.pvv.Pvv;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class GPXDeviceTest {

    private static Device device(String identifier, double latitude, double longitude) {
	Pvv pvv						= new Pvv(identifier);
	pvv.information.latitude	= latitude;
	pvv.information.longitude	= longitude;
	return pvv;
    }

    @Test
    public void writesEveryPositionWestAndSouthIncluded() throws Exception {
	// A new temporary file, removed when the JVM exits.
	File file			= File.createTempFile("devices", ".gpx");
	file.deleteOnExit();
	// Positive and negative latitudes and longitudes in all four combinations.
	List<Device> ldevice	= Arrays.asList(device("north-east", 40.41678, 3.70379), device("west", 40.41678, -3.70379),
		device("south", -33.86882, 151.20929), device("south-west", -22.90685, -43.17290));

	GPXDevice gpx		= new GPXDevice(file, "test");
	gpx.newDevice(ldevice);
	gpx.save();

	// Points are matched to devices by index, so the file must keep the list order.
	NodeList points		= DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file).getElementsByTagName("trkpt");
	assertEquals(ldevice.size(), points.getLength());
	for (int i = 0; i < ldevice.size(); i++) {
	    Element point	= (Element) points.item(i);
	    // A tolerance of 1e-5 accepts the coordinates as given to five decimal places.
	    assertEquals(ldevice.get(i).information.latitude, Double.parseDouble(point.getAttribute("lat")), 1e-5);
	    assertEquals(ldevice.get(i).information.longitude, Double.parseDouble(point.getAttribute("lon")), 1e-5);
	}
    }

}
