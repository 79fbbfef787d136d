/*
 * Stand-in for a barrier's controller: no barrier is wired to this machine, so it reports the
 * barrier at rest: open, unlocked, its traffic light green, its loops free and, on an ITC
 * controller, the buttons of all red and all yellow not pressed. A general barrier reports its
 * position and lock alone. The barrier takes no commands.
 */
package art.servers.fielddevices;

import art.library.model.devices.Device;
import art.library.model.devices.barrier.Barrier;
import art.library.model.devices.barrier.BarrierInformation;
import art.library.model.devices.barrier.realtime.BarrierRealtimeGeneral;
import art.library.model.devices.barrier.realtime.BarrierRealtimeITC;

public class ControllerBarrier extends ControllerFieldDevice {

	public ControllerBarrier(Device device) {
		super(device);
	}

	@Override
	protected void initialise(Device device) {
		super.initialise(device);
		Barrier barrier=(Barrier)device;

		if (barrier.getDeviceInformation().type==BarrierInformation.TYPE_GENERAL) {
			barrier.getDeviceRealtime().general=new BarrierRealtimeGeneral();
			barrier.getDeviceRealtime().general.position=1;
			barrier.getDeviceRealtime().general.lock=2;
			return;
		}

		BarrierRealtimeITC itc=new BarrierRealtimeITC();
		itc.position=1;
		itc.lock=2;
		itc.trafficLight=1;
		itc.loopInput=2;
		itc.loopOutput=2;
		itc.stateButtonAllRed=1;
		itc.stateButtonAllYellow=1;
		barrier.getDeviceRealtime().itc=itc;
		if (barrier.getDeviceInformation().type==BarrierInformation.TYPE_ITC) barrier.getDeviceStatus().itc=itc;
	}
}
