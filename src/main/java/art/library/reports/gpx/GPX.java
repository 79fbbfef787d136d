/*
 * Writes a GPX file through a buffered stream. The constructor opens the file and has the subclass
 * write the header, subclasses then add devices, and save closes the root element and the stream,
 * so save must be the last call.
 */
package art.library.reports.gpx;

import art.library.model.devices.Device;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

public abstract class GPX {
    
    private File destination;
    protected BufferedOutputStream bos;
    
    public GPX (File destination, String creator) throws Exception {
	// Open destination
	bos		= new BufferedOutputStream(new FileOutputStream(destination));
	// Initialise
	initialise(creator);
	// Save destination
	this.destination	= destination;
    }
    
    public abstract void initialise(String creator) throws Exception;
    
    public abstract void newDevice(List<Device> ldevice) throws Exception;

    public void save() throws Exception {
	// Close the gpx element
	bos.write("</gpx>\n".getBytes());
	// Close the destination
	bos.close();
    }
    
}
