/*
 * The configuration of an operator: the video settings.
 */
package art.library.model.devices.user;

import art.library.model.devices.DeviceConfiguration;
import art.library.model.devices.user.configuration.UserConfigurationVideo;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

/**
 * Adds only the video part to DeviceConfiguration; video starts null, so code reading it must
 * handle a user configuration built without video settings.
 */
@JsonRootName("User configuration")
public class UserConfiguration extends DeviceConfiguration {

    @JsonProperty("Video")
    public UserConfigurationVideo video	= null;

    public UserConfiguration() {
    }

}
