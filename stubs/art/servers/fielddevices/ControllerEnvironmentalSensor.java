/*
 * Stand-in for the tunnel's environmental sensors (CO, NO, opacimeter, anemometer): the commands
 * enable or disable the sensor, start or stop a simulation of its readings and set its warning and
 * alarm thresholds. The readings of the status (and of the realtime data, when the family has them)
 * follow the simulation, and the status code follows from them: disabled, alarm, warning,
 * simulated or online. The thresholds stay in the information when the family has them there (the
 * anemometer), else in the controller. With no sensor wired, the reading outside a simulation is the
 * last one.
 */
package art.servers.fielddevices;

import art.library.model.devices.Device;
import art.library.model.devices.DeviceCommands;
import art.library.utils.ArticReflection;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

public class ControllerEnvironmentalSensor extends ControllerFieldDevice {
	private Object thresholds=null;
	private Map<String,Object> mmeasured=null;

	public ControllerEnvironmentalSensor(Device device) {
		super(device);
	}

	@Override
	protected void apply(Device device, DeviceCommands commands) throws Exception {
		long timestamp=System.currentTimeMillis();
		Object enabled=ArticReflection.getValue(commands,"enabled");
		Object simulation=ArticReflection.getValue(commands,"simulation");

		if (ArticReflection.getValue(commands,"thresholds")!=null) {
			thresholds=ArticReflection.getValue(commands,"thresholds");
			try {
				device.information.getClass().getField("thresholds").set(device.information,thresholds);
			} catch (NoSuchFieldException exception) {
			}
		}
		if (thresholds==null) thresholds=ArticReflection.getValue(device.information,"thresholds");

		if (enabled!=null) {
			device.alarms.alarm_disabled=((Boolean)ArticReflection.getValue(enabled,"enable")) ? 0 : timestamp;
		}

		if (simulation!=null) {
			if ((Boolean)ArticReflection.getValue(simulation,"simulation")) {
				// the readings of the sensor are kept while the simulation lasts
				if (mmeasured==null) mmeasured=getReadings(device.status,simulation);
				for (Field field:simulation.getClass().getFields()) {
					if (!field.getName().equals("simulation")) setReading(device,field.getName(),field.get(simulation));
				}
				if (device.alarms.alarm_simulated==0) device.alarms.alarm_simulated=timestamp;
			} else {
				if (mmeasured!=null) {
					for (Map.Entry<String,Object> entry:mmeasured.entrySet()) setReading(device,entry.getKey(),entry.getValue());
				}
				mmeasured=null;
				device.alarms.alarm_simulated=0;
			}
		}

		device.status.status=getStatus(device);
		device.status.measurementsTimestamp=timestamp;
	}

	// 5 disabled; else 3 alarm or 2 warning when the reading (simulated or not) passes a threshold; else 6 simulated or 1 online
	private int getStatus(Device device) throws Exception {
		if (device.alarms.alarm_disabled>0) return 5;

		if (thresholds!=null) {
			Object reading=ArticReflection.getValue(device.status,"value");
			if (reading==null) reading=ArticReflection.getValue(device.status,"windSpeed");
			float value=(Float)reading;

			if (value>(Float)ArticReflection.getValue(thresholds,"alarmUpperThreshold") || value<(Float)ArticReflection.getValue(thresholds,"alarmLowerThreshold")) return 3;
			if (value>(Float)ArticReflection.getValue(thresholds,"warningUpperThreshold") || value<(Float)ArticReflection.getValue(thresholds,"warningLowerThreshold")) return 2;
		}

		return (device.alarms.alarm_simulated>0) ? 6 : 1;
	}

	// the readings of the status that the simulation replaces
	private static Map<String,Object> getReadings(Object status, Object simulation) throws Exception {
		Map<String,Object> result=new HashMap<>();
		for (Field field:simulation.getClass().getFields()) {
			Object value=ArticReflection.getValue(status,field.getName());
			if (value!=null) result.put(field.getName(),value);
		}
		return result;
	}

	// a reading goes to the status, and to the realtime data when they have it
	private static void setReading(Device device, String name, Object value) throws Exception {
		for (Object part:new Object[]{device.status,device.realtime}) {
			if (part==null) continue;
			try {
				part.getClass().getField(name).set(part,value);
			} catch (NoSuchFieldException exception) {
			}
		}
	}
}
