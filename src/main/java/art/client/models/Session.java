package art.client.models;

import art.library.model.devices.Device;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The session of the user at this client, as the transactions server gives it: who is working, the
 * features granted to each permission group and the device classes the user may see and command
 */
@JsonRootName("Session")
public class Session {

    @JsonProperty("Usernames")
    public List<String> lusername = new ArrayList<>();

    @JsonProperty("Features")
    public Map<String, List<String>> mfeature = new HashMap<>();

    @JsonProperty("Devices read")
    public List<String> ldeviceClassRead = new ArrayList<>();

    @JsonProperty("Devices write")
    public List<String> ldeviceClassWrite = new ArrayList<>();

    public Session() {
    }

    @JsonIgnore
    public String getUsernames() {
        return String.join(",", lusername);
    }

    @JsonIgnore
    public boolean getPermissionFeature(String group, String feature) {
        List<String> lgranted = mfeature.get(group);
        return lgranted != null && lgranted.contains(feature);
    }

    @JsonIgnore
    public boolean getPermissionDeviceRead(String identifier) {
        Device device = Shared.model.modelDevices.getDevice(identifier);
        return device != null && ldeviceClassRead.contains(device.getClassName());
    }

    @JsonIgnore
    public boolean getPermissionDeviceWrite(String identifier) {
        Device device = Shared.model.modelDevices.getDevice(identifier);
        return device != null && ldeviceClassWrite.contains(device.getClassName());
    }
}
