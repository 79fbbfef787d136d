/*
 * Shows the live speech tab of a PA device: four toggle buttons (start, pause, resume, stop) on
 * the left, and a status table, an optional zone selector and the device's SVG status view in the
 * centre. A button click goes to its Action constant, which stops or restarts local audio capture
 * and builds a PaCommands with one live speech field set to 1. The button then adds the selected
 * zones, and sendActions posts the commands to the device on a background thread. timer drives the
 * rest: it reads the realtime liveSpeechStatus, enables only the buttons valid for that status and
 * refreshes the text fields. A cooldown counter shared with the buttons forces the status to
 * unknown once right after each send.
 */
package art.client.GUI.components.devices.window.pa.actions;

import art.client.GUI.components.devices.window.DeviceActionBean;
import art.client.GUI.components.devices.window.PanelDeviceCommands;
import art.client.GUI.components.devices.window.PanelDeviceStatusGeneralSvg;
import art.client.invokes.Invokes;
import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTableInput;
import art.library.gui.flat.FlatToast;
import art.library.gui.flat.FlatToggleButton;
import art.library.interop.InteropParameters;
import art.library.interop.InteropResponse;
import art.library.interop.serialization.Serialization;
import art.library.model.devices.Device;
import art.library.model.devices.DeviceAction;
import art.library.model.devices.DeviceCommands;
import art.library.model.devices.audio.PA.Pa;
import art.library.model.devices.audio.PA.PaCommands;
import art.library.model.devices.audio.PA.PaInformation;
import art.library.model.devices.audio.PA.PaRealtime;
import art.library.model.devices.audio.PA.commands.PaCommandLiveSpeech;
import art.library.model.devices.audio.PA.information.PaInformationZone;
import art.library.utils.resources.Resources;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

public class PanelPaLiveAudio extends PanelDeviceCommands
{
	/**
	 * The same device passed to the constructor, held with its PA type.
	 */
	private final Pa pa;
	private static final int BUTTON_COOLDOWN_VALUE = -1;
	/**
	 * Field initialisers run before the constructor body, so captureAudio is still null here; the
	 * buttons read it only at click time through getCaptureAudio. The array order is also the
	 * top-to-bottom order of the button column.
	 */
	private final MyEnumButton[] lButtons = { new MyEnumButton(Action.START, "data/art.client/icons/48x48/pa-call-start.png"),
	                                          new MyEnumButton(Action.PAUSE, "data/art.client/icons/48x48/pa-call-pause.png"),
											  new MyEnumButton(Action.RESUME, "data/art.client/icons/48x48/pa-call-resume.png"),
	                                          new MyEnumButton(Action.STOP, "data/art.client/icons/48x48/pa-call-stop.png") };
	/**
	 * Window size saved when this tab is shown and restored when it is hidden; null until the
	 * first show.
	 */
	private Dimension d = null;
	/**
	 * Starts at 0 and is set to BUTTON_COOLDOWN_VALUE (-1) after each send; timer increments it on
	 * every tick, so the check against -1 matches once per send. Example: after a send the next
	 * check sees -1 and the value becomes 0, and later ticks see 0, 1, 2 and so on.
	 */
	private int buttonCooldown;
	private CaptureAudio captureAudio;
	private PanelDeviceStatusGeneralSvg panelDeviceStatusGeneralSvg;
	private FlatTableInput flatTableInput;
	private MyPanelAudioZones panelAudioZones;
	/**
	 * Cleared for good the first time the SVG panel's timer throws; after that, that panel is no
	 * longer ticked.
	 */
	private boolean loadedSvg = true;

