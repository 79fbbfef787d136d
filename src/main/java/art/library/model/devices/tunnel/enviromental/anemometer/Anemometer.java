/*
 * An anemometer.
 */
package art.library.model.devices.tunnel.enviromental.anemometer;

import art.library.model.devices.Device;
import art.library.model.devices.DeviceAlarms;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonRootName;

@JsonRootName("Anemometer")
public class Anemometer extends Device {

    public Anemometer() {
    }

    /**
     * Unlike Co, No and Opacimeter, it builds a realtime part and copies the identifier into it;
     * no configuration part is assigned, and the class overrides no configuration getter.
     */
    public Anemometer(String identifier) {
	information	= new AnemometerInformation();
	status		= new AnemometerStatus();
	alarms		= new DeviceAlarms();
	realtime	= new AnemometerRealtime();
	information.setIdentifier(identifier);
	realtime.identifier	= identifier;
	setLastTimestampsUpdate();
    }

    @Override
    @JsonIgnore
    public AnemometerInformation getDeviceInformation() {
	return (AnemometerInformation) information;
    }

    @Override
    @JsonIgnore
    public AnemometerStatus getDeviceStatus() {
	return (AnemometerStatus) status;
    }

    /**
     * The cast throws ClassCastException if realtime holds another DeviceRealtime subtype.
     */
    @Override
    @JsonIgnore
    public AnemometerRealtime getDeviceRealtime() {
	return (AnemometerRealtime) realtime;
    }

    /**
     * Returns commands addressed to this anemometer with enabled, simulation and thresholds all
     * left null, for a caller to fill the ones it needs.
     */
    @Override
    @JsonIgnore
    public AnemometerCommands getDeviceCommandsEmpty() {
	AnemometerCommands commands	= new AnemometerCommands();
	commands.deviceIdentifier	= getIdentifier();
	return commands;
    }

}
