/*
 * The row that keeps one state of a device in the historical database (partitioned by time): the
 * same columns as the timeless row (identifier, class, the time of that state and the device as
 * JSON), in its own table. DevicePersistenceTimeless.getDevices turns its rows into devices too.
 */
package art.library.model.devices;

public class DevicePersistenceHistorical extends DevicePersistenceTimeless {

    public DevicePersistenceHistorical() {
    }

    public DevicePersistenceHistorical(Device device) throws Exception {
	super(device);
    }

}
