/*
 * The configuration of a barrier.
 */
package art.library.model.devices.barrier;

import art.library.model.devices.DeviceConfiguration;

import com.fasterxml.jackson.annotation.JsonRootName;

/**
 * Adds no fields, but Barrier's getDeviceConfiguration casts to this class, so a barrier's
 * configuration must be one.
 */
@JsonRootName("Barrier configuration")
public class BarrierConfiguration extends DeviceConfiguration {

    public BarrierConfiguration() {
    }

}
