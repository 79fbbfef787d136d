/*
 * Commands for one device, addressed by its identifier. Each family extends it with its own
 * commands and travels wrapped in its readable name ({"Parking commands":{...}}); a command that is
 * left as a new instance has it is not sent.
 */
package art.library.model.devices;

import art.library.interop.serialization.Serialization;
import art.library.model.devices.aid.AidCommands;
import art.library.model.devices.audio.PA.PaCommands;
import art.library.model.devices.parking.ParkingCommands;
import art.library.model.devices.signalsboard.SignalsBoardCommands;
import art.library.model.devices.sos.SosCommands;
import art.library.model.devices.traveltime.route.RouteCommands;
import art.library.model.devices.traveltime.segment.SegmentCommands;
import art.library.model.devices.tunnel.enviromental.anemometer.AnemometerCommands;
import art.library.model.devices.tunnel.enviromental.co.CoCommands;
import art.library.model.devices.tunnel.enviromental.no.NoCommands;
import art.library.model.devices.tunnel.enviromental.opacimeter.OpacimeterCommands;
import art.library.model.devices.vms.asf.AsfCommands;
import art.library.model.devices.vms.general.VmsGeneralCommands;
import art.library.model.devices.vms.pvv.PvvCommands;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import java.awt.Color;

@JsonRootName("Device commands")
@JsonTypeInfo(
    include = JsonTypeInfo.As.WRAPPER_OBJECT,
    use = JsonTypeInfo.Id.NAME)
@JsonSubTypes({
    @JsonSubTypes.Type(value = DeviceCommands.class, name = "Device commands"),
    @JsonSubTypes.Type(value = AidCommands.class, name = "Aid commands"),
    @JsonSubTypes.Type(value = AnemometerCommands.class, name = "Anemometer commands"),
    @JsonSubTypes.Type(value = AsfCommands.class, name = "Asf commands"),
    @JsonSubTypes.Type(value = CoCommands.class, name = "Co commands"),
    @JsonSubTypes.Type(value = NoCommands.class, name = "No commands"),
    @JsonSubTypes.Type(value = OpacimeterCommands.class, name = "Opacimeter commands"),
    @JsonSubTypes.Type(value = PaCommands.class, name = "Pa commands"),
    @JsonSubTypes.Type(value = ParkingCommands.class, name = "Parking commands"),
    @JsonSubTypes.Type(value = PvvCommands.class, name = "Pvv commands"),
    @JsonSubTypes.Type(value = RouteCommands.class, name = "Route commands"),
    @JsonSubTypes.Type(value = SegmentCommands.class, name = "Segment commands"),
    @JsonSubTypes.Type(value = SignalsBoardCommands.class, name = "Signals board commands"),
    @JsonSubTypes.Type(value = SosCommands.class, name = "Sos commands"),
    @JsonSubTypes.Type(value = VmsGeneralCommands.class, name = "Vms general commands")
})
public class DeviceCommands {

    // Icon colours of a device in a macro with commands to send and without
    @JsonIgnore
    public static final Color COLOR_ACTION		= new Color(0x2E, 0xB8, 0x2E);
    @JsonIgnore
    public static final Color COLOR_NO_ACTION	= new Color(0x99, 0x99, 0x99);

    @JsonProperty("Device identifier")
    public String deviceIdentifier		= null;

    public DeviceCommands() {
    }

    /** True when no command is set: the commands equal a new set of their family for the same device. */
    @JsonIgnore
    public boolean isEmpty() {
	try {
	    DeviceCommands empty		= getClass().getConstructor().newInstance();
	    empty.deviceIdentifier		= deviceIdentifier;
	    return Serialization.equals(this, empty);
	} catch (Exception exception) {
	    return false;
	}
    }

}
