/*
 * An uninterruptible power supply.
 */
package art.library.model.devices.electricity.ups;

import art.library.model.devices.Device;
import art.library.model.devices.DeviceAlarms;
import art.library.model.devices.DeviceStatus;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonRootName;

@JsonRootName("Ups")
public class Ups extends Device {

    public Ups() {
    }

    /**
     * Creates the four parts before the identifier is stored, because setIdentifier is called on
     * the new information object.
     */
    public Ups(String identifier) {
	information		= new UpsInformation();
	status			= new DeviceStatus();
	configuration	= new UpsConfiguration();
	alarms			= new DeviceAlarms();
	information.setIdentifier(identifier);
	setLastTimestampsUpdate();
    }

    /**
     * Gives a typed view of the inherited field. The cast throws ClassCastException if the field
     * holds another information type.
     */
    @Override
    @JsonIgnore
    public UpsInformation getDeviceInformation() {
	return (UpsInformation) information;
    }

    /**
     * Ignored by Jackson so that this typed view is not written out as an extra property.
     */
    @Override
    @JsonIgnore
    public UpsConfiguration getDeviceConfiguration() {
	return (UpsConfiguration) configuration;
    }

}
