/*
 * The commands of a travel-time segment.
 */
package art.library.model.devices.traveltime.segment;

import art.library.model.devices.DeviceCommands;

import com.fasterxml.jackson.annotation.JsonRootName;

/**
 * Adds no fields to DeviceCommands; it gives segment commands their own type and root name.
 */
@JsonRootName("Segment commands")
public class SegmentCommands extends DeviceCommands {

    public SegmentCommands() {
    }

}
