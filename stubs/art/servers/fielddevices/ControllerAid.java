/*
 * Stand-in for an incident detector: the commands enable or disable it (status disabled and its
 * alarm), synchronise its clock and reset it (the time of its status), and set the direction and
 * status of its lanes, which it keeps for the lanes its information lists.
 */
package art.servers.fielddevices;

import art.library.model.devices.Device;
import art.library.model.devices.DeviceCommands;
import art.library.model.devices.aid.AidCommands;
import art.library.model.devices.aid.AidInformation;
import art.library.model.devices.aid.commands.AidCommandLane;
import art.library.model.devices.aid.information.AidInformationCitilogLane;
import art.servers.Shared;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ControllerAid extends ControllerFieldDevice {
	private Map<Integer,Integer> mlaneDirection=new HashMap<>();
	private Map<Integer,Integer> mlaneStatus=new HashMap<>();

	public ControllerAid(Device device) {
		super(device);
	}

	@Override
	protected void apply(Device device, DeviceCommands deviceCommands) throws Exception {
		AidCommands commands=(AidCommands)deviceCommands;
		long timestamp=System.currentTimeMillis();

		setLanes(device,commands.llaneDirection,mlaneDirection);
		setLanes(device,commands.llaneStatus,mlaneStatus);

		if (commands.enable==0) device.alarms.alarm_disabled=timestamp;
		if (commands.enable==1) device.alarms.alarm_disabled=0;
		device.status.status=(device.alarms.alarm_disabled>0) ? 5 : 1;

		if (commands.synchronize==1 || commands.hardwareReset==1 || commands.softwareReset==1 || commands.enable>=0) {
			device.status.measurementsTimestamp=timestamp;
		}
	}

	private static void setLanes(Device device, List<AidCommandLane> llane, Map<Integer,Integer> mlane) throws Exception {
		if (llane==null) return;
		for (AidCommandLane lane:llane) {
			boolean exists=false;
			AidInformation information=(AidInformation)device.information;
			if (information.citilog!=null && information.citilog.llane!=null) {
				for (AidInformationCitilogLane laneInformation:information.citilog.llane) exists|=(laneInformation.number==lane.number);
			}
			if (!exists) throw new Exception(Shared.getMessage("Unknown lane")+": "+lane.number);
		}
		for (AidCommandLane lane:llane) mlane.put(lane.number,lane.value);
	}
}
