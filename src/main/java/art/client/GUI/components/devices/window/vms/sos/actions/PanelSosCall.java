/*
 * Shows the call controls for an SOS device: a column of start, pause, stop and map buttons, a
 * status row above a device drawing, and a vertical speaker volume slider. Clicks go through
 * MyActionListener, which ends any local audio process, starts a new one for a call, and sends the
 * matching SosCommands to the device. The owning window's timer calls timer(), which reads the
 * device call state and enables only the buttons valid for it, except during a short cooldown
 * after each command is sent. Showing the panel enlarges the window to a fixed size, and hiding it
 * restores the earlier size.
 */
package art.client.GUI.components.devices.window.vms.sos.actions;

import art.client.GUI.components.devices.window.PanelDeviceCommands;
import art.client.GUI.components.devices.window.PanelDeviceStatusGeneralSvg;
import art.client.models.Shared;
import art.library.gui.flat.FlatButton;
import art.library.gui.flat.FlatLabel;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatSlider2;
import art.library.gui.flat.FlatTableInput;
import art.library.gui.flat.FlatToast;
import art.library.gui.flat.FlatToggleButton;
import art.library.model.devices.Device;
import art.library.model.devices.sos.Sos;
import art.library.model.devices.sos.SosCommands;
import art.library.model.devices.sos.SosInformation;
import art.library.model.devices.sos.SosStatus;
import art.library.model.devices.sos.musatel.commands.SosCommandCall;
import art.library.model.devices.sos.musatel.commands.SosCommandsMusatel;
import art.library.utils.resources.Resources;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JSlider;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

public class PanelSosCall extends PanelDeviceCommands {

	/**
	 * Buttons are later found by name through reduce, which returns the last match, or null when
	 * no name matches.
	 */
	private List<AbstractButton> lButtons;

	/**
	 * The window size saved when the panel is shown and restored when it is hidden.
	 */
	private Dimension d = null;

	private FlatTableInput tableStatus;

	/**
	 * Set by pause and cleared by the next new call, which then also asks the device to resume.
	 */
	private Boolean callPaused = false;

	/**
	 * The number of timer ticks left during which the device state is ignored; it is set to 5
	 * after each command is sent.
	 */
	private int coolDownButton = 0;

	private PanelDeviceStatusGeneralSvg panelDeviceStatusGeneralSvg;

	public PanelSosCall(Sos sos) {

		super(sos, new SosCommands());

		initialise();
	}

	@Override
	public void fillCommands() {
	}

	/**
	 * Fires the action listener just as a user click would, so this sends the new-call command.
	 */
	public void respondCall() {
		lButtons.stream().reduce(null,
						(acc, btn) -> btn.getName().equals("BUTTON_CALL_NEW") ? btn : acc)
				.doClick();
	}

	public void timer() {

		// Timer
		try {

			panelDeviceStatusGeneralSvg.timer();

		} catch (Exception ex) {
			ex.printStackTrace();
		}

		// Get status
		int deviceStatus = -1;

		try {
			// Any failure reading the state, such as a missing status or musatel part, leaves -1.
			// The cooldown check below uses post-decrement: after a click sets 5, the ticks that
			// read 5, 4, 3, 2 and 1 force -1. So for five ticks all call buttons are disabled and
			// the table shows "Unknown". Later ticks keep decrementing below zero and use the real
			// state.
			deviceStatus = ((SosStatus) device.getDeviceStatus()).musatel.state;

		} catch (Exception e1) {
		}

		// Pause refreshing buttons
		if (coolDownButton-- > 0) deviceStatus = -1;

		// Sos updated state
		switch (deviceStatus) {

			// Idle: only starting a call is allowed.
			case 0:
				//Always active
				lButtons.stream().reduce(null,
								(acc, btn) -> btn.getName().equals("BUTTON_CALL_NEW") ? btn : acc)
						.setEnabled(true);

				//regular status
				lButtons.stream().reduce(null,
								(acc, btn) -> btn.getName().equals("BUTTON_CALL_PAUSE") ? btn : acc)
						.setEnabled(false);
				lButtons.stream().reduce(null,
								(acc, btn) -> btn.getName().equals("BUTTON_CALL_STOP") ? btn : acc)
						.setEnabled(false);
				break;

			// Pending user or service call: new call and stop are enabled, pause is not.
			case 1:
			case 2:
				lButtons.stream().reduce(null,
								(acc, btn) -> btn.getName().equals("BUTTON_CALL_NEW") ? btn : acc)
						.setEnabled(true);
				lButtons.stream().reduce(null,
								(acc, btn) -> btn.getName().equals("BUTTON_CALL_PAUSE") ? btn : acc)
						.setEnabled(false);
				lButtons.stream().reduce(null,
								(acc, btn) -> btn.getName().equals("BUTTON_CALL_STOP") ? btn : acc)
						.setEnabled(true);

				break;

			// Active call: pause and stop are enabled, and a new call is blocked.
			case 3:
				lButtons.stream().reduce(null,
								(acc, btn) -> btn.getName().equals("BUTTON_CALL_NEW") ? btn : acc)
						.setEnabled(false);
				lButtons.stream().reduce(null,
								(acc, btn) -> btn.getName().equals("BUTTON_CALL_PAUSE") ? btn : acc)
						.setEnabled(true);
				lButtons.stream().reduce(null,
								(acc, btn) -> btn.getName().equals("BUTTON_CALL_STOP") ? btn : acc)
						.setEnabled(true);
				break;

			// Unknown state or cooldown: all three call buttons are disabled. The map button is
			// never changed here.
			default:
				lButtons.stream().reduce(null,
								(acc, btn) -> btn.getName().equals("BUTTON_CALL_NEW") ? btn : acc)
						.setEnabled(false);
				lButtons.stream().reduce(null,
								(acc, btn) -> btn.getName().equals("BUTTON_CALL_PAUSE") ? btn : acc)
						.setEnabled(false);
				lButtons.stream().reduce(null,
								(acc, btn) -> btn.getName().equals("BUTTON_CALL_STOP") ? btn : acc)
						.setEnabled(false);
				break;

		}

		// ... update table
		tableStatus.setValue(Shared.getMessage("Status"),
				getDeviceStatusString(deviceStatus));
	}

