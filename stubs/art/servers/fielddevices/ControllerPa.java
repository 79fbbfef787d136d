/*
 * Stand-in for a public-address system: the commands queue texts to speak (by priority), delete
 * queued ones or clear the queue, and start, pause, resume or stop the live speech. The queue and
 * the live-speech state are kept in the realtime data (and the live-speech state in the status).
 * From the start of a live speech until its audio stopped after its end, the PA's Barix audio
 * encoder receives the datagrams at the address and port of the encoder; the realtime data keep
 * whether audio arrives (none for the encoder's timeout means it stopped) and how many bytes came.
 * getAudio renders a text as a WAV with the sample rate, sample size, channels, volume and speed of
 * the speech: one tone per character, as no speech engine is at hand.
 */
package art.servers.fielddevices;

import art.library.interop.InteropParameters;
import art.library.interop.InteropResponse;
import art.library.model.devices.Device;
import art.library.model.devices.DeviceCommands;
import art.library.model.devices.audio.PA.PaCommands;
import art.library.model.devices.audio.PA.PaInformation;
import art.library.model.devices.audio.PA.PaRealtime;
import art.library.model.devices.audio.PA.PaStatus;
import art.library.model.devices.audio.PA.commands.PaCommandSpeech;
import art.library.model.devices.audio.PA.information.PaInformationBarix;
import art.library.model.devices.audio.PA.realtime.PaRealtimeMessage;
import art.servers.Shared;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.SocketTimeoutException;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

public class ControllerPa extends ControllerFieldDevice {
	// live speech: 1 disconnected, 2 playing, 3 paused
	private static final int LIVE_DISCONNECTED=1;
	private static final int LIVE_PLAYING=2;
	private static final int LIVE_PAUSED=3;
	private static final int TONE_MILLISECONDS=80;
	// the encoder, listening from the start of a live speech until its audio stopped after its end
	private DatagramSocket encoder=null;

	public ControllerPa(Device device) {
		super(device);
	}

	@Override
	protected void initialise(Device device) {
		super.initialise(device);
		if (((PaStatus)device.status).liveSpeechStatus==0) ((PaStatus)device.status).liveSpeechStatus=LIVE_DISCONNECTED;
		if (((PaRealtime)device.realtime).liveSpeechStatus==0) ((PaRealtime)device.realtime).liveSpeechStatus=LIVE_DISCONNECTED;
	}

	@Override
	protected void apply(Device device, DeviceCommands deviceCommands) throws Exception {
		PaCommands commands=(PaCommands)deviceCommands;
		PaStatus status=(PaStatus)device.status;
		PaRealtime realtime=(PaRealtime)device.realtime;

		if (commands.clearSpeechs==1) realtime.lmessage.clear();
		if (commands.deleteSpeechs!=null) realtime.lmessage.removeIf(message -> commands.deleteSpeechs.contains(message.number));

		if (commands.speech!=null) {
			PaRealtimeMessage message=new PaRealtimeMessage();
			message.number=System.currentTimeMillis();
			for (PaRealtimeMessage queued:realtime.lmessage) message.number=Math.max(message.number,queued.number+1);
			message.seconds=(int)Math.ceil(getLength(commands.speech)/1000.0);
			message.speech=commands.speech;

			// after the messages of the same or a higher priority
			int position=0;
			while (position<realtime.lmessage.size() && realtime.lmessage.get(position).speech.priority>=message.speech.priority) position++;
			realtime.lmessage.add(position,message);
		}
		for (int i=0; i<realtime.lmessage.size(); i++) realtime.lmessage.get(i).order=i+1;

		if (commands.liveSpeech!=null) {
			int live=status.liveSpeechStatus;
			if (commands.liveSpeech.startLiveSpeech==1) live=LIVE_PLAYING;
			if (commands.liveSpeech.pauseLiveSpeech==1 && live==LIVE_PLAYING) live=LIVE_PAUSED;
			if (commands.liveSpeech.resumeLiveSpeech==1 && live==LIVE_PAUSED) live=LIVE_PLAYING;
			if (commands.liveSpeech.stopLiveSpeech==1) live=LIVE_DISCONNECTED;
			status.liveSpeechStatus=live;
			realtime.liveSpeechStatus=live;
			if (live!=LIVE_DISCONNECTED && encoder==null) listen(((PaInformation)device.information).barix);
		}

		status.measurementsTimestamp=System.currentTimeMillis();
	}

