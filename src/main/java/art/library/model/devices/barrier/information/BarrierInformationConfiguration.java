/*
 * The controller settings of a barrier: the ITC link and the ITC2 timings.
 */
package art.library.model.devices.barrier.information;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

@JsonRootName("Barrier information configuration")
public class BarrierInformationConfiguration {

    @JsonProperty("Itc")
    public BarrierInformationConfigurationITC itc	= null;
    @JsonProperty("Itc2")
    public BarrierInformationConfigurationITC2 itc2	= null;

    public BarrierInformationConfiguration() {
    }

}
