/*
 * A device: its information, status, configuration and alarms travel as typed parts, each stamped
 * with the time of its last change; realtime and graphics stay local. The JSON wraps the device in
 * its readable family name ({"Parking":{...}}) and writes the update times as ISO dates. A device
 * is reached on its own server (information.serverAddress/serverPort, or the external pair).
 */
package art.library.model.devices;

import art.library.interop.InteropParameters;
import art.library.interop.InteropResponse;
import art.library.interop.serialization.Serialization;
import art.library.interop.serialization.SerializationException;
import art.library.model.devices.aid.Aid;
import art.library.model.devices.application.Application;
import art.library.model.devices.audio.PA.Pa;
import art.library.model.devices.barrier.Barrier;
import art.library.model.devices.cctv.camera.Camera;
import art.library.model.devices.cctv.mura.Mura;
import art.library.model.devices.cctv.transcoding.VideoTranscoder;
import art.library.model.devices.colors.area.Area;
import art.library.model.devices.colors.controller.M.M_Controller;
import art.library.model.devices.electricity.ups.Ups;
import art.library.model.devices.etd.Etd;
import art.library.model.devices.parking.Parking;
import art.library.model.devices.poi.Poi;
import art.library.model.devices.rzeszow.customs.Customs;
import art.library.model.devices.signalsboard.SignalsBoard;
import art.library.model.devices.sos.Sos;
import art.library.model.devices.traveltime.route.Route;
import art.library.model.devices.traveltime.segment.Segment;
import art.library.model.devices.tunnel.enviromental.anemometer.Anemometer;
import art.library.model.devices.tunnel.enviromental.co.Co;
import art.library.model.devices.tunnel.enviromental.no.No;
import art.library.model.devices.tunnel.enviromental.opacimeter.Opacimeter;
import art.library.model.devices.user.User;
import art.library.model.devices.vms.asf.Asf;
import art.library.model.devices.vms.banner.Banner;
import art.library.model.devices.vms.general.VmsGeneral;
import art.library.model.devices.vms.pvv.Pvv;
import art.library.utils.common.DateUtils;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

import java.awt.geom.Point2D;
import java.io.IOException;
import java.time.Instant;
import java.time.format.DateTimeParseException;

/**
 * "Device" is the root name used when the mapper wraps root values. The type wrapper below uses
 * the subtype names.
 */
@JsonRootName("Device")
@JsonTypeInfo(
    include = JsonTypeInfo.As.WRAPPER_OBJECT,
    use = JsonTypeInfo.Id.NAME)
@JsonSubTypes({
    // Each name is the key that wraps a device in JSON: {"Signals board":{...}} is read as a
    // SignalsBoard. A key not listed here cannot be read, so each new family needs its own entry.
    @JsonSubTypes.Type(value = Aid.class, name = "Aid"),
    @JsonSubTypes.Type(value = Anemometer.class, name = "Anemometer"),
    @JsonSubTypes.Type(value = Application.class, name = "Application"),
    @JsonSubTypes.Type(value = Area.class, name = "Area"),
    @JsonSubTypes.Type(value = Asf.class, name = "Asf"),
    @JsonSubTypes.Type(value = Banner.class, name = "Banner"),
    @JsonSubTypes.Type(value = Barrier.class, name = "Barrier"),
    @JsonSubTypes.Type(value = Camera.class, name = "Camera"),
    @JsonSubTypes.Type(value = Co.class, name = "Co"),
    @JsonSubTypes.Type(value = Customs.class, name = "Customs"),
    @JsonSubTypes.Type(value = Etd.class, name = "Etd"),
    @JsonSubTypes.Type(value = M_Controller.class, name = "M controller"),
    @JsonSubTypes.Type(value = Mura.class, name = "Mura"),
    @JsonSubTypes.Type(value = No.class, name = "No"),
    @JsonSubTypes.Type(value = Opacimeter.class, name = "Opacimeter"),
    @JsonSubTypes.Type(value = Pa.class, name = "Pa"),
    @JsonSubTypes.Type(value = Parking.class, name = "Parking"),
    @JsonSubTypes.Type(value = Poi.class, name = "Poi"),
    @JsonSubTypes.Type(value = Pvv.class, name = "Pvv"),
    @JsonSubTypes.Type(value = Route.class, name = "Route"),
    @JsonSubTypes.Type(value = Segment.class, name = "Segment"),
    @JsonSubTypes.Type(value = SignalsBoard.class, name = "Signals board"),
    @JsonSubTypes.Type(value = Sos.class, name = "Sos"),
    @JsonSubTypes.Type(value = Ups.class, name = "Ups"),
    @JsonSubTypes.Type(value = User.class, name = "User"),
    @JsonSubTypes.Type(value = VideoTranscoder.class, name = "Video transcoder"),
    @JsonSubTypes.Type(value = VmsGeneral.class, name = "Vms general")
})
public abstract class Device {

