/*
 * The information of a car park: its type.
 */
package art.library.model.devices.parking;

import art.library.model.devices.DeviceInformation;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

@JsonRootName("Parking information")
public class ParkingInformation extends DeviceInformation {

    /**
     * Value of type for that kind of car park. It is public and static, so callers compare type
     * against it.
     */
    public static final int TYPE_INFOPARK	= 1;

    /**
     * Defaults to 0, which matches no constant declared here.
     */
    @JsonProperty("Type")
    public int type	= 0;

    public ParkingInformation() {
    }

}
