/*
 * The drawing of a Pvv sign.
 */
package art.library.model.devices.vms.pvv;

import art.library.model.devices.DeviceGraphics;

public class PvvGraphics extends DeviceGraphics {

    public PvvGraphics(Pvv pvv) {
	super(pvv);
    }

}
