/*
 * The link to the ITC controller of a barrier.
 */
package art.library.model.devices.barrier.information;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

/**
 * Jackson fills each public field from the JSON key named in its JsonProperty. The root name is
 * used only when the mapper wraps root values.
 */
@JsonRootName("Barrier information configuration ITC")
public class BarrierInformationConfigurationITC {

    /**
     * Null until loaded. No field here is checked, so an unset address stays null.
     */
    @JsonProperty("Address")
    public String address	= null;
    @JsonProperty("Port")
    public int port			= 0;
    @JsonProperty("Timeout")
    public int timeout		= 0;
    @JsonProperty("Slave")
    public int slave		= 0;

    /**
     * No-argument constructor for Jackson. Port, timeout and slave stay 0 until set.
     */
    public BarrierInformationConfigurationITC() {
    }

}
