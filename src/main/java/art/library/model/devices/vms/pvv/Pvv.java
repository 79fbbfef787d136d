/*
 * Pvv is a device whose information, status, configuration and alarms live in the inherited Device
 * fields, and typed getters cast them to the Pvv classes. The identifier constructor builds the
 * parts and stamps every update time with one moment. Visitors reach it through double dispatch.
 */
package art.library.model.devices.vms.pvv;

import art.library.model.devices.Device;
import art.library.model.devices.DeviceCommands;
import art.library.model.devices.Visitor;

import com.fasterxml.jackson.annotation.JsonIgnore;

public class Pvv extends Device {
    
    /**
     * Only graphics are created here; information, status and alarms stay as the superclass leaves
     * them until something sets them.
     */
    public Pvv() {
	graphics	= new PvvGraphics(this);
    }

    public Pvv(String identifier) {
	information	= new PvvInformation();
	status		= new PvvStatus();
	alarms		= new PvvAlarms();
	information.setIdentifier(identifier);
	graphics	= new PvvGraphics(this);
	// One reading is shared, so all four last-update times start equal.
	long timestamp	= System.currentTimeMillis();
	setLastTimestampInformationUpdate(timestamp);
	setLastTimestampStatusUpdate(timestamp);
	setLastTimestampConfigurationUpdate(timestamp);
	setLastTimestampAlarmsUpdate(timestamp);
    }
    
    @Override
    @JsonIgnore
    public String getIdentifier() {
	return information.getIdentifier();
    }
    
    @Override
    @JsonIgnore
    public PvvInformation getDeviceInformation() {
	return (PvvInformation) information;
    }

    @Override
    @JsonIgnore
    public PvvStatus getDeviceStatus() {
	return (PvvStatus) status;
    }
    
    @Override
    @JsonIgnore
    public PvvConfiguration getDeviceConfiguration() {
	// No constructor here creates a configuration, so this returns whatever the inherited field
	// holds, and a value of another type throws ClassCastException.
	return (PvvConfiguration) configuration;
    }

    @Override
    @JsonIgnore
    public PvvAlarms getDeviceAlarms() {
	return (PvvAlarms) alarms;
    }

    @Override
    @JsonIgnore
    public int getServerityAlarm() {
	return getDeviceAlarms().getServerityAlarm();
    }

    @Override
    @JsonIgnore
    public DeviceCommands getDeviceCommandsEmpty() {
	// Each call returns a new, otherwise empty command set already addressed to this device.
	PvvCommands pvvCommands			= new PvvCommands();
	pvvCommands.deviceIdentifier	= getIdentifier();
	return pvvCommands;
    }
    
    @JsonIgnore
    public boolean isLocked() {
	return ((PvvStatus)status).isLocked();
    }

    @Override
    @JsonIgnore
    public void accept(Visitor visitor) {
	// Passing this lets the compiler pick the visitor overload for Pvv.
	visitor.visit(this);
    }

    @Override
    @JsonIgnore
    public void accept(Visitor visitor, DeviceCommands commands) {
	visitor.visit(this, commands);
    }
    
    @Override
    @JsonIgnore
    public String toString() {
	try {
	    // The location is appended only when the device number is non-zero; any failure, such as
	    // unset information, yields "?".
	    if (getDeviceInformation().number != 0) {
		return super.toString() + getDeviceInformation().location;
	    } else {
		return super.toString();
	    }
	} catch (Exception exception) {
	    return "?";
	}
    }
    
}
