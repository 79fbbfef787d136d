/*
 * Builds a tabbed editor with one tab per macro identifier found in the current message's board
 * texts, and keeps the message's macro list in step with those identifiers. reload() drives it: it
 * clears the tabs, collects identifiers such as "%12" from static and dynamic text objects while
 * stamping each onto its object, adds a tab per identifier, then prunes macros that are unused or
 * repeated. setVmsGeneralCommandsMessage must run before reload, since every step reads
 * vmsGeneralCommandsMessage.document.
 */
package art.client.GUI.components.devices.window.vms.general.actions.messages;

import art.client.GUI.components.devices.window.vms.general.actions.messages.board.model.VMSGraphic;
import art.client.GUI.components.devices.window.vms.general.actions.messages.metadata.PanelVmsMetadataMeteoConditions;
import art.client.GUI.components.devices.window.vms.general.actions.messages.metadata.PanelVmsMetadataMeteoValues;
import art.client.GUI.components.devices.window.vms.general.actions.messages.metadata.PanelVmsMetadataTravelTime;
import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTabbedPane;
import art.library.gui.flat.combobox.FlatComboBox;
import art.library.model.devices.vms.general.commands.VmsGeneralCommandsMessage;
import art.library.model.transactions.vms.macro.VmsMacro;
import art.library.vmsboard.BoardObject;
import art.library.vmsboard.BoardStaticText;
import art.library.vmsboard.BoardText;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

public class PanelMetadata extends FlatPanel {
	private FlatTabbedPane tabbedPane;
	private VmsGeneralCommandsMessage vmsGeneralCommandsMessage = null;


	public PanelMetadata(PanelVmsMessages parent) {
		this(new VMSGraphic(), parent);
	}

	/**
	 * Gives the graphic to the parent and puts a placeholder in the centre; initialise then adds
	 * the tabbed pane to the same BorderLayout.CENTER slot, which takes the placeholder's place in
	 * the layout.
	 */
	public PanelMetadata(VMSGraphic vmsGraphic, PanelVmsMessages parent) {
		parent.setVmsGraphic(vmsGraphic);
		setLayout(new BorderLayout());
		add(new FlatPanel(), BorderLayout.CENTER);

		initialise();
	}

	private void initialise() {
		tabbedPane = new FlatTabbedPane();
		tabbedPane.allowTitleChange(false);
		setLayout(new BorderLayout());
		add(tabbedPane, BorderLayout.CENTER);
	}

	/**
	 * Tabs are built before pruning so createTabs finds existing macros while the list is still
	 * whole; any macro it appends carries an identifier from the set, so updateMessageMacros keeps
	 * it.
	 */
	public void reload(){
		tabbedPane.removeAll();
		Set<String> currentMacroIdentifierSet = getIdentifierSetFromCommands();
		createTabs(currentMacroIdentifierSet);
		updateMessageMacros(currentMacroIdentifierSet);
	}

	/**
	 * Keeps macros whose identifier is on the board and, per identifier, only the first in list
	 * order: macros %1, %2, %1 with set {%1} become the first %1 alone.
	 */
	private void updateMessageMacros(Set<String> lExistingIdentifiers) {
		List<String> listAlreadyExistingIds = new ArrayList<>();
		vmsGeneralCommandsMessage.document.macros = vmsGeneralCommandsMessage.document.macros.stream()
				.filter(macro -> lExistingIdentifiers.contains(macro.identifier))
				.filter(macro -> filterExistingIdentifiers(macro, listAlreadyExistingIds)).collect(Collectors.toList());
	}

	private void createTabs(Set<String> lExistingIdentifiers) {

		// Collectors.toSet gives no order guarantee, so tab order need not follow board order.
		lExistingIdentifiers.forEach(id -> {

			// The reduce keeps the first macro whose identifier equals id, or null when none does,
			// which ofNullable turns into empty; with macros %1, %2 and id %2 the accumulator
			// stays null past %1 and then becomes %2.
			Optional<VmsMacro> macroOpt = Optional
					.ofNullable(vmsGeneralCommandsMessage.document.macros.stream()
							.reduce(null, (acc, next) -> acc == null && next.identifier.equals(id) ? next : acc));


			if (macroOpt.isPresent()) {
				tabbedPane.addTab(id, getNewMacroTab(macroOpt.get()));
			} else {
				tabbedPane.addTab(id, getNewMacroTab(createAndSetNewMacro(id)));
			}
		});
	}

	private Set<String> getIdentifierSetFromCommands() {
		// filterAndSetBoardIdentifiers both tests and writes macroIdentifier onto each text
		// object, so this call changes the board; texts sharing an identifier collapse into one
		// set entry.
		return vmsGeneralCommandsMessage.document.lobject.stream().filter(Objects::nonNull)
				.filter(PanelMetadata::isInstanceOfTextBoard).filter(PanelMetadata::filterAndSetBoardIdentifiers)
				.map(PanelMetadata::mapIdentifierFromBoardObject).filter(x -> !x.isEmpty())
				.collect(Collectors.toSet());
	}