	/**
	 * Enum constants are static, so the handlers cannot reach the panel directly; they get the
	 * panel state through the MyEnumButton that is the event's source.
	 */
	enum Action
	{
		START
			{
				@Override
				public void fireActionPerformed(ActionEvent evt)
				{
					// START and RESUME stop any running capture before starting it, so a click
					// while capturing restarts capture instead of calling start on a running one.
					stopCaptureAudio(evt);
					startCaptureAudio(evt);
					sendSimplePaCommand("startLiveSpeech", evt);
				}
			},
		RESUME
			{
				@Override
				public void fireActionPerformed(ActionEvent evt)
				{
					stopCaptureAudio(evt);
					startCaptureAudio(evt);
					sendSimplePaCommand("resumeLiveSpeech", evt);
				}
			},
		PAUSE
			{
				@Override
				public void fireActionPerformed(ActionEvent evt)
				{
					// PAUSE and STOP only stop capture; no new capture is started.
					stopCaptureAudio(evt);
					sendSimplePaCommand("pauseLiveSpeech", evt);
				}
			},
		STOP
			{
				@Override
				public void fireActionPerformed(ActionEvent evt)
				{
					stopCaptureAudio(evt);
					sendSimplePaCommand("stopLiveSpeech", evt);
				}
			};

        public abstract void fireActionPerformed(ActionEvent evt);

		private static void stopCaptureAudio(ActionEvent evt)
		{
			// These helpers run only from the listeners that MyEnumButton.initialise attaches, so
			// the event source is always a MyEnumButton.
			MyEnumButton button = (MyEnumButton)evt.getSource();
			Optional.ofNullable(button.getCaptureAudio()).ifPresent(CaptureAudio::stop);
		}

		private static void startCaptureAudio(ActionEvent evt)
		{
			MyEnumButton button = (MyEnumButton)evt.getSource();
			Optional.ofNullable(button.getCaptureAudio()).ifPresent(CaptureAudio::start);
		}

		// Sets the named live speech field to 1 and sends the command
		private static void sendSimplePaCommand(String fieldName, ActionEvent evt)
		{
			try
			{
				MyEnumButton button = (MyEnumButton)evt.getSource();
				PaCommands commands = new PaCommands();
				commands.liveSpeech = new PaCommandLiveSpeech();
				// getField finds only a public field with exactly this name. A missing field or a
				// failed set is swallowed, so nothing is sent and no message is shown. The value 1
				// is boxed to Integer, so the field must accept that.
				Optional.ofNullable(commands.liveSpeech.getClass().getField(fieldName)).ifPresent(field -> {
					try
					{
						field.set(commands.liveSpeech, 1);
						button.sendCommands(commands);
					}
					catch (Exception ignored)
					{
					}
				});
			}
			catch (Exception ignored)
			{
			}
		}
	}

	private class MyEnumButton extends FlatToggleButton
	{
		private Action action;

		private MyEnumButton(Action action, String icon)
		{
			this.action = action;
			initialise(Optional.ofNullable(icon));
		}

		private void initialise(Optional<String> icon)
		{
			icon.ifPresent(path -> setIcon(Resources.getResourceURL(path)));
			getLook().horizontalAlignment = SwingConstants.CENTER;
			getLook().opaque = true;
			setFocusPainted(false);
			revalidate();
			// Each button forwards its action events to the handler of its own Action constant.
			addActionListener(action::fireActionPerformed);
		}

		public CaptureAudio getCaptureAudio()
		{
			return captureAudio;
		}

		public Pa getPa()
		{
			return pa;
		}

		/**
		 * Called by the Action handlers with one command field set. Zones are added only when the
		 * zone panel exists; otherwise liveSpeech.zones keeps whatever PaCommandLiveSpeech starts
		 * with. sendActions returns at once because the device call runs on another thread, so the
		 * cooldown and the immediate timer call take effect before any reply arrives.
		 */
		public void sendCommands(PaCommands commands)
		{
			if (panelAudioZones != null)
				commands.liveSpeech.zones = panelAudioZones.getEnabledZones();
			setDeviceCommands(commands);
			sendActions();
			buttonCooldown = BUTTON_COOLDOWN_VALUE;
			PanelPaLiveAudio.this.timer();
		}

