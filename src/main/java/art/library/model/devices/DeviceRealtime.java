/*
 * Fast-changing data of a device, sent apart from the device (getDevicesRealtime) with the
 * identifier of its device and the time of its last change. Each family extends it and travels
 * wrapped in its readable name ({"Pa realtime":{...}}).
 */
package art.library.model.devices;

import art.library.model.devices.audio.PA.PaRealtime;
import art.library.model.devices.barrier.BarrierRealtime;
import art.library.model.devices.traveltime.segment.SegmentRealtime;
import art.library.model.devices.tunnel.enviromental.anemometer.AnemometerRealtime;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

@JsonRootName("Device realtime")
@JsonTypeInfo(
    include = JsonTypeInfo.As.WRAPPER_OBJECT,
    use = JsonTypeInfo.Id.NAME)
@JsonSubTypes({
    @JsonSubTypes.Type(value = DeviceRealtime.class, name = "Device realtime"),
    @JsonSubTypes.Type(value = AnemometerRealtime.class, name = "Anemometer realtime"),
    @JsonSubTypes.Type(value = BarrierRealtime.class, name = "Barrier realtime"),
    @JsonSubTypes.Type(value = PaRealtime.class, name = "Pa realtime"),
    @JsonSubTypes.Type(value = SegmentRealtime.class, name = "Segment realtime")
})
public class DeviceRealtime {

    @JsonProperty("Identifier")
    public String identifier			= null;
    @JsonProperty("Last timestamp update")
    @JsonSerialize(using = Device.TimestampSerializer.class)
    @JsonDeserialize(using = Device.TimestampDeserializer.class)
    public long lastTimestampUpdate		= 0;

    public DeviceRealtime() {
    }

}
