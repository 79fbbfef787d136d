/*
 * Edits the camera sequences stored in each user's video configuration. Picking a row in the users
 * table fetches the full user and deep-clones its sequence list into a working list. Picking a
 * sequence shows its fields and camera order, where cameras from the sources panel can be
 * appended, removed or moved. Edits stay in the working list until Save, a sequence removal or the
 * prompt on switching users sends a cloned user carrying that list through the transactions
 * controller. Selection flags and the editable flag decide which buttons selection() puts into the
 * enclosing window's menu, and copy/paste moves sequences between users through an in-memory
 * clipboard.
 */
package art.client.GUI.components.window.cctv.sequences;

import art.client.GUI.components.ArticPanel;
import art.client.GUI.components.window.cctv.sequences.edit.PanelSequenceOrder;
import art.client.GUI.components.window.cctv.sequences.sources.PanelSources;
import art.client.controllers.ControllerTransactions;
import art.client.models.Shared;
import art.client.utils.ArticSwingUtils;
import art.library.gui.flat.FlatButton;
import art.library.gui.flat.FlatDialog;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatSplitPane;
import art.library.gui.flat.FlatTableInput;
import art.library.gui.flat.FlatTitle;
import art.library.gui.flat.FlatToast;
import art.library.gui.flat.FlatWindow;
import art.library.gui.flat.table.FlatTableListener;
import art.library.gui.flat.table.FlatTableVerticalFilter;
import art.library.gui.flat.table.Model.TableDataColumn;
import art.library.interop.serialization.Serialization;
import art.library.interop.serialization.SerializationException;
import art.library.model.devices.cctv.camera.Camera;
import art.library.model.devices.cctv.camera.information.CameraInformationSequence;
import art.library.model.devices.cctv.camera.information.CameraInformationSequenceCamera;
import art.library.model.devices.user.User;
import art.library.model.devices.user.UserConfiguration;
import art.library.model.devices.user.UserIdentification;
import art.library.model.devices.user.configuration.UserConfigurationVideo;
import art.library.utils.resources.Resources;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.swing.JSplitPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;

/**
 * Panel with the users and sequences tables on the left and the sequence editor on the right; it
 * keeps its state in the fields below and rebuilds the window menu from them.
 */
public class PanelSequences extends ArticPanel {

	private FlatSplitPane splitPaneSequencesUser;
	/**
	 * Single-selection users table; selecting a row loads that user through
	 * MyFlatTableUserListener.
	 */
	private FlatTableVerticalFilter tableUsers;
	/**
	 * Holds the camera order editor and the sources panel; hidden until a sequence is chosen or
	 * created.
	 */
	private FlatSplitPane splitPaneSelectedSequenceEdit;
	private FlatPanel panelSequenceSelectedCameraOrder;
	private FlatSplitPane splitPaneSequences;
	/**
	 * Input fields for the chosen sequence: username shown as a value, group and name tied to the
	 * sequence object.
	 */
	private FlatTableInput tableSequenceSelected;
	private PanelSources panelSources;
	private PanelTableSequences panelTableSequences;
	private FlatToast toast;
	/**
	 * CONTROL
	 */

	private FlatButton buttonSave;
	/**
	 * Menu buttons are created once in initialiseButtons and are added to or removed from the
	 * window menu by selection() and deselection().
	 */
	private FlatButton buttonNewSequence;
	private FlatButton buttonRemoveSequence;
	private FlatButton buttonSequencesCopy;
	private FlatButton buttonSequencesPaste;
	private FlatButton buttonArrowUp;
	private FlatButton buttonArrowDown;
	private FlatButton buttonAddSource;
	private FlatButton buttonRemoveSource;
	private FlatButton buttonPlaySequence;
	/**
	 * Set by edit(); without it selection() only offers the Play button.
	 */
	private boolean editable = false;
	/**
	 * True while a sequence is chosen or newly created; enables Play and Remove Sequence in the
	 * menu.
	 */
	private boolean selectedSequence = false;
	/**
	 * True while rows are selected in the camera order table; enables Remove camera and the arrow
	 * buttons.
	 */
	private boolean selectedOrderSource = false;
	/**
	 * True while cameras are selected in the sources table; together with selectedSequence it
	 * enables Add source.
	 */
	private boolean selectedSource = false;
	/**
	 * Variables
	 */
	private User userSelected = null;
	/**
	 * Working list of the selected user's sequences, a deep clone taken in reloadUser, so edits do
	 * not touch the user's stored list until it is saved; null after a failed user selection.
	 */
	private List<CameraInformationSequence> lcameraSequence;
	/**
	 * Sequence shown in the editor; add, remove and move actions change its camera list in place.
	 */
	private CameraInformationSequence cameraInformationSequence;
	private PanelSequenceOrder panelSequenceCameraOrder;
	/**
	 * Clipboard filled by Copy sequences and read by Paste sequences; null until the first copy.
	 */
	private UserCopyCameraSequences copyCameraSequences = null;

	/**
	 * Buttons must exist before initialise, because the camera order panel adds the arrow buttons,
	 * and initialise must run before reload, which fills tableUsers and panelSources.
	 */
	public PanelSequences() {
		initialiseButtons();
		initialise();
		reload();
	}

