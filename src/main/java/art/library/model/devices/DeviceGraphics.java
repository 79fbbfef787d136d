/*
 * The drawing of a device, built for the device it belongs to; it is not serialised with the
 * device.
 */
package art.library.model.devices;

public class DeviceGraphics {

    protected Device device		= null;

    public DeviceGraphics(Device device) {
	this.device		= device;
    }

}
