/*
 * Stand-in for the microphone of the operator's computer, which Java Sound does not find on these
 * machines: a mixer, registered as a Java Sound service provider
 * (META-INF/services/javax.sound.sampled.spi.MixerProvider), with one capture line
 * (TargetDataLine) in the format of the short recording chime.wav beside this class (8 kHz, 16-bit,
 * mono, signed, little-endian: the format the live speech of the PA window asks for). Once started,
 * the line "captures" the recording in a loop, at the pace a microphone would.
 */
package microphone;

import java.io.BufferedInputStream;
import java.util.List;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.Line;
import javax.sound.sampled.Mixer;
import javax.sound.sampled.TargetDataLine;
import javax.sound.sampled.spi.MixerProvider;

import org.tritonus.share.sampled.mixer.TBaseDataLine;
import org.tritonus.share.sampled.mixer.TMixer;
import org.tritonus.share.sampled.mixer.TMixerInfo;

public class MicrophoneMixerProvider extends MixerProvider {
	private static final Mixer.Info INFO=new TMixerInfo("Microphone stand-in","art","Captures chime.wav in a loop","1.0");
	private static MicrophoneMixer mixer=null;

	@Override
	public Mixer.Info[] getMixerInfo() {
		return new Mixer.Info[]{INFO};
	}

	@Override
	public Mixer getMixer(Mixer.Info info) {
		if (info!=null && !info.equals(INFO)) throw new IllegalArgumentException("Unknown mixer "+info);
		synchronized (MicrophoneMixerProvider.class) {
			try {
				if (mixer==null) mixer=new MicrophoneMixer();
				return mixer;
			} catch (Exception exception) {
				throw new IllegalArgumentException("The recording chime.wav cannot be read",exception);
			}
		}
	}

	private static class MicrophoneMixer extends TMixer {
		private final byte[] recording;

		private MicrophoneMixer() throws Exception {
			super(INFO,new Line.Info(Mixer.class));
			AudioFormat format;
			try (AudioInputStream stream=AudioSystem.getAudioInputStream(new BufferedInputStream(MicrophoneMixerProvider.class.getResourceAsStream("chime.wav")))) {
				format=stream.getFormat();
				recording=stream.readAllBytes();
			}
			setSupportInformation(List.of(),List.of(format),List.of(),List.of(new DataLine.Info(TargetDataLine.class,format)));
		}

		@Override
		protected TargetDataLine getTargetDataLine(AudioFormat format, int bufferSize) {
			return new MicrophoneLine(this,format,recording);
		}

		@Override
		public int getMaxLines(Line.Info info) {
			return isLineSupported(info) ? AudioSystem.NOT_SPECIFIED : 0;
		}
	}

	private static class MicrophoneLine extends TBaseDataLine implements TargetDataLine {
		private final byte[] recording;
		private long start=0;
		// bytes read since the start
		private long position=0;

		private MicrophoneLine(TMixer mixer, AudioFormat format, byte[] recording) {
			super(mixer,new DataLine.Info(TargetDataLine.class,format));
			this.recording=recording;
		}

		@Override
		protected void startImpl() {
			start=System.currentTimeMillis();
			position=0;
		}

		// bytes captured since the start
		private long getCaptured() {
			return (long)((System.currentTimeMillis()-start)*getFormat().getFrameRate()*getFormat().getFrameSize()/1000);
		}

		@Override
		public int available() {
			return isRunning() ? (int)(getCaptured()-position) : 0;
		}

		/**
		 * Waits, as a microphone does, until the bytes asked for are captured; a stopped line gives none.
		 */
		@Override
		public int read(byte[] data, int offset, int length) {
			length-=length%getFormat().getFrameSize();
			try {
				while (isRunning() && getCaptured()<position+length) Thread.sleep(10);
			} catch (InterruptedException exception) {
				Thread.currentThread().interrupt();
				return 0;
			}
			if (!isRunning()) return 0;
			for (int i=0; i<length; i++) data[offset+i]=recording[(int)((position+i)%recording.length)];
			position+=length;
			return length;
		}

		@Override
		public void drain() {
		}

		@Override
		public void flush() {
		}
	}
}
