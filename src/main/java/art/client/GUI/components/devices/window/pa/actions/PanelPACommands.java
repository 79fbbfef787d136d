/*
 * Builds the Swing panel used to compose and send commands to a PA device: a left column of toggle
 * buttons picks the action (speak a message, delete stored speeches, or clear all messages), and
 * the right area is rebuilt to match. The message form copies each edit into the shared
 * paCommands.speech object through the setters named in its setField calls. A test button asks the
 * device for synthesized audio and plays it in an embedded player. The delete view moves realtime
 * messages between two tables. sendActions runs fillCommands, which builds the command for the
 * selected action and stops the send when required message fields are empty.
 */
package art.client.GUI.components.devices.window.pa.actions;

import art.client.GUI.components.audio.PanelAudioPlayer;
import art.client.GUI.components.devices.window.PanelDeviceCommands;
import art.client.models.Shared;
import art.library.gui.flat.FlatButton;
import art.library.gui.flat.FlatCheckBox;
import art.library.gui.flat.FlatDialog;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatSlider2;
import art.library.gui.flat.FlatTabbedPane;
import art.library.gui.flat.FlatTableInput;
import art.library.gui.flat.FlatTextAreaScrollable;
import art.library.gui.flat.FlatTextField;
import art.library.gui.flat.FlatTitle;
import art.library.gui.flat.FlatToggleButton;
import art.library.gui.flat.combobox.FlatComboBox;
import art.library.gui.flat.table.FlatTable;
import art.library.gui.flat.table.FlatTableListener;
import art.library.gui.flat.table.FlatTableVerticalFilter;
import art.library.gui.flat.table.Model.TableDataColumn;
import art.library.interop.InteropParameter;
import art.library.interop.InteropParameters;
import art.library.interop.InteropResponse;
import art.library.model.devices.DeviceCommands;
import art.library.model.devices.audio.PA.Pa;
import art.library.model.devices.audio.PA.PaCommands;
import art.library.model.devices.audio.PA.PaInformation;
import art.library.model.devices.audio.PA.PaRealtime;
import art.library.model.devices.audio.PA.commands.PaCommandSpeech;
import art.library.model.devices.audio.PA.realtime.PaRealtimeMessage;
import art.library.utils.resources.Resources;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.util.Arrays;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;

/**
 * The base class holds the device and the current DeviceCommands, which this panel reads and
 * replaces through getDeviceCommands and setDeviceCommands.
 */
public class PanelPACommands extends PanelDeviceCommands
{
	private FlatTextAreaScrollable textAreaDescription;

	/**
	 * Created by getPanelChannels; its text is copied into paCommands.speech.channel only when the
	 * previous or next button is pressed, or by loadCommands.
	 */
	private FlatTextField textChannelNumber = null;
	/**
	 * Shared by the three action toggle buttons and dispatched on the name each button was given
	 * with setName.
	 */
	private ActionListener listener = null;
	private FlatToggleButton buttonMessage;
	private FlatButton buttonTestAudio;
	private FlatButton buttonPrevious;
	private FlatButton buttonNext;
	/**
	 * Replaced on every getPanelMessage call, so any component taken from an earlier table stops
	 * being shown after reloadPanelRight.
	 */
	private FlatTableInput tableMessage;

	/**
	 * Always the component in the CENTER of this panel's BorderLayout; both reload methods remove
	 * it and add its replacement there.
	 */
	private FlatPanel panelRight;
	/**
	 * The command object the setters write into; fillCommands may swap it for a new instance and
	 * hand that instance to the base class.
	 */
	private PaCommands paCommands;
	/**
	 * Carries the speech across the moment fillCommands replaces paCommands with a fresh
	 * PaCommands.
	 */
	private PaCommandSpeech paCommandSpeech;
	private FlatToggleButton buttonClear;
	/**
	 * Recreated by each getPanelMessage call, which destroys the previous player first.
	 */
	private PanelAudioPlayer player;

	/**
	 * Holds "MESSAGE", "CLEARALL" or "DELETE_SPEECH"; fillCommands chooses its branch from this
	 * value.
	 */
	private String selectedButton;

	/**
	 * Set by fillCommands when required message fields are empty, and read by sendActions to skip
	 * the send.
	 */
	private boolean messageIncomplete = false;

	/**
	 * Lower table of the delete view; fillCommands builds the delete list from the rows in it.
	 */
	private FlatTable tableSpechsToDelete;
	private FlatToggleButton buttonDeleteSpeechs;
	private FlatToggleButton buttonStartLiveSpeech;
	private FlatToggleButton buttonPauseLiveSpeech;
	private FlatToggleButton buttonResumeLiveSpeech;
	private FlatToggleButton buttonStopLiveSpeech;
	/**
	 * Upper table of the delete view, filled from the device's realtime message list.
	 */
	private FlatTable tableSpeechs;
	/**
	 * Only created when the device information lists zones; when present, fillCommands copies its
	 * enabled zones into the speech.
	 */
	private PanelPaLiveAudio.MyPanelAudioZones panelAudioZones;

	/**
	 * Starts from a new PaCommands with no results table and no tabbed pane.
	 */
	public PanelPACommands(Pa pa)
	{
		this(pa, new PaCommands(), null, null);
	}


	public PanelPACommands(Pa pa, PaCommands commands)
	{
		this(pa, commands, null, null);
	}


	/**
	 * initialise must run before loadCommands because loadCommands writes into the components that
	 * initialise builds.
	 */
	public PanelPACommands(Pa pa, PaCommands commands, FlatTableVerticalFilter tableResults, FlatTabbedPane flatTabbedPane)
	{
		super(pa, commands, tableResults, flatTabbedPane);

		initialise();
		reload();

		// The form is only pre-filled from a non-null command set that is not empty.
		if (commands != null)
		 if (!commands.isEmpty()) loadCommands(commands);
	}


