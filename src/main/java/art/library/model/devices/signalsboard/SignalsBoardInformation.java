/*
 * The information of a signals board.
 */
package art.library.model.devices.signalsboard;

import art.library.model.devices.DeviceInformation;

import com.fasterxml.jackson.annotation.JsonRootName;

/**
 * Adds no fields. It gives the board's information its own type for the typed getter and for JSON.
 */
@JsonRootName("Signals board information")
public class SignalsBoardInformation extends DeviceInformation {

    public SignalsBoardInformation() {
    }

}
