/*
 * Stand-in for a variable message sign: the message the commands send is the one the sign shows,
 * kept as the only message of its status; a message with no text leaves the sign blank (no
 * message). The status picture is the sign as it shows the message.
 */
package art.servers.fielddevices;

import art.library.interop.InteropParameters;
import art.library.interop.InteropResponse;
import art.library.model.devices.Device;
import art.library.model.devices.DeviceCommands;
import art.library.model.devices.vms.general.VmsGeneralCommands;
import art.library.model.devices.vms.general.VmsGeneralStatus;
import art.library.model.devices.vms.general.commands.VmsGeneralCommandsMessage;
import art.library.model.devices.vms.general.status.VmsGeneralStatusMessage;
import art.library.vmsboard.BoardObject;
import art.library.vmsboard.BoardStaticText;
import art.library.vmsboard.BoardText;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import javax.imageio.ImageIO;

public class ControllerVms extends ControllerFieldDevice {

	public ControllerVms(Device device) {
		super(device);
	}

	@Override
	protected void apply(Device device, DeviceCommands commands) throws Exception {
		if (!(commands instanceof VmsGeneralCommands)) {
			super.apply(device,commands);
			return;
		}
		VmsGeneralCommandsMessage message=((VmsGeneralCommands)commands).message;
		VmsGeneralStatus status=(VmsGeneralStatus)device.status;
		status.lmessage=new ArrayList<>();
		if (!isBlank(message)) {
			VmsGeneralStatusMessage shown=new VmsGeneralStatusMessage();
			shown.document=message.document;
			status.lmessage.add(shown);
		}
		status.measurementsTimestamp=System.currentTimeMillis();
	}

	// no document, or only texts that are blank
	private static boolean isBlank(VmsGeneralCommandsMessage message) {
		if (message==null || message.document==null) return true;
		for (BoardObject object:message.document.lobject) {
			String text=(object instanceof BoardStaticText) ? ((BoardStaticText)object).text : (object instanceof BoardText) ? ((BoardText)object).text : "object";
			if (!text.isBlank()) return false;
		}
		return true;
	}

	/**
	 * The sign with the message it shows, or, while it is blank, its name and status.
	 */
	@Override
	public InteropResponse getScalableVectorGraphics(InteropParameters parameters) throws Exception {
		List<VmsGeneralStatusMessage> lmessage=((VmsGeneralStatus)device.status).lmessage;
		BufferedImage image=lmessage.isEmpty() ? null : lmessage.get(0).document.getBufferedImage();
		if (image==null) return super.getScalableVectorGraphics(parameters);

		ByteArrayOutputStream png=new ByteArrayOutputStream();
		ImageIO.write(image,"png",png);
		int width=image.getWidth()+4, height=image.getHeight()+4;
		String svg="<svg xmlns=\"http://www.w3.org/2000/svg\" xmlns:xlink=\"http://www.w3.org/1999/xlink\" width=\""+width*4+"\" height=\""+height*4+"\" viewBox=\"0 0 "+width+" "+height+"\">"
			+"<rect x=\"0\" y=\"0\" width=\""+width+"\" height=\""+height+"\" fill=\"#333333\"/>"
			+"<image x=\"2\" y=\"2\" width=\""+image.getWidth()+"\" height=\""+image.getHeight()+"\" xlink:href=\"data:image/png;base64,"+Base64.getEncoder().encodeToString(png.toByteArray())+"\"/>"
			+"</svg>";
		return new InteropResponse(svg.getBytes("UTF-8"));
	}
}
