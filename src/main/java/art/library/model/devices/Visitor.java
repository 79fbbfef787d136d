/*
 * Double dispatch over devices: a device's accept calls the visit overload of its own class, and a
 * family without one reaches the Device overloads.
 */
package art.library.model.devices;

import art.library.model.devices.vms.pvv.Pvv;

public interface Visitor {

    public void visit(Device device);

    public void visit(Device device, DeviceCommands commands);

    public void visit(Pvv pvv);

    public void visit(Pvv pvv, DeviceCommands commands);

}