	/**
	 * Builds every menu button and its action; Copy and Paste start disabled and are enabled by
	 * the table selection callbacks.
	 */
	private void initialiseButtons() {

		buttonNewSequence = new FlatButton(Shared.getMessage("&New Sequence"));
		buttonNewSequence.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/002-music.png"));
		buttonNewSequence.setPreferredSize(new Dimension(buttonNewSequence.getStringWidth(), 0));
		// Creates a sequence with a localized default group and name, appends it to the working
		// list and opens it in the editor; it is only persisted on Save.
		buttonNewSequence.addActionListener((evt) -> {
			selectedSequence = true;
			CameraInformationSequence cameraInformationSequence = new CameraInformationSequence();
			cameraInformationSequence.group = Shared.getMessage("Sequence");
			cameraInformationSequence.name = Shared.getMessage("New Sequence");

			// The working list is null after a failed user selection, so a fresh one is started
			// here.
			if (lcameraSequence == null) {
				lcameraSequence = new ArrayList<>(0);
			}
			// The same object is put in the working list and in the editor, so later edits to its
			// cameras are part of what Save sends.
			lcameraSequence.add(cameraInformationSequence);
			reloadSequenceSelected(cameraInformationSequence);
			selection();
			splitPaneSelectedSequenceEdit.setVisible(true);
		});

		buttonRemoveSequence = new FlatButton(Shared.getMessage("&Remove Sequence"));
		buttonRemoveSequence.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/down-hand.png"));
		buttonRemoveSequence.setPreferredSize(new Dimension(buttonRemoveSequence.getStringWidth(), 0));
		buttonRemoveSequence.addActionListener((evt) -> removeSequence());

		buttonPlaySequence = new FlatButton(Shared.getMessage("&Play"));
		buttonPlaySequence.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/play.png"));
		buttonPlaySequence.setPreferredSize(new Dimension(buttonPlaySequence.getStringWidth(), 0));
		buttonPlaySequence.addActionListener((evt) -> playSequence());

		buttonSave = new FlatButton(Shared.getMessage("&Save"));
		buttonSave.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/disk3.png"));
		buttonSave.setPreferredSize(new Dimension(buttonSave.getStringWidth(), 0));
		buttonSave.addActionListener((evt) -> save());

		buttonAddSource = new FlatButton(Shared.getMessage("&Add source"));
		buttonAddSource.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/plug-silhouette.png"));
		buttonAddSource.setPreferredSize(new Dimension(buttonAddSource.getStringWidth(), 0));
		// Appends one entry per camera selected in the sources table to the sequence in the
		// editor, then redraws the order table.
		buttonAddSource.addActionListener((evt) -> {
			// Copies the selection into a typed array so each element can be read as a Camera.
			Camera[] lcameraSelected = Arrays.copyOf(panelSources.panelCameraSources.tableCameraSource.getSelectedData(), panelSources.panelCameraSources.tableCameraSource.getSelectedData().length, Camera[].class);

			for (int i = 0; i < lcameraSelected.length; i++) {
				Camera camera = lcameraSelected[i];

				CameraInformationSequenceCamera cameraInformationSequenceCamera = new CameraInformationSequenceCamera();
				// Each entry refers to its camera by identifier and starts with a 10 second dwell;
				// existing entries for the same camera are not checked, so a camera can appear
				// more than once.
				cameraInformationSequenceCamera.source = camera.getIdentifier();
				cameraInformationSequenceCamera.seconds = 10;
				cameraInformationSequence.lcamera.add(cameraInformationSequenceCamera);
			}
			reloadSequenceSelected(cameraInformationSequence);
		});

		buttonRemoveSource = new FlatButton(Shared.getMessage("&Remove camera"));
		buttonRemoveSource.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/down-hand.png"));
		buttonRemoveSource.setPreferredSize(new Dimension(buttonRemoveSource.getStringWidth(), 0));
		// Removes the rows selected in the camera order table from the sequence in the editor.
		buttonRemoveSource.addActionListener((evt) -> {
			PanelSequenceOrder.SequenceOrderBean[] lselected = Arrays.copyOf(panelSequenceCameraOrder.tableSequenceOrder.getSelectedData(), panelSequenceCameraOrder.tableSequenceOrder.getSelectedData().length, PanelSequenceOrder.SequenceOrderBean[].class);
			removeCameraOrder(lselected);
		});

		buttonArrowUp = new FlatButton(Shared.getMessage("&Up"));
		buttonArrowUp.getLook().horizontalAlignment = SwingConstants.CENTER;
		buttonArrowUp.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/009-drop-up-arrow.png"));
		buttonArrowUp.setPreferredSize(new Dimension(buttonArrowUp.getStringWidth(), 0));
		// Moves the selected block of rows one place up by rotating a sublist that starts one row
		// above it, treating the selection as contiguous from its first selected row.
		buttonArrowUp.addActionListener((evt) -> {
			try {
				// Start of the sublist: the row just above the first selected row.
				int selectedRowIndex = panelSequenceCameraOrder.tableSequenceOrder.table.getSelectedRow() - 1;
				int sizeGroup = panelSequenceCameraOrder.tableSequenceOrder.table.getSelectedRowCount();

				// Example: rows 3 and 4 selected gives start 2 and sublist rows 2..4; rotating by
				// -1 turns [r2, r3, r4] into [r3, r4, r2], so the block now sits at rows 2 and 3.
				Collections.rotate(cameraInformationSequence.lcamera.subList(selectedRowIndex, selectedRowIndex + sizeGroup + 1), -1);

				reloadSequenceSelected(cameraInformationSequence);
				// Reselects the moved block at its new rows, 2..3 in the example, so repeated
				// clicks keep moving the same entries.
				panelSequenceCameraOrder.tableSequenceOrder.table.setRowSelectionInterval(selectedRowIndex, selectedRowIndex + sizeGroup - 1);
				selection();
			} catch (Exception e) {
				e.printStackTrace();
			}
		});

		buttonArrowDown = new FlatButton(Shared.getMessage("&Down"));
		buttonArrowDown.getLook().horizontalAlignment = SwingConstants.CENTER;
		buttonArrowDown.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/007-arrow-point-to-down.png"));
		buttonArrowDown.setPreferredSize(new Dimension(buttonArrowDown.getStringWidth(), 0));
		// Moves the selected block one place down by rotating a sublist that ends one row below
		// it.
		buttonArrowDown.addActionListener((evt) -> {
			try {
				int selectedRowIndex = panelSequenceCameraOrder.tableSequenceOrder.table.getSelectedRow();
				int sizeGroup = panelSequenceCameraOrder.tableSequenceOrder.table.getSelectedRowCount();

				// Example: rows 3 and 4 selected gives sublist rows 3..5; rotating by 1 turns [r3,
				// r4, r5] into [r5, r3, r4], so the block now sits at rows 4 and 5.
				Collections.rotate(cameraInformationSequence.lcamera.subList(selectedRowIndex, selectedRowIndex + sizeGroup + 1), 1);

				reloadSequenceSelected(cameraInformationSequence);
				// Reselects the block one row lower, rows 4..5 in the example.
				panelSequenceCameraOrder.tableSequenceOrder.table.setRowSelectionInterval(selectedRowIndex + 1, selectedRowIndex + sizeGroup);
				selection();
			} catch (Exception e) {
				e.printStackTrace();
			}
		});

		buttonSequencesCopy = new FlatButton(Shared.getMessage("&Copy sequences"));
		buttonSequencesCopy.getLook().horizontalAlignment = SwingConstants.CENTER;
		buttonSequencesCopy.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/copy31.png"));
		buttonSequencesCopy.setPreferredSize(new Dimension(buttonSequencesCopy.getStringWidth(), 0));
		buttonSequencesCopy.setEnabled(false);
		// Enabled by tableEventSelectedSequences when at least one sequence is selected.
		buttonSequencesCopy.addActionListener(this::buttonEventCopySequences);

		buttonSequencesPaste = new FlatButton(Shared.getMessage("&Paste sequences"));
		buttonSequencesPaste.getLook().horizontalAlignment = SwingConstants.CENTER;
		buttonSequencesPaste.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/copy31.png"));
		buttonSequencesPaste.setPreferredSize(new Dimension(buttonSequencesPaste.getStringWidth(), 0));
		// Enabled by tableEventSelectedUser only when the clipboard came from a user other than
		// the one selected.
		buttonSequencesPaste.setEnabled(false);
		buttonSequencesPaste.addActionListener(this::buttonEventPasteSequences);
	}

