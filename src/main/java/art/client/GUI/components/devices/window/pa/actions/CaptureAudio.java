package art.client.GUI.components.devices.window.pa.actions;

import art.client.GUI.components.window.GuiManager;
import art.client.models.Shared;
import art.client.utils.interfaces.ISessionPermissionsDevice;
import art.library.gui.flat.FlatToast;
import art.library.model.devices.audio.PA.Pa;
import art.library.model.devices.audio.PA.information.PaInformationBarix;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.LineUnavailableException;
import javax.sound.sampled.TargetDataLine;

/**
 * The live speech of a public-address system: while it runs, the microphone of this computer is
 * captured and sent in datagrams to the Barix audio encoder of the system, with the transmission
 * sleep of the encoder between them. A computer with no microphone sends nothing, and the window of
 * the system tells the operator so.
 */
public class CaptureAudio {
	private static final AudioFormat FORMAT = new AudioFormat(8000f, 16, 1, true, false);
	private static final int PACKET_SIZE = 1024;

	private final Pa pa;
	private volatile boolean running = false;
	private Thread thread = null;

	public CaptureAudio(Pa pa) {
		this.pa = pa;
	}

	public synchronized void start() {
		if (running) {
			return;
		}
		running = true;
		thread = new Thread(this::capture, "Capture audio " + pa.getIdentifier());
		thread.setDaemon(true);
		thread.start();
	}

	public synchronized void stop() {
		running = false;
		if (thread != null) {
			thread.interrupt();
			thread = null;
		}
	}

	private void capture() {
		PaInformationBarix barix = pa.getDeviceInformation().barix;
		TargetDataLine line = null;
		try (DatagramSocket socket = new DatagramSocket()) {
			InetAddress address = InetAddress.getByName(barix.address);
			line = AudioSystem.getTargetDataLine(FORMAT);
			line.open(FORMAT);
			line.start();
			byte[] buffer = new byte[PACKET_SIZE];
			while (running && isCurrent()) {
				int length = line.read(buffer, 0, buffer.length);
				if (length > 0) {
					socket.send(new DatagramPacket(buffer, length, address, barix.port));
				}
				if (barix.transmissionSleep > 0) {
					Thread.sleep(barix.transmissionSleep);
				}
			}
		} catch (IllegalArgumentException | LineUnavailableException exception) {
			showError("There is no sound input device");
		} catch (Exception exception) {
			if (isCurrent()) {
				showError("Live speech is not transmitted");
			}
		} finally {
			if (line != null) {
				line.close();
			}
			synchronized (this) {
				if (thread == Thread.currentThread()) {
					running = false;
				}
			}
		}
	}

	private synchronized boolean isCurrent() {
		return thread == Thread.currentThread();
	}

	// shown in the window of this PA, when it is open
	private void showError(String message) {
		GuiManager.getWindows().stream()
				.filter(window -> window instanceof ISessionPermissionsDevice && ((ISessionPermissionsDevice) window).getDevice().getIdentifier().equals(pa.getIdentifier()))
				.findAny()
				.ifPresent(window -> FlatToast.showToast(window, Shared.getMessage(message) + ". ", FlatToast.TOAST_ERROR, false));
	}
}
