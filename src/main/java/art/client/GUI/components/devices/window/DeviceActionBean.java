/*
 * Turns the commands sent to a device and the server's reply into the text of one results row,
 * with each getter filling a column and falling back when no action came back.
 */
package art.client.GUI.components.devices.window;

import art.client.models.Shared;
import art.library.model.devices.DeviceAction;
import art.library.model.devices.DeviceCommands;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * A row of the results table: the commands sent and the action the device's server answered with
 * (the first of the values of its response).
 */
public class DeviceActionBean {
	private DeviceCommands commands = null;
	private DeviceAction action = null;

	public DeviceActionBean(DeviceCommands commands, Object[] lvalue) {
		this.commands = commands;
		// Only the first value is read, and it is cast to DeviceAction; a null or empty reply
		// leaves action null, so the result code is -1.
		if (lvalue != null && lvalue.length > 0) {
			action = (DeviceAction) lvalue[0];
		}
	}

	public DeviceCommands getCommands() {
		return commands;
	}

	public DeviceAction getAction() {
		return action;
	}

	public String getDevice() {
		if (action != null && action.deviceInformation != null) {
			return action.deviceInformation.getName();
		}
		// Without an action or its device information, the row shows the identifier the commands
		// were addressed to.
		return commands.deviceIdentifier;
	}

	public String getActionName() {
		if (action != null && action.actionName != null) {
			return Shared.getMessage(action.actionName);
		}
		return Shared.getMessage(commands.getClass().getSimpleName());
	}

	public String getRequestTimestamp() {
		return getDate(action != null ? action.requestTimestamp : 0);
	}

	public String getResultTimestamp() {
		return getDate(action != null ? action.resultTimestamp : 0);
	}

	/**
	 * 1 correct, 2 error, 3 not sent; -1 when the commands could not be sent
	 */
	public int getResultCode() {
		return (action != null) ? action.resultCode : -1;
	}

	public String getResult() {
		switch (getResultCode()) {
			case 1: return Shared.getMessage("Correct");
			case 2: return Shared.getMessage("Error");
			case 3: return Shared.getMessage("Not sent");
		}
		// Any code other than 1, 2 or 3, such as -1, reads as not sent.
		return Shared.getMessage("Action not sended");
	}

	public String getResultMessage() {
		if (action == null || action.resultMessage == null) {
			return "";
		}
		return Shared.getMessage(action.resultMessage);
	}

	private static String getDate(long timestamp) {
		// A zero or negative timestamp, as when there is no action, gives empty text instead of a
		// date near the epoch.
		if (timestamp <= 0) {
			return "";
		}
		return new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Shared.configuration.getLocale()).format(new Date(timestamp));
	}
}
