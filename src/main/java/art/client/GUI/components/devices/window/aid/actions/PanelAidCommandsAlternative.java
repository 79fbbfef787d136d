/*
 * Builds a Swing panel for composing commands to an AID device: six mutually exclusive toggle
 * buttons on the left choose a mode, and the centre shows one of three things, or nothing for the
 * clock and reset actions. The three centre views are a general enable combo, one direction combo
 * per lane, or one status combo per lane. All parts edit one shared AidCommands object: the button
 * listener resets its fields when a mode is picked, the lane combo listeners write per-lane
 * entries as the user changes them, and fillCommands, run by sendActions before the superclass
 * sends, turns the selected button and the combos into final values. Lanes come from the citilog
 * lane list of the device's AidInformation, matched to combos by lane name and to commands by lane
 * number. The constructor sets aidInformation and aidCommands before initialise builds the UI, and
 * loadCommands replays a prefilled command set by clicking the matching button.
 */
package art.client.GUI.components.devices.window.aid.actions;

import art.client.GUI.components.devices.window.PanelDeviceCommands;
import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTabbedPane;
import art.library.gui.flat.FlatTableInput;
import art.library.gui.flat.FlatTitle;
import art.library.gui.flat.FlatToggleButton;
import art.library.gui.flat.combobox.FlatComboBox;
import art.library.gui.flat.table.FlatTableVerticalFilter;
import art.library.model.devices.Device;
import art.library.model.devices.DeviceCommands;
import art.library.model.devices.aid.AidCommands;
import art.library.model.devices.aid.AidInformation;
import art.library.model.devices.aid.commands.AidCommandLane;
import art.library.model.devices.aid.information.AidInformationCitilogLane;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.util.ArrayList;
import java.util.Optional;

import javax.swing.ButtonGroup;
import javax.swing.SwingConstants;

public class PanelAidCommandsAlternative extends PanelDeviceCommands {
	// Variables
	// <editor-fold defaultstate="collapsed" desc=" Variables ">
	private FlatToggleButton buttonStatus;
	private FlatToggleButton buttonSoftwareReset;
	private FlatToggleButton buttonClockConfig;
	private FlatToggleButton buttonHardwareReset;
	/**
	 * Shared command object that the button listener, the lane combo listeners and fillCommands
	 * all mutate in place; it is the same instance passed to the superclass constructor.
	 */
	private AidCommands aidCommands;
	/**
	 * One listener serves all six buttons and tells them apart by the name set with setName, so a
	 * button whose name matches no branch changes nothing.
	 */
	private ActionListener listenerButtonsActions;
	/**
	 * Set each time the direction panel is built, so it refers to the most recently built
	 * direction table; fillCommands checks for null to build it when it was never shown.
	 */
	private FlatTableInput tableCommandsDirections = null;
	/**
	 * Holds whatever panel currently fills the centre, not only the general panel, because
	 * reloadPanelRight swaps it.
	 */
	private FlatPanel panelGeneral;

	private AidInformation aidInformation;
	/**
	 * Set each time the lane status panel is built; null until then, which fillCommands checks.
	 */
	private FlatTableInput tableCommandsStatus;
	/**
	 * Rebuilt by every getPanelGeneral call, so after a Status click it points at a new table and
	 * the earlier General selection is gone.
	 */
	private FlatTableInput tableComboStatus;
	private FlatPanel panelCommandsDirections;
	private FlatToggleButton buttonLaneDirection;
	private FlatToggleButton buttonLaneStatus;
	// </editor-fold>

	// Constructors
	// <editor-fold defaultstate="collapsed" desc=" Constructors ">
	public PanelAidCommandsAlternative(Device device) {
		this(device, new AidCommands(), null, null);
	}

	public PanelAidCommandsAlternative(Device device, AidCommands commands) {
		this(device, commands, null, null);
	}