		/**
		 * True if this button's action is any of the given ones; with no arguments it returns
		 * false.
		 */
		public boolean isActionType(Action... actions)
		{
			return Stream.of(actions).anyMatch(act -> act.equals(action));
		}

		/**
		 * Named apart from setEnabled(boolean) so they can serve as no-argument method references
		 * in the stream calls below.
		 */
		public void setEnabled()
		{
			super.setEnabled(true);
		}

		public void setDisabled()
		{
			super.setEnabled(false);
		}
	}

	public PanelPaLiveAudio(Device device)
	{
		super(device, new PaCommands());
		// The device must be a Pa; otherwise this cast throws.
		pa = (Pa)device;
		initialise();
	}

	@Override
	protected void initialise()
	{
		// Created before any button can be clicked, since the handlers read it through
		// getCaptureAudio.
		captureAudio = new CaptureAudio(pa);

		FlatPanel panel_buttons = new FlatPanel();
		// One grid row per button, so four rows, in a column 100 pixels wide.
		panel_buttons.setLayout(new GridLayout(lButtons.length, 1));
		panel_buttons.setPreferredSize(new Dimension(100, 0));
		panel_buttons.setRaisedBorder(1, 0, 0, 1);

		// The group keeps at most one of the four toggle buttons selected.
		ButtonGroup group = new ButtonGroup();
		Stream.of(lButtons).forEach(btn -> {
			group.add(btn);
			panel_buttons.add(createPanelButton(btn));
		});

		FlatPanel panel_center = new FlatPanel();

		FlatPanel panel_center_top = new FlatPanel();
		FlatPanel panel_center_top_top = new FlatPanel();
		flatTableInput = new FlatTableInput(150);
		flatTableInput.addTextField(Shared.getMessage("Status"), 22);
		flatTableInput.addTextField(Shared.getMessage("Live audio"), 22);
		panel_center_top_top.setRaisedBorder(0, 0, 1, 0);
		panel_center_top_top.setLayout(new BorderLayout());
		panel_center_top_top.add(flatTableInput.getScrollPane());
		panel_center_top.setRaisedBorder(0, 0, 1, 0);
		panel_center_top.setLayout(new BorderLayout());
		panel_center_top.add(panel_center_top_top, BorderLayout.CENTER);
		PaInformation paInformation = pa.getDeviceInformation();
		// The zone row is built only when the PA lists at least one zone; otherwise
		// panelAudioZones stays null and sendCommands sets no zone list.
		if (paInformation.zones != null && !paInformation.zones.isEmpty())
		{
			panelAudioZones = new MyPanelAudioZones(pa, MyPanelAudioZones.PANEL_ORIENTATION.HORIZONTAL);
			panel_center_top.add(panelAudioZones, BorderLayout.SOUTH);
		}
		
		FlatPanel panel_center_center = new FlatPanel();
		panelDeviceStatusGeneralSvg = new PanelDeviceStatusGeneralSvg(device);
		panelDeviceStatusGeneralSvg.reload();
		panel_center_center.setRaisedBorder(1, 0, 0, 0);
		panel_center_center.setLayout(new BorderLayout());
		panel_center_center.add(panelDeviceStatusGeneralSvg);
		
		panel_center.setRaisedBorder(0, 1, 0, 0);
		panel_center.setLayout(new BorderLayout());
		panel_center.add(panel_center_top, BorderLayout.NORTH);
		panel_center.add(panel_center_center, BorderLayout.CENTER);

		setLayout(new BorderLayout());
		add(panel_buttons, BorderLayout.WEST);
		add(panel_center, BorderLayout.CENTER);

		revalidate();
		repaint();

		// Enlarges the host window to 500×650 while this tab is visible and restores the saved
		// size when it is hidden. Failures, such as having no window ancestor yet or no saved
		// size, are ignored.
		addComponentListener(new ComponentListener()
		{
			@Override
			public void componentResized(ComponentEvent e)
			{
			}

			@Override
			public void componentMoved(ComponentEvent e)
			{
			}

			@Override
			public void componentShown(ComponentEvent e)
			{
				try
				{
					d = SwingUtilities.getWindowAncestor(PanelPaLiveAudio.this).getSize();
					SwingUtilities.getWindowAncestor(PanelPaLiveAudio.this).setSize(new Dimension(500, 650));
				}
				catch (Exception ex)
				{
				}
			}

			@Override
			public void componentHidden(ComponentEvent e)
			{
				try
				{
					SwingUtilities.getWindowAncestor(PanelPaLiveAudio.this).setSize(d);
				}
				catch (Exception ex)
				{
				}
			}
		});
	}

