/*
 * A travel-time segment.
 */
package art.library.model.devices.traveltime.segment;

import art.library.model.devices.Device;
import art.library.model.devices.DeviceAlarms;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonRootName;

@JsonRootName("Segment")
public class Segment extends Device {

    /**
     * Jackson needs a no-argument constructor to deserialize; this one assigns none of the parts.
     */
    public Segment() {
    }

    /**
     * Builds all five parts with their segment-specific types so the casting getters below
     * succeed, then writes the identifier into both the information part and the realtime part.
     */
    public Segment(String identifier) {
	information		= new SegmentInformation();
	status			= new SegmentStatus();
	configuration	= new SegmentConfiguration();
	alarms			= new DeviceAlarms();
	realtime		= new SegmentRealtime();
	information.setIdentifier(identifier);
	realtime.identifier	= identifier;
	setLastTimestampsUpdate();
    }

    @Override
    @JsonIgnore
    public SegmentInformation getDeviceInformation() {
	// The cast throws ClassCastException if information holds another DeviceInformation subtype;
	// the identifier constructor always assigns a SegmentInformation.
	return (SegmentInformation) information;
    }

    @Override
    @JsonIgnore
    public SegmentStatus getDeviceStatus() {
	return (SegmentStatus) status;
    }

    @Override
    @JsonIgnore
    public SegmentConfiguration getDeviceConfiguration() {
	return (SegmentConfiguration) configuration;
    }

    @Override
    @JsonIgnore
    public SegmentRealtime getDeviceRealtime() {
	return (SegmentRealtime) realtime;
    }

    @Override
    @JsonIgnore
    public SegmentCommands getDeviceCommandsEmpty() {
	// Returns a commands object addressed to this segment; SegmentCommands declares no fields of
	// its own, so the identifier is all it carries.
	SegmentCommands commands	= new SegmentCommands();
	commands.deviceIdentifier	= getIdentifier();
	return commands;
    }

}
