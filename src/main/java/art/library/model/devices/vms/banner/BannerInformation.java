/*
 * The information of a banner sign.
 */
package art.library.model.devices.vms.banner;

import art.library.model.devices.DeviceInformation;

import com.fasterxml.jackson.annotation.JsonRootName;

/**
 * Adds no members to DeviceInformation; Banner creates it and getDeviceInformation casts
 * information back to this type.
 */
@JsonRootName("Banner information")
public class BannerInformation extends DeviceInformation {

    public BannerInformation() {
    }

}