    // These keys, spaces included, are the exact property names in the device JSON.
    @JsonProperty("Device information")
    public DeviceInformation information		= null;
    @JsonProperty("Device status")
    public DeviceStatus status					= null;
    @JsonProperty("Device configuration")
    public DeviceConfiguration configuration	= null;
    @JsonProperty("Device alarms")
    public DeviceAlarms alarms					= null;
    // Realtime data travels on its own (getDevicesRealtime), graphics are built where they are shown
    @JsonIgnore
    public DeviceRealtime realtime				= null;
    @JsonIgnore
    public DeviceGraphics graphics				= null;

    // The newest of the four part times. Each part setter raises it through Math.max and never
    // lowers it. Like the others, it is written as an ISO date string.
    @JsonProperty("Last timestamp update")
    @JsonSerialize(using = TimestampSerializer.class)
    @JsonDeserialize(using = TimestampDeserializer.class)
    private long lastTimestampUpdate				= 0;
    @JsonProperty("Last timestamp information update")
    @JsonSerialize(using = TimestampSerializer.class)
    @JsonDeserialize(using = TimestampDeserializer.class)
    private long lastTimestampInformationUpdate		= 0;
    @JsonProperty("Last timestamp status update")
    @JsonSerialize(using = TimestampSerializer.class)
    @JsonDeserialize(using = TimestampDeserializer.class)
    private long lastTimestampStatusUpdate			= 0;
    @JsonProperty("Last timestamp configuration update")
    @JsonSerialize(using = TimestampSerializer.class)
    @JsonDeserialize(using = TimestampDeserializer.class)
    private long lastTimestampConfigurationUpdate	= 0;
    @JsonProperty("Last timestamp alarms update")
    @JsonSerialize(using = TimestampSerializer.class)
    @JsonDeserialize(using = TimestampDeserializer.class)
    private long lastTimestampAlarmsUpdate			= 0;

    // No-argument constructor, as Jackson needs one to create subclasses while reading.
    public Device() {
    }

    @JsonIgnore
    public String getIdentifier() {
	return information.getIdentifier();
    }

    @JsonIgnore
    public String getClassName() {
	// The fully qualified name of the runtime subclass, such as a Parking, not Device.
	return getClass().getName();
    }

    @JsonIgnore
    public String getGroup() {
	return information.group;
    }

    @JsonIgnore
    public DeviceInformation getDeviceInformation() {
	return information;
    }

    @JsonIgnore
    public DeviceStatus getDeviceStatus() {
	return status;
    }

    @JsonIgnore
    public DeviceConfiguration getDeviceConfiguration() {
	return configuration;
    }

    @JsonIgnore
    public DeviceAlarms getDeviceAlarms() {
	return alarms;
    }

    @JsonIgnore
    public DeviceRealtime getDeviceRealtime() {
	return realtime;
    }

    /** A new command set of the family type, addressed to this device and otherwise empty. */
    @JsonIgnore
    public DeviceCommands getDeviceCommandsEmpty() {
	// Builds a plain DeviceCommands whose only set field is this device's identifier.
	DeviceCommands commands		= new DeviceCommands();
	commands.deviceIdentifier	= getIdentifier();
	return commands;
    }

