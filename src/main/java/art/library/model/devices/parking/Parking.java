/*
 * A car park.
 */
package art.library.model.devices.parking;

import art.library.model.devices.Device;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonRootName;

@JsonRootName("Parking")
public class Parking extends Device {

    public Parking() {
    }

    /**
     * Each part is created as its car-park subtype, so the typed getters below can cast objects
     * made here without failing.
     */
    public Parking(String identifier) {
	information		= new ParkingInformation();
	status			= new ParkingStatus();
	configuration	= new ParkingConfiguration();
	alarms			= new ParkingAlarms();
	information.setIdentifier(identifier);
	setLastTimestampsUpdate();
    }

    @Override
    @JsonIgnore
    public ParkingInformation getDeviceInformation() {
	return (ParkingInformation) information;
    }

    /**
     * The cast throws ClassCastException if the status was replaced by a plain DeviceStatus or
     * another type.
     */
    @Override
    @JsonIgnore
    public ParkingStatus getDeviceStatus() {
	return (ParkingStatus) status;
    }

    @Override
    @JsonIgnore
    public ParkingConfiguration getDeviceConfiguration() {
	return (ParkingConfiguration) configuration;
    }

    @Override
    @JsonIgnore
    public ParkingAlarms getDeviceAlarms() {
	return (ParkingAlarms) alarms;
    }

    /**
     * Returns a new commands object on each call, holding only this device's identifier, so a
     * caller can fill one without touching another.
     */
    @Override
    @JsonIgnore
    public ParkingCommands getDeviceCommandsEmpty() {
	ParkingCommands commands	= new ParkingCommands();
	commands.deviceIdentifier	= getIdentifier();
	return commands;
    }

}