	/**
	 * Persists the working list for the selected user when it differs from the stored one; if both
	 * are equal nothing is sent and no toast is shown.
	 */
	private void save() {
		/**
		 * GRAVAR DADOS
		 */
		try {
			// Fills any missing configuration, video configuration or sequence list so the
			// comparison below has a list to compare against.
			if (userSelected.getDeviceConfiguration() == null) {
				userSelected.configuration = new UserConfiguration();
			}

			if (userSelected.getDeviceConfiguration().video == null) {
				userSelected.getDeviceConfiguration().video = new UserConfigurationVideo();
			}

			if (userSelected.getDeviceConfiguration().video.lcameraSequence == null) {
				userSelected.getDeviceConfiguration().video.lcameraSequence = new ArrayList<>();
			}

			// Serialization.equals compares the two lists by content, so reordering cameras or
			// editing a name counts as a change.
			if (!Serialization.equals(userSelected.getDeviceConfiguration().video.lcameraSequence, lcameraSequence)) {
				ControllerTransactions controller = (ControllerTransactions) Shared.model.getController(ControllerTransactions.class.getName());

				// The controller receives a clone carrying the working list rather than
				// userSelected itself.
				User newUser = (User) Serialization.clone(userSelected);
				newUser.getDeviceConfiguration().video.lcameraSequence = lcameraSequence;
				controller.addUsers(new User[]{newUser});
				toast.show(SwingUtilities.getWindowAncestor(this), Shared.getMessage("Changes succesfully saved"), FlatToast.TOAST_INFORMATION);
				// After a successful send the local user gets the same list, so reloadUser below
				// finds no difference and does not prompt again.
				userSelected.getDeviceConfiguration().video.lcameraSequence = lcameraSequence;

				// Refreshes the users table and then reloads this user, which takes a fresh deep
				// clone of the saved list as the new working list.
				reload();
				reloadUser(userSelected);

			}
		} catch (Exception e) {
			// Any failure in the steps above, including from the controller, is reported as a
			// toast with the exception message.
			showToast(Shared.getMessage("The changes could not be saved") + ". " + e.getMessage(), FlatToast.TOAST_ERROR);
		}
	}

	/**
	 * Removes the selected sequences after confirmation and persists the result at once, unlike
	 * other edits that wait for Save.
	 */
	private void removeSequence() {
		/**
		 * REMOVER UMA SEQUENCIA
		 */
		try {
			Object[] lobject = panelTableSequences.tableSequences.getSelectedData();
			// With no selection nothing happens and no dialog is shown.
			if (lobject.length > 0) {

				// The dialog names only the first selected sequence, although every selected one
				// is removed.
				CameraInformationSequence cameraInformationSequence = (CameraInformationSequence) lobject[0];
				String message = Shared.getMessage("Do you want to remove") + " \"" + cameraInformationSequence.name + "\" " + Shared.getMessage("sequence") + "?";
				int response = FlatDialog.showDialog((FlatWindow) SwingUtilities.getRoot(this), Shared.getMessage("Remove"), message, true, FlatDialog.DIALOG_QUESTION);
				// Response 0 is the confirming choice of the question dialog.
				if (response == 0) {
					// Removes each selected object from the working list by equality.
					Stream.of(lobject).forEach((obj) -> lcameraSequence.remove(obj));
					ControllerTransactions controller = (ControllerTransactions) Shared.model.getController(ControllerTransactions.class.getName());

					// Sends the whole working list, so any unsaved edits to other sequences are
					// persisted together with the removal.
					User newUser = (User) Serialization.clone(userSelected);
					newUser.getDeviceConfiguration().video.lcameraSequence = lcameraSequence;
					controller.addUsers(new User[]{newUser});
					userSelected.getDeviceConfiguration().video.lcameraSequence = lcameraSequence;

					// Same refresh as after a save: the users table, then a fresh clone of the
					// stored list.
					reload();
					reloadUser(userSelected);

				}
			}
		} catch (Exception e) {
			showToast(Shared.getMessage("The changes could not be saved") + ". " + e.getMessage(), FlatToast.TOAST_ERROR);
		}
	}

