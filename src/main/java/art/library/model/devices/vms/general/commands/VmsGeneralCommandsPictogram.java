/*
 * A pictogram of the library: name, folder, resolution ("w x h") and the PNG data.
 */
package art.library.model.devices.vms.general.commands;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

@JsonRootName("Vms general commands pictogram")
public class VmsGeneralCommandsPictogram {

    @JsonProperty("Name")
    public String name		= null;
    @JsonProperty("Folder")
    public String folder	= null;
    @JsonProperty("Type")
    public String type		= null;
    @JsonProperty("Width")
    public int width		= 0;
    @JsonProperty("Height")
    public int height		= 0;
    @JsonProperty("Data")
    public byte[] data		= null;

    public VmsGeneralCommandsPictogram() {
    }

}
