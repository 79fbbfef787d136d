/*
 * The configuration of a banner sign.
 */
package art.library.model.devices.vms.banner;

import art.library.model.devices.DeviceConfiguration;

import com.fasterxml.jackson.annotation.JsonRootName;

/**
 * Adds no members to DeviceConfiguration; Banner creates it and its getter casts configuration
 * back to this type.
 */
@JsonRootName("Banner configuration")
public class BannerConfiguration extends DeviceConfiguration {

    public BannerConfiguration() {
    }

}