	@Override
	protected void initialise() {

		super.initialise();

		// Instantiate toast
		toast = new FlatToast() {

			// The inherited toast is replaced by one whose show methods do nothing, so messages
			// sent to it are not displayed.
			@Override
			public void show(Window window, String message, byte type, boolean timeout) {

			}

			@Override
			public void show(Window window, String message, byte type) {

			}

		};

		// Start panel
		FlatPanel panel_left = new FlatPanel();

		lButtons = new ArrayList<>();

		// Start button
		AbstractButton button = new FlatToggleButton();
		((FlatToggleButton) button).setIcon(Resources.getResourceURL("data/art.client/icons/48x48/startCall.png"));
		((FlatToggleButton) button).setName("BUTTON_CALL_NEW");
		lButtons.add(button);

		button = new FlatToggleButton();
		((FlatToggleButton) button).setIcon(Resources.getResourceURL("data/art.client/icons/48x48/pauseCall.png"));
		button.setName("BUTTON_CALL_PAUSE");
		lButtons.add(button);

		button = new FlatToggleButton();
		((FlatToggleButton) button).setIcon(Resources.getResourceURL("data/art.client/icons/48x48/stopCall.png"));
		button.setName("BUTTON_CALL_STOP");
		lButtons.add(button);

		button = new FlatButton();
		((FlatButton) button).setIcon(Resources.getResourceURL("data/art.client/icons/48x48/map-pointer.png"));
		button.setName("BUTTON_CENTER_MAP");
		lButtons.add(button);

		// left panel
		panel_left.setLayout(new GridLayout(lButtons.size(), 1));
		// The grid set above has one row per button, four in all, in a column 100 pixels wide.
		panel_left.setPreferredSize(new Dimension(100, 0));
		panel_left.setRaisedBorder(1, 0, 0, 1);

		// Listener
		MyActionListener listener = new MyActionListener();

		// Grouping
		ButtonGroup buttonGroup = new ButtonGroup();

		// Each button is added to the group, which keeps at most one toggle button selected at a
		// time.
		lButtons.forEach(btn -> {
			btn.addActionListener(listener);
			if (btn instanceof FlatToggleButton) {
				FlatToggleButton.class.cast(btn).getLook().horizontalAlignment = FlatToggleButton.CENTER;
				FlatToggleButton.class.cast(btn).getLook().opaque = true;
			} else if (btn instanceof FlatButton) {
				FlatButton.class.cast(btn).getLook().horizontalAlignment = FlatButton.CENTER;
				FlatButton.class.cast(btn).getLook().opaque = true;
			}

			btn.revalidate();
			btn.setFocusPainted(false);
			buttonGroup.add(btn);
			panel_left.add(getButtonPanel(btn));
		});

		// The starting enablement matches the idle state until the first timer tick sets it from
		// the device.
		lButtons.stream().reduce(null,
						(acc, btn) -> btn.getName().equals("BUTTON_CALL_NEW") ? btn : acc)
				.setEnabled(true);
		lButtons.stream().reduce(null,
						(acc, btn) -> btn.getName().equals("BUTTON_CALL_PAUSE") ? btn : acc)
				.setEnabled(false);
		lButtons.stream().reduce(null,
						(acc, btn) -> btn.getName().equals("BUTTON_CALL_STOP") ? btn : acc)
				.setEnabled(false);

		// center panel
		FlatPanel panel_center = new FlatPanel();

		// top table
		FlatPanel panel_top = new FlatPanel();

		// table to show status
		tableStatus = new FlatTableInput(100);
		tableStatus.addTextField(Shared.getMessage("Status"));

		// pannel top
		panel_top.setRaisedBorder(0, 0, 1, 0);
		panel_top.setLayout(new BorderLayout());
		panel_top.add(tableStatus.getScrollPane());

		// Svg Panel
		panelDeviceStatusGeneralSvg = new PanelDeviceStatusGeneralSvg(this.device);
		panelDeviceStatusGeneralSvg.reload();

		// Create center panel
		panel_center.setRaisedBorder(0, 1, 0, 1);
		panel_center.setLayout(new BorderLayout());
		panel_center.add(panel_top, BorderLayout.NORTH);
		panel_center.add(panelDeviceStatusGeneralSvg, BorderLayout.CENTER);

		// Create right panel
		FlatPanel panel_right = new FlatPanel();
		panel_right.setRaisedBorder(0, 1, 0, 0);
		panel_right.setLayout(new BorderLayout());
		panel_right.add(new MySliderVolume());

		// Add panels to main panel
		setLayout(new BorderLayout());
		add(panel_left, BorderLayout.WEST);
		add(panel_center, BorderLayout.CENTER);
		add(panel_right, BorderLayout.EAST);

		// Add this component listener
		addComponentListener(new ComponentListener() {
			// Tab switching shows and hides this panel, so these handlers resize the window around
			// the Call tab.
			@Override
			public void componentResized(ComponentEvent e) {
			}

			@Override
			public void componentMoved(ComponentEvent e) {
			}

			@Override
			public void componentShown(ComponentEvent e) {

				try {
					// The size is saved before resizing to 500 by 650 so componentHidden can
					// restore it. Errors such as having no ancestor window are ignored.
					d = SwingUtilities.getWindowAncestor(PanelSosCall.this).getSize();
					SwingUtilities.getWindowAncestor(PanelSosCall.this).setSize(new Dimension(500, 650));
				} catch (Exception ee) {
				}

			}

			@Override
			public void componentHidden(ComponentEvent e) {
				try {
					// If the panel is hidden before ever being shown, d is null; the resulting
					// exception is ignored and the size is left unchanged.
					SwingUtilities.getWindowAncestor(PanelSosCall.this).setSize(d);
				} catch (Exception ee) {
				}
			}
		});
	}

