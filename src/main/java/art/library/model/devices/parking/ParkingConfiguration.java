/*
 * The configuration of a car park.
 */
package art.library.model.devices.parking;

import art.library.model.devices.DeviceConfiguration;

import com.fasterxml.jackson.annotation.JsonRootName;

/**
 * Adds no fields. It gives car-park configuration its own type and JSON root name.
 */
@JsonRootName("Parking configuration")
public class ParkingConfiguration extends DeviceConfiguration {

    public ParkingConfiguration() {
    }

}