	/**
	 * Removes the given order rows from the sequence in the editor by matching their wrapped
	 * entries, then redraws; a null array only redraws.
	 */
	private void removeCameraOrder(PanelSequenceOrder.SequenceOrderBean[] lselected) {
		if (lselected != null) {
			for (PanelSequenceOrder.SequenceOrderBean cameraSequenceOrderBean : lselected) {
				cameraInformationSequence.lcamera.remove(cameraSequenceOrderBean.cameraInformationSequenceCamera);
			}
		}

		reloadSequenceSelected(cameraInformationSequence);
	}

	/**
	 * Builds the top-level horizontal split: users and sequences on the left, the sequence editor
	 * on the right.
	 */
	private void initialise() {
		toast = new FlatToast();
		splitPaneSequences = new FlatSplitPane(JSplitPane.HORIZONTAL_SPLIT);
		splitPaneSequences.setOneTouchExpandable();
		splitPaneSequences.setBorder(new EmptyBorder(0, 0, 0, 0));

		splitPaneSequencesUser = createSplitPaneSequencesUser();
		FlatPanel panelSelectedSequenceEdit = createPanelSelectedSequenceEdit();

		splitPaneSequences.setLeftComponent(splitPaneSequencesUser);
		splitPaneSequences.setRightComponent(panelSelectedSequenceEdit);

		setLayout(new BorderLayout());
		add(splitPaneSequences, BorderLayout.CENTER);
	}

	/**
	 * Builds the left vertical split with the users table on top and the sequences table below,
	 * each given a minimum height of 200 so neither collapses.
	 */
	private FlatSplitPane createSplitPaneSequencesUser() {
		splitPaneSequencesUser = new FlatSplitPane(JSplitPane.VERTICAL_SPLIT);
		splitPaneSequencesUser.setOneTouchExpandable();
		splitPaneSequencesUser.setBorder(new EmptyBorder(0, 0, 0, 0));
		// Fixed minimum and preferred width of 426 keeps both table columns readable when the
		// outer split is moved.
		splitPaneSequencesUser.setMinimumSize(new Dimension(426, 0));
		splitPaneSequencesUser.setPreferredSize(new Dimension(426, 0));
		splitPaneSequencesUser.setDividerLocation(0.5);

		FlatPanel panelTableUsers = new FlatPanel();
		panelTableUsers.setMinimumSize(new Dimension(0, 200));
		panelTableUsers.setPreferredSize(new Dimension(0, 0));

		tableUsers = new FlatTableVerticalFilter("table.users");
		// Two columns sharing the width 30% and 70%, bound to the group and username properties.
		tableUsers.tableData.addTableColumn(TableDataColumn.newTableDataColumnNumeric(Shared.getMessage("Group"), "group", 0.3F, false, true, SwingConstants.LEFT));
		tableUsers.tableData.addTableColumn(TableDataColumn.newTableDataColumnNumeric(Shared.getMessage("Name"), "username", 0.7F, false, true, SwingConstants.LEFT));
		// Two listeners on one table: the first loads the selected user, the second updates the
		// Paste button from the same selection.
		tableUsers.addFlatTableListener(new MyFlatTableUserListener());
		tableUsers.addFlatTableListener(ArticSwingUtils.getFlatTableListenerSelection(this::tableEventSelectedUser));
		tableUsers.initialise();
		// Sorted by the Group column ascending; this is set after initialise.
		tableUsers.tableData.properties.sortNameColumn = Shared.getMessage("Group");
		tableUsers.tableData.properties.sortAscendent = true;
		tableUsers.table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		tableUsers.setEditable(false);
		tableUsers.allowEditing(false);

		panelTableUsers.setLayout(new BorderLayout());
		panelTableUsers.add(new FlatTitle(Shared.getMessage("Users"), 26), BorderLayout.NORTH);
		panelTableUsers.add(tableUsers, BorderLayout.CENTER);

		panelTableSequences = new PanelTableSequences();
		panelTableSequences.setMinimumSize(new Dimension(0, 200));
		panelTableSequences.setPreferredSize(new Dimension(0, 0));
		panelTableSequences.add(new FlatTitle(Shared.getMessage("Sequences"), 24), BorderLayout.NORTH);
		// The first listener opens the chosen sequence in the editor; the second enables Copy from
		// the same selection.
		panelTableSequences.tableSequences.addFlatTableListener(new MyFlatTableSequencesListener());
		panelTableSequences.tableSequences.addFlatTableListener(ArticSwingUtils.getFlatTableListenerSelection(this::tableEventSelectedSequences));

		/**
		 * ADICIONAR TABELAS
		 */
		splitPaneSequencesUser.setTopComponent(panelTableUsers);
		splitPaneSequencesUser.setBottomComponent(panelTableSequences);
		return splitPaneSequencesUser;
	}

