/*
 * What a device is and where it stands: identity, place on the map and on the road, and the server
 * that holds it. Each family extends it and travels wrapped in its readable name
 * ({"Parking information":{...}}).
 */
package art.library.model.devices;

import art.library.model.devices.aid.AidInformation;
import art.library.model.devices.audio.PA.PaInformation;
import art.library.model.devices.barrier.BarrierInformation;
import art.library.model.devices.cctv.camera.CameraInformation;
import art.library.model.devices.cctv.transcoding.VideoTranscoderInformation;
import art.library.model.devices.electricity.ups.UpsInformation;
import art.library.model.devices.etd.EtdInformation;
import art.library.model.devices.parking.ParkingInformation;
import art.library.model.devices.rzeszow.customs.CustomsInformation;
import art.library.model.devices.signalsboard.SignalsBoardInformation;
import art.library.model.devices.sos.SosInformation;
import art.library.model.devices.traveltime.route.RouteInformation;
import art.library.model.devices.traveltime.segment.SegmentInformation;
import art.library.model.devices.tunnel.enviromental.anemometer.AnemometerInformation;
import art.library.model.devices.tunnel.enviromental.co.CoInformation;
import art.library.model.devices.tunnel.enviromental.no.NoInformation;
import art.library.model.devices.tunnel.enviromental.opacimeter.OpacimeterInformation;
import art.library.model.devices.user.UserInformation;
import art.library.model.devices.vms.banner.BannerInformation;
import art.library.model.devices.vms.general.VmsGeneralInformation;
import art.library.model.devices.vms.pvv.PvvInformation;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

/**
 * Jackson writes each information object wrapped in a single key holding its readable type name
 * ({"Camera information":{...}}), and on reading it picks the class from that key among the names
 * listed below.
 */
@JsonRootName("Device information")
@JsonTypeInfo(
    include = JsonTypeInfo.As.WRAPPER_OBJECT,
    use = JsonTypeInfo.Id.NAME)
@JsonSubTypes({
    // The base class has its own entry so that a device with no family-specific information still
    // gets a wrapper key and reads back as this class; each new family needs one line here, with a
    // name no other entry uses.
    @JsonSubTypes.Type(value = DeviceInformation.class, name = "Device information"),
    @JsonSubTypes.Type(value = AidInformation.class, name = "Aid information"),
    @JsonSubTypes.Type(value = AnemometerInformation.class, name = "Anemometer information"),
    @JsonSubTypes.Type(value = BannerInformation.class, name = "Banner information"),
    @JsonSubTypes.Type(value = BarrierInformation.class, name = "Barrier information"),
    @JsonSubTypes.Type(value = CameraInformation.class, name = "Camera information"),
    @JsonSubTypes.Type(value = CoInformation.class, name = "Co information"),
    @JsonSubTypes.Type(value = CustomsInformation.class, name = "Customs information"),
    @JsonSubTypes.Type(value = EtdInformation.class, name = "Etd information"),
    @JsonSubTypes.Type(value = NoInformation.class, name = "No information"),
    @JsonSubTypes.Type(value = OpacimeterInformation.class, name = "Opacimeter information"),
    @JsonSubTypes.Type(value = PaInformation.class, name = "Pa information"),
    @JsonSubTypes.Type(value = ParkingInformation.class, name = "Parking information"),
    @JsonSubTypes.Type(value = PvvInformation.class, name = "Pvv information"),
    @JsonSubTypes.Type(value = RouteInformation.class, name = "Route information"),
    @JsonSubTypes.Type(value = SegmentInformation.class, name = "Segment information"),
    @JsonSubTypes.Type(value = SignalsBoardInformation.class, name = "Signals board information"),
    @JsonSubTypes.Type(value = SosInformation.class, name = "Sos information"),
    @JsonSubTypes.Type(value = UpsInformation.class, name = "Ups information"),
    @JsonSubTypes.Type(value = UserInformation.class, name = "User information"),
    @JsonSubTypes.Type(value = VideoTranscoderInformation.class, name = "Video transcoder information"),
    @JsonSubTypes.Type(value = VmsGeneralInformation.class, name = "Vms general information")
})
public class DeviceInformation {

    // The field is private yet serialised: its @JsonProperty puts it in JSON as "Identifier",
    // while the accessors below carry @JsonIgnore, so only the field stands for this value.
    @JsonProperty("Identifier")
    private String identifier				= null;
    // The JSON form under "Creation date" is produced and parsed by the serializer and
    // deserializer pair on Device, which must stay matched so that a written value reads back to
    // the same long; code here sees only the long.
    @JsonProperty("Creation date")
    @JsonSerialize(using = Device.TimestampSerializer.class)
    @JsonDeserialize(using = Device.TimestampDeserializer.class)
    private long creationTimestamp			= 0;
    @JsonProperty("Number")
    public int number						= 0;
    @JsonProperty("Name")
    public String name						= null;
    @JsonProperty("Group")
    public String group						= null;
    @JsonProperty("Location")
    public String location					= null;
    @JsonProperty("Direction")
    public String direction					= null;
    @JsonProperty("Municipality")
    public String municipality				= null;
    @JsonProperty("Road")
    public String road						= null;
    @JsonProperty("Kilometric point")
    public String kilometricPoint			= null;
    // Latitude and longitude are public and also have setters below; both routes write the same
    // field, and a device read without these keys keeps 0.
    @JsonProperty("Latitude")
    public double latitude					= 0;
    @JsonProperty("Longitude")
    public double longitude					= 0;
    @JsonProperty("Owner")
    public String owner						= null;
    @JsonProperty("Maintainer")
    public String maintainer				= null;
    @JsonProperty("Description")
    public String description				= null;
    @JsonProperty("Symbol")
    public String symbol					= null;
    @JsonProperty("Polling")
    public int polling						= 0;
    // Two address and port pairs, a plain one and an external one, describe the server that holds
    // the device, together with a service name; a port absent from the JSON keeps its 0
    // initialiser.
    @JsonProperty("Server address")
    public String serverAddress				= null;
    @JsonProperty("Server port")
    public int serverPort					= 0;
    @JsonProperty("Server address external")
    public String serverAddressExternal		= null;
    @JsonProperty("Server port external")
    public int serverPortExternal			= 0;
    @JsonProperty("Server service name")
    public String serverServiceName			= null;

    // Jackson builds each instance through this public no-argument constructor and then fills the
    // fields, which start at the initialisers above.
    public DeviceInformation() {
    }

    @JsonIgnore
    public String getIdentifier() {
	return identifier;
    }

    // Like every accessor in this class it is marked @JsonIgnore, so deserialisation writes the
    // private field directly and never passes through this setter.
    @JsonIgnore
    public void setIdentifier(String identifier) {
	this.identifier		= identifier;
    }

    // Returns the same long that the Device timestamp pair converts for JSON; a value stored
    // through the setter below is what "Creation date" will hold on the next write.
    @JsonIgnore
    public long getCreationTimestamp() {
	return creationTimestamp;
    }

    @JsonIgnore
    public void setCreationTimestamp(long timestamp) {
	creationTimestamp	= timestamp;
    }

    // Returns the public field unchanged, as getGroup does, so callers may read either the field
    // or the getter.
    @JsonIgnore
    public String getName() {
	return name;
    }

    @JsonIgnore
    public String getGroup() {
	return group;
    }

    @JsonIgnore
    public void setLatitude(double latitude) {
	this.latitude		= latitude;
    }

    // Stores the value as given, as setLatitude does, and updates nothing else.
    @JsonIgnore
    public void setLongitude(double longitude) {
	this.longitude		= longitude;
    }

}