	private FlatPanel createPanelButton(JComponent com)
	{
		FlatPanel panel = new FlatPanel();
		panel.setRaisedBorder(0, 0, 1, 0);
		panel.setLayout(new BorderLayout());
		panel.add(com);
		return panel;
	}

	@Override
	public void reload()
	{
		// Reads the realtime data without a null check; timer calls this only after checking that
		// the data exists.
		flatTableInput.setValue(Shared.getMessage("Status"), getStatusString(pa.getDeviceRealtime().liveSpeechStatus));
		// whether the audio arrives at the encoder of the PA, and how many bytes came
		flatTableInput.setValue(Shared.getMessage("Live audio"), Shared.getMessage(pa.getDeviceRealtime().liveAudioArriving ? "Arriving" : "Not arriving") + ", " + pa.getDeviceRealtime().liveAudioBytes + " " + Shared.getMessage("bytes"));
	}

	@Override
	public void grants()
	{
	}

	@Override
	public void help()
	{
	}

	@Override
	public void fillCommands()
	{
	}

	@Override
	public void timer()
	{
		PaRealtime realtime = pa.getDeviceRealtime();
		if (realtime == null)
			return;
		// Right after a command is sent the status is reset to unknown once
		if (buttonCooldown++ == BUTTON_COOLDOWN_VALUE)
			realtime.liveSpeechStatus = -1;
		// Buttons are set from the status, which may just have been forced to -1, before the text
		// fields are filled from that same value.
		setLiveAudioButtonsState();
		reload();
		try
		{
			if (loadedSvg)
				panelDeviceStatusGeneralSvg.timer();
		}
		catch (Exception ex)
		{
			loadedSvg = false;
		}
	}

	private void setLiveAudioButtonsState()
	{
		// Enables the chosen buttons and disables every other one, so together the two calls set
		// the state of all four buttons.
		List<MyEnumButton> listButtonsToEnable = filterButtonsToEnable(pa.getDeviceRealtime());
		enableLiveAudioButtons(listButtonsToEnable);
		disableLiveAudioButtons(listButtonsToEnable);
	}

	private void disableLiveAudioButtons(List<MyEnumButton> listButtonsToEnable)
	{
		Stream.of(lButtons)
				.filter(btn -> !listButtonsToEnable.contains(btn))
				.forEach(MyEnumButton::setDisabled);
	}

	private void enableLiveAudioButtons(List<MyEnumButton> listButtonsToEnable)
	{
		listButtonsToEnable.forEach(MyEnumButton::setEnabled);
	}