	/**
	 * Copies an existing command into the form. A clearSpeechs value of 1 selects the clear action
	 * and hides the form; otherwise the speech fields are mapped onto their widgets: loops 0 turns
	 * loop mode on, mono is shown inverted as stereo, bit8 selects sample-rate index 1, and rate
	 * is shifted by 10 to fit the 0 to 20 speed slider (rate -3 shows as 7).
	 */
	private void loadCommands(DeviceCommands commands)
	{
		PaCommands paCommands = (PaCommands) commands;

		if (paCommands.clearSpeechs == 1) 
		{
			buttonClear.setSelected(true);
			selectedButton = "CLEARALL";
			this.panelRight.setVisible(false);
		}

		else if (paCommands.speech != null)
		{
			textChannelNumber.setText(String.valueOf(paCommands.speech.channel));
			((FlatTextField) tableMessage.getComponentValue(Shared.getMessage("Repetitions"))).setText(String.valueOf(paCommands.speech.loops));

			((FlatCheckBox) tableMessage.getComponentValue(Shared.getMessage("Loop Mode"))).setSelected(paCommands.speech.loops == 0);

			((FlatCheckBox) tableMessage.getComponentValue(Shared.getMessage("Stereo Mode"))).setSelected(!paCommands.speech.mono);

			((FlatComboBox) tableMessage.getComponentValue(Shared.getMessage("Sample Rate"))).setSelectedIndex(paCommands.speech.bit8? 1 : 0);

			// Priority falls into five bands that match the combo entries: 0 gives None, 1 to 256
			// Low, 257 to 512 Middle, 513 to 768 High, and 769 to 1024 Critical. For example, 300
			// selects index 2. A value outside 0 to 1024 leaves the combo unchanged.
			if (paCommands.speech.priority == 0) ((FlatComboBox) tableMessage.getComponentValue(Shared.getMessage("Priority"))).setSelectedIndex(0);

			else if (paCommands.speech.priority > 0 && paCommands.speech.priority <= 256) ((FlatComboBox) tableMessage.getComponentValue(Shared.getMessage("Priority"))).setSelectedIndex(1);

			else if (paCommands.speech.priority > 256 && paCommands.speech.priority <= 512) ((FlatComboBox) tableMessage.getComponentValue(Shared.getMessage("Priority"))).setSelectedIndex(2);

			else if (paCommands.speech.priority > 512 && paCommands.speech.priority <= 768) ((FlatComboBox) tableMessage.getComponentValue(Shared.getMessage("Priority"))).setSelectedIndex(3);

			else if (paCommands.speech.priority > 768 && paCommands.speech.priority <= 1024) ((FlatComboBox) tableMessage.getComponentValue(Shared.getMessage("Priority"))).setSelectedIndex(4);

			// The text area starts empty when getPanelMessage builds it, so this is the only place
			// a stored speech text reaches the form.
			textAreaDescription.setText(paCommands.speech.text);

			((FlatTextField) tableMessage.getComponentValue(Shared.getMessage("Delay"))).setText(String.valueOf(paCommands.speech.delay));

			((FlatSlider2) tableMessage.getComponentValue(Shared.getMessage("Frequency"))).setValue(10, paCommands.speech.khz, 100);

			((FlatSlider2) tableMessage.getComponentValue(Shared.getMessage("Frequency"))).setEditable(true);

			((FlatSlider2) tableMessage.getComponentValue(Shared.getMessage("Volume"))).setValue(0, paCommands.speech.volume, 100);

			((FlatSlider2) tableMessage.getComponentValue(Shared.getMessage("Volume"))).setEditable(true);

			((FlatSlider2) tableMessage.getComponentValue(Shared.getMessage("Speech speed"))).setValue(0, paCommands.speech.rate + 10, 20);

			((FlatSlider2) tableMessage.getComponentValue(Shared.getMessage("Speech speed"))).setEditable(true);
		}
	}


