/*
 * A customs post.
 */
package art.library.model.devices.rzeszow.customs;

import art.library.model.devices.Device;
import art.library.model.devices.DeviceAlarms;
import art.library.model.devices.DeviceStatus;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonRootName;

@JsonRootName("Customs")
public class Customs extends Device {

    public Customs() {
    }

    /**
     * Only information has a customs subtype; status and alarms are the base types. Information is
     * created before setIdentifier is called on it.
     */
    public Customs(String identifier) {
	information	= new CustomsInformation();
	status		= new DeviceStatus();
	alarms		= new DeviceAlarms();
	information.setIdentifier(identifier);
	setLastTimestampsUpdate();
    }

    /**
     * Casts the inherited field. It throws ClassCastException if the field holds another
     * information type.
     */
    @Override
    @JsonIgnore
    public CustomsInformation getDeviceInformation() {
	return (CustomsInformation) information;
    }

}
