/*
 * The alarms of a device. Each alarm is a public long field named alarm_<name> holding the time it
 * went on (0 while it is off); the four below are common to every family, and each family adds its
 * own and travels wrapped in its readable name ({"Parking alarms":{...}}). The list of implemented
 * alarms and the severity are worked out from those fields.
 */
package art.library.model.devices;

import art.library.model.devices.barrier.BarrierAlarms;
import art.library.model.devices.parking.ParkingAlarms;
import art.library.model.devices.vms.pvv.PvvAlarms;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@JsonRootName("Device alarms")
@JsonTypeInfo(
    include = JsonTypeInfo.As.WRAPPER_OBJECT,
    use = JsonTypeInfo.Id.NAME)
@JsonSubTypes({
    @JsonSubTypes.Type(value = DeviceAlarms.class, name = "Device alarms"),
    @JsonSubTypes.Type(value = BarrierAlarms.class, name = "Barrier alarms"),
    @JsonSubTypes.Type(value = ParkingAlarms.class, name = "Parking alarms"),
    @JsonSubTypes.Type(value = PvvAlarms.class, name = "Pvv alarms")
})
public class DeviceAlarms {

    // Severity of an alarm that is on
    private static final int SEVERITY_ALARM	= 1;

    @JsonProperty("Alarm offline")
    public long alarm_offline		= 0;
    @JsonProperty("Alarm invalid")
    public long alarm_invalid		= 0;
    @JsonProperty("Alarm disabled")
    public long alarm_disabled		= 0;
    @JsonProperty("Alarm simulated")
    public long alarm_simulated		= 0;

    public DeviceAlarms() {
    }

    /** The time the named alarm went on, 0 when it is off or the family has no such alarm. */
    @JsonIgnore
    public long getAlarm(String name) {
	try {
	    return getClass().getField(name).getLong(this);
	} catch (Exception exception) {
	    return 0;
	}
    }

    /** Every alarm of the family, with its time and severity. */
    @JsonProperty(value = "Alarms implemented", access = JsonProperty.Access.READ_ONLY)
    public List<MyAlarm> getAlarmsImplemented() {
	List<MyAlarm> lalarm	= new ArrayList<>();
	for (Field field : getClass().getFields()) {
	    if (field.getName().startsWith("alarm_") && field.getType() == long.class) {
		MyAlarm alarm		= new MyAlarm();
		alarm.name			= field.getName();
		alarm.timestamp		= getAlarm(field.getName());
		alarm.severity		= (alarm.timestamp > 0) ? SEVERITY_ALARM : 0;
		lalarm.add(alarm);
	    }
	}
	return lalarm;
    }

    /** The highest severity among the alarms that are on (0 when none is). */
    @JsonProperty(value = "Severity", access = JsonProperty.Access.READ_ONLY)
    public int getServerityAlarm() {
	int severity	= 0;
	for (MyAlarm alarm : getAlarmsImplemented()) severity = Math.max(severity, alarm.severity);
	return severity;
    }

    @JsonRootName("Alarm")
    public static class MyAlarm {
	@JsonProperty("Name")
	public String name			= null;
	@JsonProperty("Severity")
	public int severity			= 0;
	@JsonProperty("Timestamp")
	public long timestamp		= 0;

	public MyAlarm() {
	}
    }

}
