/*
 * The state of a device: a status code (1 online, 2 warning, 3 alarm, 4 invalid, 5 disabled,
 * 6 simulated, 7 offline, anything else unknown) and the time of the measurements it rests on.
 * Each family extends it and travels wrapped in its readable name ({"Parking status":{...}}).
 */
package art.library.model.devices;

import art.library.model.devices.audio.PA.PaStatus;
import art.library.model.devices.barrier.BarrierStatus;
import art.library.model.devices.cctv.camera.CameraStatus;
import art.library.model.devices.cctv.transcoding.VideoTranscoderStatus;
import art.library.model.devices.parking.ParkingStatus;
import art.library.model.devices.signalsboard.SignalsBoardStatus;
import art.library.model.devices.sos.SosStatus;
import art.library.model.devices.traveltime.route.RouteStatus;
import art.library.model.devices.traveltime.segment.SegmentStatus;
import art.library.model.devices.tunnel.enviromental.anemometer.AnemometerStatus;
import art.library.model.devices.tunnel.enviromental.co.CoStatus;
import art.library.model.devices.tunnel.enviromental.no.NoStatus;
import art.library.model.devices.tunnel.enviromental.opacimeter.OpacimeterStatus;
import art.library.model.devices.vms.asf.AsfStatus;
import art.library.model.devices.vms.general.VmsGeneralStatus;
import art.library.model.devices.vms.pvv.PvvStatus;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

/**
 * Jackson writes each status as a one-field object keyed by its type name and reads it back by
 * that key, so a subclass must be listed below, with its name, for Jackson to rebuild it as that
 * class. Renaming an entry changes the JSON that is written and breaks reading data stored under
 * the old name.
 */
@JsonRootName("Device status")
@JsonTypeInfo(
    include = JsonTypeInfo.As.WRAPPER_OBJECT,
    use = JsonTypeInfo.Id.NAME)
@JsonSubTypes({
    // The base class is listed too, so a plain DeviceStatus, as the incident detector and the
    // application use, round-trips under "Device status".
    @JsonSubTypes.Type(value = DeviceStatus.class, name = "Device status"),
    @JsonSubTypes.Type(value = AnemometerStatus.class, name = "Anemometer status"),
    @JsonSubTypes.Type(value = AsfStatus.class, name = "Asf status"),
    @JsonSubTypes.Type(value = BarrierStatus.class, name = "Barrier status"),
    @JsonSubTypes.Type(value = CameraStatus.class, name = "Camera status"),
    @JsonSubTypes.Type(value = CoStatus.class, name = "Co status"),
    @JsonSubTypes.Type(value = NoStatus.class, name = "No status"),
    @JsonSubTypes.Type(value = OpacimeterStatus.class, name = "Opacimeter status"),
    @JsonSubTypes.Type(value = PaStatus.class, name = "Pa status"),
    @JsonSubTypes.Type(value = ParkingStatus.class, name = "Parking status"),
    @JsonSubTypes.Type(value = PvvStatus.class, name = "Pvv status"),
    @JsonSubTypes.Type(value = RouteStatus.class, name = "Route status"),
    @JsonSubTypes.Type(value = SegmentStatus.class, name = "Segment status"),
    @JsonSubTypes.Type(value = SignalsBoardStatus.class, name = "Signals board status"),
    @JsonSubTypes.Type(value = SosStatus.class, name = "Sos status"),
    @JsonSubTypes.Type(value = VideoTranscoderStatus.class, name = "Video transcoder status"),
    @JsonSubTypes.Type(value = VmsGeneralStatus.class, name = "Vms general status")
})
public class DeviceStatus {

    // Message keys of the status codes, by code
    private static final String[] STATUS_MESSAGES	= {"Unknown", "Online", "Warning", "Alarm", "Invalid", "Disabled", "Simulated", "Offline"};

    // The default 0 reads as "Unknown", as does any code outside 1 to 7.
    @JsonProperty("Status")
    public int status						= 0;
    // Written and read through Device's timestamp serializer and deserializer, which must stay a
    // matched pair so the long round-trips.
    @JsonProperty("Measurements timestamp")
    @JsonSerialize(using = Device.TimestampSerializer.class)
    @JsonDeserialize(using = Device.TimestampDeserializer.class)
    public long measurementsTimestamp		= 0;

    // Jackson needs this no-argument constructor to create the object before it fills the fields.
    public DeviceStatus() {
    }

    /** The message key that names the status code. */
    @JsonIgnore
    public String getStatusMessage() {
	// The check runs against the array length, so a new code needs its key at the same index. For
	// example, status 3 gives index 3, "Alarm"; status 8 fails 8 < 8; status 0 or -1 fails status
	// > 0.
	if (status > 0 && status < STATUS_MESSAGES.length) return STATUS_MESSAGES[status];
	// Every code that fails the check falls back to the key at index 0.
	return STATUS_MESSAGES[0];
    }

}
