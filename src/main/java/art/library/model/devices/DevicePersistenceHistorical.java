/*
 * The row that keeps one state of a device in the historical database (partitioned by time): the
 * device identifier, its class, the time of that state (its last update) and the device as JSON.
 * The database hands the rows back as a list of these objects, and getDevices turns them into
 * devices.
 */
package art.library.model.devices;

import art.library.interop.serialization.Serialization;

import java.util.ArrayList;
import java.util.List;

public class DevicePersistenceHistorical {

    public String identifier	= null;
    public String type			= null;
    public long timestamp		= 0;
    public String value			= null;

    public DevicePersistenceHistorical() {
    }

    public DevicePersistenceHistorical(Device device) throws Exception {
	identifier		= device.getIdentifier();
	type			= device.getClassName();
	timestamp		= device.getLastTimestampUpdate();
	value			= Serialization.toString(device);
    }

    /** The devices held in the rows, in their order. */
    public static List<Device> getDevices(List<?> lrow) throws Exception {
	List<Device> ldevice	= new ArrayList<>();
	for (Object row : lrow) {
	    ldevice.add((Device) Serialization.deserialize(Device.class, ((DevicePersistenceHistorical) row).value));
	}
	return ldevice;
    }

}