	@Override
	protected void sendActions()
	{
		try
		{
			// A command set equal to the device's empty commands only shows a warning; if the
			// comparison itself fails, the method returns without any message.
			if(Serialization.equals(getDeviceCommands(), device.getDeviceCommandsEmpty()))
			{
				showWarningNoSelectedCommands();
				return;
			}
		}
		catch(Exception er)
		{
			return;
		}

		// A new single-thread executor is created for each send and shut down by its own task when
		// the task body ends, which keeps the device call of up to 30 s off the calling thread.
		ExecutorService executor = Executors.newSingleThreadExecutor();

		executor.submit(() ->
		{
			try
			{
				Thread.currentThread().setName("Device Send Action");
				InteropParameters parameters = Invokes.getParametersWithBodyContent("unknown", "sendCommands", getDeviceCommands());
				InteropResponse response = null;
				DeviceActionBean deviceActionBean = null;
				String error = "";
				try
				{
					int timeout = 30000;
					response = device.invoke("set", parameters, timeout, Shared.isConnectionExternal);
					deviceActionBean = new DeviceActionBean((DeviceCommands)Serialization.clone(getDeviceCommands()), response.getValue());
					// Result code 1 means success; any other code makes its result message the
					// error text.
					if(deviceActionBean.getResultCode() != 1)
						error = deviceActionBean.getResultMessage();
				}
				catch (Exception er)
				{
					er.printStackTrace();
					// When the call throws, a placeholder result with code -1 is built and the
					// exception message is appended to the error text shown in the toast.
					DeviceAction deviceAction = new DeviceAction();
					deviceAction.resultCode = -1;
					deviceActionBean = new DeviceActionBean(getDeviceCommands(), new DeviceAction[] { deviceAction });
					error = Shared.getMessage("Action not sended") + ". " + Shared.getMessage("Error:") + "\n";
					error += er.getMessage();
				}
				// Success needs a response and an empty or null error; an empty result array is
				// still reported as an error.
				if((response != null) && (error == null || error.length() <= 0))
				{
					if(response.getValue().length == 0)
						toast.show(getWindow(this), Shared.getMessage("No results received") + ".", FlatToast.TOAST_ERROR, true);
					else
					{
						try
						{
							tableResults.table.clearSelection();
							tableResults.tableData.setData(new Object[] { deviceActionBean });
							tableResults.revalidate();
							tableResults.repaint();
							toast.show(getWindow(this), Shared.getMessage("Actions sent successfully") + ". " + Shared.getMessage("Go to tab 'Results' for more information") + ".", FlatToast.TOAST_INFORMATION);
						}
						catch (Exception er)
						{
						}
					}
				}
				else
					toast.show(getWindow(this), error, FlatToast.TOAST_ERROR, true);
			}
			catch(Exception e)
			{
			}
			executor.shutdown();
		});
	}

	private List<MyEnumButton> filterButtonsToEnable(PaRealtime realtime)
	{
		// Maps liveSpeechStatus to the buttons allowed next: 1 (disconnected) allows only START, 2
		// (playing) allows STOP and PAUSE, and 3 (paused) allows RESUME and STOP. Any other value,
		// including the -1 set after a send, allows all four, so right after a click every button
		// stays usable until the device reports a known status.
		switch(realtime.liveSpeechStatus)
		{
			case 1:return Stream.of(lButtons)
					.filter(btn -> btn.isActionType(Action.START))
					.collect(Collectors.toList());
			case 2:return Stream.of(lButtons)
					.filter(btn -> btn.isActionType(Action.STOP, Action.PAUSE))
					.collect(Collectors.toList());
			case 3:return Stream.of(lButtons)
					.filter(btn -> btn.isActionType(Action.RESUME, Action.STOP))
					.collect(Collectors.toList());
			default:return Stream.of(lButtons)
					.filter(btn -> btn.isActionType(Action.START, Action.STOP, Action.PAUSE, Action.RESUME))
					.collect(Collectors.toList());
		}
	}

	@Override
	public void print()
	{
	}

	@Override
	public void edit(boolean value)
	{
	}

	@Override
	public void selection()
	{
	}

	@Override
	public void deselection()
	{
	}

	/**
	 * These texts match the statuses handled in filterButtonsToEnable; every other value,
	 * including -1, reads as Unknown.
	 */
	private String getStatusString(int status)
	{
		switch (status)
		{
			case 1:return Shared.getMessage("Disconnected");
			case 2:return Shared.getMessage("Playing");
			case 3:return Shared.getMessage("Paused");
		}
		return Shared.getMessage("Unknown");
	}