	/**
	 * Builds the right-hand editor: camera order on the left and camera sources on the right, kept
	 * hidden until a sequence is chosen.
	 */
	private FlatPanel createPanelSelectedSequenceEdit() {
		FlatPanel panelSelectedSequenceEdit = new FlatPanel();
		panelSelectedSequenceEdit.setLayout(new BorderLayout());
		panelSelectedSequenceEdit.setPreferredSize(new Dimension(0, 0));

		splitPaneSelectedSequenceEdit = new FlatSplitPane(JSplitPane.HORIZONTAL_SPLIT);
		splitPaneSelectedSequenceEdit.setOneTouchExpandable();
		splitPaneSelectedSequenceEdit.setBorder(new EmptyBorder(0, 0, 0, 0));
		// Resize weight 1.0 gives all extra width to the camera order side, so the sources panel
		// keeps its preferred 275 width.
		splitPaneSelectedSequenceEdit.setResizeWeight(1.0);

		panelSequenceSelectedCameraOrder = createPanelSequenceSelectedCameraOrder();
		panelSequenceSelectedCameraOrder.setPreferredSize(new Dimension(0, 0));

		panelSources = new PanelSources();
		panelSources.setPreferredSize(new Dimension(275, 0));
		// Tracks whether any source camera is selected, which controls whether Add source is
		// offered.
		panelSources.panelCameraSources.tableCameraSource.addFlatTableListener(new MyFlatTableCameraSourceListener());

		splitPaneSelectedSequenceEdit.setLeftComponent(panelSequenceSelectedCameraOrder);
		splitPaneSelectedSequenceEdit.setRightComponent(panelSources);
		splitPaneSelectedSequenceEdit.setVisible(false);

		panelSelectedSequenceEdit.add(splitPaneSelectedSequenceEdit, BorderLayout.CENTER);

		return panelSelectedSequenceEdit;
	}

	/**
	 * Builds the camera order column: sequence fields on top, the order table in the middle and
	 * the Up/Down buttons at the bottom; initialiseButtons must already have run.
	 */
	public FlatPanel createPanelSequenceSelectedCameraOrder() {
		panelSequenceSelectedCameraOrder = new FlatPanel();
		panelSequenceSelectedCameraOrder.setLayout(new BorderLayout());
		panelSequenceSelectedCameraOrder.setBorder(new EmptyBorder(0, 0, 0, 0));
		panelSequenceSelectedCameraOrder.setPreferredSize(new Dimension(551, 0));

		FlatPanel panelSequenceSelectedInformation = new FlatPanel();

		// The Group and Name fields are tied to the sequence object later in
		// reloadSequenceSelected.
		tableSequenceSelected = new FlatTableInput(150);
		tableSequenceSelected.addTitle("Sequence selected", 22);
		tableSequenceSelected.addTextField(Shared.getMessage("Username"), 22);
		tableSequenceSelected.addTextField(Shared.getMessage("Group"), 22);
		tableSequenceSelected.addTextField(Shared.getMessage("Name"), 22);

		panelSequenceSelectedInformation.setLayout(new BorderLayout());
		panelSequenceSelectedInformation.add(tableSequenceSelected.getScrollPane());

		panelSequenceCameraOrder = new PanelSequenceOrder();
		panelSequenceCameraOrder.setPreferredSize(new Dimension(275, 0));
		// Tracks the order selection for Remove camera and the arrows, and handles the delete key
		// on that table.
		panelSequenceCameraOrder.tableSequenceOrder.addFlatTableListener(new MyFlatTableCameraOrderListener());

		FlatPanel panelSequenceCameraOrderSortButtons = new FlatPanel();
		panelSequenceCameraOrderSortButtons.setMatteBorder(1, 0, 0, 0);
		panelSequenceCameraOrderSortButtons.setPreferredSize(new Dimension(0, 32));
		// Up and Down share the 32 pixel bar in two equal cells; both stay hidden until
		// selection() shows them.
		panelSequenceCameraOrderSortButtons.setLayout(new GridLayout(1, 2));

		panelSequenceCameraOrderSortButtons.add(buttonArrowUp);
		panelSequenceCameraOrderSortButtons.add(buttonArrowDown);

		panelSequenceSelectedCameraOrder.add(panelSequenceSelectedInformation, BorderLayout.NORTH);
		panelSequenceSelectedCameraOrder.add(panelSequenceCameraOrder, BorderLayout.CENTER);
		panelSequenceSelectedCameraOrder.add(panelSequenceCameraOrderSortButtons, BorderLayout.SOUTH);

		return panelSequenceSelectedCameraOrder;
	}

	@Override
	public void grants() {

	}

	/**
	 * Reloads the users table and the sources panel; clearing the selection first drops the
	 * previous user row before the data is replaced.
	 */
	@Override
	public void reload() {
		try {
			tableUsers.clearSelection();
			// If getUsersIdentification returns null, toArray throws and the catch below only
			// prints the trace, so panelSources is still reloaded.
			tableUsers.tableData.setData(getUsersIdentification().toArray());
			tableUsers.repaint();
		} catch (Exception e) {
			e.printStackTrace();
		}
		panelSources.reload();
	}

	/**
	 * Lists the users of every group the controller reports; returns null if either controller
	 * call throws.
	 */
	private List<UserIdentification> getUsersIdentification() {
		List<UserIdentification> lUserIdentification = null;
		try {
			String[] groups = ((ControllerTransactions) Shared.model.getController(ControllerTransactions.class.getName())).getGroups();
			lUserIdentification = Arrays.asList(((ControllerTransactions) Shared.model.getController(ControllerTransactions.class.getName())).getUsersIdentification(groups));
		} catch (Exception e) {
		}
		return lUserIdentification;
	}