	/**
	 * The encoder receives the datagrams of the live speech and keeps in the realtime data that audio
	 * arrives and how many bytes came. Once the speech is over and no audio came for the timeout of the
	 * encoder, it closes.
	 */
	private void listen(PaInformationBarix barix) throws Exception {
		DatagramSocket socket=new DatagramSocket(new InetSocketAddress(barix.address,barix.port));
		// the timeout of the encoder is in seconds
		socket.setSoTimeout(Math.max(barix.timeout,0)*1000);
		encoder=socket;
		Thread thread=new Thread(() -> {
			while (!socket.isClosed()) {
				DatagramPacket packet=new DatagramPacket(new byte[65536],65536);
				try {
					socket.receive(packet);
				} catch (SocketTimeoutException exception) {
					packet=null;
				} catch (IOException exception) {
					return;
				}
				synchronized (this) {
					Device clone=Shared.model.cloneDevice(device);
					PaRealtime realtime=(PaRealtime)clone.realtime;
					realtime.liveAudioArriving=(packet!=null);
					if (packet!=null) {
						realtime.liveAudioBytes+=packet.getLength();
					} else if (realtime.liveSpeechStatus==LIVE_DISCONNECTED) {
						socket.close();
						encoder=null;
					}
					update(clone);
				}
			}
		},"Barix encoder "+device.getIdentifier());
		thread.setDaemon(true);
		thread.start();
	}

	/**
	 * The speech of the body as a WAV file.
	 */
	public InteropResponse getAudio(InteropParameters parameters) throws Exception {
		PaCommandSpeech speech=parameters.getBodyContentValue(PaCommandSpeech.class);

		float rate=(speech.khz>0) ? speech.khz*1000f : 16000f;
		int bytes=speech.bit8 ? 1 : 2;
		int channels=speech.mono ? 1 : 2;
		double volume=(speech.volume>0) ? Math.min(speech.volume,100)/100.0 : 0.8;
		String text=(speech.text!=null) ? speech.text : "";

		int samplesPerTone=(int)(rate*getToneLength(speech)/1000);
		ByteArrayOutputStream data=new ByteArrayOutputStream();
		for (char character:text.toCharArray()) {
			double frequency=Character.isWhitespace(character) ? 0 : 200+(character%64)*15;
			for (int i=0; i<samplesPerTone; i++) {
				double sample=volume*Math.sin(2*Math.PI*frequency*i/rate);
				for (int channel=0; channel<channels; channel++) {
					if (bytes==1) {
						data.write(128+(int)(sample*127));
					} else {
						int value=(int)(sample*32767);
						data.write(value&0xFF);
						data.write((value>>8)&0xFF);
					}
				}
			}
		}

		// 8-bit WAV samples are unsigned, 16-bit ones signed
		AudioFormat format=new AudioFormat(rate,bytes*8,channels,bytes==2,false);
		byte[] samples=data.toByteArray();
		ByteArrayOutputStream wav=new ByteArrayOutputStream();
		AudioSystem.write(new AudioInputStream(new ByteArrayInputStream(samples),format,samples.length/(bytes*channels)),AudioFileFormat.Type.WAVE,wav);
		return new InteropResponse(wav.toByteArray());
	}

	// the speed (rate, 100 the normal one) shortens or lengthens the tones
	private static double getToneLength(PaCommandSpeech speech) {
		return (speech.rate>0) ? TONE_MILLISECONDS*100.0/speech.rate : TONE_MILLISECONDS;
	}

	// milliseconds of one play of the speech
	private static double getLength(PaCommandSpeech speech) {
		return ((speech.text!=null) ? speech.text.length() : 0)*getToneLength(speech);
	}
}