    /** A copy of the given commands addressed to this device. */
    @JsonIgnore
    public DeviceCommands cloneCommands(DeviceCommands commands) throws SerializationException {
	// A deep copy made by writing the commands to text and reading them back as their own runtime
	// class. The identifier is then overwritten, so the copy targets this device whatever the
	// source targeted.
	DeviceCommands clone		= Serialization.deserialize(commands.getClass(), Serialization.toString(commands));
	clone.deviceIdentifier		= getIdentifier();
	return clone;
    }

    /** The newest of the part update times. */
    @JsonIgnore
    public long getLastTimestampUpdate() {
	return lastTimestampUpdate;
    }

    @JsonIgnore
    public long getLastTimestampInformationUpdate() {
	return lastTimestampInformationUpdate;
    }

    @JsonIgnore
    public void setLastTimestampInformationUpdate(long timestamp) {
	lastTimestampInformationUpdate	= timestamp;
	// Math.max keeps the overall time the newest: if it is 500 and the information time is set to
	// 300, information becomes 300 and the overall time stays 500.
	lastTimestampUpdate				= Math.max(lastTimestampUpdate, timestamp);
    }

    @JsonIgnore
    public long getLastTimestampStatusUpdate() {
	return lastTimestampStatusUpdate;
    }

    @JsonIgnore
    public void setLastTimestampStatusUpdate(long timestamp) {
	lastTimestampStatusUpdate	= timestamp;
	lastTimestampUpdate			= Math.max(lastTimestampUpdate, timestamp);
    }

    @JsonIgnore
    public long getLastTimestampConfigurationUpdate() {
	return lastTimestampConfigurationUpdate;
    }

    @JsonIgnore
    public void setLastTimestampConfigurationUpdate(long timestamp) {
	lastTimestampConfigurationUpdate	= timestamp;
	lastTimestampUpdate					= Math.max(lastTimestampUpdate, timestamp);
    }

    @JsonIgnore
    public long getLastTimestampAlarmsUpdate() {
	return lastTimestampAlarmsUpdate;
    }

    @JsonIgnore
    public void setLastTimestampAlarmsUpdate(long timestamp) {
	lastTimestampAlarmsUpdate	= timestamp;
	lastTimestampUpdate			= Math.max(lastTimestampUpdate, timestamp);
    }

    /** Stamps the four part update times with one moment (a new device: one reading is shared). */
    protected void setLastTimestampsUpdate() {
	// A single clock reading makes all four part times, and so the overall time, equal.
	long timestamp	= System.currentTimeMillis();
	setLastTimestampInformationUpdate(timestamp);
	setLastTimestampStatusUpdate(timestamp);
	setLastTimestampConfigurationUpdate(timestamp);
	setLastTimestampAlarmsUpdate(timestamp);
    }

    /**
     * Takes every part of the new device that differs from this one and stamps it with the time of
     * the change; realtime data is taken too. Answers whether information, status, configuration or
     * alarms changed.
     */
    @JsonIgnore
    public boolean updateDevice(Device device) {
	// The stamp is at least one millisecond above the last update. If the clock still reads 1000
	// and the last update was 1000, changes get 1001, so each change is strictly newer even when
	// the clock has not moved or has gone back.
	long timestamp		= Math.max(System.currentTimeMillis(), lastTimestampUpdate + 1);
	boolean changed		= false;
	// Parts are compared by their serialised form. A differing part is replaced by the new
	// device's own object, not a copy.
	if (!same(information, device.information)) {
	    information		= device.information;
	    setLastTimestampInformationUpdate(timestamp);
	    changed			= true;
	}
	if (!same(status, device.status)) {
	    status			= device.status;
	    setLastTimestampStatusUpdate(timestamp);
	    changed			= true;
	}
	if (!same(configuration, device.configuration)) {
	    configuration	= device.configuration;
	    setLastTimestampConfigurationUpdate(timestamp);
	    changed			= true;
	}
	if (!same(alarms, device.alarms)) {
	    alarms			= device.alarms;
	    setLastTimestampAlarmsUpdate(timestamp);
	    changed			= true;
	}
	// A null realtime in the update keeps the current one. A new realtime is given this device's
	// identifier and the stamp, but it affects neither the answer nor lastTimestampUpdate.
	if (device.realtime != null && !same(realtime, device.realtime)) {
	    realtime						= device.realtime;
	    realtime.identifier				= getIdentifier();
	    realtime.lastTimestampUpdate	= timestamp;
	}
	return changed;
    }

