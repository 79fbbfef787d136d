/*
 * The configuration of an uninterruptible power supply.
 */
package art.library.model.devices.electricity.ups;

import art.library.model.devices.DeviceConfiguration;

import com.fasterxml.jackson.annotation.JsonRootName;

@JsonRootName("Ups configuration")
public class UpsConfiguration extends DeviceConfiguration {

    public UpsConfiguration() {
    }

}