	public PanelAidCommandsAlternative(Device device, AidCommands commands, FlatTableVerticalFilter tableResults, FlatTabbedPane flatTabbedPane) {
		super(device, commands, tableResults, flatTabbedPane);
		// The cast requires the device to carry AidInformation; any other information type fails
		// here with ClassCastException.
		this.aidInformation = (AidInformation) device.information;
		this.aidCommands = commands;
		// aidInformation and aidCommands are assigned first because initialise and the panel
		// builders read them.
		this.initialise();
		this.reload();
		// A null or empty command set leaves the initial Status selection in place without firing
		// its listener.
		if (commands != null) {
			if (!commands.isEmpty()) {
				this.loadCommands(commands);
			}
		}

	}
	// </editor-fold>

	private void loadCommands(DeviceCommands commands) {
		// Picks exactly one mode in priority order: synchronize, hardware reset, software reset,
		// lane directions, lane status, then Status. doClick fires listenerButtonsActions, which
		// resets the command fields for that mode, so a set with both synchronize and
		// hardwareReset equal to 1 keeps only synchronize.
		AidCommands aidCommands = (AidCommands) commands;
		if (aidCommands.synchronize == 1) {
			buttonClockConfig.doClick();
		} else if (aidCommands.hardwareReset == 1) {
			buttonHardwareReset.doClick();
		} else if (aidCommands.softwareReset == 1) {
			buttonSoftwareReset.doClick();
		} else if (aidCommands.llaneDirection != null && !aidCommands.llaneDirection.isEmpty()) {
			buttonLaneDirection.doClick();
		} else if (aidCommands.llaneStatus != null && !aidCommands.llaneStatus.isEmpty()) {
			buttonLaneStatus.doClick();
		} else {
			buttonStatus.doClick();
		}
	}

	/**
	 * For each citilog lane, selects the same-named combo in the status table, using the matching
	 * command's stored value directly as the combo index; tableCommandsStatus must already hold a
	 * combo for every lane.
	 */
	private void loadLaneStatusList(AidCommands aidCommands) {
		aidInformation.citilog.llane.forEach(lane -> {
			String nameComboBox = lane.name;
			FlatComboBox statusCombo = (FlatComboBox) tableCommandsStatus.getComponentValue(nameComboBox);
			statusCombo.setSelectedIndex(getLaneStatusByNumber(aidCommands, lane.number).value);
		});
	}

	/**
	 * Same as the status version, against the direction table and direction list.
	 */
	private void loadLaneDirectionList(AidCommands aidCommands) {
		aidInformation.citilog.llane.forEach(lane -> {
			String nameComboBox = lane.name;
			FlatComboBox directionCombo = (FlatComboBox) tableCommandsDirections.getComponentValue(nameComboBox);
			directionCombo.setSelectedIndex(getLaneDirectionByNumber(aidCommands, lane.number).value);
		});
	}

	/**
	 * Linear search returning the first entry with the given lane number; with no match a fresh
	 * AidCommandLane is returned and not added to the list.
	 */
	private AidCommandLane getLaneStatusByNumber(AidCommands aidCommands, int number) {
		for (AidCommandLane llaneStatus : aidCommands.llaneStatus) {
			if (llaneStatus.number == number) return llaneStatus;
		}
		return new AidCommandLane();
	}

	private AidCommandLane getLaneDirectionByNumber(AidCommands aidCommands, int number) {
		for (AidCommandLane llaneDirection : aidCommands.llaneDirection) {
			if (llaneDirection.number == number) return llaneDirection;
		}
		return new AidCommandLane();
	}

