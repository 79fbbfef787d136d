/*
 * A map symbol of a device class at one zoom level, as SVG data.
 */
package art.library.model.devices;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

@JsonRootName("Device symbol")
public class DeviceSymbol {

    @JsonProperty("Type")
    public String type			= null;
    @JsonProperty("Name")
    public String name			= null;
    @JsonProperty("Zoom")
    public int zoom				= 0;
    @JsonProperty("Data SVG")
    public byte[] dataSVG		= null;

    public DeviceSymbol() {
    }

}
