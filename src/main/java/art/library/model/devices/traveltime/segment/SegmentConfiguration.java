/*
 * The configuration of a travel-time segment.
 */
package art.library.model.devices.traveltime.segment;

import art.library.model.devices.DeviceConfiguration;

import com.fasterxml.jackson.annotation.JsonRootName;

/**
 * Adds nothing to DeviceConfiguration but its own type and root name, which Segment's casting
 * getter relies on.
 */
@JsonRootName("Segment configuration")
public class SegmentConfiguration extends DeviceConfiguration {

    public SegmentConfiguration() {
    }

}
