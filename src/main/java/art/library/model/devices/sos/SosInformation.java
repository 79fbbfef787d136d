/*
 * The information of an emergency post: its type ("MUSATEL"), hardware and the Musatel settings.
 */
package art.library.model.devices.sos;

import art.library.model.devices.DeviceInformation;
import art.library.model.devices.sos.musatel.information.SosInformationMusatel;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

@JsonRootName("Sos information")
public class SosInformation extends DeviceInformation {

    /**
     * Kind of post, stored as text and null until set.
     */
    @JsonProperty("Type")
    public String type						= null;
    /**
     * Hardware details, each free text and null until set.
     */
    @JsonProperty("Manufacturer")
    public String manufacturer				= null;
    @JsonProperty("Model")
    public String model						= null;
    @JsonProperty("Firmware version")
    public String firmwareVersion			= null;
    @JsonProperty("Serial number")
    public String serialNumber				= null;
    /**
     * Hardware identifier as text, separate from the device identifier held by the base
     * information.
     */
    @JsonProperty("Hardware id")
    public String hardwareId				= null;
    /**
     * Musatel settings, nested as audio and connection. Null until set.
     */
    @JsonProperty("Musatel")
    public SosInformationMusatel musatel	= null;

    /**
     * Leaves every field null for Jackson to fill.
     */
    public SosInformation() {
    }

}