	/**
	 * Builds the left action column and the first message form. When the base class has no command
	 * yet, it creates one with clearSpeechs set to -1. It also guarantees that speech is non-null,
	 * because getPanelMessage reads speech fields directly.
	 */
	@Override
	public void initialise()
	{
		super.initialise();

		paCommands = (PaCommands) this.getDeviceCommands();

		if (paCommands == null)
		{
			paCommands = new PaCommands();

			this.setDeviceCommands(paCommands);

			paCommands.clearSpeechs = -1;
		}

		if (paCommands.speech == null) paCommands.speech = new PaCommandSpeech();		

		paCommandSpeech = paCommands.speech;

		// The speech language is always overwritten with the configured client language.
		paCommandSpeech.language = Shared.configuration.general.language;

		// Has to come after speech is set, since the form takes its initial values from it.
		panelRight = getPanelMessage();

		listener = new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent event)
			{
				// The button names set below are what this dispatch matches with contains.
				String buttonSelected = ((FlatToggleButton) event.getSource()).getName();

				if (buttonSelected.contains("MESSAGE"))
				{
					if (paCommands == null)
					{
						paCommands = new PaCommands();

						setDeviceCommands(paCommands);
					}

					// A new speech object discards earlier edits, so the rebuilt form shows
					// default values.
					paCommands.speech = new PaCommandSpeech();
					selectedButton = "MESSAGE";
					reloadPanelRight();
					// revalidate is needed because reloadPanelRight only swaps the child
					// component.
					panelRight.revalidate();
				}

				else if (buttonSelected.contains("CLEARALL"))
				{
					selectedButton = "CLEARALL";
					// Nothing else is prepared here; fillCommands builds the clear command when
					// the user sends.
					panelRight.setVisible(false);
				}

				else if (buttonSelected.contains("DELETE_SPEECH"))
				{
					selectedButton = "DELETE_SPEECH";
					// Rebuilds both tables, so the speech list is reloaded from the device's
					// current realtime data each time this action is chosen.
					reloadPanelRightDeleteSpeechs();
					panelRight.revalidate();
				}
			}
		};

		FlatPanel panelLeft = new FlatPanel();

		// A panel that has not been laid out yet has width 0, so the resize listener below keeps
		// the left column at a quarter of the current width (an 800-pixel panel gives 200).
		panelLeft.setPreferredSize(new Dimension(this.getWidth() / 4, 0));

		this.addComponentListener(new ComponentAdapter()
		{
			public void componentResized(ComponentEvent e)
			{
				try
				{
					panelLeft.setPreferredSize(new Dimension(PanelPACommands.this.getWidth() / 4, 0));
					panelLeft.revalidate();
				}

				catch (Exception ex) { ex.printStackTrace(); }
			}
		});

		FlatPanel panelLeftButtonsContainer = new FlatPanel();

		FlatPanel panelTitlePosition = new FlatPanel();

		panelTitlePosition.setRaisedBorder(0, 0, 1, 1);

		panelTitlePosition.setLayout(new BorderLayout());

		FlatTitle title = new FlatTitle(Shared.getMessage("Actions"), 26);

		panelTitlePosition.add(title, BorderLayout.CENTER);

		panelTitlePosition.setPreferredSize(new Dimension(0, 28));

		panelTitlePosition.revalidate();

		FlatPanel panelButtonPosition = new FlatPanel();

		panelButtonPosition.setRaisedBorder(0, 0, 0, 1);

		// Seven equal rows hold at most three buttons, so each button keeps one seventh of the
		// height and the remaining rows stay empty.
		panelButtonPosition.setLayout(new GridLayout(7, 1));

		// The group keeps a single action selected at a time, so selecting one button clears the
		// others.
		ButtonGroup buttonGroup = new ButtonGroup();

		buttonMessage = new FlatToggleButton(Shared.getMessage("Message"));
		buttonMessage.setSelected(true);
		buttonMessage.setName("MESSAGE");
		// Matches the button that starts selected; the rest of the code relies on selectedButton
		// and the visible selection agreeing.
		selectedButton = "MESSAGE";
		buttonMessage.addActionListener(listener);


		buttonDeleteSpeechs = new FlatToggleButton(Shared.getMessage("Delete speechs"));
		buttonDeleteSpeechs.setSelected(false);
		buttonDeleteSpeechs.setName("DELETE_SPEECH");
		buttonDeleteSpeechs.addActionListener(listener);

		buttonClear = new FlatToggleButton(Shared.getMessage("Clear All Messages"));
		buttonClear.setSelected(false);
		buttonClear.setName("CLEARALL");
		buttonClear.addActionListener(listener);

		buttonGroup.add(buttonMessage);
		buttonGroup.add(buttonDeleteSpeechs);
		buttonGroup.add(buttonStartLiveSpeech);
		buttonGroup.add(buttonPauseLiveSpeech);
		buttonGroup.add(buttonResumeLiveSpeech);
		buttonGroup.add(buttonStopLiveSpeech);
		buttonGroup.add(buttonClear);

		panelButtonPosition.add(getPanelButton(buttonMessage));

		// The delete option is offered only when the device has realtime data, because the delete
		// view fills its list from PaRealtime messages.
		if (device.getDeviceRealtime() != null)
			panelButtonPosition.add(getPanelButton(buttonDeleteSpeechs));

		panelButtonPosition.add(getPanelButton(buttonClear));


		panelButtonPosition.setPreferredSize(new Dimension(0, 0));

		panelLeftButtonsContainer.setLayout(new BorderLayout());

		panelLeftButtonsContainer.add(panelTitlePosition, BorderLayout.NORTH);

		panelLeftButtonsContainer.add(panelButtonPosition, BorderLayout.CENTER);

		panelLeft.setLayout(new GridLayout(1, 1));

		panelLeft.add(panelLeftButtonsContainer);

		this.setLayout(new BorderLayout());

		this.add(panelLeft, BorderLayout.WEST);

		// The reload methods expect panelRight to sit at BorderLayout.CENTER.
		this.add(panelRight, BorderLayout.CENTER);
	}


	/**
	 * player is always non-null here, because initialise calls getPanelMessage, which creates one.
	 */
	public void dispose()
	{
		player.destroy();
	}


	/**
	 * Refresh panel right
	 */
	public void reloadPanelRight()
	{
		// The caller is responsible for revalidating after the swap.
		remove(panelRight);

		panelRight = getPanelMessage();

		add(panelRight, BorderLayout.CENTER);		
	}


	/**
	 * Replaces the right area with the delete view, whose tables are freshly built and refilled
	 * from realtime data.
	 */
	public void reloadPanelRightDeleteSpeechs()
	{
		remove(panelRight);

		panelRight = getPanelDeleteSpeechs();

		add(panelRight, BorderLayout.CENTER);
	}


	/**
	 * Adds a raised border on all four sides; callers such as getPanelButtonsDeleteSpeech then
	 * override it to the edges they need.
	 */
	private FlatPanel getComponentWithBorders(JComponent com)
	{
		FlatPanel panel = new FlatPanel();
		panel.setLayout(new BorderLayout());
		panel.add(com);
		panel.setRaisedBorder(1, 1, 1, 1);

		return panel;		
	}

	/**
	 * Gives the unselected background a brighter shade of the selected colour so the chosen action
	 * stands out, and adds a bottom border to separate the rows.
	 */
	private FlatPanel getPanelButton(FlatToggleButton button)
	{	
		FlatPanel panel = new FlatPanel();
		button.getLook().horizontalAlignment = SwingConstants.CENTER;
		button.getLook().opaque = true;
		button.getLook().focus = false;
		button.getLook().colorBackground = button.getLook().colorBackgroundSelected.brighter();
		button.getLook().borderSelected = false;
		button.revalidate();
		button.repaint();
		panel.setLayout(new BorderLayout());
		panel.add(button);
		panel.setRaisedBorder(0, 0, 1, 0);

		return panel;
	}


	/**
	 * Panel message
	 */
	private FlatPanel getPanelMessage()
	{
		FlatPanel panelRight = new FlatPanel();

		panelRight.setLayout(new BorderLayout());

		FlatPanel panelRightMessage = new FlatPanel();

		panelRightMessage.setLayout(new BorderLayout());

		FlatPanel panelRightUp = new FlatPanel();
		panelRightUp.setLayout(new BorderLayout());

		FlatPanel panelChannels = new FlatPanel();
		panelChannels.setLayout(new BorderLayout());

		FlatPanel panelTitleChannel = new FlatPanel();
		panelTitleChannel.setRaisedBorder(0, 0, 1, 0);
		panelTitleChannel.setLayout(new BorderLayout());

		FlatTitle title = new FlatTitle(Shared.getMessage("Channel"), 26);
		panelTitleChannel.add(title, BorderLayout.CENTER);
		panelTitleChannel.setPreferredSize(new Dimension(0, 28));
		panelTitleChannel.revalidate();

		panelChannels.add(panelTitleChannel, BorderLayout.NORTH);

		panelChannels.add(getPanelChannels(), BorderLayout.CENTER);

		tableMessage = new FlatTableInput(200);

		tableMessage.addNumericTextField(Shared.getMessage("Repetitions"), 0, 1000, 22);

		((FlatTextField) tableMessage.getComponentValue(Shared.getMessage("Repetitions"))).setText(String.valueOf(paCommands.speech.loops));

		tableMessage.addCheckBox(Shared.getMessage("Loop Mode"), Shared.getMessage("Loop Mode On"), Shared.getMessage("Loop Mode Off"));

		FlatCheckBox flatCheckBoxLoopMode = (FlatCheckBox) tableMessage.getComponentValue(Shared.getMessage("Loop Mode"));

		// Selecting loop mode hides the repetitions field and sets loops to 0, the value
		// loadCommands reads back as loop mode. Clearing it only writes "1" into the field text.
		flatCheckBoxLoopMode.addItemListener(new ItemListener()
		{
			@Override
			public void itemStateChanged(ItemEvent e)
			{
				boolean loopModeSelected = ((FlatCheckBox) PanelPACommands.this.tableMessage.getComponentValue(Shared.getMessage("Loop Mode"))).isSelected();

				if (loopModeSelected)
				{
					PanelPACommands.this.tableMessage.getComponentName(Shared.getMessage("Repetitions")).setEnabled(false);
					PanelPACommands.this.tableMessage.getComponentValue(Shared.getMessage("Repetitions")).setVisible(false);

					PanelPACommands.this.paCommands.speech.loops = 0;
				}

				else
				{
					PanelPACommands.this.tableMessage.getComponentName(Shared.getMessage("Repetitions")).setEnabled(true);
					PanelPACommands.this.tableMessage.getComponentValue(Shared.getMessage("Repetitions")).setVisible(true);
					((FlatTextField) PanelPACommands.this.tableMessage.getComponentValue(Shared.getMessage("Repetitions"))).setText("1");
					((FlatTextField) PanelPACommands.this.tableMessage.getComponentValue(Shared.getMessage("Repetitions"))).revalidate();
				}
			}
		});

		// The checkbox shows the inverse of speech.mono; setStereoMode reverses it again.
		tableMessage.addCheckBox(Shared.getMessage("Stereo Mode"), Shared.getMessage("Stereo On"), Shared.getMessage("Stereo Off"), 22);

		((FlatCheckBox) tableMessage.getComponentValue(Shared.getMessage("Stereo Mode"))).setSelected(!paCommands.speech.mono);

		// Index 0 stands for 16 bits and index 1 for 8 bits, matching setSampleRate and
		// loadCommands.
		tableMessage.addComboBox(Shared.getMessage("Sample Rate"), new String[]{Shared.getMessage("16 bits"), 		Shared.getMessage("8 bits")});

		// The five entries line up with the priority bands used by setPriority and loadCommands.
		tableMessage.addComboBox(Shared.getMessage("Priority"), new String[]
		{
			Shared.getMessage("None"), 
			Shared.getMessage("Low"), 
			Shared.getMessage("Middle"), 
			Shared.getMessage("High"), 
			Shared.getMessage("Critical")
		});

		tableMessage.addNumericTextField(Shared.getMessage("Delay"), 0, 1000, 22);

		tableMessage.setMeasurementUnits(Shared.getMessage("Delay"), Shared.getMessage("Seconds"), 73, 0);

		((FlatTextField) tableMessage.getComponentValue(Shared.getMessage("Delay"))).setText(String.valueOf(paCommands.speech.delay));

		tableMessage.addComponent(Shared.getMessage("Frequency"), new FlatSlider2(0, 100), 22);

		((FlatSlider2) tableMessage.getComponentValue(Shared.getMessage("Frequency"))).setValue(10, paCommands.speech.khz, 100);

		((FlatSlider2) tableMessage.getComponentValue(Shared.getMessage("Frequency"))).setEditable(true);

		tableMessage.addComponent(Shared.getMessage("Volume"), new FlatSlider2(0, 100), 22);

		((FlatSlider2) tableMessage.getComponentValue(Shared.getMessage("Volume"))).setValue(0, paCommands.speech.volume, 100);

		((FlatSlider2) tableMessage.getComponentValue(Shared.getMessage("Volume"))).setEditable(true);

		// The slider runs from 0 to 20 and shows rate + 10, so rates from -10 to 10 fit;
		// setSpeechSpeed subtracts 10 again.
		tableMessage.addComponent(Shared.getMessage("Speech speed"), new FlatSlider2(0, 20), 22);

		((FlatSlider2) tableMessage.getComponentValue(Shared.getMessage("Speech speed"))).setValue(0, paCommands.speech.rate + 10, 20);

		((FlatSlider2) tableMessage.getComponentValue(Shared.getMessage("Speech speed"))).setEditable(true);

		// Each setField call binds a table row to the method of this panel with that exact name. A
		// setter that is renamed below must be renamed here too. Loop Mode has no binding; its
		// item listener above handles it.
		tableMessage.setField(Shared.getMessage("Repetitions"), this, "setRepetitions");

		tableMessage.setField(Shared.getMessage("Stereo Mode"), this, "setStereoMode");

		tableMessage.setField(Shared.getMessage("Sample Rate"), this, "setSampleRate");

		tableMessage.setField(Shared.getMessage("Priority"), this, "setPriority");

		tableMessage.setField(Shared.getMessage("Delay"), this, "setDelay");

		tableMessage.setField(Shared.getMessage("Frequency"), this, "setFrequency");

		tableMessage.setField(Shared.getMessage("Volume"), this, "setVolume");

		tableMessage.setField(Shared.getMessage("Speech speed"), this, "setSpeechSpeed");

		tableMessage.setEditable(true);

		tableMessage.revalidate();

		// Height is the parameter table height plus the channel panel height plus 1 for the bottom
		// border.
		panelRightUp.setPreferredSize(new Dimension(0, tableMessage.getDimensionHeight() + panelChannels.getPreferredSize().height + 1));

		panelRightUp.setRaisedBorder(0, 0, 1, 0);

		// The channel selector appears only for devices whose information type is 1.
		if (((PaInformation) getDevice().getDeviceInformation()).type == 1) panelRightUp.add(panelChannels, BorderLayout.NORTH);

		panelRightUp.add(getPanelBorders(tableMessage.getScrollPane()), BorderLayout.CENTER);

		PaInformation paInformation = (PaInformation) super.device.getDeviceInformation();

		// The zone selector is added only when the device lists at least one zone.
		if (paInformation.zones != null && !paInformation.zones.isEmpty())
		{
			panelAudioZones = new PanelPaLiveAudio.MyPanelAudioZones((Pa) device, PanelPaLiveAudio.MyPanelAudioZones.PANEL_ORIENTATION.HORIZONTAL);
			panelRightUp.add(panelAudioZones, BorderLayout.SOUTH);
		}

		FlatPanel panelRightDown = new FlatPanel();

		panelRightDown.setLayout(new BorderLayout());

		FlatPanel panelTitleSpeechText = new FlatPanel();
		panelTitleSpeechText.setRaisedBorder(0, 0, 1, 0);
		panelTitleSpeechText.setLayout(new BorderLayout());

		FlatTitle title1 = new FlatTitle(Shared.getMessage("Speech Text"), 26);
		panelTitleSpeechText.add(title1, BorderLayout.CENTER);
		panelTitleSpeechText.setPreferredSize(new Dimension(0, 28));
		panelTitleSpeechText.revalidate();

		FlatPanel panelRightDownSpeechPanel = new FlatPanel();
		panelRightDownSpeechPanel.setLayout(new BorderLayout());

		FlatPanel panelButtonTestAudio = new FlatPanel();
		panelButtonTestAudio.setLayout(new BorderLayout());
		buttonTestAudio = new FlatButton(Shared.getMessage(""));
		buttonTestAudio.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/move-bottom.png"));
		buttonTestAudio.setPreferredSize(new Dimension(40, 0));
		// Sends the current speech, with text taken from the text area, to the device's pa
		// getAudio operation and loads the returned bytes into the player. Any exception is
		// swallowed, so a failed request leaves the player as it was.
		buttonTestAudio.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent evt)
			{
				try
				{
					((PaCommands) getDeviceCommands()).speech.text = "hello world";
					((PaCommands) getDeviceCommands()).speech.language = Shared.configuration.general.language;

					((PaCommands) getDeviceCommands()).speech.text = textAreaDescription.getText().trim();
					InteropParameters parameters = new InteropParameters();
					
					parameters.addParameter(new InteropParameter("service", "pa"));					
					parameters.addParameter(new InteropParameter("operation", "getAudio"));
					parameters.addParameter(new InteropParameter("language", Shared.configuration.general.language));
					// The speech object itself is the request body, so every value set on the form
					// goes to the device.
					parameters.addBodycontent(((PaCommands) PanelPACommands.this.getDeviceCommands()).speech);					
					
					InteropResponse response = device.invoke("get", parameters, 5000, Shared.isConnectionExternal);
					
					// The first value of the response is used as the raw audio data.
					byte[] data = (byte[]) response.getValue()[0];
					player.setAudioSource(data);
				}
				catch (Exception e) {int i = 0;}
			}
		});

		panelButtonTestAudio.setRaisedBorder(0, 0, 0, 1);
		panelButtonTestAudio.add(buttonTestAudio, BorderLayout.CENTER);

		this.textAreaDescription = new FlatTextAreaScrollable();

		textAreaDescription.setEditable(true);

		textAreaDescription.setEnabled(true);

		textAreaDescription.revalidate();

		textAreaDescription.repaint();

		panelRightDownSpeechPanel.add(panelButtonTestAudio, BorderLayout.WEST);

		panelRightDownSpeechPanel.add(textAreaDescription, BorderLayout.CENTER);

		panelRightDown.setRaisedBorder(0, 0, 1, 0);
		panelRightDown.add(panelTitleSpeechText, BorderLayout.NORTH);
		panelRightDown.add(panelRightDownSpeechPanel, BorderLayout.CENTER);

		FlatPanel panelPlayer = new FlatPanel();

		panelPlayer.setLayout(new BorderLayout());

		FlatPanel panelTitleAudio = new FlatPanel();
		panelTitleAudio.setRaisedBorder(0, 0, 1, 0);
		panelTitleAudio.setLayout(new BorderLayout());

		FlatTitle title2 = new FlatTitle(Shared.getMessage("Audio Test"), 26);
		panelTitleAudio.add(title2, BorderLayout.CENTER);
		panelTitleAudio.setPreferredSize(new Dimension(0, 28));
		panelTitleAudio.revalidate();

		// Each rebuild creates a new player, so the previous one is destroyed first.
		if (player != null) player.destroy();

		player = new PanelAudioPlayer();

		panelPlayer.add(panelTitleAudio, BorderLayout.NORTH);
		panelPlayer.add(player, BorderLayout.CENTER);

		panelRightMessage.add(panelRightUp, BorderLayout.NORTH);
		panelRightMessage.add(panelRightDown, BorderLayout.CENTER);
		panelRightMessage.add(panelPlayer, BorderLayout.SOUTH);
		panelRight.add(panelRightMessage, BorderLayout.CENTER);

		return panelRight;
	}


	private FlatPanel getPanelBorders(Component com)
	{
		FlatPanel panel = new FlatPanel();

		panel.setRaisedBorder(0, 0, 1, 0);
		panel.setLayout(new BorderLayout());
		panel.add(com);

		return panel;
	}


	/**
	 * Builds two tables with identical columns. The upper one lists the device's realtime messages
	 * and the lower one collects the messages to delete. Double-clicking moves the selected rows
	 * from one table to the other, and fillCommands reads the lower table when the command is
	 * sent.
	 */
	private FlatPanel getPanelDeleteSpeechs()
	{
		FlatPanel panel = new FlatPanel();

		FlatPanel panel_top = new FlatPanel();

		FlatPanel panel_tableSpeechs = new FlatPanel();

		tableSpeechs = getTableSpeechs();

		tableSpeechs.addFlatTableListener(new FlatTableListener()
		{
			@Override
			public void selection(Object[] objects){}

			@Override
			public void delete(Object[] objects, KeyEvent evt){}

			@Override
			public void modified(Object object){}

			@Override
			public void button(Object source, Object[] objects){}

			@Override
			public void add(int index) {}

			@Override
			public void doubleClick(Object[] objects)
			{
				// Rows already in the target table are filtered out and stay where they are. For
				// example, double-clicking two rows when one of them is already in the lower table
				// moves only the other.
				Stream.of(objects)
					.filter(obj -> !Arrays.asList(tableSpechsToDelete.tableData.getData())
					.contains(obj))
					.forEach(obj -> {
						tableSpechsToDelete.tableData.addData(obj);
						tableSpeechs.tableData.removeData(obj);
					});
				tableSpeechs.repaint();	
				tableSpechsToDelete.repaint();
			}
		});

		panel_tableSpeechs.setRaisedBorder(0, 0, 1, 0);
		panel_tableSpeechs.setLayout(new BorderLayout());
		panel_tableSpeechs.add(tableSpeechs);

		FlatPanel panel_bottom = getPanelButtonsDeleteSpeech();

		panel_top.setRaisedBorder(0, 0, 1, 0);
		panel_top.setLayout(new BorderLayout());
		panel_top.add(new FlatTitle(Shared.getMessage("Speechs list"), 26), BorderLayout.NORTH);
		panel_top.add(panel_tableSpeechs, BorderLayout.CENTER);	
		panel_top.add(panel_bottom, BorderLayout.SOUTH);
		// Runs after the table is built and added, and leaves it empty when the realtime list is
		// null.
		setTableSpeechData(tableSpeechs);

		FlatPanel panel_bottom1 = new FlatPanel();
		tableSpechsToDelete = getTableSpeechs();

		tableSpechsToDelete.addFlatTableListener(new FlatTableListener()
		{
			@Override
			public void selection(Object[] objects){}

			@Override
			public void delete(Object[] objects, KeyEvent evt){}

			@Override
			public void modified(Object object){}

			@Override
			public void button(Object source, Object[] objects){}

			@Override
			public void add(int index) {}

			@Override
			public void doubleClick(Object[] objects)
			{
				// The reverse move, returning rows from the delete list to the speech list with
				// the same duplicate filter.
				Stream.of(objects)
					.filter(obj -> !Arrays.asList(tableSpeechs.tableData.getData())
					.contains(obj))
					.forEach(obj -> {
						tableSpeechs.tableData.addData(obj);
						tableSpechsToDelete.tableData.removeData(obj);
					});
				
				tableSpeechs.repaint();
				tableSpechsToDelete.repaint();
			}
		});

		panel_bottom1.setRaisedBorder(1, 0, 0, 0);
		panel_bottom1.setLayout(new BorderLayout());
		panel_bottom1.add(new FlatTitle(Shared.getMessage("Speechs to delete"), 26), BorderLayout.NORTH);
		panel_bottom1.add(tableSpechsToDelete, BorderLayout.CENTER);

		panel.setLayout(new GridLayout(2, 1));
		panel.add(panel_top);
		panel.add(panel_bottom1);

		return panel;		
	}


	/**
	 * Each arrow button calls doubleClick on every listener registered on its table with the
	 * current selection, so the buttons behave exactly like a double-click.
	 */
	private FlatPanel getPanelButtonsDeleteSpeech()
	{
		FlatPanel panel_bottom = new FlatPanel();

		FlatButton btnAdd = new FlatButton();
		btnAdd.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/007-arrow-point-to-down.png"));
		btnAdd.setFocusPainted(false);
		btnAdd.getLook().horizontalAlignment = SwingConstants.CENTER;
		btnAdd.addActionListener(evt -> tableSpeechs.listFlatTableListener.forEach(listener -> 
										listener.doubleClick(tableSpeechs.getSelectedData())));
		
		btnAdd.revalidate();

		FlatButton btnRemove = new FlatButton();
		btnRemove.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/009-drop-up-arrow.png"));
		btnRemove.setFocusPainted(false);
		btnRemove.getLook().horizontalAlignment = SwingConstants.CENTER;
		btnRemove.addActionListener(evt -> tableSpechsToDelete.listFlatTableListener.forEach(listener -> listener.doubleClick(tableSpechsToDelete.getSelectedData())));
		btnRemove.revalidate();

		panel_bottom.setRaisedBorder(1, 0, 0, 0);
		panel_bottom.setPreferredSize(new Dimension(0, 35));
		panel_bottom.setLayout(new GridLayout(1, 2));

		FlatPanel panelButtonLeft = getComponentWithBorders(btnAdd);

		FlatPanel panelButtonRight = getComponentWithBorders(btnRemove); 

		panelButtonLeft.setRaisedBorder(0, 0, 0, 1);

		panelButtonRight.setRaisedBorder(0, 1, 0, 0);

		panel_bottom.add(panelButtonLeft);

		panel_bottom.add(panelButtonRight);

		return panel_bottom;
	}

	/**
	 * The columns are bound to PaRealtimeMessage properties by name, with "speech.text" as a
	 * nested path. The width fractions add up to 1.0 (four columns at 0.1, one at 0.2, one at
	 * 0.4). Rows sort by Order ascending, allow multiple selection and cannot be edited.
	 * initialise has to run after the columns are added.
	 */
	private FlatTable getTableSpeechs()
	{
		FlatTable table = new FlatTable();
		
		table.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Order"), "order", 0.1f, false, true, SwingConstants.LEFT));
		table.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Number"), "number", 0.1f, false, true, SwingConstants.LEFT));
		table.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Seconds"), "seconds", 0.1f, false, true, SwingConstants.LEFT));
		table.tableData.addTableColumn(TableDataColumn.newTableDataColumnBoolean(Shared.getMessage("Playing"), "playing", 0.1f, false, true, SwingConstants.LEFT));
		table.tableData.addTableColumn(TableDataColumn.newTableDataColumnDateTime(Shared.getMessage("Last play"), "timestampLastPlay", 0.2f, false, true, SwingConstants.LEFT));
		table.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Speech"), "speech.text", 0.4f, false, true, SwingConstants.LEFT));
		table.initialise();

		table.tableData.properties.sortNameColumn = Shared.getMessage("Order");
		table.tableData.properties.sortAscendent = true;

		// Selection Settings
		table.table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

		table.setMinimumSize(new Dimension(0, 0));
		table.setEditable(false);
		table.allowEditing(false);

		return table;
	}

	/**
	 * The cast assumes the device's realtime object is a PaRealtime; this view is only offered
	 * when realtime data exists.
	 */
	private void setTableSpeechData(FlatTable tableSpeechs)
	{
		Optional.ofNullable(((PaRealtime) device.getDeviceRealtime()).lmessage).ifPresent(listMessage -> tableSpeechs.tableData.setData(listMessage.toArray()));
	}

	/**
	 * Builds a channel selector clamped to 0 to 40. The outer panel's height is the sum of its
	 * parts: 64 + 15 + 12 = 91.
	 */
	private FlatPanel getPanelChannels()
	{		
		FlatPanel panelChannelaOutsideNorth = new FlatPanel();
		panelChannelaOutsideNorth.setPreferredSize(new Dimension(0, 15));

		FlatPanel panelChannelOutsideSouth = new FlatPanel();
		panelChannelOutsideSouth.setPreferredSize(new Dimension(0, 12));

		FlatPanel panelChannels = new FlatPanel();
		textChannelNumber = new FlatTextField("0");
		textChannelNumber.setText(String.valueOf(paCommands.speech.channel));
		textChannelNumber.setNumeric(true, 0, 40);
		textChannelNumber.setPreferredSize(new Dimension(125, 48));
		textChannelNumber.getLook().horizontalAlignment = SwingConstants.CENTER;
		textChannelNumber.getLook().font = textChannelNumber.getLook().font.deriveFont(Font.BOLD, 28);
		textChannelNumber.revalidate();

		buttonPrevious = new FlatButton();
		buttonPrevious.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/move-left.png"));
		buttonPrevious.setPreferredSize(new Dimension(48, 48));
		buttonPrevious.getLook().horizontalAlignment = SwingConstants.CENTER;
		buttonPrevious.revalidate();

		buttonPrevious.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent evt)
			{
				// Decrements the channel unless that would go below 0 ("5" becomes 4, "0" stays
				// 0), and an empty field becomes "0". The resulting text is then copied into
				// speech.channel.
				if (textChannelNumber.getText() != null && !textChannelNumber.getText().isEmpty())
				{
					int valor = Integer.valueOf(textChannelNumber.getText()) - 1;

					if (valor >= 0)
					{
						textChannelNumber.setText(String.valueOf(valor));
						textChannelNumber.revalidate();
						textChannelNumber.repaint();
					}
				}

				else textChannelNumber.setText("0");

				paCommands.speech.channel = Integer.valueOf(textChannelNumber.getText());
			}
		});

		buttonNext = new FlatButton();
		buttonNext.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/move-right.png"));
		buttonNext.setPreferredSize(new Dimension(48, 48));
		buttonNext.getLook().horizontalAlignment = SwingConstants.CENTER;
		buttonNext.revalidate();

		buttonNext.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent evt)
			{
				// Increments the channel up to 40 ("40" stays 40), and an empty field becomes
				// "40".
				if (textChannelNumber.getText() != null && !textChannelNumber.getText().isEmpty())
				{
					int valor = Integer.valueOf(textChannelNumber.getText()) + 1;

					if (valor <= 40)
					{
						textChannelNumber.setText(String.valueOf(valor));
						textChannelNumber.revalidate();
						textChannelNumber.repaint();
					}
				}

				else textChannelNumber.setText("40");
				paCommands.speech.channel = Integer.valueOf(textChannelNumber.getText());
			}
		});


		panelChannels.setPreferredSize(new Dimension(0, 64));
		panelChannels.add(buttonPrevious);
		panelChannels.add(textChannelNumber);
		panelChannels.add(buttonNext);

		FlatPanel panelCameraOutside = new FlatPanel();
		panelCameraOutside.setLayout(new BorderLayout());
		panelCameraOutside.setRaisedBorder(0, 0, 1, 0);
		panelCameraOutside.add(panelChannelaOutsideNorth, BorderLayout.NORTH);		
		panelCameraOutside.add(panelChannels, BorderLayout.CENTER);
		panelCameraOutside.add(panelChannelOutsideSouth, BorderLayout.SOUTH);
		panelCameraOutside.setPreferredSize(new Dimension(0, panelChannels.getPreferredSize().height + panelChannelaOutsideNorth.getPreferredSize().height + panelChannelOutsideSouth.getPreferredSize().height));

		return panelCameraOutside;
	}

	/**
	 * Ignores its argument and reads the combo instead. Each index becomes index * 1024 / (items -
	 * 1): with five items the divisor is 4, giving 0, 256, 512, 768 and 1024, the top of each band
	 * in loadCommands, so the value round-trips.
	 */
	private void setPriority(String value)
	{
		int selectedIndex = ((FlatComboBox) tableMessage.getComponentValue(Shared.getMessage("Priority"))).getSelectedIndex();

		int comboLength = ((FlatComboBox) tableMessage.getComponentValue(Shared.getMessage("Priority"))).getItemCount() - 1;

		paCommands.speech.priority = 1024 * selectedIndex / comboLength;
	}

	/**
	 * Any index other than 0 (16 bits) sets bit8.
	 */
	private void setSampleRate(String value)
	{
		int selectedIndex = ((FlatComboBox) tableMessage.getComponentValue(Shared.getMessage("Sample Rate"))).getSelectedIndex();

		paCommands.speech.bit8 = selectedIndex != 0;
	}

	private void setRepetitions(int value)
	{
		paCommands.speech.loops = value;
	}


	private void setDelay(int value)
	{
		paCommands.speech.delay = value;
	}


	private void setFrequency(int value)
	{
		paCommands.speech.khz = value;
	}


	private void setVolume(int value)
	{
		paCommands.speech.volume = value;
	}

	/**
	 * Converts the 0 to 20 slider value back to a rate from -10 to 10 (13 becomes 3).
	 */
	private void setSpeechSpeed(int value)
	{
		paCommands.speech.rate = value - 10;
	}

	/**
	 * Sets mono when the stereo checkbox reports no selected objects, that is, when it is
	 * unchecked.
	 */
	private void setStereoMode(int value)
	{
		paCommands.speech.mono = ((FlatCheckBox) tableMessage.getComponentValue(Shared.getMessage("Stereo Mode"))).getSelectedObjects() == null;
	}

	/**
	 * The flag is reset before each attempt, so an earlier failure cannot block a later send. When
	 * fillCommands marks the message incomplete, nothing is sent and its dialog is the only
	 * feedback.
	 */
	@Override
	public void sendActions()
	{
		messageIncomplete = false;

		fillCommands();

		if (messageIncomplete) return;

		super.sendActions();
	}


	/**
	 * Builds the command for the selected action. For a message it hands the base class a fresh
	 * PaCommands that carries the same speech object, sets clearSpeechs to -1, and requires speech
	 * text, repetitions and delay before taking the text. Clear-all reuses the current command.
	 * Delete builds a new command holding only message numbers.
	 */
	@Override
	public void fillCommands()
	{
		if (selectedButton.equals("MESSAGE"))
		{
			paCommandSpeech = this.paCommands.speech;

			paCommands = new PaCommands();

			this.setDeviceCommands(paCommands);

			paCommands.speech = paCommandSpeech;

			if (paCommands.speech == null) paCommands.speech = new PaCommandSpeech();

			paCommands.clearSpeechs = -1;

			// SPEECH TEXT
			String speechtext = textAreaDescription.getText().trim();

			// An empty field in any one of these three blocks the send, through messageIncomplete
			// and sendActions.
			if (speechtext == null || speechtext.isEmpty() 
							  || ((FlatTextField) tableMessage.getComponentValue(Shared.getMessage("Repetitions"))).getText().isEmpty()
							  || ((FlatTextField) tableMessage.getComponentValue(Shared.getMessage("Delay"))).getText().isEmpty())
			{
				messageIncomplete = true;

				FlatDialog.showDialog(
						getWindow(this), 
						Shared.getMessage("Information"), 
						Shared.getMessage("Please complete all fields"), 
						true, FlatDialog.DIALOG_INFORMATION);
			}

			else
			{
				if (paCommands.speech.loops < -1)
				 FlatDialog.showDialog(
						 getWindow(this), 
						 Shared.getMessage("Information"), 
						 Shared.getMessage("Repetition value is incorrect, please enter a value higher than 0"), 
						 true, FlatDialog.DIALOG_INFORMATION);

				// The text reaches the speech only when validation passes.
				paCommands.speech.text = speechtext;
			}

			// Language and zones are set whether or not validation passed; the zones come from the
			// zone panel of the current form.
			paCommands.speech.language = Shared.configuration.general.language;
			if (panelAudioZones != null)
				paCommands.speech.zones = panelAudioZones.getEnabledZones(); 
		}

		else if (selectedButton.equals("CLEARALL"))
		{
			// Sets clearSpeechs to 1, the value loadCommands recognises as clear-all, and replaces
			// the speech with a blank one.
			paCommands.speech = new PaCommandSpeech();
			paCommands.clearSpeechs = 1;
		} else if ("DELETE_SPEECH".equals(selectedButton)){

			paCommands = new PaCommands();

			this.setDeviceCommands(paCommands);
			
			// Every row in the lower table came from the device's realtime message list, so the
			// cast holds. The list is empty when no rows were moved down.
			List<Long> lSpeechsToDelete = Stream.of(tableSpechsToDelete.getData())
										.map(obj -> (PaRealtimeMessage) obj)
										.map(msg -> msg.number)
										.collect (Collectors.toList ());
			
			paCommands.deleteSpeechs.addAll (lSpeechsToDelete);
		}
	}
}