	public VmsGeneralCommandsMessage getVmsGeneralCommandsMessage() {
		return vmsGeneralCommandsMessage;
	}

	public void setVmsGeneralCommandsMessage(VmsGeneralCommandsMessage vmsGeneralCommandsMessage) {
		this.vmsGeneralCommandsMessage = vmsGeneralCommandsMessage;
	}

	/**
	 * Added to the message's own list, so the later prune keeps it; its type is not set here.
	 */
	private VmsMacro createAndSetNewMacro(String id){
		VmsMacro outMacro = new VmsMacro();
		outMacro.identifier = id;
		vmsGeneralCommandsMessage.document.macros.add(outMacro);
		return outMacro;
	}

	/**
	 * The listener swaps the editor below the combo box for the one matching the selected index;
	 * setSelectedIndex at the end maps the macro's type 1 to 3 onto index 0 to 2, so the tab opens
	 * on that editor.
	 */
	private static FlatPanel getNewMacroTab(VmsMacro macro) {

		FlatPanel mainPanel = new FlatPanel();
		//COMBOBOX
		mainPanel.setLayout(new BorderLayout());
		FlatComboBox comboBox = new FlatComboBox();
		comboBox.addItems(new String[] { Shared.getMessage("Travel time"), Shared.getMessage("Meteo conditions"), Shared.getMessage("Meteo values")});
		comboBox.addActionListener(e -> {
			// Index 0 is the combo box and index 1 the current editor; removing it first keeps a
			// single editor in the centre.
			if (mainPanel.getComponents().length >= 2 && mainPanel.getComponent(1) != null) {
				mainPanel.remove(mainPanel.getComponent(1));
				mainPanel.revalidate();
			}
			FlatPanel panelCenter = null;
			switch (((FlatComboBox) e.getSource()).getSelectedIndex()) {
				case 0:
					panelCenter = new PanelVmsMetadataTravelTime(macro);
					break;
				case 1:
					panelCenter = new PanelVmsMetadataMeteoConditions(macro);
					break;
				case 2:
					panelCenter = new PanelVmsMetadataMeteoValues(macro);
					break;
				default:
					throw new AssertionError();
			}
			mainPanel.add(panelCenter, BorderLayout.CENTER);
			mainPanel.revalidate();
			mainPanel.repaint();
		});
		mainPanel.add(comboBox, BorderLayout.NORTH);
		comboBox.setSelectedIndex(macro.type - 1);
		return mainPanel;
	}

	private static String mapIdentifierFromBoardObject(BoardObject boardObject) {
		String text = BoardStaticText.class.isInstance(boardObject)
				? BoardStaticText.class.cast(boardObject).text
				: BoardText.class.cast(boardObject).text;

		return getIdentifier(text);
	}


	/**
	 * Takes the first % and the digits right after it: "Wait %12 min" gives "%12", while "100%" or
	 * "%a" give "". Leading zeros stay, so "%012" stays "%012". A null text lands in the catch and
	 * yields "".
	 */
	private static String getIdentifier(String text) {
		try {
			int index = text.indexOf("%");
			if (index < 0) {
				return "";
			}
			int endChar = index + 1;
			String macroId = "";
			while (endChar < text.length() && Character.isDigit(text.charAt(endChar))) {
				macroId += text.charAt(endChar++);
			}
			if (macroId.isEmpty())
				return "";
			return ("%" + macroId);
		} catch (Exception e) {
			return "";
		}
	}

	private static boolean isInstanceOfTextBoard(BoardObject boardObject) {
		return boardObject instanceof BoardStaticText || boardObject instanceof BoardText;
	}

	/**
	 * Stateful predicate: records an identifier the first time and rejects it later, so it relies
	 * on the stream visiting macros in list order.
	 */
	private static boolean filterExistingIdentifiers(VmsMacro macro, List<String> existingIds) {
		if (existingIds.contains(macro.identifier)) {
			return false;
		}
		existingIds.add(macro.identifier);
		return true;
	}

	private static boolean filterAndSetBoardIdentifiers(BoardObject object) {
		String macroIdentifier = "";
		if (object instanceof BoardStaticText) {
			BoardStaticText boardText = (BoardStaticText) object;
			macroIdentifier = getIdentifier(boardText.text); 
			if (!"".equals(macroIdentifier)) {
				boardText.macroIdentifier = macroIdentifier;
				return true;
			}
		} else if (object instanceof BoardText) {
			BoardText boardText = (BoardText) object;
			macroIdentifier = getIdentifier(boardText.text);
			if (!"".equals(macroIdentifier)) {
				boardText.macroIdentifier = macroIdentifier;
				return true;
			}
		} else {
			throw new AssertionError("Invalid BoardObject type");
		}

		return false;
	}
}
