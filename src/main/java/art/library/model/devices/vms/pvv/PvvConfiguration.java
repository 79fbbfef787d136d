/*
 * The configuration of a Pvv sign.
 */
package art.library.model.devices.vms.pvv;

import art.library.model.devices.DeviceConfiguration;

import com.fasterxml.jackson.annotation.JsonRootName;

/**
 * Adds no members to DeviceConfiguration; only its JSON root name sets it apart.
 */
@JsonRootName("Pvv configuration")
public class PvvConfiguration extends DeviceConfiguration {

    public PvvConfiguration() {
    }

}
