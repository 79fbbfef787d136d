/*
 * The realtime data of a travel-time segment.
 */
package art.library.model.devices.traveltime.segment;

import art.library.model.devices.DeviceRealtime;

import com.fasterxml.jackson.annotation.JsonRootName;

@JsonRootName("Segment realtime")
public class SegmentRealtime extends DeviceRealtime {

    public SegmentRealtime() {
    }

}
