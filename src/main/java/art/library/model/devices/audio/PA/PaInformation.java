/*
 * The information of a public-address system: type (1 with radio), hardware, its Barix audio
 * encoder and radio, and its zones.
 */
package art.library.model.devices.audio.PA;

import art.library.model.devices.DeviceInformation;
import art.library.model.devices.audio.PA.information.PaInformationBarix;
import art.library.model.devices.audio.PA.information.PaInformationRadio;
import art.library.model.devices.audio.PA.information.PaInformationZone;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

import java.util.ArrayList;
import java.util.List;

@JsonRootName("Pa information")
public class PaInformation extends DeviceInformation {

    /**
     * 0 by default.
     */
    @JsonProperty("Type")
    public int type							= 0;
    @JsonProperty("Firmware version")
    public String firmwareVersion			= null;
    @JsonProperty("Serial number")
    public String serialNumber				= null;
    @JsonProperty("Hardware id")
    public String hardwareId				= null;
    /**
     * Both parts stay null until the JSON supplies them, so readers must check each before use.
     */
    @JsonProperty("Barix")
    public PaInformationBarix barix			= null;
    @JsonProperty("Radio")
    public PaInformationRadio radio			= null;
    /**
     * Empty on a new object, but JSON that carries "Zones": null makes it null.
     */
    @JsonProperty("Zones")
    public List<PaInformationZone> zones	= new ArrayList<>();

    /**
     * Jackson needs this no-argument constructor to create the object before it fills the fields.
     */
    public PaInformation() {
    }

}
