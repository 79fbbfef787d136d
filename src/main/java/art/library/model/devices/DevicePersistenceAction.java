/*
 * The row that keeps one action in the historical database (partitioned by time): the request
 * time, the identifier of the device, the class of the commands and the action as JSON. The
 * database hands the rows back as a list of these objects, and getActions turns them into actions.
 */
package art.library.model.devices;

import art.library.interop.serialization.Serialization;

import java.util.ArrayList;
import java.util.List;

public class DevicePersistenceAction {

    public long timestamp		= 0;
    public String identifier	= null;
    public String type			= null;
    public String value			= null;

    public DevicePersistenceAction() {
    }

    public DevicePersistenceAction(DeviceAction action) throws Exception {
	timestamp		= action.requestTimestamp;
	identifier		= (action.deviceInformation != null) ? action.deviceInformation.getIdentifier() : null;
	type			= action.actionClassType;
	value			= Serialization.toString(action);
    }

    /** The actions held in the rows, in their order. */
    public static List<DeviceAction> getActions(List<?> lrow) throws Exception {
	List<DeviceAction> laction	= new ArrayList<>();
	for (Object row : lrow) {
	    laction.add((DeviceAction) Serialization.deserialize(DeviceAction.class, ((DevicePersistenceAction) row).value));
	}
	return laction;
    }

}
