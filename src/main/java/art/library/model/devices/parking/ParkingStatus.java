/*
 * The status of a car park.
 */
package art.library.model.devices.parking;

import art.library.model.devices.DeviceStatus;

import com.fasterxml.jackson.annotation.JsonRootName;

@JsonRootName("Parking status")
public class ParkingStatus extends DeviceStatus {

    public ParkingStatus() {
    }

}
