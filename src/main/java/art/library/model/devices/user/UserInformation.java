/*
 * The information of an operator: whether the operator manages the group, password and contact
 * data.
 */
package art.library.model.devices.user;

import art.library.model.devices.DeviceInformation;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

/**
 * Extends DeviceInformation, so an operator carries the common device data plus the fields here,
 * each read and written under its quoted JSON key.
 */
@JsonRootName("User information")
public class UserInformation extends DeviceInformation {

    /**
     * Stays false unless the JSON sets it, so a record without this key reads as no group manager.
     */
    @JsonProperty("Group manager")
    public boolean groupManager	= false;
    /**
     * This and every text field below start null and stay null when their key is absent.
     */
    @JsonProperty("Password")
    public String password		= null;
    @JsonProperty("Surname")
    public String surname		= null;
    @JsonProperty("Email")
    public String email			= null;
    @JsonProperty("Phone")
    public String phone			= null;
    @JsonProperty("Company")
    public String company		= null;
    @JsonProperty("Job title")
    public String jobTitle		= null;
    @JsonProperty("Address")
    public String address		= null;

    public UserInformation() {
    }

}