	/**
	 * Stores the selected sequences with the current user as the clipboard and shows the count on
	 * the Paste button, for example "(3)" for three sequences.
	 */
	private void buttonEventCopySequences(ActionEvent evt) {
		List<CameraInformationSequence> lSequence = Stream
				.of(panelTableSequences.tableSequences.getSelectedData())
				.map((obj) -> ((CameraInformationSequence) obj))
				.collect(Collectors.toList());
		buttonSequencesPaste.setText(Shared.getMessage("&Paste sequences") + (lSequence.size() > 0 ? "(%1)".replace("%1", String.valueOf(lSequence.size())) : ""));

		// The clipboard keeps the list gathered here; no clone is made at copy time.
		copyCameraSequences = new UserCopyCameraSequences(userSelected, lSequence);
		showToast("( " + copyCameraSequences.lSequences.size() + " ) " + Shared.getMessage("Sequences copied to clipboard"), FlatToast.TOAST_INFORMATION);
	}

	/**
	 * Appends clipboard sequences that the working list does not already hold, matching group and
	 * name without regard to case; the result still has to be saved.
	 */
	private void buttonEventPasteSequences(ActionEvent evt) {
		// Example: a copied "Entrance"/"Sequence" is skipped when the user already has
		// "entrance"/"sequence", while "Exit"/"Sequence" is added.
		List<CameraInformationSequence> nonContainingSequences = copyCameraSequences.lSequences.stream()
				.filter((sq) -> lcameraSequence.stream().noneMatch((innSq) -> innSq.name.equalsIgnoreCase(sq.name) && innSq.group.equalsIgnoreCase(sq.group)))
				.collect(Collectors.toList());
		lcameraSequence.addAll(nonContainingSequences);
		// Redraws the sequences table from the working list so the pasted entries appear at once.
		reloadSequencesPanel();
		showToast("( " + nonContainingSequences.size() + " ) " + Shared.getMessage("Sequences added to selected user") + "\n" + (nonContainingSequences.size() > 0 ? Shared.getMessage("Changes still need to be saved") : ""), FlatToast.TOAST_INFORMATION);
	}

	/**
	 * Copy is allowed only while at least one sequence is selected.
	 */
	private void tableEventSelectedSequences(Object[] lObjects) {
		buttonSequencesCopy.setEnabled(lObjects != null && lObjects.length > 0);
	}

	/**
	 * Paste is allowed only with a user selected, a non-empty clipboard, and a clipboard owner
	 * whose identifier differs from the selected user, so sequences are never pasted back onto
	 * their source user.
	 */
	private void tableEventSelectedUser(Object[] lObjects) {
		buttonSequencesPaste.setEnabled(lObjects != null && lObjects.length > 0 && copyCameraSequences != null && !copyCameraSequences.user.getIdentifier().equals(userSelected.getIdentifier()));
	}

	/**
	 * Switches the panel to the given user: offers to save pending changes of the previous user,
	 * then loads a deep clone of the new user's sequences; with null it only does the save check.
	 */
	public void reloadUser(User user) {

		int answer = -1;

		// Fills the configuration chain of the incoming user so the later reads of
		// video.lcameraSequence find a list.
		if (user != null) {
			if (user.getDeviceConfiguration() == null) {
				user.configuration = new UserConfiguration();
			}

			if (user.getDeviceConfiguration().video == null) {
				user.getDeviceConfiguration().video = new UserConfigurationVideo();
			}

			if (user.getDeviceConfiguration().video.lcameraSequence == null) {
				user.getDeviceConfiguration().video.lcameraSequence = new ArrayList<>();
			}
		}

		// The save prompt runs only when a previous user exists and the working list has at least
		// one entry that differs from that user's stored list.
		if (userSelected != null && lcameraSequence != null && !lcameraSequence.isEmpty()) {
			try {
				if (userSelected.getDeviceConfiguration() == null
						|| userSelected.getDeviceConfiguration().video == null
						|| userSelected.getDeviceConfiguration().video.lcameraSequence == null
						|| !Serialization.equals(userSelected.getDeviceConfiguration().video.lcameraSequence, lcameraSequence)) {
					String message = Shared.getMessage("Are you sure you want to save this sequences for user") + "\n"
							+ userSelected.username + "?";
					answer = FlatDialog.showDialog((FlatWindow) SwingUtilities.getRoot(this), Shared.getMessage("Save"), Shared.getMessage(message), true, FlatDialog.DIALOG_QUESTION);
					// Answer 0 confirms; save() then persists the working list for the previous
					// user before userSelected is replaced.
					if (answer == 0) {
						save();
					}
				}
			} catch (SerializationException ex) {
				Logger.getLogger(PanelSequences.class.getName()).log(Level.SEVERE, null, ex);
			}
		}

		// From here userSelected points at the new user.
		if (user != null) {
			userSelected = user;
			UserConfiguration configuration = user.getDeviceConfiguration();
			if (configuration == null) {
				user.configuration = configuration = new UserConfiguration();
			}

			if (configuration.video.lcameraSequence != null) {
				// Cloning the whole configuration by serialization detaches the working list from
				// the user's stored list, which is what lets save() and the prompt above detect
				// changes.
				UserConfiguration newConfiguration = (UserConfiguration) Serialization.clone(configuration);
				lcameraSequence = newConfiguration.video.lcameraSequence;
			} else {
				lcameraSequence = new ArrayList<>();
			}
			// Only the sequences table is refreshed; the editor keeps showing the last sequence
			// until another is chosen.
			panelTableSequences.reloadSequence(this.lcameraSequence);
		}
	}

