/*
 * A layout of a video wall, kept in a group.
 */
package art.library.model.devices.cctv.mura.configuration;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

@JsonRootName("Mura configuration layout")
public class MuraConfigurationLayout {

    @JsonProperty("Group")
    public String group	= null;
    @JsonProperty("Name")
    public String name	= null;

    public MuraConfigurationLayout() {
    }

}
