/*
 * The information of a barrier: its type (general, ITC controller, barrier with semaphore) and the
 * settings of its controller.
 */
package art.library.model.devices.barrier;

import art.library.model.devices.DeviceInformation;
import art.library.model.devices.barrier.information.BarrierInformationConfiguration;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

@JsonRootName("Barrier information")
public class BarrierInformation extends DeviceInformation {

    public static final int TYPE_GENERAL			= 0;
    public static final int TYPE_ITC				= 1;
    public static final int TYPE_BARRIER_SEMAPHORE	= 2;

    @JsonProperty("Type")
    public int type											= 0;
    @JsonProperty("Configuration")
    public BarrierInformationConfiguration configuration	= null;

    public BarrierInformation() {
    }

}