    // Parts that cannot be compared count as different
    private static boolean same(Object part1, Object part2) {
	try {
	    return Serialization.equals(part1, part2);
	} catch (SerializationException exception) {
	    return false;
	}
    }

    /** The time stamp of the named alarm (0 when it is off). */
    @JsonIgnore
    public long getAlarm(String name) {
	// Delegates to the alarms part.
	return getDeviceAlarms().getAlarm(name);
    }

    @JsonIgnore
    public int getServerityAlarm() {
	return getDeviceAlarms().getServerityAlarm();
    }

    /** x is the longitude, y the latitude. */
    @JsonIgnore
    public Point2D.Double getLocationCoordinates() {
	return new Point2D.Double(information.longitude, information.latitude);
    }

    /** The time as an ISO date in UTC, the form the device JSON uses. */
    public static String getDate(long timestamp) {
	// Delegates to DateUtils.getTimestampUTC. TimestampSerializer writes every update time through
	// here.
	return DateUtils.getTimestampUTC(timestamp);
    }

    // Inside Device, this has the static type Device, so the visit overload taking a Device is
    // chosen. A subclass reaches a more specific overload only through an accept of its own.
    @JsonIgnore
    public void accept(Visitor visitor) {
	visitor.visit(this);
    }

    @JsonIgnore
    public void accept(Visitor visitor, DeviceCommands commands) {
	visitor.visit(this, commands);
    }

    /** Sends one request to the server that holds this device and returns its answer. */
    @JsonIgnore
    public InteropResponse invoke(String method, InteropParameters parameters, int timeout, boolean external) throws SerializationException {
	// external chooses the external address and port pair from the device information instead of
	// the usual pair.
	String address	= external ? information.serverAddressExternal : information.serverAddress;
	int port		= external ? information.serverPortExternal : information.serverPort;
	// The server holds many devices: it finds this one by its identifier
	if (!parameters.hasParameter("identifier")) parameters.addParameter("identifier", getIdentifier());
	// The reply is cast to InteropResponse, and an IOException is wrapped in a
	// SerializationException, so callers handle a single checked type.
	try {
	    return (InteropResponse) Serialization.invoke(method, parameters, address, port, timeout);
	} catch (IOException exception) {
	    throw new SerializationException(exception.getMessage(), exception);
	}
    }

    /** The same request in a thread of its own; the answer and any failure are dropped. */
    @JsonIgnore
    public void invokeAsync(String method, InteropParameters parameters, int timeout, boolean external) {
	// Each call starts a new thread. invoke then adds the identifier to the caller's parameters
	// object from that thread.
	new Thread(() -> {
	    try {
		invoke(method, parameters, timeout, external);
	    } catch (Exception exception) {
	    }
	}).start();
    }

    @Override
    @JsonIgnore
    public String toString() {
	// Shows the name when it is not empty, else the identifier, and an empty string when neither
	// is available.
	if (information == null) return "";
	if (information.name != null && information.name.length() > 0) return information.name;
	return (information.getIdentifier() != null) ? information.getIdentifier() : "";
    }

    /** Writes a time as its ISO date. */
    public static class TimestampSerializer extends JsonSerializer<Long> {
	@Override
	public void serialize(Long value, JsonGenerator generator, SerializerProvider provider) throws IOException {
	    generator.writeString(getDate(value));
	}
    }

    /** Reads a time from an ISO date, or from a plain number of milliseconds. */
    public static class TimestampDeserializer extends JsonDeserializer<Long> {
	@Override
	public Long deserialize(JsonParser parser, DeserializationContext context) throws IOException {
	    // A plain integer is taken as milliseconds, so JSON holding numbers still reads.
	    if (parser.currentToken() == JsonToken.VALUE_NUMBER_INT) return parser.getLongValue();
	    try {
		// Any other text must parse as an ISO-8601 instant. A failure is rethrown as an
		// IOException, so Jackson reports it as a read error.
		return Instant.parse(parser.getText()).toEpochMilli();
	    } catch (DateTimeParseException exception) {
		throw new IOException(exception.getMessage());
	    }
	}
    }

}
