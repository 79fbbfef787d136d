/*
 * A traffic counter.
 */
package art.library.model.devices.etd;

import art.library.model.devices.Device;
import art.library.model.devices.DeviceAlarms;
import art.library.model.devices.DeviceStatus;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonRootName;

@JsonRootName("Etd")
public class Etd extends Device {

    public Etd() {
    }

    /**
     * Assigns no configuration object, unlike Ups. The identifier is set only after the
     * information object exists to receive it.
     */
    public Etd(String identifier) {
	information	= new EtdInformation();
	status		= new DeviceStatus();
	alarms		= new DeviceAlarms();
	information.setIdentifier(identifier);
	setLastTimestampsUpdate();
    }

    /**
     * Hidden from Jackson so that serialization keeps only the inherited field and not this cast
     * copy.
     */
    @Override
    @JsonIgnore
    public EtdInformation getDeviceInformation() {
	return (EtdInformation) information;
    }

}