	private FlatPanel getButtonPanel(JComponent com) {
		FlatPanel panel = new FlatPanel();
		panel.setLayout(new BorderLayout());
		panel.setRaisedBorder(0, 0, 1, 0);
		panel.add(com);
		return panel;
	}


	/**
	 * Labels for the musatel state values read in timer. -1 and any other value read as "Unknown".
	 */
	private String getDeviceStatusString(int deviceStatus) {

		switch (deviceStatus) {
			case 0:
				return Shared.getMessage("Idle");
			case 1:
				return Shared.getMessage("Pending user call");
			case 2:
				return Shared.getMessage("Pending service call");
			case 3:
				return Shared.getMessage("Active call");
			default:
				return Shared.getMessage("Unknown");
		}
	}


	//Nested class
	private class MySliderVolume extends FlatPanel {

		private FlatLabel labelIcon;

		// constructor
		public MySliderVolume() {
			initialise();
		}

		// initialise method
		private void initialise() {

			// Top panel
			FlatPanel panel_top = new FlatPanel();
			panel_top.setRaisedBorder(0, 0, 1, 0);
			panel_top.setLayout(new BorderLayout());

			// Icon
			labelIcon = new FlatLabel();
			labelIcon.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/speaker2.png"));
			labelIcon.getLook().horizontalAlignment = SwingConstants.CENTER;
			labelIcon.setEnabled(false);
			panel_top.add(labelIcon);


			// Center panel
			FlatPanel panel_center = new FlatPanel();

			SosInformation information = (SosInformation) PanelSosCall.this.device.getDeviceInformation();

			// The range defaults to 0 to 10 when the device information lacks the musatel audio
			// limits.
			int minimumVolume = 0;
			int maximumVolume = 10;

			try {
				minimumVolume = information.musatel.audio.minimumSpeakerVolume;
				maximumVolume = information.musatel.audio.maximumSpeakerVolume;
			} catch (Exception e) {
			}

			// Slider
			FlatSlider2 slider = new FlatSlider2(JSlider.VERTICAL, minimumVolume, maximumVolume);
			slider.setEditable(true);
			slider.flatSlider.addMouseListener(new MouseAdapter() {
				@Override
				public void mousePressed(MouseEvent e) {
					// The icon lights while the slider is held and turns off on release.
					labelIcon.setEnabled(true);
				}

				@Override
				public void mouseReleased(MouseEvent e) {

					// Disable icon
					labelIcon.setEnabled(false);

					// Send order
					SosCommands commands = new SosCommands();
					commands.musatel = new SosCommandsMusatel();
					// Negative values are sent as 0. With a range of -5 to 5 and the knob at -3,
					// the command carries 0.
					commands.musatel.speakerVolume = Math.max(0, slider.getValue());
					// Sends a command holding only the speaker volume, without starting the button
					// cooldown.
					setDeviceCommands(commands);
					sendActions();
				}
			});

			// Panel center
			panel_center.setRaisedBorder(1, 0, 1, 0);
			panel_center.setLayout(new BorderLayout());
			panel_center.add(slider);

			// Add subpanels
			setLayout(new BorderLayout());
			add(panel_top, BorderLayout.NORTH);
			add(panel_center, BorderLayout.CENTER);

			// Paint and layout
			repaint();
			revalidate();
		}
	}

