/*
 * Keeps at most one Clip. setAudioSource releases the previous clip, opens the bytes as an audio
 * stream, shows the length in seconds and starts playback. The play button restarts from the first
 * frame, and the stop button pauses where it is. destroy stops and closes the clip and clears the
 * label.
 */
package art.client.GUI.components.audio;

import art.client.models.Shared;
import art.library.gui.flat.FlatButton;
import art.library.gui.flat.FlatLabel;
import art.library.gui.flat.FlatPanel;
import art.library.utils.resources.Resources;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.io.ByteArrayInputStream;

import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;
import javax.swing.SwingConstants;

/**
 * Plays a sound (a WAV file in memory): play from the start and stop, with its length. A computer
 * with no audio output shows the error instead.
 */
public class PanelAudioPlayer extends FlatPanel {
	/**
	 * Null when no sound is loaded or opening failed; play and stop check for it
	 */
	private Clip clip = null;
	private FlatButton buttonPlay = null;
	private FlatButton buttonStop = null;
	private FlatLabel labelAudio = null;

	public PanelAudioPlayer() {
		initialise();
	}

	/**
	 * Takes the sound and plays it
	 */
	public void setAudioSource(byte[] data) {
		// The previous clip is closed first, so only one line is held at a time
		destroy();
		try {
			clip = AudioSystem.getClip();
			clip.open(AudioSystem.getAudioInputStream(new ByteArrayInputStream(data)));
			// Microseconds to seconds: a length of 2,500,000 µs shows as "2.5 s"
			labelAudio.setText(String.format("%.1f s", clip.getMicrosecondLength() / 1000000.0));
			play();
		} catch (Exception exception) {
			clip = null;
			// On failure the label shows the error in place of the length, and the buttons do
			// nothing because clip is null
			labelAudio.setText(Shared.getMessage("Error") + ": " + exception.getMessage());
		}
	}

	/**
	 * Stops the sound and lets it go
	 */
	public void destroy() {
		if (clip != null) {
			clip.stop();
			clip.close();
			clip = null;
		}
		labelAudio.setText("");
	}

	private void play() {
		if (clip != null) {
			clip.stop();
			// Stopping and rewinding to frame 0 makes play restart from the beginning even during
			// playback
			clip.setFramePosition(0);
			clip.start();
		}
	}

	private void initialise() {
		buttonPlay = new FlatButton();
		buttonPlay.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/play.png"));
		buttonPlay.setPreferredSize(new Dimension(40, 0));
		buttonPlay.addActionListener(e -> play());

		buttonStop = new FlatButton();
		buttonStop.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/stop.png"));
		buttonStop.setPreferredSize(new Dimension(40, 0));
		buttonStop.addActionListener(e -> {
			if (clip != null) {
				// Stop keeps the position, but play rewinds anyway
				clip.stop();
			}
		});

		labelAudio = new FlatLabel("");
		labelAudio.getLook().horizontalAlignment = SwingConstants.CENTER;
		labelAudio.revalidate();

		FlatPanel panelButtons = new FlatPanel();
		panelButtons.setLayout(new BorderLayout());
		panelButtons.add(buttonPlay, BorderLayout.WEST);
		panelButtons.add(buttonStop, BorderLayout.EAST);

		setLayout(new BorderLayout());
		setPreferredSize(new Dimension(0, 36));
		add(panelButtons, BorderLayout.WEST);
		add(labelAudio, BorderLayout.CENTER);
	}
}
