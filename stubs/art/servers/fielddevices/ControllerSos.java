/*
 * Stand-in for an SOS post (MUSATEL): a call from the control centre makes the post's call active
 * with the audio sent to the address and port of the command; the commands pause and resume its
 * audio, set the speaker volume (within the limits of the post's information) and end the call.
 * Call state (0 idle, 3 active call), connection and audio are kept in the status.
 */
package art.servers.fielddevices;

import art.library.model.devices.Device;
import art.library.model.devices.DeviceCommands;
import art.library.model.devices.sos.SosCommands;
import art.library.model.devices.sos.SosInformation;
import art.library.model.devices.sos.SosStatus;
import art.library.model.devices.sos.musatel.commands.SosCommandsMusatel;
import art.library.model.devices.sos.musatel.status.SosStatusMusatel;
import art.library.model.devices.sos.musatel.status.SosStatusMusatelAudio;
import art.library.model.devices.sos.musatel.status.SosStatusMusatelConnection;

public class ControllerSos extends ControllerFieldDevice {
	private static final int STATE_IDLE=0;
	private static final int STATE_ACTIVE_CALL=3;

	public ControllerSos(Device device) {
		super(device);
	}

	@Override
	protected void initialise(Device device) {
		super.initialise(device);
		SosStatus status=(SosStatus)device.status;
		if (status.musatel==null) {
			status.musatel=new SosStatusMusatel();
			status.musatel.state=STATE_IDLE;
			status.musatel.audio=new SosStatusMusatelAudio();
		}
	}

	@Override
	protected void apply(Device device, DeviceCommands deviceCommands) throws Exception {
		SosCommandsMusatel commands=((SosCommands)deviceCommands).musatel;
		SosStatusMusatel status=((SosStatus)device.status).musatel;
		if (commands==null) return;

		if (commands.call!=null) {
			status.state=STATE_ACTIVE_CALL;
			status.currentConnection=new SosStatusMusatelConnection();
			status.currentConnection.timestamp=System.currentTimeMillis();
			status.currentConnection.address=commands.call.audioDestinationIp;
			status.currentConnection.audioPort=commands.call.audioDestinationPort;
			status.audio.audio=1;
			status.audio.volume=getVolume(device,commands.call.speakerVolume);
		}

		if (commands.speakerVolume>=0) status.audio.volume=getVolume(device,commands.speakerVolume);

		if (status.state==STATE_ACTIVE_CALL) {
			if (commands.pauseCall==1) status.audio.audio=0;
			if (commands.resumeCall==1) status.audio.audio=1;
		}

		if (commands.endCall==1) {
			status.state=STATE_IDLE;
			status.currentConnection=null;
			status.audio.audio=0;
		}

		device.status.measurementsTimestamp=System.currentTimeMillis();
	}

	private static int getVolume(Device device, int volume) {
		SosInformation information=(SosInformation)device.information;
		if (information.musatel==null || information.musatel.audio==null) return volume;
		int maximum=information.musatel.audio.maximumSpeakerVolume;
		return Math.max(information.musatel.audio.minimumSpeakerVolume,(maximum>0) ? Math.min(volume,maximum) : volume);
	}
}