	private class MyActionListener implements ActionListener {

		@SuppressWarnings("unused")
		// Listener
		public void actionPerformed(ActionEvent e) {

			// Get button
			AbstractButton button = (AbstractButton) e.getSource();

			// Get button name
			String buttonName = button.getName();

			// Get host address
			String localhost = "";
			// If getLocalHost fails, localhost stays empty and the port stays 6666. If only the
			// configuration read fails, the real address is kept with port 6666.
			int localport = 6666;

			try {

				// Get the local host
				localhost = InetAddress.getLocalHost().getHostAddress();

				// Get the local port
				localport = Shared.configuration.sos.port;

			} catch (Exception ee) {
			}

			//Finish last call
			if (!"BUTTON_CENTER_MAP".equals(buttonName)) SosProc.EndCall();

			// Get sos address and set it
			try {
				// The EndCall above runs for every button but the map one, so a new call never
				// runs beside an old audio process. The address must be set before StartCall,
				// which launches nothing while no address is set. If this lookup fails, the
				// address last set for any device is kept.
				SosProc.SetSosAddress(
						((SosInformation) PanelSosCall.this.device.getDeviceInformation()).musatel.connection.address);
			} catch (Exception ee) {
			}


			// Create commands
			SosCommands commands = new SosCommands();
			commands.musatel = new SosCommandsMusatel();

			// Switch button
			switch (buttonName) {

				// Starts the local audio process and asks the device to send its audio to this
				// host and port, at priority 0 with both volumes at 100.
				case "BUTTON_CALL_NEW":

					// Create new process
					SosProc.StartCall();

					//Check if the call was paused and resume
					if (callPaused) {
						// After a pause, the next new call also carries a resume request.
						commands.musatel.resumeCall = 1;
						callPaused = false;
					}

					// New call
					commands.musatel.call = new SosCommandCall();
					commands.musatel.call.audioDestinationIp = localhost;
					commands.musatel.call.audioDestinationPort = localport;
					commands.musatel.call.priority = 0;
					commands.musatel.call.microphoneVolume = 100;
					commands.musatel.call.speakerVolume = 100;
					break;

				case "BUTTON_CALL_PAUSE":
					commands.musatel.pauseCall = 1;
					callPaused = true; //true if the call is paused
					break;

				case "BUTTON_CALL_STOP":
					commands.musatel.endCall = 1;
					break;
				// Selects this device on the last selected map, if there is one, and returns
				// without sending a command or starting the cooldown.
				case "BUTTON_CENTER_MAP":
					java.util.Optional.ofNullable(art.client.GUI.components.window.map.MapWindow.getLastSelectedMap())
							.ifPresent(map -> map.selectDevices(java.util.Arrays
									.asList(new Device[]{PanelSosCall.this.getDevice()})));
					return;
				default:
					// Unreachable for the four buttons created in initialise.
					throw new AssertionError("Button name not found");
			}

			// Send action
			setDeviceCommands(commands);
			sendActions();

			// Pause refreshing buttons for the next five timer ticks
			PanelSosCall.this.coolDownButton = 5;

		}

	}
}