	// UI
	// <editor-fold defaultstate="collapsed" desc=" UI ">
	@Override
	public void initialise() {
		super.initialise();

		// The first centre panel is built here so reloadPanelRight has a component to remove on
		// the first button click.
		panelGeneral = getPanelGeneral();

		listenerButtonsActions = new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent event) {
				// getName returns the mode key set on each button below, not the translated label,
				// so the dispatch does not depend on the display language.
				String buttonSelected = ((FlatToggleButton) event.getSource()).getName();

				if (buttonSelected.equals("STATUS")) {
					// Status clears every command field and swaps in a fresh general panel,
					// dropping any earlier General choice; the three action flags are then set to
					// -1, as every branch does for actions other than the chosen one.
					aidCommands.clear();
					reloadPanelRight(getPanelGeneral());
					aidCommands.hardwareReset = -1;
					aidCommands.softwareReset = -1;
					aidCommands.synchronize = -1;

				} else if (buttonSelected.equals("LANEDIRECTION")) {
					// The lane list is copied before clear and put back afterwards so earlier
					// direction choices survive the reset of the other fields; the rebuilt panel
					// then shows them through loadComboDirectionValue.
					var llaneDirection = new ArrayList<>(aidCommands.llaneDirection);
					aidCommands.clear();
					aidCommands.llaneDirection = llaneDirection;
					aidCommands.enable = -1;
					aidCommands.hardwareReset = -1;
					aidCommands.softwareReset = -1;
					aidCommands.synchronize = -1;
					reloadPanelRight(getPanelCommandsDirections());

				} else if (buttonSelected.equals("LANESTATUS")) {
					// Same keep-and-restore for lane status; the rebuilt combos translate the
					// stored values back to indexes in setComboLaneStatusValue.
					var llaneStatus = new ArrayList<>(aidCommands.llaneStatus);
					aidCommands.clear();
					aidCommands.llaneStatus = llaneStatus;
					aidCommands.enable = -1;
					aidCommands.hardwareReset = -1;
					aidCommands.softwareReset = -1;
					aidCommands.synchronize = -1;
					reloadPanelRight(getPanelCommandsStatus());

				} else if (buttonSelected.equals("CLOCKCONFIG")) {
					aidCommands.clear();
					aidCommands.hardwareReset = -1;
					aidCommands.softwareReset = -1;
					aidCommands.synchronize = 1;
					// Action modes need no input, so the centre panel is only hidden;
					// reloadPanelRight makes it visible again when a panel mode is chosen.
					panelGeneral.setVisible(false);
				} else if (buttonSelected.equals("SOFTRESET")) {
					aidCommands.clear();
					aidCommands.hardwareReset = -1;
					aidCommands.softwareReset = 1;
					aidCommands.synchronize = -1;
					panelGeneral.setVisible(false);
				} else if (buttonSelected.equals("HARDRESET")) {
					aidCommands.clear();
					aidCommands.hardwareReset = 1;
					aidCommands.softwareReset = -1;
					aidCommands.synchronize = -1;
					panelGeneral.setVisible(false);
				}
			}
		};
		// Panel Left
		FlatPanel panelLeft = new FlatPanel();
		// One quarter of this panel's width. Before the first layout the width is usually 0, so
		// the resize listener recomputes it; for example, an 800-pixel panel gives a 200-pixel
		// column.
		panelLeft.setPreferredSize(new Dimension(this.getWidth() / 4, 0));
		panelLeft.addComponentListener(new ComponentAdapter() {

			@Override
			public void componentResized(ComponentEvent e) {
				try {
					// Reads the outer panel's width, not panelLeft's own, so the column stays at
					// one quarter as the whole panel changes size.
					panelLeft.setPreferredSize(new Dimension(PanelAidCommandsAlternative.this.getWidth() / 4, 0));
					panelLeft.revalidate();
				} catch (Exception ex) {
					ex.printStackTrace();
				}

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
		// Six rows, one for each toggle button added below.
		panelButtonPosition.setLayout(new GridLayout(6, 1));

		ButtonGroup buttonGroup = new ButtonGroup();

		buttonStatus = new FlatToggleButton(Shared.getMessage("Status"));
		// Three buttons start selected, but ButtonGroup.add deselects a selected button when the
		// group already has a selection, so only buttonStatus, added first, stays selected.
		buttonStatus.setSelected(true);
		buttonStatus.setName("STATUS");
		buttonStatus.addActionListener(listenerButtonsActions);

		buttonLaneDirection = new FlatToggleButton(Shared.getMessage("Lane direction"));
		buttonLaneDirection.setSelected(true);
		buttonLaneDirection.setName("LANEDIRECTION");
		buttonLaneDirection.addActionListener(listenerButtonsActions);

		buttonLaneStatus = new FlatToggleButton(Shared.getMessage("Lane status"));
		buttonLaneStatus.setSelected(true);
		buttonLaneStatus.setName("LANESTATUS");
		buttonLaneStatus.addActionListener(listenerButtonsActions);

		buttonClockConfig = new FlatToggleButton(Shared.getMessage("Synchronize time"));
		buttonClockConfig.setSelected(false);
		buttonClockConfig.setName("CLOCKCONFIG");
		buttonClockConfig.addActionListener(listenerButtonsActions);

		buttonHardwareReset = new FlatToggleButton(Shared.getMessage("Hardware Reset"));
		buttonHardwareReset.setSelected(false);
		buttonHardwareReset.setName("HARDRESET");
		buttonHardwareReset.addActionListener(listenerButtonsActions);

		buttonSoftwareReset = new FlatToggleButton(Shared.getMessage("Software Reset"));
		buttonSoftwareReset.setSelected(false);
		buttonSoftwareReset.setName("SOFTRESET");
		buttonSoftwareReset.addActionListener(listenerButtonsActions);

		// Group membership makes the six buttons mutually exclusive, which fillCommands relies on
		// when it tests each isSelected on its own.
		buttonGroup.add(buttonStatus);
		buttonGroup.add(buttonLaneDirection);
		buttonGroup.add(buttonLaneStatus);
		buttonGroup.add(buttonClockConfig);
		buttonGroup.add(buttonHardwareReset);
		buttonGroup.add(buttonSoftwareReset);

		panelButtonPosition.add(getPanelButton(buttonStatus));
		panelButtonPosition.add(getPanelButton(buttonLaneDirection));
		panelButtonPosition.add(getPanelButton(buttonLaneStatus));
		panelButtonPosition.add(getPanelButton(buttonClockConfig));
		panelButtonPosition.add(getPanelButton(buttonHardwareReset));
		panelButtonPosition.add(getPanelButton(buttonSoftwareReset));

		// A zero preferred size lets the BorderLayout centre region decide the column height
		// instead of the buttons.
		panelButtonPosition.setPreferredSize(new Dimension(0, 0));

		panelLeftButtonsContainer.setLayout(new BorderLayout());
		panelLeftButtonsContainer.add(panelTitlePosition, BorderLayout.NORTH);
		panelLeftButtonsContainer.add(panelButtonPosition, BorderLayout.CENTER);

		panelLeft.setLayout(new GridLayout(1, 1));
		panelLeft.add(panelLeftButtonsContainer);

		this.setLayout(new BorderLayout());
		this.add(panelLeft, BorderLayout.WEST);
		this.add(panelGeneral, BorderLayout.CENTER);

	}

	@Override
	public void reload() {
	}

	public void reload(byte[] dataSVG) {
	}

	private FlatPanel getPanelGeneral() {
		FlatPanel panelGeneral = new FlatPanel();

		tableComboStatus = new FlatTableInput(160);
		tableComboStatus.addTitle(Shared.getMessage("General State"), 26);

		// fillCommands compares the selected item against these same translated labels, so a
		// blank, Enabled or Disabled choice becomes enable -1, 1 or 0.
		String[] lGeneralStatus = { Shared.getMessage(" "), Shared.getMessage("Enabled"), Shared.getMessage("Disabled") };
		tableComboStatus.addComboBox(Shared.getMessage("General"), lGeneralStatus, 22);
		tableComboStatus.setEditable(true);

		panelGeneral.setLayout(new BorderLayout());
		panelGeneral.add(tableComboStatus.getScrollPane(), BorderLayout.CENTER);

		return panelGeneral;
	}

	private FlatPanel getPanelCommandsDirections() {
		FlatPanel panel = new FlatPanel();
		FlatTableInput tableDirections = new FlatTableInput(160);
		tableDirections.addTitle(Shared.getMessage("Lanes' Direction"), 26);
		// Stored in the field so fillCommands and loadLaneDirectionList can reach the combos
		// later; every call replaces the previous table.
		tableCommandsDirections = tableDirections;

		// Without citilog data or lanes the table holds only its title.
		if (aidInformation.citilog != null)
			if (aidInformation.citilog != null)
				if (aidInformation.citilog.llane != null) aidInformation.citilog.llane.forEach(lane -> createComboDirectionLane(lane, tableDirections));

		tableDirections.setEditable(true);

		panel.setLayout(new BorderLayout());
		panel.add(tableDirections.getScrollPane(), BorderLayout.CENTER);

		return panel;
	}

	private void createComboDirectionLane(AidInformationCitilogLane aidInformationCitilogLane, FlatTableInput tableDirections) {
		String[] lDirectionCombo = { Shared.getMessage(" "), Shared.getMessage("Normal"), Shared.getMessage("Reverse") };
		String nameComboBox = aidInformationCitilogLane.name;
		tableDirections.addComboBox(nameComboBox, lDirectionCombo, 22);
		FlatComboBox comboBox = (FlatComboBox) tableDirections.getComponentValue(nameComboBox);
		// The list must exist before the value load and the listener below, both of which stream
		// over it.
		if (aidCommands.llaneDirection == null) aidCommands.llaneDirection = new ArrayList<>();
		// The stored value is applied before the listener is attached, so this initial selection
		// does not write back into the command list.
		loadComboDirectionValue(aidInformationCitilogLane.number, comboBox);
		setComboDirectionListener(comboBox, aidInformationCitilogLane.number);
	}

	private void loadComboDirectionValue(int laneNumbere, FlatComboBox comboBox) {
		// Direction values equal combo indexes: 0 blank, 1 Normal, 2 Reverse. A lane with no
		// stored entry keeps the combo's default selection.
		aidCommands.llaneDirection
			.stream()
			.filter(lane -> lane.number == laneNumbere)
			.findAny()
			.ifPresent(lane -> comboBox.setSelectedIndex(lane.value));
	}

	private void setComboDirectionListener(FlatComboBox comboBox, int laneNumber) {
		comboBox.addActionListener(e -> {
			int laneValue;
			// The index maps one-to-one to the stored value; any other index, including -1 for no
			// selection, throws AssertionError.
			switch (comboBox.getSelectedIndex()) {
				case 0 -> laneValue = 0;
				case 1 -> laneValue = 1;
				case 2 -> laneValue = 2;
				default -> throw new AssertionError();
			}
			Optional<AidCommandLane> selectedLane = aidCommands.llaneDirection
				.stream()
				.filter(lane -> lane.number == laneNumber)
				.findAny();
			// Updates the lane's entry in place if one exists, otherwise appends one, so this
			// listener never adds a second entry for a lane number already present.
			if (selectedLane.isPresent()) selectedLane.get().value = laneValue;
			else {
				AidCommandLane commandLane = new AidCommandLane();
				commandLane.number = laneNumber;
				commandLane.value = laneValue;
				aidCommands.llaneDirection.add(commandLane);
			}
		});
	}

	private FlatPanel getPanelCommandsStatus() {
		FlatPanel panel = new FlatPanel();
		FlatTableInput tableStatus = new FlatTableInput(160);
		tableStatus.addTitle(Shared.getMessage("Lanes' Status"), 26);
		// Stored in the field for fillCommands and loadLaneStatusList; every call replaces the
		// previous table.
		tableCommandsStatus = tableStatus;

		if (aidInformation.citilog != null)
			if (aidInformation.citilog != null)
				if (aidInformation.citilog.llane != null) aidInformation.citilog.llane.forEach(lane -> createComboStatusLane(lane, tableStatus));

		tableStatus.setEditable(true);
		tableStatus.revalidate();

		panel.setLayout(new BorderLayout());
		panel.add(tableStatus.getScrollPane(), BorderLayout.CENTER);
		panel.setPreferredSize(new Dimension(0, 100));
		return panel;
	}

	private void createComboStatusLane(AidInformationCitilogLane aidInformationCitilogLane, FlatTableInput tableStatus) {
		String[] lStatusCombo = { Shared.getMessage(" "), Shared.getMessage("Enable"), Shared.getMessage("Disable") };
		String nameComboBox = aidInformationCitilogLane.name;
		tableStatus.addComboBox(nameComboBox, lStatusCombo, 22);
		FlatComboBox comboBox = (FlatComboBox) tableStatus.getComponentValue(nameComboBox);
		if (aidCommands.llaneStatus == null) aidCommands.llaneStatus = new ArrayList<>();
		// As with directions, the value is applied before the listener exists so it is not written
		// back.
		setComboLaneStatusValue(aidInformationCitilogLane.number, comboBox);
		setComboLaneStatusListener(comboBox, aidInformationCitilogLane.number);
	}

	private void setComboLaneStatusValue(int laneNumber, FlatComboBox comboBox) {
		// Stored status values differ from combo indexes: value 1 selects index 1 (Enable), 0
		// selects index 2 (Disable), and anything else, such as -1, selects the blank index 0.
		aidCommands.llaneStatus.stream().filter(lane -> lane.number == laneNumber).findAny().ifPresent(lane -> comboBox.setSelectedIndex(lane.value == 0 ? 2 : lane.value == 1 ? 1 : 0));
	}

	private void setComboLaneStatusListener(FlatComboBox comboBox, int laneNumber) {
		comboBox.addActionListener(e -> {
			int laneValue;
			switch (comboBox.getSelectedIndex()) {
				// Inverse of setComboLaneStatusValue: blank 0 gives -1, Enable 1 gives 1, Disable
				// 2 gives 0. For example, choosing Disable on lane 4 stores number 4 with value 0.
				case 0 -> laneValue = -1;
				case 1 -> laneValue = 1;
				case 2 -> laneValue = 0;
				default -> throw new AssertionError();
			}
			Optional<AidCommandLane> selectedLane = aidCommands.llaneStatus
				.stream()
				.filter(lane -> lane.number == laneNumber)
				.findAny();
			if (selectedLane.isPresent()) selectedLane.get().value = laneValue;
			else {
				AidCommandLane commandLane = new AidCommandLane();
				commandLane.number = laneNumber;
				commandLane.value = laneValue;
				aidCommands.llaneStatus.add(commandLane);
			}
		});
	}

	public void reloadPanelRight(FlatPanel panelSelected) {
		// BorderLayout shows one component per region, but a component added over another does not
		// remove it, so the current centre panel is removed first; setVisible undoes the hiding
		// done by the action modes.
		remove(panelGeneral);
		panelGeneral = panelSelected;
		this.add(panelGeneral, BorderLayout.CENTER);
		panelGeneral.setVisible(true);

		panelGeneral.revalidate();
	}

	private FlatPanel getPanelButton(FlatToggleButton button) {
		FlatPanel panel;
		panel = getPanelButton2(button);
		panel.setRaisedBorder(0, 0, 1, 0);
		return panel;
	}

	private FlatPanel getPanelButton2(FlatToggleButton button) {
		FlatPanel panel = new FlatPanel();
		button.getLook().horizontalAlignment = SwingConstants.CENTER;
		button.getLook().opaque = true;
		button.getLook().focus = false;
		// The unselected background is a brighter variant of the selected colour, so the chosen
		// button stands out.
		button.getLook().colorBackground = button.getLook().colorBackgroundSelected.brighter();
		button.getLook().borderSelected = false;
		button.revalidate();
		button.repaint();

		panel.setLayout(new BorderLayout());
		panel.add(button);
		return panel;
	}
	// </editor-fold>

	@Override
	public void sendActions() {
		// Command fields are filled from the current UI state before the superclass sends, so the
		// sent object matches what is shown.
		this.fillCommands();
		super.sendActions();
	}

	@Override
	public void fillCommands() {

		// Both lists are created if missing, since the Status branch below clears and refills them
		// and the other modes send them as they are.
		if (aidCommands.llaneDirection == null) aidCommands.llaneDirection = new ArrayList<>();

		if (aidCommands.llaneStatus == null) aidCommands.llaneStatus = new ArrayList<>();

		// Action flags come from the button selection alone: 1 for the selected action and 0 for
		// the others, replacing the -1 values the button listener set.
		if (buttonClockConfig.isSelected()) {
			aidCommands.synchronize = 1;
		} else {
			aidCommands.synchronize = 0;
		}

		if (buttonHardwareReset.isSelected()) {
			aidCommands.hardwareReset = 1;
		} else {
			aidCommands.hardwareReset = 0;
		}

		if (buttonSoftwareReset.isSelected()) {
			aidCommands.softwareReset = 1;
		} else {
			aidCommands.softwareReset = 0;
		}

		// Only Status mode rebuilds the lane lists here; in the lane modes the lists already hold
		// what the combo listeners wrote.
		if (buttonStatus.isSelected()) {
			FlatComboBox generalCombo = (FlatComboBox) tableComboStatus.getComponentValue(Shared.getMessage("General"));
			// Compares translated labels, not indexes; if the selection matches none of them,
			// enable keeps its earlier value.
			if (Shared.getMessage("Enabled").equals(generalCombo.getSelectedItem())) {
				aidCommands.enable = 1;
			} else if (Shared.getMessage("Disabled").equals(generalCombo.getSelectedItem())) {
				aidCommands.enable = 0;
			} else if (Shared.getMessage(" ").equals(generalCombo.getSelectedItem())) {
				aidCommands.enable = -1;
			}

			// Both lists are rebuilt from scratch, with one entry per citilog lane in lane order.
			aidCommands.llaneStatus.clear();
			aidCommands.llaneDirection.clear();
			// The lane tables are built here only to set the table fields, and the returned panels
			// are not shown. The lists were just cleared, so these new combos get no stored value.
			if (tableCommandsStatus == null) getPanelCommandsStatus();
			if (tableCommandsDirections == null) getPanelCommandsDirections();

			if (aidInformation.citilog != null && aidInformation.citilog.llane != null)
			for (int i = 0; i < aidInformation.citilog.llane.size(); i++) {
				AidInformationCitilogLane aidInformationCitilogLane = aidInformation.citilog.llane.get(i);

				// With enable 1, each lane status comes from its combo: blank index 0 gives -1,
				// Enable 1 gives 1, and Disable 2 or no selection (-1) gives 0. With enable 0 or
				// -1, every lane gets status 0.
				if (aidCommands.enable == 1) {
					FlatComboBox combo = (FlatComboBox) tableCommandsStatus.getComponentValue(aidInformationCitilogLane.name);
					AidCommandLane aidCommandLane = new AidCommandLane();
					switch (combo.getSelectedIndex()) {
						case -1:
						case 2: {
							aidCommandLane.number = aidInformationCitilogLane.number;
							aidCommandLane.value = 0;
							break;
						}
						case 0: {
							aidCommandLane.number = aidInformationCitilogLane.number;
							aidCommandLane.value = -1;
							break;
						}
						case 1: {
							aidCommandLane.number = aidInformationCitilogLane.number;
							aidCommandLane.value = 1;
							break;
						}
						default:
							break;
					}
					aidCommands.llaneStatus.add(aidCommandLane);
				} else {
					AidCommandLane aidCommandLane = new AidCommandLane();
					aidCommandLane.number = aidInformationCitilogLane.number;
					aidCommandLane.value = 0;
					aidCommands.llaneStatus.add(aidCommandLane);
				}

				// Directions are read from the combos when enable is 1 or 0, with blank or no
				// selection giving 0; with enable -1 every lane gets direction 0. For example,
				// enable 1 with lane 3 set to Enable and Reverse adds (3, 1) to the status list
				// and (3, 2) to the direction list.
				if (aidCommands.enable == 1 || aidCommands.enable == 0) {
					FlatComboBox combo = (FlatComboBox) tableCommandsDirections.getComponentValue(aidInformationCitilogLane.name);
					AidCommandLane aidCommandLane = new AidCommandLane();
					switch (combo.getSelectedIndex()) {
						case -1:
						case 0: {
							aidCommandLane.number = aidInformationCitilogLane.number;
							aidCommandLane.value = 0;
							break;
						}
						case 1: {
							aidCommandLane.number = aidInformationCitilogLane.number;
							aidCommandLane.value = 1;
							break;
						}
						case 2: {
							aidCommandLane.number = aidInformationCitilogLane.number;
							aidCommandLane.value = 2;
							break;
						}
						default:
							break;
					}
					aidCommands.llaneDirection.add(aidCommandLane);
				} else {
					AidCommandLane aidCommandLane = new AidCommandLane();
					aidCommandLane.number = aidInformationCitilogLane.number;
					aidCommandLane.value = 0;
					aidCommands.llaneDirection.add(aidCommandLane);
				}
			}
		}
	}
}