	/**
	 * A static nested class, so it depends only on the Pa passed in; it shows one toggle per zone,
	 * in the order the device information lists them.
	 */
	public static class MyPanelAudioZones extends FlatPanel
	{
		enum PANEL_ORIENTATION
		{
			VERTICAL, HORIZONTAL
		}

		private class MyZoneButton extends FlatToggleButton
		{
			private final String zoneName;


			/**
			 * The label is the localised zone name, but zoneName keeps the raw name, which is what
			 * getEnabledZones returns for the command.
			 */
			public MyZoneButton(PaInformationZone zone)
			{
				super(Shared.getMessage(zone.name));
				this.zoneName = zone.name;
				initialise();
			}

			public String getZoneName()
			{
				return zoneName;
			}

			private void initialise()
			{
				getLook().horizontalAlignment = SwingConstants.CENTER;
				getLook().opaque = true;
				getLook().focus = false;
				getLook().colorBackground = getLook().colorBackgroundSelected.brighter();
				getLook().borderSelected = false;
				// Every zone starts selected, so by default a live speech command targets all
				// zones.
				setSelected(true);
				revalidate();
			}
		}

		private final List<MyZoneButton> listZoneButtons;

		public MyPanelAudioZones(Pa pa, PANEL_ORIENTATION orientation)
		{
			// The PA's zone list must not be null; the outer panel builds this panel only when the
			// list is non-empty.
			this.listZoneButtons = pa.getDeviceInformation().zones.stream().map(MyZoneButton::new).collect(Collectors.toList());
			initialise(orientation);
		}

		private void initialise(PANEL_ORIENTATION orientation)
		{
			// Orientation sets both size and grid: HORIZONTAL is one row of n columns, 28 pixels
			// tall, and VERTICAL is n rows in a column 150 pixels wide. For example, three zones
			// laid out horizontally give a 1 × 3 grid.
			setOrientationLayout(orientation);
			setDimensions(orientation);
			listZoneButtons.forEach(btn -> add(getPanelButton(btn, orientation)));
			revalidate();
			repaint();
		}

		private FlatPanel getPanelButton(Component com, PANEL_ORIENTATION orientation)
		{
			FlatPanel panel = new FlatPanel();
			panel.setLayout(new BorderLayout());
			panel.add(com);
			switch (orientation)
			{
				case VERTICAL:
					panel.setRaisedBorder(0, 0, 1, 0);
					break;
				case HORIZONTAL:
					panel.setRaisedBorder(0, 0, 0, 1);
					break;
				default:
					throw new AssertionError();
			}
			return panel;
		}

		private void setOrientationLayout(PANEL_ORIENTATION orientation)
		{
			switch (orientation)
			{
				case VERTICAL:
					setPreferredSize(new Dimension(150, 0));
					setRaisedBorder(0, 1, 0, 1);
					break;
				case HORIZONTAL:
					setPreferredSize(new Dimension(0, 28));
					setRaisedBorder(1, 0, 1, 0);
					break;
				default:
					throw new AssertionError();
			}
		}

		private void setDimensions(PANEL_ORIENTATION orientation)
		{
			switch (orientation)
			{
				case VERTICAL:
					setLayout(new GridLayout(listZoneButtons.size(), 1));
					break;
				case HORIZONTAL:
					setLayout(new GridLayout(1, listZoneButtons.size()));
					break;
				default:
					throw new AssertionError();
			}
		}

		/**
		 * Returns the names of the zone buttons still selected, in zone order; the list is empty
		 * if the user deselects them all.
		 */
		public List<String> getEnabledZones()
		{
			return listZoneButtons.stream()
					.filter(FlatToggleButton::isSelected)
					.map(MyZoneButton::getZoneName)
					.collect(Collectors.toList());
		}
	}
}
