/*
 * A barrier, with or without a semaphore.
 */
package art.library.model.devices.barrier;

import art.library.model.devices.Device;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonRootName;

@JsonRootName("Barrier")
public class Barrier extends Device {

    public Barrier() {
    }

    /**
     * This is the only constructor here that also creates a configuration. Each part is the
     * barrier's own subclass, so the casts in the getters below hold.
     */
    public Barrier(String identifier) {
	information		= new BarrierInformation();
	status			= new BarrierStatus();
	configuration	= new BarrierConfiguration();
	alarms			= new BarrierAlarms();
	realtime		= new BarrierRealtime();
	information.setIdentifier(identifier);
	// Realtime data is sent apart from the device, so it needs the same identifier to be matched
	// back to it.
	realtime.identifier	= identifier;
	setLastTimestampsUpdate();
    }

    /**
     * Each getter below throws ClassCastException if its part holds another class, and returns
     * null if the part was never set.
     */
    @Override
    @JsonIgnore
    public BarrierInformation getDeviceInformation() {
	return (BarrierInformation) information;
    }

    @Override
    @JsonIgnore
    public BarrierStatus getDeviceStatus() {
	return (BarrierStatus) status;
    }

    @Override
    @JsonIgnore
    public BarrierConfiguration getDeviceConfiguration() {
	return (BarrierConfiguration) configuration;
    }

    @Override
    @JsonIgnore
    public BarrierAlarms getDeviceAlarms() {
	return (BarrierAlarms) alarms;
    }

    @Override
    @JsonIgnore
    public BarrierRealtime getDeviceRealtime() {
	return (BarrierRealtime) realtime;
    }

}
