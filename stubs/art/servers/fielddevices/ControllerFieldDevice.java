/*
 * Stand-in for the field devices (sensors, cameras, signs, barriers...) that a device server drives.
 * No such device is wired to this machine, so the controller plays it: it keeps the state the
 * commands set (status, alarms, realtime) in the server's model, answers each command with a
 * DeviceAction, and draws the status picture (getScalableVectorGraphics) from that state. This class
 * serves the families with no commands of their own; a device of it reports online.
 */
package art.servers.fielddevices;

import art.library.interop.InteropParameters;
import art.library.interop.InteropResponse;
import art.library.model.devices.Device;
import art.library.model.devices.DeviceAction;
import art.library.model.devices.DeviceCommands;
import art.library.model.devices.DeviceStatus;
import art.servers.Shared;
import art.servers.controller.ControllerDevice;

public class ControllerFieldDevice extends ControllerDevice {

	// fill colours of the status picture, by status code
	private static final String[] COLORS={"#BBBBBB","#5CB85C","#F0AD4E","#D9534F","#9370DB","#777777","#5BC0DE","#333333"};

	public ControllerFieldDevice(Device device) {
		super(device);

		try {
			Device clone=Shared.model.cloneDevice(device);
			if (clone.realtime==null) clone.realtime=device.getClass().getConstructor(String.class).newInstance(device.getIdentifier()).realtime;
			// the realtime data of the device are served from its start
			if (clone.realtime!=null) clone.realtime.lastTimestampUpdate=System.currentTimeMillis();
			initialise(clone);
			update(clone);
		} catch (Exception exception) {
			Shared.println(device.getIdentifier(),exception);
		}
	}

	/**
	 * The state of the device when the server starts: a device with no status yet is online.
	 */
	protected void initialise(Device device) {
		if (device.status!=null && device.status.status==0) {
			device.status.status=1;
			device.status.measurementsTimestamp=System.currentTimeMillis();
		}
	}

	/**
	 * Applies the commands to the copy of the device. A family with no commands of its own takes
	 * only empty ones.
	 */
	protected void apply(Device device, DeviceCommands commands) throws Exception {
		if (!commands.isEmpty()) throw new Exception(Shared.getMessage("Commands not supported"));
	}

	@Override
	public synchronized DeviceAction sendCommands(DeviceCommands commands) throws Exception {
		DeviceAction action=new DeviceAction();
		action.requestTimestamp=System.currentTimeMillis();
		action.actionName=commands.getClass().getSimpleName();
		action.actionClassType=commands.getClass().getName();
		action.deviceInformation=device.getDeviceInformation();
		action.action=commands;

		try {
			Device clone=Shared.model.cloneDevice(device);
			apply(clone,commands);
			update(clone);
			action.resultCode=1;
			action.resultMessage=Shared.getMessage("Correct");
		} catch (Exception exception) {
			action.resultCode=2;
			action.resultMessage=exception.getMessage();
		}

		action.resultTimestamp=System.currentTimeMillis();
		return action;
	}

	/**
	 * Takes the new state into the model, stamped now (the model stores it in the history when it changed).
	 */
	protected synchronized void update(Device clone) {
		clone.setLastTimestampStatusUpdate(System.currentTimeMillis());
		Shared.model.updateDevice(device,clone);
	}

	/**
	 * The status picture of the device: its name and status, in the colour of the status.
	 */
	public InteropResponse getScalableVectorGraphics(InteropParameters parameters) throws Exception {
		String language=parameters.getParameterValue("language");
		if (language==null) language=Shared.getLanguage();

		DeviceStatus status=device.getDeviceStatus();
		int code=(status!=null && status.status>0 && status.status<COLORS.length) ? status.status : 0;
		String text=Shared.getMessage(language,(status!=null) ? status.getStatusMessage() : "Unknown");

		String svg="<svg xmlns=\"http://www.w3.org/2000/svg\" width=\"240\" height=\"100\" viewBox=\"0 0 240 100\">"
			+"<rect x=\"2\" y=\"2\" width=\"236\" height=\"96\" rx=\"10\" fill=\""+COLORS[code]+"\" stroke=\"#333333\" stroke-width=\"2\"/>"
			+"<text x=\"120\" y=\"42\" font-family=\"sans-serif\" font-size=\"16\" text-anchor=\"middle\" fill=\"#FFFFFF\">"+escape(device.toString())+"</text>"
			+"<text x=\"120\" y=\"72\" font-family=\"sans-serif\" font-size=\"16\" text-anchor=\"middle\" fill=\"#FFFFFF\">"+escape(text)+"</text>"
			+"</svg>";
		return new InteropResponse(svg.getBytes("UTF-8"));
	}

	private static String escape(String text) {
		return text.replace("&","&amp;").replace("<","&lt;").replace(">","&gt;");
	}
}