	/**
	 * Redraws the sequences table from the current working list, used after paste.
	 */
	public void reloadSequencesPanel() {
		panelTableSequences.reloadSequence(this.lcameraSequence);
	}

	/**
	 * Makes the given sequence the one being edited and fills the editor from it.
	 */
	public void reloadSequenceSelected(CameraInformationSequence cameraInformationSequence) {
		this.cameraInformationSequence = cameraInformationSequence;

		// Passes the sequence with its group and name property names so those fields work on this
		// object.
		tableSequenceSelected.setField(Shared.getMessage("Group"), cameraInformationSequence, "group");
		tableSequenceSelected.setField(Shared.getMessage("Name"), cameraInformationSequence, "name");

		// The username is shown from the selected user, so this method needs a user already
		// loaded.
		tableSequenceSelected.setValue(Shared.getMessage("Username"), userSelected.username);
		tableSequenceSelected.setValue(Shared.getMessage("Group"), cameraInformationSequence.group);
		tableSequenceSelected.setValue(Shared.getMessage("Name"), cameraInformationSequence.name);

		// An empty camera list is created for sequences that have none, so Add source and the
		// arrows always have a list to change.
		if (cameraInformationSequence.lcamera == null) {
			cameraInformationSequence.lcamera = new ArrayList<>(0);
		}

		panelSequenceCameraOrder.reload(cameraInformationSequence.lcamera);
	}

	/**
	 * Plays the selected sequence in the active video viewer
	 */
	private void playSequence() {
		// Playing needs an open video viewer; otherwise a warning toast is shown and nothing is
		// played.
		if (Shared.model.modelVideoViewer.getActiveVideoViewer().isEmpty()) {
			showToast(Shared.getMessage("There is no video viewer open"), FlatToast.TOAST_WARNING);
		} else {
			// Plays the sequence currently in the editor, including unsaved changes.
			Shared.model.modelVideoViewer.playSequence(cameraInformationSequence);
		}
	}

	/**
	 * Shows a toast anchored on the root window, which is expected to be a FlatWindow.
	 */
	private void showToast(String text, byte type) {
		toast.show((FlatWindow) SwingUtilities.getRoot(this), text, type);
	}

	/**
	 * This panel does no periodic work.
	 */
	@Override
	public void timer() {

	}

	@Override
	public void print() {

	}

	/**
	 * Turns editing on or off for the sequence fields and the order table, then rebuilds the menu
	 * or clears it.
	 */
	@Override
	public void edit(boolean value) {

		editable = value;

		tableSequenceSelected.setEditable(value);
		this.panelSequenceCameraOrder.edit(value);

		// selection() adds buttons only while editable is true, except Play; deselection removes
		// them all.
		if (value) {
			selection();
		} else {
			deselection();
		}
	}

	/**
	 * Rebuilds the window menu from the current state; the order of the add calls below is the
	 * order of the buttons in the menu.
	 */
	@Override
	public void selection() {

		// All buttons are removed first, so calling this repeatedly never adds duplicates.
		deselection();
		// Play is offered whenever a sequence is chosen, even when editing is off.
		if (selectedSequence && SwingUtilities.getRoot(this) instanceof FlatWindow) {
			((FlatWindow) SwingUtilities.getRoot(this)).addButtonMenu(buttonPlaySequence);
		}
		if (editable) {

			// While editable the root is cast to FlatWindow without the check used for Play.
			FlatWindow window = ((FlatWindow) SwingUtilities.getRoot(this));

			// Save, New, Copy and Paste need a loaded user because they read or change
			// userSelected and its working list.
			if (userSelected != null) {
				window.addButtonSeparator();
				window.addButtonMenu(buttonSave);
				window.addButtonSeparator();
				window.addButtonMenu(buttonNewSequence);
				window.addButtonSeparator();
				window.addButtonMenu(buttonSequencesCopy);
				window.addButtonMenu(buttonSequencesPaste);
			}

			if (selectedSequence) {
				window.addButtonMenu(buttonRemoveSequence);
				window.addButtonSeparator();
			}

			// Add source needs both a sequence to add to and cameras selected in the sources
			// table.
			if (selectedSequence && selectedSource) {
				window.addButtonMenu(buttonAddSource);
			}

			// The arrows are buttons inside the order panel, not menu items, so they are shown
			// here and hidden in deselection.
			if (selectedOrderSource) {
				window.addButtonMenu(buttonRemoveSource);
				window.addButtonSeparator();
				buttonArrowUp.setVisible(true);
				buttonArrowDown.setVisible(true);
			}

			// The window is revalidated and repainted so the changed menu is laid out and drawn.
			window.revalidate();
			window.repaint();
		}
	}

	/**
	 * Removes every menu button this panel can add and hides the arrow buttons.
	 */
	@Override
	public void deselection() {
		deselection(buttonSave, buttonNewSequence, buttonRemoveSequence, buttonAddSource, buttonRemoveSource, buttonSequencesCopy, buttonSequencesCopy, buttonSequencesPaste, buttonPlaySequence);
		buttonArrowUp.setVisible(false);
		buttonArrowDown.setVisible(false);

	}

	/**
	 * Releases nothing.
	 */
	public void dispose() {

	}

