/*
 * The configuration of a video wall: its layouts.
 */
package art.library.model.devices.cctv.mura;

import art.library.model.devices.DeviceConfiguration;
import art.library.model.devices.cctv.mura.configuration.MuraConfigurationLayout;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

import java.util.ArrayList;
import java.util.List;

/**
 * Adds only the layout list to the inherited device configuration.
 */
@JsonRootName("Mura configuration")
public class MuraConfiguration extends DeviceConfiguration {

    /**
     * Starts empty, not null. Layouts with equal group and name are not merged.
     */
    @JsonProperty("Layouts")
    public List<MuraConfigurationLayout> llayout	= new ArrayList<>();

    public MuraConfiguration() {
    }

}