	/**
	 * Replaces the panel's menu buttons with the given ones, only while editing with a user row
	 * selected; errors such as a root that is not a FlatWindow are ignored.
	 */
	public void selection(FlatButton... buttons) {
		deselection();
		try {
			if (editable && tableUsers.getSelectedData().length > 0) {
				FlatWindow window = ((FlatWindow) SwingUtilities.getRoot(this));
				window.addButtonMenu(buttons);
				window.revalidate();
				window.repaint();
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Removes the given buttons from the root window's menu; an empty or null array does nothing
	 * and errors are ignored.
	 */
	public void deselection(FlatButton... buttons) {
		if (buttons != null && buttons.length > 0) {
			try {
				FlatWindow window = ((FlatWindow) SwingUtilities.getRoot(this));
				window.removeComponentMenu(buttons);
				window.revalidate();
				window.repaint();
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Loads the user picked in the users table and rebuilds the menu.
	 */
	private class MyFlatTableUserListener extends FlatTableListener {

		@Override
		public void selection(Object[] objects) {
			try {
				// An empty selection makes this index throw, which takes the reset path in the
				// catch.
				UserIdentification userIdentification = (UserIdentification) objects[0];
				ControllerTransactions controller = (ControllerTransactions) Shared.model.getController(ControllerTransactions.class.getName());
				// The table only holds identifications, so the full user with its configuration is
				// fetched from the controller.
				User[] luser = controller.getUsers(new String[]{userIdentification.getIdentifier()}, 0L);
				reloadUser(luser[0]);
				PanelSequences.this.selection();
			} catch (Exception e) {
				// Reset path: reloadUser(null) still runs the save prompt for the previous user,
				// then the editor is hidden, the working list dropped and the sequences table
				// emptied.
				reloadUser(null);
				splitPaneSelectedSequenceEdit.setVisible(false);
				lcameraSequence = null;
				panelTableSequences.reloadSequence(new ArrayList<>(0));
				PanelSequences.this.deselection();
			}
		}

		@Override
		public void doubleClick(Object[] objects) {

		}

		@Override
		public void modified(Object object) {

		}

		@Override
		public void add(int index) {

		}

		@Override
		public void delete(Object[] objects, KeyEvent evt) {

		}

		@Override
		public void button(Object source, Object[] objects) {

		}

	}

	/**
	 * Opens the first selected sequence in the editor or hides the editor when nothing is
	 * selected.
	 */
	private class MyFlatTableSequencesListener extends FlatTableListener {

		@Override
		public void selection(Object[] objects) {
			try {
				if (objects.length > 0) {
					splitPaneSelectedSequenceEdit.setVisible(true);
					selectedSequence = true;
					reloadSequenceSelected((CameraInformationSequence) objects[0]);

				} else {
					selectedSequence = false;
					splitPaneSelectedSequenceEdit.setVisible(false);
				}
			} catch (Exception e) {
				// Any failure while opening the sequence only clears the flag, then the menu is
				// rebuilt as usual.
				selectedSequence = false;
			}
			PanelSequences.this.selection();
		}

		@Override
		public void doubleClick(Object[] objects) {

		}

		@Override
		public void modified(Object object) {

		}

		@Override
		public void add(int index) {

		}

		/**
		 * The delete key on the sequences table goes through the same confirmation and immediate
		 * save as Remove Sequence.
		 */
		@Override
		public void delete(Object[] objects, KeyEvent evt) {
			removeSequence();
		}

		@Override
		public void button(Object source, Object[] objects) {

		}

	}

	/**
	 * Keeps selectedOrderSource in step with the camera order table and handles its delete key.
	 */
	private class MyFlatTableCameraOrderListener extends FlatTableListener {

		@Override
		public void selection(Object[] objects) {
			try {

				if (objects.length > 0) {
					selectedOrderSource = true;
				} else {
					selectedOrderSource = false;
				}

			} catch (Exception e) {
				selectedOrderSource = false;
			}
			PanelSequences.this.selection();
		}

		@Override
		public void doubleClick(Object[] objects) {

		}

		@Override
		public void modified(Object object) {

		}

		@Override
		public void add(int index) {

		}

		@Override
		public void delete(Object[] objects, KeyEvent evt) {
			// Reads the rows to remove from the table's current selection, not from the objects
			// passed in.
			PanelSequenceOrder.SequenceOrderBean[] lselected = Arrays.copyOf(panelSequenceCameraOrder.tableSequenceOrder.getSelectedData(), panelSequenceCameraOrder.tableSequenceOrder.getSelectedData().length, PanelSequenceOrder.SequenceOrderBean[].class);
			removeCameraOrder(lselected);
		}

		@Override
		public void button(Object source, Object[] objects) {

		}

	}

	/**
	 * Keeps selectedSource in step with the sources table so Add source appears only when cameras
	 * are selected.
	 */
	private class MyFlatTableCameraSourceListener extends FlatTableListener {

		@Override
		public void selection(Object[] objects) {
			try {

				if (objects.length > 0) {
					selectedSource = true;
				} else {
					selectedSource = false;
				}

			} catch (Exception e) {
				selectedSource = false;
			}
			PanelSequences.this.selection();
		}

		@Override
		public void doubleClick(Object[] objects) {

		}

		@Override
		public void modified(Object object) {

		}

		@Override
		public void add(int index) {

		}

		@Override
		public void delete(Object[] objects, KeyEvent evt) {

		}

		@Override
		public void button(Object source, Object[] objects) {

		}

	}

	/**
	 * Clipboard entry pairing the copied sequences with the user they came from.
	 */
	private class UserCopyCameraSequences {

		/**
		 * Source user; tableEventSelectedUser compares its identifier with the selected user to
		 * keep Paste disabled on the same user.
		 */
		public final User user;
		/**
		 * Sequences captured at copy time; paste filters them against the target user's working
		 * list.
		 */
		public final List<CameraInformationSequence> lSequences;

		public UserCopyCameraSequences(User user, List<CameraInformationSequence> lSequences) {
			this.user = user;
			this.lSequences = lSequences;
		}
	}
}
